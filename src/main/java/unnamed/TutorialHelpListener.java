/*
 * Closes the tools popup and opens the tutorial dialog with the image set for the current view.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.R;

final class TutorialHelpListener implements View.OnClickListener {
	final ToolsPopupListener outer;

	TutorialHelpListener(ToolsPopupListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		// View codes 0 to 3 pick the song, pattern, mixer and lobby image sets. Any other code
		// leaves tutorials null when it is passed on.
		int[] tutorials = null;
		// All the image arrays are built on every tap, and only the one chosen for the current
		// view is passed on.
		int[] song_tutorials = {R.drawable.patternview_tut, R.drawable.partview_tut, R.drawable.boardview_tut};
		int[] pattern_tutorials = {R.drawable.speed_up_down_help,R.drawable.pattern_up_down_help,
				R.drawable.play_help,R.drawable.pause_help,R.drawable.clear_help,R.drawable.swing_help,
				R.drawable.loop_help,R.drawable.stepview_help};
		int[] board_tutorials = {R.drawable.muter_help};
		int[] mixer_tutorials = {R.drawable.mixer_help};
		System.out.println("CURR VIEW" + " " + outer.activity.mainSession.currentView );
		// The flag is cleared together with the dismiss, so a later tap on the tools button builds
		// a fresh popup.
		outer.activity.toolsPopupShowing = false;
		outer.activity.toolsPopup.dismiss();
		if(outer.activity.mainSession.currentView == 0)
			tutorials = song_tutorials; 
		if(outer.activity.mainSession.currentView == 1)
			tutorials = pattern_tutorials; 

		if(outer.activity.mainSession.currentView == 2)
			tutorials = mixer_tutorials; 

		if(outer.activity.mainSession.currentView == 3)
			tutorials = new int[] {R.drawable.lobby_tutorial};
		
		// The tutorial dialog opens after the popup has been closed.
		outer.activity.createTutorialDialog(tutorials, false);

	}
}
