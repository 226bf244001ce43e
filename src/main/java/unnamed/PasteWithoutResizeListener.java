/*
 * Handles "No" in the resize question. It pastes the copy into the current pattern without
 * changing the pattern's length, at the current board and step measure. It then refreshes both
 * adapters and closes the tools popup.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.sequencer.Session;

final class PasteWithoutResizeListener implements DialogInterface.OnClickListener {
	final PasteRunnable outer;

	PasteWithoutResizeListener(PasteRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)   {
		  	// The current pattern is shorter than the copy here, so what happens to the extra
		  	// steps is up to pastePattern.
		  	outer.outer.outer.activity.mainSession.clipboard.pastePattern(outer.outer.outer.activity.mainSession.patterns[Session.currentPattern], Session.currentPattern, outer.outer.outer.activity.mainSession.currentBoard,  outer.outer.outer.activity.mainSession.currentStepMeasure[Session.currentPattern]);
		  	outer.outer.outer.activity.boardsAdapter.updateBoard(0);
			outer.outer.outer.activity.mainAdapter.updateBoard(0);
		  	outer.outer.outer.activity.toolsPopup.dismiss();
			outer.outer.outer.activity.toolsPopupShowing = false;
		  }
}
