/*
 * Queues the credentials event and then an up_type 20 rename event carrying the field's text. It
 * then updates the detail dialog's title and sends both events on a new thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.torbemex.groovecloud.json.updateEvent;

final class RenameListener
    implements android.content.DialogInterface.OnClickListener
{
    final RenameDialogListener owner;
    private final EditText editText;
    private final int sessionId;
    private final TextView textView;

    RenameListener(RenameDialogListener renamedialoglistener, EditText edittext, int i, TextView textview)
    {
        owner = renamedialoglistener;
        editText = edittext;
        sessionId = i;
        textView = textview;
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
        updateEvent renameEvent = new updateEvent();
        renameEvent.up_type = 20;
        renameEvent.user = owner.owner.activity.user;
        renameEvent.password = owner.owner.activity.password;
        renameEvent.email = owner.owner.activity.email;
        // Unlike the clone name, the text is sent as typed, with spaces and case kept.
        renameEvent.name = editText.getText().toString();
        renameEvent.sessionId = sessionId;
        // The title updates at once, before any reply from the send, and shows the name in upper
        // case while the sent name keeps its case; for example, typing My Song shows MY SONG but
        // sends My Song.
        textView.setText(renameEvent.name.toUpperCase());
        owner.owner.activity.updateEventList(renameEvent);
        new Thread(new ReloadAfterRenameRunnable(this)).start();
    }
}
