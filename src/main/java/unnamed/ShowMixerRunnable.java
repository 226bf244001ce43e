/*
 * Switches the board activity to the mixer pager. The other three pagers are hidden and their
 * boards stopped, the mixer's first board is started, the mixer control button is relabelled, and
 * currentView is set to 2.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.verticalpager.TestFragment;

final class ShowMixerRunnable implements Runnable {
    final ShowMixerClickListener listener;
	private final View view;

	ShowMixerRunnable(ShowMixerClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public final void run() {


		listener.activity.verticalPager_board.setVisibility(View.GONE);
		listener.activity.verticalPager_main.setVisibility(View.GONE);
		listener.activity.verticalPager_lobby.setVisibility(View.GONE);
		listener.activity.verticalPager_mixer.setVisibility(View.VISIBLE);

		
		listener.activity.mainAdapter.stopAllBoards();
		listener.activity.lobbyAdapter.stopAllBoards();
		listener.activity.boardsAdapter.stopAllBoards();

		// The check always passes, because the mixer pager was just made visible.
		if (listener.activity.verticalPager_mixer.getVisibility() == View.VISIBLE) {
			listener.activity.mixerAdapter.startBoard(0);
		}

		listener.activity.updateSelectionTransport(6);
		listener.activity.resetPopups();
		listener.activity.controlButtons[6].setText("MIXER");

		// Only currentView changes here; viewMode keeps whatever value the song or pattern path
		// last set.
		listener.activity.mainSession.currentView = 2;
		listener.activity.underlines_root_layout.invalidate();
		listener.activity.underlines_root_layout.refreshDrawableState();
		listener.activity.underlines_root_layout.requestLayout();


		TestFragment.SampleSelectorResetAllFirstLevel(-1);

	}

}
