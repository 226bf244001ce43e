/*
 * Toggles the session's lock when the owner taps the lock button and broadcasts the full session
 * settings as an update event. A non-owner's tap changes nothing: the label is reset and a warning
 * toast is shown.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class LockButtonListener implements View.OnClickListener {
	final LobbyFragment lobbyFragment;

	public LockButtonListener(LobbyFragment paramLobbyFragment) {
		this.lobbyFragment = paramLobbyFragment;
	}

	@Override
    public final void onClick(View v) {
		if (LobbyFragment.session.session_owner == LobbyFragment.session.myUserId) {
            // locked holds 0 or 1, and the label names the action the next tap performs: "UNLOCK"
            // while locked.
            if (LobbyFragment.session.locked == 0) {
                LobbyFragment.session.locked = 1;
                lobbyFragment.loadingButton.setText("UNLOCK");
            } else {
                LobbyFragment.session.locked = 0;
                lobbyFragment.loadingButton.setText("LOCK");
            }
            // Type 40 carries a full snapshot of the session settings (length, bpm, delay, reverb,
            // swing) along with the new lock state, not the lock alone.
            updateEvent update = new updateEvent();
            update.up_type = 40;
            update.sessionId = LobbyFragment.session.id;
            update.song_length = LobbyFragment.session.songLength;
            update.bpm = LobbyFragment.session.bpm;
            update.delay_length = LobbyFragment.sequencer.getDelayLength();
            update.delay_feedback = LobbyFragment.sequencer.getDelayFeedback();
            update.reverb_roomsize = LobbyFragment.sequencer.getRoomsize();
            update.reverb_time = LobbyFragment.sequencer.getRevTime();
            update.swing = LobbyFragment.sequencer.getSwing();
            update.locked = LobbyFragment.session.locked;
            // When BoardActivity.DIRTY_LOCK is 1, the main session is also flagged as changed.
            if (BoardActivity.DIRTY_LOCK == 1) {
                LobbyFragment.boardActivity.mainSession.dirty_session = 1;
            }
            LobbyFragment.session.updateEventList(update);
        } else {
            // The label is rewritten from the unchanged lock state.
            if (LobbyFragment.session.locked == 0) {
                lobbyFragment.loadingButton.setText("LOCK");
            } else {
                lobbyFragment.loadingButton.setText("UNLOCK");
            }
            // Posted to the UI thread like the other owner-only warnings.
            LobbyFragment.boardActivity.runOnUiThread(new LockWarningToast(this));
        }
	}
}
