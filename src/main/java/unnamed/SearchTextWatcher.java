/*
 * Refreshes the session list after each edit to the search box, using the same steps as the search
 * button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class SearchTextWatcher
    implements TextWatcher
{
    final ListSessionsActivity activity;

    public SearchTextWatcher(ListSessionsActivity listsessionsactivity)
    {
        activity = listsessionsactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        activity.searchString = activity.searchBox.getText().toString();
        System.out.println((new StringBuilder("SEARCH STRING ")).append(activity.searchString).toString());
        (new ListSessionsRefreshTask(activity, (byte)0)).execute(new Void[0]);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
