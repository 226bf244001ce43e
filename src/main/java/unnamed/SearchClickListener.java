/*
 * On a tap of the search button, copies the search box text into activity.searchString and logs it
 * to standard output. It then starts a new ListSessionsRefreshTask; the field is set first so it
 * already holds the new text when the task starts.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class SearchClickListener
    implements android.view.View.OnClickListener
{
    final ListSessionsActivity activity;

    public SearchClickListener(ListSessionsActivity listsessionsactivity)
    {
        activity = listsessionsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchString = activity.searchBox.getText().toString();
        System.out.println((new StringBuilder("SEARCH STRING ")).append(activity.searchString).toString());
        (new ListSessionsRefreshTask(activity, (byte)0)).execute(new Void[0]);
    }
}
