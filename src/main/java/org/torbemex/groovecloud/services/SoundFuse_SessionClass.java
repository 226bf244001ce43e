/*
 * Application subclass that holds process-wide session state: the current context, the board
 * activity, a sequencer reference, a list of user sequence elements and the construction time.
 * onCreate starts ACRA crash reporting with the settings from the class annotation. The setters
 * for the sequencer, activity and context ignore null and only log it, so a stored reference can
 * be replaced but not cleared through them. Getters return the stored objects directly, so callers
 * share them.
 */
package org.torbemex.groovecloud.services;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.SequencerMatrixElement;
import org.torbemex.groovecloud.sequencer.Sequencer;

/**
 * Here are stored global session informations
 */

@ReportsCrashes(formKey = "",
        formUri = "http://crash-reports.example/acra/submit/submit.php")
public class SoundFuse_SessionClass extends Application {

    public String LOG_TAG = "SoundFuse_SessionClass";

    public Context cntxt = null;
    public BoardActivity boardActivity = null;
    public Sequencer sequencerRef = null;

    /**
     * Created here and not reassigned within this class, so the null checks in the methods below
     * pass unless code elsewhere in the package replaces the field.
     */
    ArrayList<SequencerMatrixElement> boardUserSequences = new ArrayList<SequencerMatrixElement>();

    /**
     * Captured when the Application object is constructed.
     */
    public Date startDate = new Date();

    public Sequencer getBoardSequencer() {
        return sequencerRef;
    }

    public void setBoardSequencer(Sequencer sq) {
        if (sq == null) {
            Log.i(LOG_TAG, LOG_TAG + " Sequencer IS NULL");
            return;
        } else {
            Log.i(LOG_TAG, LOG_TAG + " SAVE Sequencer");
            sequencerRef = sq;
        }
    }

    public void setBoardActivity(BoardActivity ba) {
        if (ba == null) {
            Log.i(LOG_TAG, LOG_TAG + " BoardActivity IS NULL");
            return;
        } else {
            boardActivity = ba;
        }
    }

    public BoardActivity getBoardActivity() {
        Log.i(LOG_TAG, LOG_TAG + " getBoardActivity");
        return boardActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called after super.onCreate so crash reporting is active before the rest of the app
        // runs.
        ACRA.init(this);
    }

    public void setCurrentContext(Context c) {
        if (c == null) {
            Log.i(LOG_TAG, LOG_TAG + " getBoardActivity .updateCurrentContext   ERROR CONTEXT IS NULL!!!");
            return;
        } else {
            this.cntxt = c;
        }
    }

    public Context getCurrentContext() {
        return cntxt;
    }

    public String getStartTime() {
        Log.i(LOG_TAG, LOG_TAG + " getStartTime");

        if (this.startDate != null) {
            // Formats the time in GMT with the deprecated Date.toGMTString; the NO DATE branch
            // runs only if code elsewhere has set the public field to null.
            return this.startDate.toGMTString();
        } else {
            return "NO DATE";
        }
    }

    public ArrayList<SequencerMatrixElement> getBoard_UserSequences() {
        Log.i(LOG_TAG, LOG_TAG + " getBoard_UserSequences");
        // Returns the live list, so a caller that adds or removes items changes the session's list
        // too.
        return boardUserSequences;
    }

    public void BoardUserSequences_AddSequenceElement(SequencerMatrixElement sm) {
        Log.i(LOG_TAG, LOG_TAG + " BoardUserSequences_AddSequenceElement");
        if (boardUserSequences != null) {
            Log.i(LOG_TAG, LOG_TAG + " BoardUserSequences_AddSequenceElement current size:" + boardUserSequences.size());
            // Nothing checks for duplicates or null, so the same element can be added more than
            // once.
            boardUserSequences.add(sm);
        }
    }

    public void BoardUserSequences_RemoveAllElements() {
        Log.i(LOG_TAG, LOG_TAG + " addBoard_UserSequences_RemoveAllElements");
        if (boardUserSequences != null) {
            // remove from the end so no element is skipped
            for (int i = boardUserSequences.size() - 1; i >= 0; i--) {
                Log.i(LOG_TAG, LOG_TAG + " addBoard_UserSequences_RemoveAllElements remove element i:" + i);
                // Removing the last index each time shifts no elements; for size 3 the loop
                // removes indexes 2, 1, then 0.
                boardUserSequences.remove(i);
            }
        } else {
            Log.i(LOG_TAG, LOG_TAG + " addBoard_UserSequences_RemoveAllElements sequencer_sequence IS NULL");

        }
    }
}
