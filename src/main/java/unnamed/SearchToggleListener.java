/*
 * Touch listener that swaps the search icon and the search box on each finger lift, using the
 * activity's busy flag to track which one is showing. When busy is false it shows the box and sets
 * the flag; when busy is true it restores the icon and clears the flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class SearchToggleListener implements View.OnTouchListener {

	final ListSessionsActivity activity;
	
	public SearchToggleListener(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		// Only ACTION_UP toggles, so a single tap flips the state once instead of on both down and
		// up.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(!activity.busy) {
				activity.searchIcon.setVisibility(View.GONE);
				activity.searchBox.setVisibility(View.VISIBLE);
				activity.busy = true;
				activity.searchBox.invalidate();
			}else {
				activity.searchIcon.setVisibility(View.VISIBLE);
				activity.searchBox.setVisibility(View.GONE);
				activity.busy = false;		
			}
        }

		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
