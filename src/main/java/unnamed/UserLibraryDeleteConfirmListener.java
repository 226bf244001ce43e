/*
 * Handles YES in the custom-sample delete dialog. It deletes the file named by the chosen entry
 * and queues an update event of type 73 that carries the user id and the sample id.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

import org.torbemex.groovecloud.json.updateEvent;

final class UserLibraryDeleteConfirmListener implements DialogInterface.OnClickListener {
	final CustomSampleDeleteListener parent;
	private final int index;
	private final String[] sampleNames;

	UserLibraryDeleteConfirmListener(CustomSampleDeleteListener parent, String[] sampleNames, int index) {
		super();
		this.parent = parent;
		this.sampleNames = sampleNames;
		this.index = index;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		// The result of delete() is not checked, so the event below is queued whether or not the
		// file was removed.
		new File(this.sampleNames[this.index]).delete();
		String[] parts = this.sampleNames[this.index].split("_");
		String[] pathParts = parts[0].split("/");
		// The id is the last path segment before the first underscore: "lib/user/42_Big_Kick"
		// gives parts[0] "lib/user/42" and sampleId "42".
		String sampleId = pathParts[pathParts.length - 1];
		updateEvent event = new updateEvent();
		event.userId = this.parent.parent.parent.listener.session.myUserId;
		event.up_type = 73;
		event.message = sampleId;
		System.out.println("SENDING SAMPLE DELETE REQUEST");
		this.parent.parent.parent.listener.session.updateEventList(event);
	}
}
