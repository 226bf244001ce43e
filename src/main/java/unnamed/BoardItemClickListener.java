/*
 * Handles a tap on a board button in the board-selection popup. It makes that board current and
 * relabels the board control button. It then shows only the board pager and calls stopAllBoards on
 * the main, lobby and mixer adapters before starting the board adapter. Finally it closes the
 * popup. The board index comes from the button id, which BoardSelectorListener sets to the index
 * plus 600.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.sequencer.Session;

final class BoardItemClickListener implements View.OnClickListener {
	final BoardSelectorListener outer;

	BoardItemClickListener(BoardSelectorListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		Button selBtn = (Button) v;
		// Button ids are board index + 600, so id 603 selects board 3, which the label below shows
		// as "04".
		outer.activity.mainSession.currentBoard = selBtn.getId() - 600;
		String s = "0" + (outer.activity.mainSession.currentBoard + 1) + " ";
		s += outer.activity.mainSession.board_config[outer.activity.mainSession.currentBoard].name.toUpperCase();
		outer.activity.controlButtons[1].setText(s);

		// The board page is refreshed only if the board pager was already visible before the pager
		// switch below.
		if(outer.activity.verticalPager_board.getVisibility()==View.VISIBLE){
			outer.activity.boardsAdapter.updateBoard(0);
		}
		outer.activity.boardsAdapter.updateSelectorBoard(0);
		

		outer.activity.verticalPager_mixer.setVisibility(View.GONE);
		outer.activity.verticalPager_lobby.setVisibility(View.GONE);
		outer.activity.verticalPager_main.setVisibility(View.GONE);
		outer.activity.verticalPager_board.setVisibility(View.VISIBLE);
		
		outer.activity.mainAdapter.stopAllBoards();
		outer.activity.lobbyAdapter.stopAllBoards();
		outer.activity.mixerAdapter.stopAllBoards();
		
		if(outer.activity.verticalPager_board.getVisibility()==View.VISIBLE){
			outer.activity.boardsAdapter.startBoard(0);
		}
		
		String.valueOf(Session.currentPattern+1);
		
		int value = outer.activity.mainSession.currentBoard;
		outer.activity.mainSession.viewMode = 1;
		outer.activity.mainSession.currentView = 1;
		outer.activity.updateSelectionTransport(5);
		
		
		
		outer.activity.underlines_root_layout.invalidate();
		outer.activity.underlines_root_layout.refreshDrawableState();
		outer.activity.underlines_root_layout.requestLayout();
		
		// The flag is cleared together with the dismiss, so the next tap on the selector takes the
		// branch that builds a fresh popup.
		outer.activity.boardPopupShowing = false;
		outer.activity.boardPopup.dismiss();
		outer.activity.resetPopups();
		}
}
