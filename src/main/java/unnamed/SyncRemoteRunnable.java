/*
 * Runs one remote sync on the calling thread. It stamps lastSyncTime, sets syncInProgress around
 * syncWithRemoteServerTask, and logs the start and stop.
 */
package unnamed;

import android.util.Log;

import org.torbemex.groovecloud.sequencer.Sequencer;

public final class SyncRemoteRunnable implements Runnable
{
	final Sequencer sequencer;
	
	public SyncRemoteRunnable(final Sequencer sequencer)
	{
		this.sequencer = sequencer;
	}
	
	public final void run()
	{
		sequencer.lastSyncTime = System.currentTimeMillis();
		Log.i(sequencer.logTag, sequencer.logTag + "syncWithRemoteServer Thread start");
		sequencer.syncInProgress = true;
		sequencer.syncWithRemoteServerTask();
		// If the task throws, this reset and the stop log are skipped, and syncInProgress stays
		// true.
		sequencer.syncInProgress = false;
		Log.i(sequencer.logTag, sequencer.logTag + "syncWithRemoteServer Thread stop");
	}
}
