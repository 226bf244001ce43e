/*
 * Doubles the step count of the session's current pattern when its dialog button is pressed,
 * resizes the sequencer to match, redraws both board views and queues a pattern-length update
 * event.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.NextToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class ResizePatternClickListener implements android.content.DialogInterface.OnClickListener {
    final NextToggleListener listener;

    public ResizePatternClickListener(NextToggleListener nexttogglelistener) {
        listener = nexttogglelistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Computed from the length before the resize below: a 32-step pattern gives 64 / 16 = 4,
        // the 16-step multiplier unit that the sequencer and the event use.
        int length = (listener.session.getPattern(Session.currentPattern).length * 2) / 16;
        listener.session.patterns[Session.currentPattern].resizePattern(8, 8, listener.session.getPattern(Session.currentPattern).length * 2);
        listener.sequencer.resizePattern(Session.currentPattern, length);
        System.out.println("RESIZING TO " + length);
        System.out.println("DONE RESIZING");
        listener.boardActivity.boardsAdapter.updateBoard(0);
        listener.boardActivity.mainAdapter.updateBoard(0);
        updateEvent event = new updateEvent();
        event.up_type = 3;
        event.sessionId = listener.session.id;
        event.pattern_id = Session.currentPattern;
        event.pattern_length = length;
        listener.session.updateEventList(event);

    }
}
