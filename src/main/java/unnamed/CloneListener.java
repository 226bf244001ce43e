/*
 * Turns the clone form's inputs into queued update events and starts their send; it runs when the
 * form's CLONE button is pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

/**
 * Queues the credentials event, then an up_type 11 clone event for the session the dialog was
 * opened for. It then sends both in the background and closes the detail dialog along with its
 * preview.
 */
final class CloneListener
    implements android.content.DialogInterface.OnClickListener
{
    final CloneDialogListener owner;
    private final AlertDialog dialog;
    private final EditText editText;
    private final int sessionId;
    private final Spinner spinner;
    private final WebView webView;

    CloneListener(CloneDialogListener clonedialoglistener, EditText edittext, int sessionId, Spinner spinner1, WebView webview, AlertDialog alertdialog)
    {
        owner = clonedialoglistener;
        editText = edittext;
        this.sessionId = sessionId;
        spinner = spinner1;
        webView = webview;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The toast is shown before anything is queued or sent, so it reflects the tap itself, not
        // a reply.
        Toast.makeText(owner.owner.activity.context, "SONG CLONED!", Toast.LENGTH_LONG).show();
        updateEvent credentialsEvent = new updateEvent();
        credentialsEvent.up_type = 100;
        credentialsEvent.user = owner.owner.activity.user;
        credentialsEvent.password = owner.owner.activity.password;
        credentialsEvent.email = owner.owner.activity.email;
        owner.owner.activity.updateEventList(credentialsEvent);
        updateEvent cloneEvent = new updateEvent();
        cloneEvent.up_type = 11;
        cloneEvent.user = owner.owner.activity.user;
        cloneEvent.password = owner.owner.activity.password;
        cloneEvent.email = owner.owner.activity.email;
        // Spaces become underscores, so MY SONG 2 is sent as MY_SONG_2; all other characters pass
        // through unchanged.
        cloneEvent.name = editText.getText().toString().replaceAll(" ", "_");
        // Root note, scale mode and template id are all fixed at 0 for a clone.
        cloneEvent.root_note = 0;
        cloneEvent.scale_mode = 0;
        cloneEvent.template_id = 0;
        cloneEvent.sessionId = sessionId;
        // The spinner position is the access type: 0 for PUBLIC, the first entry, and 1 for
        // PRIVATE.
        cloneEvent.type = spinner.getSelectedItemPosition();
        owner.owner.activity.updateEventList(cloneEvent);
        // The send thread starts only after both updateEventList calls, so both events are already
        // queued when sendJson runs; the click handler returns without waiting.
        new Thread(new ReloadAfterCloneRunnable(this)).start();
        // The preview is given an empty load and stopped, the same steps WebPreviewCloseListener
        // takes on BACK, before its dialog is dismissed.
        webView.loadUrl("");
        webView.stopLoading();
        dialog.dismiss();
    }
}
