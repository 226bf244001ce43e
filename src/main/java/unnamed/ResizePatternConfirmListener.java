/*
 * Handles "Ok" in the resize question. It grows the current pattern to the copied pattern's length
 * and resizes it in the sequencer. It then queues a type-3 length update, pastes, refreshes both
 * adapters and closes the tools popup.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class ResizePatternConfirmListener implements DialogInterface.OnClickListener {
	final PasteRunnable outer;

	ResizePatternConfirmListener(PasteRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)   {
		  	// The clipboard length is in steps and the sequencer takes measures, so a 64-step copy
		  	// gives len 4.
		  	int len = outer.outer.outer.activity.mainSession.clipboard.local_pattern.length / 16;
			// The session pattern is resized in steps, while the sequencer call on the next line
			// takes measures.
			outer.outer.outer.activity.mainSession.patterns[Session.currentPattern].resizePattern(8, 8, outer.outer.outer.activity.mainSession.clipboard.local_pattern.length);
			outer.outer.outer.activity.sequencer.resizePattern(Session.currentPattern, len);
			
		  	System.out.println("RESIZING TO " + len);
		  	System.out.println("DONE RESIZING");
			// The type-3 event carries the length in measures, not steps. It is queued before the
			// pasted notes, so the server has room for them.
			updateEvent up = new updateEvent();
		    up.up_type = 3;
		    up.sessionId = outer.outer.outer.activity.mainSession.id;
		    up.pattern_id = Session.currentPattern;
		    up.pattern_length = len;
		    outer.outer.outer.activity.mainSession.updateEventList(up);
		  	
		  	// The paste comes after both resizes, so it targets the enlarged pattern.
		  	outer.outer.outer.activity.mainSession.clipboard.pastePattern(outer.outer.outer.activity.mainSession.patterns[Session.currentPattern], Session.currentPattern, outer.outer.outer.activity.mainSession.currentBoard,  outer.outer.outer.activity.mainSession.currentStepMeasure[Session.currentPattern]);
		  	outer.outer.outer.activity.boardsAdapter.updateBoard(0);
			outer.outer.outer.activity.mainAdapter.updateBoard(0);
		  	outer.outer.outer.activity.toolsPopup.dismiss();
			outer.outer.outer.activity.toolsPopupShowing = false;
				  	
		  }
}
