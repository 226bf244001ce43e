/*
 * Asks the input method manager to hide the keyboard for the activity's window, using the decor
 * view's token as the window identifier.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.torbemex.groovecloud.activities.BoardActivity;

/**
 * Hides the soft keyboard of the board screen, as BoardActivity.onCreate does.
 */
public final class KeyboardHider implements Runnable {
	final BoardActivity activity;

	public KeyboardHider(BoardActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		InputMethodManager imm = (InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED showing.
		imm.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
