package unnamed;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

/** Tells a room status listener that a peer-to-peer connection to the given participant was made. */
public final class P2PConnectedNotifier implements d.b {
	P2PConnectedNotifier(String participantId) {
		mParticipantId = participantId;
	}

	@Override
	public final void gG() {}

	/**
	 * The listener must be a RoomStatusUpdateListener; any other type throws ClassCastException
	 * here.
	 */
	@Override
	public final void c(Object listener) {
		((RoomStatusUpdateListener) listener).onP2PConnected(mParticipantId);
	}

	private final String mParticipantId;
}
