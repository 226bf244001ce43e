/*
 * Steps the shared pattern number down by one, never below 0, and pushes the result to the label,
 * the toggle button's text, Session.currentPattern, the board view and the sequencer.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.listeners.PatternToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class PatternDecrementClickListener implements View.OnClickListener {
    final PatternToggleListener listener;
    private final TextView label;
    private final ToggleButton toggleButton;

    public PatternDecrementClickListener(PatternToggleListener pt, TextView tv, ToggleButton curp) {
        listener = pt;
        label = tv;
        toggleButton = curp;
    }

    @Override
    public void onClick(View view) {
        listener.currentValue--;
        // At 0 a press gives -1, which is reset to 0, so the value stays inside the 0 to 7 range
        // the increment listener caps.
        if (listener.currentValue < 0) {
            listener.currentValue = 0;
        }
        String strNum = String.valueOf(listener.currentValue);
        label.setText(strNum);
        toggleButton.setText(strNum);
        Session.currentPattern = listener.currentValue;
        listener.boardActivity.boardsAdapter.updateBoard(0);
        listener.sequencer.setCurrentPattern(listener.currentValue);
    }
}
