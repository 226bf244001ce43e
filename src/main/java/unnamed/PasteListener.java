/*
 * Handles PASTE in the tools popup. It logs the current pattern length and hands the paste to a
 * PasteRunnable run on the UI thread.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.sequencer.Session;

final class PasteListener implements View.OnClickListener {
	final ToolsPopupListener outer;

	PasteListener(ToolsPopupListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		System.out.println("PATTERN LENGTH / PASTED ON UI THREAD:" + " " + outer.activity.mainSession.patterns[Session.currentPattern].length);
		outer.activity.runOnUiThread(new Thread(new PasteRunnable(this)));
		
	}
}
