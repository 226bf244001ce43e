/*
 * Steps the pattern number held on the PatternToggleListener up by one, capped at 7, and applies
 * it to the label, toggle button text, static current pattern, board view and sequencer.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.listeners.PatternToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class PatternIncrementClickListener implements View.OnClickListener {
    final PatternToggleListener listener;
    private final TextView label;
    private final ToggleButton toggleButton;

    public PatternIncrementClickListener(PatternToggleListener pt, TextView tv, ToggleButton curp) {
        listener = pt;
        label = tv;
        toggleButton = curp;
    }

    @Override
    public void onClick(View view) {
        listener.currentValue++;
        // At 7 a press gives 8, which is pulled back to 7; with the decrement listener's floor of
        // 0 this allows eight patterns.
        if (listener.currentValue > 7) {
            listener.currentValue = 7;
        }
        String strNum = String.valueOf(listener.currentValue);
        label.setText(strNum);
        toggleButton.setText(strNum);
        Session.currentPattern = listener.currentValue;
        listener.boardActivity.boardsAdapter.updateBoard(0);

        listener.sequencer.setCurrentPattern(listener.currentValue);
    }
}
