package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;

/** Listener for the song button. 
*  Shows the main pager.
*/

public final class SongButtonClickListener implements View.OnClickListener {

   final BoardActivity activity;
    public SongButtonClickListener(BoardActivity activity) {
        // Save a reference to the outer activity to call methods on it
        // later
        this.activity = activity;
    }

    /** Show the main pager. */
    @Override
    public final void onClick(View view) {
        // The Thread is only used as a Runnable. runOnUiThread calls its run(), which runs
        // ShowMainViewRunnable on the UI thread. No new thread is started.
        activity.runOnUiThread(
                new Thread(
                        new ShowMainViewRunnable(this, view)
                        // Create Runnable Here and pass a reference to the outer class
                        // (this) to be able to access protected data members!
                )
        );
    }

    
}
