/*
 * Performs the paste on the UI thread. In song view it pastes the clipboard song at the current
 * playlist measure. In pattern view it compares the current pattern's length with the copied
 * pattern's length. If the copy is longer, it asks whether to resize, and
 * ResizePatternConfirmListener or PasteWithoutResizeListener handles the answer. Otherwise it
 * pastes straight into the current board at the current step measure, refreshes both adapters and
 * closes the tools popup.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.sequencer.Session;

final class PasteRunnable implements Runnable {
	final PasteListener outer;

	PasteRunnable(PasteListener outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		if (outer.outer.activity.mainSession.currentView == 0)   {
			outer.outer.activity.mainSession.clipboard.pasteSong(outer.outer.activity.mainSession.currentPlaylistMeasure);
			outer.outer.activity.toolsPopup.dismiss();
			outer.outer.activity.toolsPopupShowing = false;
			}
		if (outer.outer.activity.mainSession.currentView == 1)   {
			// Both lengths are in steps, so pasting a 64-step copy into a 32-step pattern asks
			// first, while an equal or shorter copy is pasted directly.
			if (outer.outer.activity.mainSession.patterns[Session.currentPattern].length < outer.outer.activity.mainSession.clipboard.local_pattern.length)   {
				//ASK WHETHER TO RESIZE THE PATTERN BEFORE PASTING...
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						new ContextThemeWrapper(outer.outer.activity, R.style.AlertDialogCustom));
				LinearLayout question = new LinearLayout(outer.outer.activity);
				TextView qText = new TextView(outer.outer.activity.getBaseContext());
				question.setOrientation(LinearLayout.VERTICAL);
				qText.setText("ADJUST PATTERN LENGTH TO " + outer.outer.activity.mainSession.clipboard.local_pattern.length + "?");
				qText.setTextColor(Color.BLACK);
				question.addView(qText);
				alertDialogBuilder.setView(question);
				alertDialogBuilder.setPositiveButton("Ok",
						new ResizePatternConfirmListener(this));
				alertDialogBuilder.setNegativeButton("No",
						new PasteWithoutResizeListener(this));
				// The tools popup stays open on this path until one of the two dialog listeners
				// closes it.
				alertDialogBuilder.show();

			}else{ 
				outer.outer.activity.mainSession.clipboard.pastePattern(outer.outer.activity.mainSession.patterns[Session.currentPattern], Session.currentPattern, outer.outer.activity.mainSession.currentBoard,  outer.outer.activity.mainSession.currentStepMeasure[Session.currentPattern]);
				outer.outer.activity.boardsAdapter.updateBoard(0);
				outer.outer.activity.mainAdapter.updateBoard(0);
				outer.outer.activity.toolsPopup.dismiss();
				outer.outer.activity.toolsPopupShowing = false;
			}
		}
	}
}
