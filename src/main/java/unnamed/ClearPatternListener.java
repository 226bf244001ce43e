/*
 * Clears the current view's data when CLEAR in the tools popup is tapped. In song view
 * (currentView 0) it empties every slot of the eight-row playlist, removes each pattern from the
 * sequencer and queues a type-1 update per slot. In pattern view (currentView 1) it switches off
 * each active step of the current board in the current pattern, removes the note from the
 * sequencer and queues a type-11 update. Afterwards it refreshes the board page and closes the
 * tools popup.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class ClearPatternListener implements View.OnClickListener {
	final ToolsPopupListener outer;

	ClearPatternListener(ToolsPopupListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		if (outer.activity.mainSession.currentView == 0)	{
			for (int i=0; i<8; i++)   {
				for (int j=0; j<outer.activity.mainSession.songLength; j++)   {
					outer.activity.sequencer.removePattern(i, j);
					outer.activity.mainSession.playList[i][j] = 0;
					updateEvent up = new updateEvent();
					up.up_type = 1;
					up.sessionId = outer.activity.mainSession.id;
					up.pattern_id = i;
					up.beat_id = j;
					up.value = 1;
					outer.activity.mainSession.updateEventList(up);
					outer.activity.mainAdapter.updateBoard(0);
					// DIRTY_LOCK decides whether each cleared slot is marked dirty (1) or clean
					// (0).
					if(BoardActivity.DIRTY_LOCK == 1){
						outer.activity.mainSession.dirty_playList[i][j] = 1;
					}else{
						outer.activity.mainSession.dirty_playList[i][j] = 0;
					}

				}
			}
			}
		else if(outer.activity.mainSession.currentView == 1)	{
			for (int i=0; i<8; i++)   {
				for (int j=0; j<outer.activity.mainSession.patterns[Session.currentPattern].length; j++)   {
					// Steps are grouped into 16-step pages, so step 37 is on page 2 at position 5.
					int currentMeasure = j % 16;
					// step key: pattern, board, sample and step digits concatenated
					int stepHash = Integer.parseInt(Integer.toString(Session.currentPattern)
							+ Integer.toString(outer.activity.mainSession.currentBoard)
							+ Integer.toString(i)
							+ Integer.toString(j));

					// For pattern 1, board 2, row 3 and step 37, the key below is 12337.
					int pageNumber = j / 16;
					// Only steps whose note is on are cleared, so only those produce a sequencer
					// removal and an update event.
					if (outer.activity.mainSession.patterns[Session.currentPattern].pattern[outer.activity.mainSession.currentBoard][i][j].note_ons == 1)	{
						outer.activity.mainSession.patterns[Session.currentPattern].pattern[outer.activity.mainSession.currentBoard][i][j].note_ons = 0;
						
						outer.activity.sequencer.removeNote(stepHash, Session.currentPattern, pageNumber, currentMeasure);
						
						updateEvent up = new updateEvent();
						up.update_hash = stepHash;
						up.up_type = 11;
						up.sessionId = outer.activity.mainSession.id;
						up.pattern_id = Session.currentPattern;
						up.sample_id = i;
						up.board_id = outer.activity.mainSession.currentBoard;
						up.beat_id = j;
						outer.activity.mainSession.updateEventList(up);
						
						if(BoardActivity.DIRTY_LOCK == 1){
							outer.activity.mainSession.dirty_steps[Session.currentPattern][outer.activity.mainSession.currentBoard][i][j] = 1;
						}else{
							outer.activity.mainSession.dirty_steps[Session.currentPattern][outer.activity.mainSession.currentBoard][i][j] = 0;
						}
						}
					}
				}
			}
		outer.activity.boardsAdapter.updateBoard(0);
		outer.activity.toolsPopup.dismiss();
		outer.activity.toolsPopupShowing = false;
		}
}
