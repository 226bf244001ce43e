/*
 * Applies a custom sample chosen in the fourth-level popup to the current board, with the stored
 * entry used as the sample path. It marks the sampler entry custom, stores the entry in the board
 * config and loads it into the sequencer with flag 1. It then queues an update event with a
 * readable label and the sample id, refreshes the boards adapter and closes the popups.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.TestFragment;

final class UserLibrarySampleClickListener implements View.OnClickListener {
	final CustomSampleCategoryListener parent;
	private final int drumIndex;
	private final String[] sampleNames;

	UserLibrarySampleClickListener(CustomSampleCategoryListener parent, int drumIndex, String[] sampleNames) {
		super();
		this.parent = parent;
		this.drumIndex = drumIndex;
		this.sampleNames = sampleNames;
	}

	@Override
	public final void onClick(View v) {
		// Name buttons have ids 44000 + row, matching the rows built in
		// CustomSampleCategoryListener.
		int sampleIndex = v.getId() - 44000;
		int slot;
		// Slot choice matches the built-in case: a drum board at board 1, pad 5 gives 1 * 8 + 5 =
		// 13, and other types use the board's first slot with selectedIndex 0.
		if(this.parent.parent.listener.boardActivity.mainSession.board_config[this.parent.parent.listener.boardActivity.mainSession.currentBoard].type == 0) {
			slot = this.parent.parent.listener.boardActivity.mainSession.currentBoard * 8 + this.drumIndex;
			this.parent.parent.listener.selectedIndex = this.drumIndex;
		}
		else {
			slot = this.parent.parent.listener.boardActivity.mainSession.currentBoard * 8;
			this.parent.parent.listener.selectedIndex = 0;
		}

		this.parent.parent.listener.session.board_config[this.parent.parent.listener.boardActivity.mainSession.currentBoard].sampler[this.parent.parent.listener.selectedIndex].isCustom = true;

		System.out.println("Reloading sample" + this.sampleNames[sampleIndex]);
		this.parent.parent.listener.boardActivity.mainSession.board_config[this.parent.parent.listener.boardActivity.mainSession.currentBoard].setSample(slot, this.parent.parent.listener.selectedIndex, this.sampleNames[sampleIndex]);

		System.out.println("Reloading sample red from spinner: " + this.sampleNames[sampleIndex] + " board config : " + this.parent.parent.listener.boardActivity.mainSession.board_config[this.parent.parent.listener.boardActivity.mainSession.currentBoard].sampler[this.drumIndex].sampleName);
		this.parent.parent.listener.boardActivity.sequencer.setSample(this.parent.parent.listener.boardActivity.getApplicationContext(), this.sampleNames[sampleIndex], slot, 1);
		updateEvent event = new updateEvent();
		event.up_type = 22;
		event.sessionId = this.parent.parent.listener.boardActivity.mainSession.id;
		event.sample_offset = this.parent.parent.listener.selectedIndex;
		event.board_id = this.parent.parent.listener.boardActivity.mainSession.currentBoard;
		// "lib/42_Big_Kick" gives sampleId "42" and label "Big Kick"; unlike the popup label,
		// empty parts still add a space, so "Big__Kick" becomes "Big  Kick", and the text is not
		// uppercased.
		String[] parts = this.sampleNames[sampleIndex].split("_");
		String[] pathParts = parts[0].split("/");
		String sampleId = pathParts[pathParts.length - 1];

		String label = "";
		for(int part=1; part < parts.length; part++) {
			if(part != 1) {
				label = label + " ";
			}

			label = label + parts[part];
		}

		System.out.println("CUSTOM SAMPLE CHANGE : " + label + " sid: " + sampleId);
		// Unlike the built-in event, this one carries the label as name, the sample id as message
		// and value 1.
		event.name = label;
		event.message = sampleId;
		event.value = 1;
		this.parent.parent.listener.boardActivity.mainSession.updateEventList(event);
		this.parent.parent.listener.boardActivity.boardsAdapter.updateBoard(0);
		this.parent.parent.listener.boardActivity.boardsAdapter.updateSelectorBoard(0);
		// Only the fourth- and third-level popups are dismissed; the second and first levels are
		// just flagged closed, and TestFragment is reset with -1.
		if(this.parent.parent.listener.fourthLevelPopup != null) {
			this.parent.parent.listener.fourthLevelPopup.dismiss();
		}

		this.parent.parent.listener.secondLevelOpen = false;
		if(this.parent.parent.listener.thirdLevelPopup != null) {
			this.parent.parent.listener.thirdLevelPopup.dismiss();
		}

		this.parent.parent.listener.firstLevelOpen = false;
		TestFragment.SampleSelectorResetAllFirstLevel(-1);
		// The board's dirty_sampler flag is set only while DIRTY_LOCK is 1.
		if(BoardActivity.DIRTY_LOCK == 1) {
			this.parent.parent.listener.boardActivity.mainSession.dirty_sampler[this.parent.parent.listener.boardActivity.mainSession.currentBoard] = 1;
		}
	}
}
