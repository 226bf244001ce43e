/*
 * Runs the sequencer's audio loop on the calling thread at maximum priority, passing mode 0 and an
 * empty output path.
 */
package unnamed;

import org.torbemex.groovecloud.sequencer.Sequencer;

public final class AudioRenderRunnable implements Runnable
{
	final Sequencer sequencer;
	int count;
	
	public AudioRenderRunnable(final Sequencer sequencer)
	{
		this.sequencer = sequencer;
		count = 0;
	}
	
	public final void run()
	{
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		sequencer.audioSequence(0, "");
	}
	
}
