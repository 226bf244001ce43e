/*
 * Handles a tap on a pattern selector. The tapped view's id becomes the current pattern, then the
 * activity switches to the board pager and refreshes its transport, underline and control layouts.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.SequencerFragment;

public final class PatternSelectClickListener implements View.OnClickListener {
    final SequencerFragment fragment;

    public PatternSelectClickListener(SequencerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The id is written to the main session, the sequencer and the static
        // Session.currentPattern. The toggle runnables read the static field, so all three are
        // kept in step.
        fragment.boardActivity.mainSession.currentPattern = v.getId();
        SequencerFragment.sequencer.setCurrentPattern(v.getId());
        Session.currentPattern = v.getId();
        fragment.boardActivity.verticalPager_mixer.setVisibility(View.GONE);
        fragment.boardActivity.verticalPager_lobby.setVisibility(View.GONE);
        fragment.boardActivity.verticalPager_main.setVisibility(View.GONE);
        // Only the board pager stays visible. Board 0 is started before the main, lobby and mixer
        // adapters stop their boards.
        fragment.boardActivity.verticalPager_board.setVisibility(View.VISIBLE);
        if (fragment.boardActivity.verticalPager_board.getVisibility() == View.VISIBLE) {
            fragment.boardActivity.boardsAdapter.startBoard(0);
        }
        fragment.boardActivity.mainAdapter.stopAllBoards();
        fragment.boardActivity.lobbyAdapter.stopAllBoards();
        fragment.boardActivity.mixerAdapter.stopAllBoards();
        fragment.boardActivity.mainSession.viewMode = 1;
        fragment.boardActivity.mainSession.currentView = 1;
        fragment.boardActivity.boardsAdapter.updateBoard(0);
        fragment.boardActivity.updateSelectionTransport(5);
        fragment.boardActivity.underlines_root_layout.invalidate();
        fragment.boardActivity.underlines_root_layout.refreshDrawableState();
        fragment.boardActivity.underlines_root_layout.requestLayout();
        fragment.boardActivity.updateControlLayout();
    }
}
