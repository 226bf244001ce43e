/*
 * Applies a built-in sample chosen in the second-level popup to the current board. It picks the
 * sequencer slot from the board type, stores the "drums/" or "instr/" path in the board config,
 * and loads that path into the sequencer. It then queues an update event for the session,
 * refreshes the boards adapter and closes the first and second popup levels.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.TestFragment;

final class SampleClickListener implements View.OnClickListener {
	final SampleCategoryClickListener parent;
	private final int drumIndex;
	private final String[] sampleNames;

	SampleClickListener(SampleCategoryClickListener parent, int drumIndex, String[] sampleNames) {
		super();
		this.parent = parent;
		this.drumIndex = drumIndex;
		this.sampleNames = sampleNames;
	}

	@Override public final void onClick(View v) {
		// Sample buttons have ids 4000 + row, so id 4002 is sampleNames[2].
		int sampleIndex = v.getId() - 4000;
		int slot;
		String category;
		// Board type 0 uses "drums" and eight slots per board, one per pad: board 2, pad 3 gives
		// slot 2 * 8 + 3 = 19. Any other type uses "instr" and only the board's first slot, e.g.
		// 16 for board 2, with selectedIndex 0.
		if(this.parent.listener.boardActivity.mainSession.board_config[this.parent.listener.boardActivity.mainSession.currentBoard].type == 0) {
			category = "drums";
			slot = this.parent.listener.boardActivity.mainSession.currentBoard * 8 + this.drumIndex;
			this.parent.listener.selectedIndex = this.drumIndex;
		}
		else {
			category = "instr";
			slot = this.parent.listener.boardActivity.mainSession.currentBoard * 8;
			this.parent.listener.selectedIndex = 0;
		}

		// The sampler entry at selectedIndex is marked as not custom before the new path is
		// stored.
		this.parent.listener.session.board_config[this.parent.listener.boardActivity.mainSession.currentBoard].sampler[this.parent.listener.selectedIndex].isCustom = false;

		this.parent.listener.boardActivity.mainSession.board_config[this.parent.listener.boardActivity.mainSession.currentBoard].setSample(slot, this.parent.listener.selectedIndex, category + "/" + this.sampleNames[sampleIndex]);
		System.out.println("Reloading sample red from spinner: " + this.sampleNames[sampleIndex] + " board config : " + this.parent.listener.boardActivity.mainSession.board_config[this.parent.listener.boardActivity.mainSession.currentBoard].sampler[this.parent.listener.selectedIndex].sampleName);

		// The final argument is 0 here, while the custom-library listener passes 1 for its stored
		// entries.
		this.parent.listener.boardActivity.sequencer.setSample(this.parent.listener.boardActivity.getApplicationContext(), category + "/" + this.sampleNames[sampleIndex], slot, 0);
		updateEvent event = new updateEvent();
		// Type 22 with sample_offset, board_id and the category path records the change in the
		// session's event list.
		event.up_type = 22;
		event.sessionId = this.parent.listener.boardActivity.mainSession.id;
		event.sample_offset = this.parent.listener.selectedIndex;
		event.board_id = this.parent.listener.boardActivity.mainSession.currentBoard;
		event.name = category + "/" + this.sampleNames[sampleIndex];
		this.parent.listener.boardActivity.mainSession.updateEventList(event);
		this.parent.listener.boardActivity.boardsAdapter.updateBoard(0);
		this.parent.listener.boardActivity.boardsAdapter.updateSelectorBoard(0);
		this.parent.listener.secondLevelPopup.dismiss();
		this.parent.listener.secondLevelOpen = false;
		this.parent.listener.firstLevelPopup.dismiss();
		this.parent.listener.firstLevelOpen = false;
		// Both popup levels are closed and flagged, and TestFragment is told to reset with -1.
		TestFragment.SampleSelectorResetAllFirstLevel(-1);
		// The board's dirty_sampler flag is set only while DIRTY_LOCK is 1.
		if(BoardActivity.DIRTY_LOCK == 1) {
			this.parent.listener.boardActivity.mainSession.dirty_sampler[this.parent.listener.boardActivity.mainSession.currentBoard] = 1;
		}
	}
}
