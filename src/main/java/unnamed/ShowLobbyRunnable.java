/*
 * Switches the board screen to the lobby: hides the board, main and mixer pagers, shows the lobby
 * pager, stops every board in the main, mixer and board adapters, resets popups, starts lobby
 * board 0, labels and selects control button 7, records view 3 and re-lays out the underline
 * layout. It touches views, so ShowLobbyClickListener runs it on the UI thread.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.verticalpager.TestFragment;

final class ShowLobbyRunnable implements Runnable{
	
	private final View view;
	final ShowLobbyClickListener showLobbyClickListener;
	ShowLobbyRunnable(ShowLobbyClickListener show, View view) {
		
		this.showLobbyClickListener = show;
		this.view = view;
		
	}

	public final void run()
	{	

		
		
	
		//hide the other views
		showLobbyClickListener.activity.verticalPager_board.setVisibility(View.GONE);
		//verticalPager_main
		showLobbyClickListener.activity.verticalPager_main.setVisibility(View.GONE);			
		//verticalPager_mixer
		showLobbyClickListener.activity.verticalPager_mixer.setVisibility(View.GONE);		
			
		//verticalPager_lobby
		showLobbyClickListener.activity.verticalPager_lobby.setVisibility(View.VISIBLE);
		
		//stop all boards
		showLobbyClickListener.activity.mainAdapter.stopAllBoards();
		// Boards in all three other adapters are stopped before the lobby's first board starts
		// below.
		showLobbyClickListener.activity.mixerAdapter.stopAllBoards();
		showLobbyClickListener.activity.boardsAdapter.stopAllBoards();
		
		//reset all popups
        showLobbyClickListener.activity.resetPopups();

		
		if (showLobbyClickListener.activity.verticalPager_lobby.getVisibility() == View.VISIBLE)
		{
			showLobbyClickListener.activity.lobbyAdapter.startBoard(0);
		}
		
		
		//set dash label
		showLobbyClickListener.activity.controlButtons[7].setText("DASH");
		//update current view info
		showLobbyClickListener.activity.mainSession.currentView = 3;
			
		//update selection transports
		showLobbyClickListener.activity.updateSelectionTransport(7);
				
		//invalidate
		showLobbyClickListener.activity.underlines_root_layout.invalidate();
		// invalidate, refreshDrawableState and requestLayout together make the underline layout
		// redraw and re-measure after the selection change.
		showLobbyClickListener.activity.underlines_root_layout.refreshDrawableState();
		showLobbyClickListener.activity.underlines_root_layout.requestLayout();
		
        
        TestFragment.SampleSelectorResetAllFirstLevel(-1);

		
	}

}
