/*
 * Handles a tap on a root note choice for the session's current board. The tapped view's id, less
 * 300, becomes that board's root note. The board's settings are then gathered into an update event
 * tagged 20 and queued on the session, and the board's mixer dirty flag is raised while DIRTY_LOCK
 * is 1. Both popup levels of the owning button are dismissed, and the sequencer refreshes the
 * board within the current pattern. The note views must therefore carry ids of 300 plus their
 * index.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class RootNoteClickListener implements View.OnClickListener
	{
	
	/**
	 * Holds the button whose popups get closed and the activity whose session and sequencer get
	 * updated.
	 */
	final BoardTypeClickListener owner;
	
	RootNoteClickListener(final BoardTypeClickListener boardTypeClickListener)
		{
		owner = boardTypeClickListener;
		}
	
	@Override
	public final void onClick(final View v)
		{
		// A view with id 305 stores root note 5.
		final int idx = v.getId() - 300;
		// Stored before the event is filled, so root_note below sends the new value.
		owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].root_note = idx;
		final updateEvent up = new updateEvent();
		up.up_type = 20;
		up.sessionId = owner.button.activity.mainSession.id;
		up.board_id = owner.button.activity.mainSession.currentBoard;
		up.type = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].type;
		up.name = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].name;
		up.volume = owner.button.activity.sequencer.getVolume(owner.button.activity.mainSession.currentBoard);
		up.pan = owner.button.activity.sequencer.getPan(owner.button.activity.mainSession.currentBoard);
		up.reverb_send = owner.button.activity.sequencer.getRevSend(owner.button.activity.mainSession.currentBoard);
		up.delay_send = owner.button.activity.sequencer.getDelaySend(owner.button.activity.mainSession.currentBoard);
		up.scale_mode = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].mode;
		up.root_note = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].root_note;
		up.lpf = owner.button.activity.sequencer.getLPFilterFreq(owner.button.activity.mainSession.currentBoard);
		up.lpq = owner.button.activity.sequencer.getLPFilterRes(owner.button.activity.mainSession.currentBoard);
		up.hpf = owner.button.activity.sequencer.getHPFilterFreq(owner.button.activity.mainSession.currentBoard);
		up.hpq = owner.button.activity.sequencer.getHPFilterRes(owner.button.activity.mainSession.currentBoard);
		up.attack = owner.button.activity.sequencer.getAttack(owner.button.activity.mainSession.currentBoard);
		up.decay = owner.button.activity.sequencer.getDecay(owner.button.activity.mainSession.currentBoard);
		up.sustain = owner.button.activity.sequencer.getSustain(owner.button.activity.mainSession.currentBoard);
		up.release = owner.button.activity.sequencer.getRelease(owner.button.activity.mainSession.currentBoard);
		owner.button.activity.mainSession.updateEventList(up);
		if (BoardActivity.DIRTY_LOCK == 1)
			{
			Session.dirty_mixer[owner.button.activity.mainSession.currentBoard] = 1;
			}
		// Each popup is dismissed and its shown flag reset, the inner one first, so the button's
		// state matches what is visible.
		owner.button.secondLevelPopup.dismiss();
		owner.button.secondLevelShown = false;
		owner.button.firstLevelPopup.dismiss();
		owner.button.popupShown = false;
		// Called only after the note is stored and the event queued.
		owner.button.activity.sequencer.refreshPatternBoard(Session.currentPattern, owner.button.activity.mainSession.currentBoard);
		}
	}
