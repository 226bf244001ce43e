/*
 * Moves the visible page of a board one step backward or forward, either through the current
 * pattern's steps (16 at a time) or through the playlist (4 measures at a time), chosen by the
 * mode and step indexes given at construction. Paging forward past the pattern's length offers a
 * confirmation dialog to double it, while paging past the song's length grows the playlist and
 * song at once and queues an update event. After the switch the pattern offset is stored back into
 * the session and whichever board pager is visible is redrawn; the clicked button is disabled for
 * the whole handler.
 */
package org.torbemex.groovecloud.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Pattern;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.NextToggleDialogNoOpListener;
import unnamed.ResizePatternClickListener;

public class NextToggleListener implements OnClickListener {
	public Sequencer sequencer;
	public Session session;
	public BoardActivity boardActivity;
	/**
	 * 0 pages backward and 1 forward; paired with a step index of 0 these become the playlist
	 * modes 2 and 3.
	 */
	int modeIndex;
	int stepIndex;
	int defaultSteps = 8;
	int boardIndex;
	
	public NextToggleListener(Sequencer sequencer, Session session, BoardActivity boardActivity, int mIndex, int sIndex) {
	    this.sequencer = sequencer;
	    this.boardActivity = boardActivity;
	    this.session = session;
	    this.modeIndex = mIndex;
	    this.stepIndex = sIndex;
   }
	
	
	
	@Override
	public void onClick(final View view) {
		int boardId = view.getId();
	    
		int noteId = Integer.parseInt(Integer.toString(boardIndex) + Integer.toString(0) + Integer.toString(0));
		Button nav_button = (Button) view;
		// Stays disabled until the boards have been redrawn, and is enabled again as the last
		// step.
		nav_button.setEnabled(false);
		
		Pattern p = session.getPattern(session.currentPattern);
		
		// Offset of the first visible step of the current pattern; each pattern keeps its own, in
		// steps.
		int measure = session.currentStepMeasure[session.currentPattern];
		
		int mode = this.modeIndex;
		
		System.out.println("CAIO-1: triggering action on viewMode " + session.viewMode);
		
		// with step index 0 the buttons move through the playlist instead of the pattern
		if((stepIndex == 0) && (this.modeIndex == 0)) {
			mode = 2;
		}
		if((stepIndex == 0) && (this.modeIndex == 1)) {
			mode = 3;
		}

		// Cases 0 and 1 change only the local measure, which is written back after the switch;
		// cases 2 and 3 change the session's playlist position directly.
		switch (mode) {
			case 0:
				// Example: measure 32 becomes 16 and 16 becomes 0, while 0 stays 0 because it
				// fails the test.
				if ((measure) > 1) {
					measure = measure - 16;
				}
				break;
			case 1:
				// The page only advances if a full page after it still fits: measure 16 with
				// length 64 gives 33 < 64, so measure becomes 32; with length 32 the dialog opens
				// instead.
				if ((measure + 16 + 1) < (p.length)) {
					measure = measure + 16;
				}
				else if ((measure + 16 + 1) < 128) {
					
					// Shown only while the next page would stay under 128 steps; otherwise the
					// click changes nothing.
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(boardActivity, R.style.AlertDialogCustom));
				    LinearLayout layout = new LinearLayout(boardActivity);
				    TextView tv = new TextView(boardActivity);
				 
				    layout.setOrientation(LinearLayout.VERTICAL);
				    
				    tv.setText("ADJUST PATTERN LENGTH TO " + (p.length * 2) + "?");
				    tv.setTextColor(Color.BLACK);
				    
				    layout.addView(tv);
				    builder.setView(layout);
					// Both dialog listeners receive this listener; measure is left unchanged here
					// whatever the answer.
					builder.setPositiveButton("YES", new ResizePatternClickListener(this));
					builder.setNegativeButton("NO", new NextToggleDialogNoOpListener(this));
					builder.show();
				}
				break;
			case 2:
				if (session.currentPlaylistMeasure > 0) {
					session.currentPlaylistMeasure -= 4;
				}
				break;
			case 3:
				// Example: playlist measure 8 and song length 16 gives 28 > 16, so the playlist
				// and song grow to 32 before the move.
				if (session.currentPlaylistMeasure + 4 + 16 > session.songLength) {
					session.resizePlaylist(8, session.songLength * 2);
					
					sequencer.resizeSong(session.songLength);
					
					// Type 40 carries the new song length together with the tempo, delay, reverb,
					// swing and lock settings.
					updateEvent u = new updateEvent();
			        u.up_type = 40;
			        u.sessionId = session.id;
			        u.song_length = session.songLength;
			        u.bpm = session.bpm;
			        u.delay_length = sequencer.getDelayLength();
			        u.delay_feedback = sequencer.getDelayFeedback();
			        u.reverb_roomsize = sequencer.getRoomsize();
			        u.reverb_time = sequencer.getRevTime();
			        u.swing = sequencer.getSwing();
			        u.locked = session.locked;
			        session.updateEventList(u);
				}
				// Advances by 4 whether or not the song was grown first.
				session.currentPlaylistMeasure += 4;
				break;
			default:
				break;
		}
		
		// In the playlist modes this writes back the unchanged value.
		session.currentStepMeasure[session.currentPattern] = measure;
		
		// Only the pagers currently visible are redrawn, each from board 0.
		if (boardActivity.verticalPager_board.getVisibility() == View.VISIBLE) {
			boardActivity.boardsAdapter.updateBoard(0);
		}
		if (boardActivity.verticalPager_main.getVisibility() == View.VISIBLE) {
			boardActivity.mainAdapter.updateBoard(0);
		}

		System.out.println("UI Updated!");
		nav_button.setEnabled(true);
	}
}
