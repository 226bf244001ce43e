/*
 * Runs the same search refresh as the search button on any editor action from the search box,
 * whatever the action id or key event. An empty box gives an empty search string.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    final ListSessionsActivity activity;

    public SearchEditorActionListener(ListSessionsActivity listsessionsactivity)
    {
        activity = listsessionsactivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        activity.searchString = activity.searchBox.getText().toString();
        System.out.println((new StringBuilder("SEARCH STRING ")).append(activity.searchString).toString());
        (new ListSessionsRefreshTask(activity, (byte)0)).execute(new Void[0]);
        // Returning false reports the action as not consumed, so the framework may still apply its
        // default handling for that action.
        return false;
    }
}
