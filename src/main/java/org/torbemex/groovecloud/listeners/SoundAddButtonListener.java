/*
 * Holds the sequencer, session and board activity for a sound-add button's click handling. The
 * single BoardActivity argument fills both the context and the activity fields.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class SoundAddButtonListener implements View.OnClickListener {
    Sequencer sequencer;
    Session session;
    Context context;

    BoardActivity activity;


    public SoundAddButtonListener(Sequencer sequencer, Session sessionData, BoardActivity context) {
        this.sequencer = sequencer;
        this.context = context;
        this.activity = context;
        this.session = sessionData;

    }

    @Override
    public void onClick(View v) {

    }
}
