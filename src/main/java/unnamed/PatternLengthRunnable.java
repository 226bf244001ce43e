/*
 * Applies the pattern length chosen by a length toggle button to the listener's pattern index. The
 * multiplier comes from the button ID; the session pattern and the sequencer are resized, an
 * update event is queued, the toggle buttons are redrawn so only the matching one is checked, and
 * the loop length is recomputed.
 */
package unnamed;

import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.PatternLengthToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class PatternLengthRunnable implements Runnable {
    final PatternLengthToggleListener listener;
    private final ToggleButton button;

    public PatternLengthRunnable(PatternLengthToggleListener patternlengthtogglelistener, ToggleButton touchbutton) {
        listener = patternlengthtogglelistener;
        button = touchbutton;
    }

    @Override
    public final void run() {
        // Labels for the length buttons by position; lengthButtons must have no more than five
        // entries, or the loop below runs past this table.
        int[] lengths = {1, 2, 4, 8, 16};
        System.out.println("PATTERN LENGTH / EDITED : " + listener.session.patterns[Session.currentPattern].length);

        // Button IDs are 2000000 plus the multiplier: ID 2000004 gives 4, so the pattern is
        // resized to 4 × 16 = 64 steps while the sequencer and the event receive 4.
        int pl = button.getId() - 2000000;
        listener.session.patterns[listener.patternIndex].resizePattern(8, 8, (button.getId() - 2000000) * 16);
        listener.sequencer.resizePattern(listener.patternIndex, pl);
        updateEvent event = new updateEvent();
        event.up_type = 3;
        event.sessionId = listener.session.id;
        event.pattern_id = listener.patternIndex;
        event.pattern_length = button.getId() - 2000000;
        listener.session.updateEventList(event);
        for (int z = 0; z < listener.lengthButtons.length; z++) {
            String display = String.valueOf(lengths[z]);
            if (button.getId() - 2000000 == lengths[z]) {
                listener.lengthButtons[z].setChecked(true);
                listener.lengthButtons[z].setBackgroundResource(R.drawable.custom_toggle_btn);

            } else {
                listener.lengthButtons[z].setChecked(false);
                listener.lengthButtons[z].setBackgroundResource(R.drawable.custom_button);

            }
            listener.lengthButtons[z].setText(display);
        }
        // The step measure of the session's current pattern goes back to 0 before both boards are
        // redrawn.
        listener.boardActivity.mainSession.currentStepMeasure[Session.currentPattern] = 0;
        listener.boardActivity.mainAdapter.updateBoard(0);
        listener.boardActivity.boardsAdapter.updateBoard(0);
        int loopLength = listener.computeLoop();
        listener.sequencer.setLoopLength(loopLength);
    }
}
