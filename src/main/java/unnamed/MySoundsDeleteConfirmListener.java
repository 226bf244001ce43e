/*
 * Runs when the user confirms a delete. It first queues an update event of type 72 through the
 * session, carrying the sample's id taken from its path, and only then removes the local file at
 * that path.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

import org.torbemex.groovecloud.json.updateEvent;

final class MySoundsDeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	private final String[] samples;
	private final int y;
	
	
	
	  MySoundsDeleteConfirmListener(DeleteClickListener deleteClickListener,
			String[] samples, int y) {
		parent = deleteClickListener;
		this.samples = samples;
		this.y = y;
	}



	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The id is the last folder segment of the text before the first underscore; for example,
		// "/s/abc_kick" gives "abc".
		String[] folders = (samples[y].split("_")[0].split("/"));
	
		updateEvent updateEvent = new updateEvent();
		updateEvent.userId = parent.parent.panel.listener.session.myUserId;
		
		updateEvent.up_type = 72; //Deleting a custom sample
		updateEvent.message = folders[folders.length-1]; 
		System.out.println("SENDING SAMPLE DELETE REQUEST");
		
		parent.parent.panel.listener.session.updateEventList(updateEvent);


		File file = new File(samples[y]);
		file.delete();
		

	}
}
