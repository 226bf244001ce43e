/*
 * Handles the OK button of a session-creation dialog by queueing two updateEvent objects on the
 * outer activity, then sending them on a background thread. Both carry the activity's stored
 * credentials. The first has up_type 100. The second has up_type 10 and the form values. The
 * sending thread starts only after both are queued.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

final class CreateSessionOkListener implements DialogInterface.OnClickListener {
    final BackupCreateSessionClickListener outer;
    private final EditText nameInput;
    private final Spinner rootNoteSpinner;
    private final Spinner scaleSpinner;
    private final Spinner templateSpinner;
    private final Spinner typeSpinner;

    CreateSessionOkListener(BackupCreateSessionClickListener outerIN, EditText nameInputIN, Spinner rootNoteSpinnerIN, Spinner scaleSpinnerIN, Spinner templateSpinnerIN, Spinner typeSpinnerIN) {
        this.outer = outerIN;
        this.nameInput = nameInputIN;
        this.rootNoteSpinner = rootNoteSpinnerIN;
        this.scaleSpinner = scaleSpinnerIN;
        this.templateSpinner = templateSpinnerIN;
        this.typeSpinner = typeSpinnerIN;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The Toast is shown on the calling thread before any event is built.
        Toast.makeText(this.outer.activity.context, "OK Pressed", Toast.LENGTH_LONG).show();

        updateEvent listEvent = new updateEvent();
        listEvent.up_type = 100;
        listEvent.user = this.outer.activity.user;
        listEvent.password = this.outer.activity.password;
        listEvent.email = this.outer.activity.email;
        this.outer.activity.updateEventList(listEvent);


        updateEvent up = new updateEvent();
        up.up_type = 10;
        up.user = this.outer.activity.user;
        up.password = this.outer.activity.password;
        up.email = this.outer.activity.email;
        // Only plain spaces are replaced, so "My Song" becomes "My_Song", while tabs pass through
        // unchanged.
        up.name = nameInput.getText().toString().replaceAll(" ", "_");
        // Spinner values are zero-based item positions, not item labels, and are -1 when nothing
        // is selected.
        up.root_note = this.rootNoteSpinner.getSelectedItemPosition();
        up.scale_mode = this.scaleSpinner.getSelectedItemPosition();
        up.template_id = this.templateSpinner.getSelectedItemPosition();
        up.type = this.typeSpinner.getSelectedItemPosition();

        this.outer.activity.updateEventList(up);

        // sendJson runs on a new thread, so onClick returns without waiting for it.
        SendJsonTask sendTask = new SendJsonTask(this);
        (new Thread(sendTask)).start();
    }
}
