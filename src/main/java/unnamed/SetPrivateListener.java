package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

/**
 * Queues an up_type 100 event with the stored credentials, then the access event for the session
 * the dialog was opened for, and sends both on a background thread. Keep the credentials event
 * first, as every action here does.
 */
final class SetPrivateListener
    implements android.content.DialogInterface.OnClickListener
{
    final AccessDialogListener owner;
    private final int sessionId;

    SetPrivateListener(AccessDialogListener accessdialoglistener, int i)
    {
        owner = accessdialoglistener;
        sessionId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        updateEvent credentialsEvent = new updateEvent();
        credentialsEvent.up_type = 100;
        credentialsEvent.user = owner.owner.activity.user;
        credentialsEvent.password = owner.owner.activity.password;
        credentialsEvent.email = owner.owner.activity.email;
        owner.owner.activity.updateEventList(credentialsEvent);
        updateEvent updateevent = new updateEvent();
        updateevent.up_type = 22;
        updateevent.user = owner.owner.activity.user;
        updateevent.password = owner.owner.activity.password;
        updateevent.email = owner.owner.activity.email;
        updateevent.sessionId = sessionId;
        // type 1 marks private. SetPublicListener sends 0, and the clone spinner uses the same
        // values by position.
        updateevent.type = 1;
        owner.owner.activity.updateEventList(updateevent);
        new Thread(new ReloadPrivateRunnable(this)).start();
        // The toast shows at once; it does not wait for the send to finish.
        Toast.makeText(owner.owner.activity.context, "SONG STATUS IS NOW PRIVATE, RELOADING!", Toast.LENGTH_LONG).show();
    }
}
