/*
 * Carries out the delete when DELETE is pressed in the confirmation dialog, using the session id
 * fixed when the detail dialog was built.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

final class DeleteListener
    implements android.content.DialogInterface.OnClickListener
{
    final SessionDeleteClickListener owner;
    private final AlertDialog dialog;
    private final int sessionId;

    DeleteListener(SessionDeleteClickListener sessionDeleteClickListener, int sessionId, AlertDialog alertdialog)
    {
        owner = sessionDeleteClickListener;
        this.sessionId = sessionId;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Queues the credentials event, then the up_type 21 delete event for the session the
        // dialog was opened for, and sends both on a background thread. The order matches every
        // other action in this dialog.
        updateEvent credentialsEvent = new updateEvent();
        credentialsEvent.up_type = 100;
        credentialsEvent.user = owner.owner.activity.user;
        credentialsEvent.password = owner.owner.activity.password;
        credentialsEvent.email = owner.owner.activity.email;
        owner.owner.activity.updateEventList(credentialsEvent);
        updateEvent deleteEvent = new updateEvent();
        deleteEvent.up_type = 21;
        deleteEvent.user = owner.owner.activity.user;
        deleteEvent.password = owner.owner.activity.password;
        deleteEvent.email = owner.owner.activity.email;
        deleteEvent.sessionId = sessionId;
        owner.owner.activity.updateEventList(deleteEvent);
        new Thread(new ReloadAfterDeleteRunnable(this)).start();
        // The dialog dismissed here is the detail dialog passed down from
        // ListSessionsItemClickListener; the confirmation dialog closes by itself after its button
        // is pressed, as alert dialog buttons do.
        dialog.dismiss();
        // The toast appears after the send thread has started, so it may show before or after the
        // send finishes.
        Toast.makeText(owner.owner.activity.context, "SONG DELETED, RELOADING!", Toast.LENGTH_LONG).show();
    }
}
