/*
 * Background loop that asks the lobby fragment to refresh every two seconds for as long as the
 * fragment reports it is running.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class LobbyUpdateThread implements Runnable {
	final LobbyFragment lobbyFragment;
	int tick;

	public LobbyUpdateThread(LobbyFragment paramLobbyFragment) {
		this.lobbyFragment = paramLobbyFragment;
		this.tick = 0;
	}

	@Override
	public final void run() {
		// Minimum priority keeps this polling from competing with UI and audio threads.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		this.lobbyFragment.getActivity();
		while (LobbyFragment.isRunning(this.lobbyFragment)) {
			System.currentTimeMillis();
			this.lobbyFragment.updateLobby();
			try {
				// An interrupt only prints a trace and the loop carries on; the loop ends only
				// when isRunning turns false.
				Thread.sleep(2000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

		}
	}
}
