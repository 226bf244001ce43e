// Stand-in for Play Games' RoomStatusUpdateListener, named by the library copies unnamed.P2P*Notifier; only the
// two methods they call.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomStatusUpdateListener {
	void onP2PConnected(String participantId);

	void onP2PDisconnected(String participantId);
}
