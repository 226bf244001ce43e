/*
 * Shows a small dialog with one text field when RENAME is tapped in the detail dialog. RENAME
 * passes the field, the session id and the detail dialog's title view to RenameListener, which
 * queues and sends the change. CANCEL uses a listener that does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;

final class RenameDialogListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final int sessionId;
    /**
     * The detail dialog's title view, passed on so the new name can appear there as soon as RENAME
     * is pressed.
     */
    private final TextView textView;

    RenameDialogListener(ListSessionsItemClickListener sessionitemclicklistener, int i, TextView textview)
    {
        owner = sessionitemclicklistener;
        sessionId = i;
        textView = textview;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(owner.activity.context, R.style.AlertDialogCustom));
        LinearLayout linearlayout = new LinearLayout(owner.activity);
        // The field starts empty, so pressing RENAME without typing sends an empty name.
        EditText edittext = new EditText(owner.activity);
        // MATCH_PARENT both ways makes the field fill its wrapper layout.
        edittext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearlayout.addView(edittext);
        builder.setView(linearlayout);
        builder.setPositiveButton("RENAME", new RenameListener(this, edittext, sessionId, textView));
        builder.setNegativeButton("CANCEL", new RenameCancelListener(this));
        builder.create().show();
    }
}
