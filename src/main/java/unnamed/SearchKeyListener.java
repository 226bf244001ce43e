/*
 * Key listener on the activity's search box. For every key event it receives, whether a press or a
 * release, it copies the box text into searchString and starts a list refresh.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class SearchKeyListener implements View.OnKeyListener {
	
	final ListSessionsActivity activity;

	public SearchKeyListener(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		activity.searchString = activity.searchBox.getText().toString();
		System.out.println("SEARCH STRING "+activity.searchString);
		new ListSessionsRefreshTask(activity, (byte)0).execute();
		// Returning false lets the box handle the key itself afterwards. The text is read before
		// that happens, so a key press sees the text as it was before that key.
		return false;
	}
}
