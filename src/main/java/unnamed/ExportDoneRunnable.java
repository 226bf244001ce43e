/*
 * Shows a long toast on the board activity that names the exported file as external storage root +
 * "/GrooveCloud/" + session name + ".ogg". ExportRunnable posts this to the UI thread.
 */
package unnamed;

import android.os.Environment;
import android.widget.Toast;

final class ExportDoneRunnable implements Runnable
{
	final ExportRunnable task;
	
	ExportDoneRunnable(final ExportRunnable task)
	{
		this.task = task;
	}
	
	public final void run()
	{
		Toast.makeText(task.sequencer.boardActivity, "Song exported to " + Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/" + task.sequencer.boardActivity.mainSession.name + ".ogg", Toast.LENGTH_LONG).show();
	}
}
