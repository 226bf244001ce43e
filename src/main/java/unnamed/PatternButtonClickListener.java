package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;

/** 
 * Listener for the pattern button. 
 * Shows a popup with the available patterns and goes directly to the
 * board pager if necessary. 
 */

public final class PatternButtonClickListener implements View.OnClickListener {

	final BoardActivity activity;
	private final int buttonHeight;
	private final int buttonWidth;
	/**
	 * The button sizes are fixed here and handed to every popup built later, where they size each
	 * pattern button.
	 */
	public PatternButtonClickListener(BoardActivity activity, int buttonHeight, int buttonWidth) {
        // Save a reference to the outer activity to call methods on it
        // later
        this.activity = activity;
        this.buttonHeight = buttonHeight;
        this.buttonWidth = buttonWidth;
    }

	/** Show the pattern pop-up and the board pager if necessary. */
	@Override
	public final void onClick(View view) {
		// As with the song button, the Thread is only run as a Runnable on the UI thread.
		activity.runOnUiThread(
				new Thread(
						new TogglePatternPopupRunnable(this, view, this.buttonHeight, this.buttonWidth)
						)
				);
	}

}
