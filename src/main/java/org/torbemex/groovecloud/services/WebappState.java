/*
 * Plain holder of session state with the same fields as the Application subclass, kept as one
 * shared instance by ServiceFactory. setBoardSequencer ignores null, so a stored sequencer can be
 * replaced but not cleared through it. getStartTime formats the construction time in GMT, or
 * returns NO DATE if startDate has been set to null.
 */
package org.torbemex.groovecloud.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.SequencerMatrixElement;
import org.torbemex.groovecloud.sequencer.Sequencer;

public class WebappState {

    public Context cntxt = null;
    public BoardActivity boardActivity = null;



    public Sequencer sequencerRef = null;

    ArrayList<SequencerMatrixElement> sequenceElements = new ArrayList<SequencerMatrixElement>();

    public Date startDate = new Date();


    public Sequencer getBoardSequencer() {
        return sequencerRef;
    }

    public void setBoardSequencer(Sequencer sq) {
        if (sq != null) {
            sequencerRef = sq;
        }
    }


    public String getStartTime() {
        if (this.startDate != null) {
            return this.startDate.toGMTString();
        } else {
            return "NO DATE";
        }
    }



}
