package unnamed;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

/** Tells a room status listener that the peer-to-peer connection to the given participant was lost. */
public final class P2PDisconnectedNotifier implements d.b {
	P2PDisconnectedNotifier(String participantId) {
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
		((RoomStatusUpdateListener) listener).onP2PDisconnected(mParticipantId);
	}

	private final String mParticipantId;
}
