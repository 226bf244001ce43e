/*
 * Handles a click on one of the pattern buttons that TogglePatternPopupRunnable builds. It makes
 * that pattern current in the shared Session and the sequencer, and relabels the pattern control
 * button. It then switches to the board pager with only that pager's first board started, and
 * closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.sequencer.Session;

/** Listener for a button of the pattern popup. Selects the pattern and shows the board pager. */


final class PatternSelectListener implements View.OnClickListener {
	final TogglePatternPopupRunnable parent;

	PatternSelectListener(TogglePatternPopupRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		Button button = (Button) view;
		// Pattern buttons get the id 1200 plus their index, so subtracting 1200 recovers the
		// index; for example, id 1203 selects pattern 3.
		Session.currentPattern = button.getId()-1200;
		parent.listener.activity.sequencer.setCurrentPattern(Session.currentPattern);


		String label = parent.listener.activity.mainSession.patterns[Session.currentPattern].name.toUpperCase();

		parent.listener.activity.controlButtons[5].setText(label);	

		// The board is refreshed before the switch only if its pager was already showing; the
		// selector board is refreshed in either case.
		if (parent.listener.activity.verticalPager_board.getVisibility() == View.VISIBLE) {
			parent.listener.activity.boardsAdapter.updateBoard(0);
		}
		parent.listener.activity.boardsAdapter.updateSelectorBoard(0);

		parent.listener.activity.verticalPager_mixer.setVisibility(View.GONE);
		parent.listener.activity.verticalPager_lobby.setVisibility(View.GONE);
		parent.listener.activity.verticalPager_main.setVisibility(View.GONE);
		parent.listener.activity.verticalPager_board.setVisibility(View.VISIBLE);
		// Boards in the hidden pagers are stopped so that only the board pager's first board is
		// started.
		parent.listener.activity.mainAdapter.stopAllBoards();
		parent.listener.activity.lobbyAdapter.stopAllBoards();
		parent.listener.activity.mixerAdapter.stopAllBoards();

		// This check always holds, since the pager was made visible just above.
		if (parent.listener.activity.verticalPager_board.getVisibility() == View.VISIBLE) {
			parent.listener.activity.boardsAdapter.startBoard(0);
		}



		button.setText(parent.listener.activity.mainSession.patterns[Session.currentPattern].name.toUpperCase());

		// Values 1 match what the pattern toggle sets when it switches to the board pager.
		parent.listener.activity.mainSession.viewMode = 1;
		parent.listener.activity.mainSession.currentView = 1;

		parent.listener.activity.updateSelectionTransport(5);
		parent.listener.activity.underlines_root_layout.invalidate();
		parent.listener.activity.underlines_root_layout.refreshDrawableState();
		parent.listener.activity.underlines_root_layout.requestLayout();
		parent.listener.activity.resetPopups();


		// DISMISS POPUP
		parent.listener.activity.patternPopupShowing = false;
		// The flag is cleared as the popup is dismissed, so the next click on the pattern button
		// builds a fresh popup instead of trying to dismiss this one.
		parent.listener.activity.patternPopup.dismiss(); 

	}
}
