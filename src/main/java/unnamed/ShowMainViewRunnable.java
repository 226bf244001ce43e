/*
 * Switches the board activity to the main pager. SongButtonClickListener posts it with the clicked
 * button. The other three pagers are hidden and their boards stopped, the main pager's first board
 * is started, the button is relabelled, and popups are reset.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.verticalpager.TestFragment;

final class ShowMainViewRunnable implements Runnable {

	final SongButtonClickListener listener;
	private final View view;

	ShowMainViewRunnable(SongButtonClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public final void run() {
		Button button = (Button) view;
		listener.activity.verticalPager_mixer.setVisibility(View.GONE);
		listener.activity.verticalPager_lobby.setVisibility(View.GONE);
		listener.activity.verticalPager_board.setVisibility(View.GONE);
		listener.activity.boardsAdapter.stopAllBoards();
		listener.activity.lobbyAdapter.stopAllBoards();
		listener.activity.mixerAdapter.stopAllBoards();
		listener.activity.verticalPager_main.setVisibility(View.VISIBLE);

		// Always true here, because the main pager was made visible on the line before.
		if (listener.activity.verticalPager_main.getVisibility() == View.VISIBLE) {
			listener.activity.mainAdapter.startBoard(0);
		}

		button.setText("SONG");
		// The main view uses 0 for both values; the board pager paths set 1, and the mixer path
		// sets currentView to 2.
		listener.activity.mainSession.viewMode = 0;
		listener.activity.mainSession.currentView = 0;

		listener.activity.updateSelectionTransport(4);
		listener.activity.underlines_root_layout.invalidate();
		listener.activity.underlines_root_layout.refreshDrawableState();
		listener.activity.underlines_root_layout.requestLayout();

		TestFragment.SampleSelectorResetAllFirstLevel(-1);
		listener.activity.resetPopups();
	}
}
