/*
 * Exports the session in one fixed sequence on the calling thread. It clears the three stage
 * flags, runs audioSequence in mode 1 into render.wav in external storage, stops playback and
 * calls encodeOgg. It then uploads the session's .ogg file from /GrooveCloud/ under its session
 * id, deletes render.wav and posts a completion toast to the UI thread. The sequencer's
 * render_done, ogg_done and upload_done flags track which stage has been reached.
 */
package unnamed;

import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class ExportRunnable implements Runnable
{
	final Sequencer sequencer;
	int count;
	
	
	public ExportRunnable(final Sequencer sequencer)
	{
		this.sequencer = sequencer;
		count = 0;
		
		
	}
	
	public final void run()
	{
		sequencer.render_done = false;
		sequencer.ogg_done = false;
		sequencer.upload_done = false;
		
		final String outputDirectory = Environment.getExternalStorageDirectory().toString() + "/render.wav";
		final File file = new File(Environment.getExternalStorageDirectory().toString());
		file.mkdirs();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		final ContextWrapper cw = new ContextWrapper(sequencer.boardActivity);
		sequencer.audioSequence(1, outputDirectory);

		
		sequencer.boardActivity.mainSession.on = 0;
		sequencer.stop();
		
        // Looper.prepare throws if this thread already has a Looper, so each run needs a fresh
        // thread.
        Looper.prepare();
        // render_done stays true from the end of rendering until just after encoding, and ogg_done
        // stays true from encoding until the upload returns.
        sequencer.render_done = true;
		LobbyFragment.encodeOgg();
		sequencer.ogg_done = true;
		sequencer.render_done = false;
		// Upload
		final String uploadURL = "/GrooveCloud/";
		// The local path uses the session name, while the uploaded name uses the session id.
		LobbyFragment.uploadFileServlet(Environment.getExternalStorageDirectory()
				.toString() + uploadURL + sequencer.boardActivity.mainSession.name + ".ogg",
				sequencer.boardActivity.mainSession.id + ".ogg");
		LobbyFragment.uploaded=true;	
		sequencer.ogg_done = false;
		sequencer.upload_done = true;
		// delete render.wav
		new File((Environment.getExternalStorageDirectory().toString() + "/render.wav")).delete();
		
		sequencer.boardActivity.runOnUiThread(new ExportDoneRunnable(this));
	}
}
