/*
 * Handles clicks on the pattern length toggle buttons and works out where the song's loop ends. A
 * click hands this listener and the clicked button to a PatternLengthRunnable run through
 * runOnUiThread; the button array and the target pattern index stay public for that runnable.
 * computeLoop scans the playlist for the last measure with any pattern switched on and adds the
 * length in measures of the longest such pattern.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.PatternLengthRunnable;

public class PatternLengthToggleListener implements OnClickListener {
	public Sequencer sequencer;
	public Session session;
	Context context;
	public BoardActivity boardActivity;
	/**
	 * All toggle buttons of the length group, shared with the runnable through this listener.
	 */
	public ToggleButton[] lengthButtons;
	public int patternIndex;
	int defaultSteps = 8;
	
	public PatternLengthToggleListener(Sequencer sequencer, Session session, Context c, ToggleButton[] l, int targetIndex) {
	    this.sequencer = sequencer;
	    this.context = c;
	    this.session = session;
	    this.boardActivity = (BoardActivity) c;
	    this.lengthButtons = l;
	    this.patternIndex = targetIndex;
   }
	
	// Last playlist measure with any pattern on, plus the length (in measures) of the longest pattern there
	public int computeLoop() {
		
		int max_loop = 0;
		int loop_pattern = 0;
		
		// Only the last measure with any entry counts, as each such measure overwrites the result.
		for (int measure=0; measure < session.songLength; measure++) {
			boolean pl_ev = false;
			int longest_pattern = 0;
			
			// Playlist rows are pattern indexes; one row is read per board.
			for (int sample=0; sample < session.boards; sample++) {
				if (session.playList[sample][measure] == 1) {
					// Finds the longest pattern among the active rows. On a tie the lower index is
					// kept.
					if (!pl_ev || session.patterns[sample].length > session.patterns[longest_pattern].length) {
						longest_pattern = sample;
					}
					pl_ev = true;
				}
			}
			
			if (pl_ev == true) {
				loop_pattern = longest_pattern;
				max_loop = measure;
			}
		}
		// Example: entries at measure 5 in rows 1 (length 32) and 3 (length 64) give 5 + 64/16 =
		// 9. With an empty playlist it returns pattern 0's length divided by 16.
		return max_loop + (session.patterns[loop_pattern].length/16);
	}

	@Override
	public void onClick(final View inView) {
		ToggleButton bv = (ToggleButton) inView;
		
		// The Thread is used only as a Runnable, so its run executes on the UI thread and no new
		// thread is started.
		boardActivity.runOnUiThread(new Thread(new PatternLengthRunnable(this, bv)));
	}

}
