package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

/**
 * Queues an up_type 100 event with the stored credentials, then the access event for the session
 * the dialog was opened for, and sends both on a background thread. The credentials event goes
 * first.
 */
final class SetPublicListener
    implements android.content.DialogInterface.OnClickListener
{
    final AccessDialogListener owner;
    private final int sessionId;

    SetPublicListener(AccessDialogListener accessdialoglistener, int i)
    {
        owner = accessdialoglistener;
        sessionId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        updateEvent updateevent = new updateEvent();
        updateevent.up_type = 100;
        updateevent.user = owner.owner.activity.user;
        updateevent.password = owner.owner.activity.password;
        updateevent.email = owner.owner.activity.email;
        owner.owner.activity.updateEventList(updateevent);
        updateEvent accessEvent = new updateEvent();
        accessEvent.up_type = 22;
        accessEvent.user = owner.owner.activity.user;
        accessEvent.password = owner.owner.activity.password;
        accessEvent.email = owner.owner.activity.email;
        accessEvent.sessionId = sessionId;
        // type 0 marks public. SetPrivateListener sends 1, and the clone spinner's index 0 is
        // public too.
        accessEvent.type = 0;
        owner.owner.activity.updateEventList(accessEvent);
        new Thread(new ReloadPublicRunnable(this)).start();
        // The toast shows at once; it does not wait for the send to finish.
        Toast.makeText(owner.owner.activity.context, "SONG STATUS IS NOW PUBLIC, RELOADING!", Toast.LENGTH_LONG).show();
    }
}
