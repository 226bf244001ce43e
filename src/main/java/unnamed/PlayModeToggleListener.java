/*
 * Switches between song play and pattern play on each tap. It flips the session's playMode between
 * 1 and 0, tells the sequencer and relabels the button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.activities.BoardActivity;

public final class PlayModeToggleListener implements View.OnClickListener {
	final BoardActivity activity;

	public PlayModeToggleListener(BoardActivity activity) {
		this.activity = activity;
	}

		@Override
		public final void onClick(View v)  {
			Button b = (Button) v;
			if (activity.mainSession.playMode == 1)   {
				// The sequencer is passed the old mode, not the new one, so leaving mode 1 passes
				// 1.
				activity.sequencer.togglePlayMode(1);
				activity.mainSession.playMode = 0;
				b.setText("SONG\nPLAY");
				}
			else   {
				activity.mainSession.playMode = 1;
				activity.sequencer.togglePlayMode(0);
				b.setText("PATT\nPLAY");
				}
			}

}
