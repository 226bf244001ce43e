/*
 * Runs when the CREATE button of the new-session dialog is pressed. It queues two update events on
 * the activity, one carrying only the account credentials and one describing the song, and then
 * sends the queue from a new thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.torbemex.groovecloud.json.updateEvent;

final class CreateSessionConfirmListener implements DialogInterface.OnClickListener {
	final ListSessionsCreateSessionClickListener parent;
	private final EditText songName;
	private final Spinner noteSpinner;
	private final Spinner modeSpinner;
	private final Spinner styleSpinner;
	private final Spinner accessSpinner;

	/**
	 * Arguments arrive in the order keys, modes, types, access; if a caller swaps two of them, a
	 * field gets the other spinner's index.
	 */
	CreateSessionConfirmListener(ListSessionsCreateSessionClickListener parent, EditText editText, Spinner spinnerKeys, Spinner spinnerModes, Spinner spinnerTypes, Spinner spinnerAccess) {
		this.parent = parent;
		this.songName = editText;
		this.modeSpinner = spinnerModes;
		this.noteSpinner = spinnerKeys;
		this.accessSpinner = spinnerAccess;
		this.styleSpinner = spinnerTypes;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.activity.context, "SONG CREATED",Toast.LENGTH_LONG).show();
		updateEvent event = new updateEvent();
		
		// The first event, type 100, carries only user, password and email, and it is queued ahead
		// of the type 10 creation event.
		event.up_type = 100;
		event.user = parent.activity.user;
		event.password = parent.activity.password;
		event.email = parent.activity.email;

		parent.activity.updateEventList(event);
		event = new updateEvent();
		event.up_type = 10;
		event.user = parent.activity.user;
		event.password = parent.activity.password;
		event.email = parent.activity.email;
		// Spaces in the title become underscores, so "MY SONG" is sent as "MY_SONG".
		event.name = songName.getText().toString().replaceAll(" ", "_");
		// Each field stores the spinner's zero-based position, not its label; with the note list
		// built by ListSessionsCreateSessionClickListener, position 1 is C#.
		event.root_note = noteSpinner.getSelectedItemPosition();
		event.scale_mode = modeSpinner.getSelectedItemPosition();
		event.template_id = styleSpinner.getSelectedItemPosition();
		event.type = accessSpinner.getSelectedItemPosition();
		parent.activity.updateEventList(event);	
		// sendJson runs through SessionUploadRunnable on its own thread, so the thread that
		// delivers the dialog click does not wait for it.
		Runnable runnable = new SessionUploadRunnable(this);
		new Thread(runnable).start();
	}
}
