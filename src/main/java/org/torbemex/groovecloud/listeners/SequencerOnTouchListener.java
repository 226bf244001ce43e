/*
 * Turns a horizontal swipe over the board into paging of the song playlist, four measures at a
 * time. ACTION_DOWN records a start point and ACTION_UP measures against it, so an up event needs
 * an earlier down in the same listener. Paging forward near the end doubles the song length in
 * both the session and the sequencer and queues an update event with the session settings.
 * Afterwards the main board is redrawn if its pager is visible. Returning false leaves the touch
 * to other handlers.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

/**
 * Horizontal swipes page through the song playlist, growing the song when
 * paging past its end.
 */
public class SequencerOnTouchListener implements View.OnTouchListener {
    Sequencer sequencer;
    Session session;
    Context context;
    int columnCount;
    Point downPoint = null;
    Point upPoint = null;

    BoardActivity boardActivity;




    public SequencerOnTouchListener(Sequencer sequencer, Context context, int boardId, int cols, Session data, BoardActivity boardActivity) {
        this.sequencer = sequencer;
        this.columnCount = cols;
        this.context = context;
        this.boardActivity = boardActivity;
        this.session = data;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This point is kept in a field until the matching ACTION_UP reads it.
                this.downPoint = new Point((int) e.getX(), (int) e.getY());
                break;

            case MotionEvent.ACTION_UP:
                this.upPoint = new Point((int) e.getX(), (int) e.getY());
                // A positive deltaX means the finger moved left: moving from x=300 to x=280 gives
                // 20, which pages forward. Moves of 10 pixels or less do nothing.
                int deltaX = (this.downPoint.x - this.upPoint.x);
                int deltaY = (this.downPoint.y - this.upPoint.y);

                this.session.getPattern(this.session.currentPattern);
                // The current pattern's step position is saved here and written back after paging,
                // so a swipe leaves it where it was.
                int prevPosition = this.session.currentStepMeasure[this.session.currentPattern];



                if (deltaX > 10) { //incr playlist measure
                    // With measure 12 and songLength 32, 12+4+16=32 is not greater, so the song
                    // does not grow. At measure 16, 36 > 32, and the length doubles to 64.
                    if ((this.session.currentPlaylistMeasure + 4 + 16) > (this.session.songLength)) {
                        this.session.resizePlaylist(8, (this.session.songLength * 2));
                        this.sequencer.resizeSong(this.session.songLength);
                        // The event bundles delay, reverb, song length, bpm, swing and lock state,
                        // read after the resize so it carries the new length.
                        updateEvent event = new updateEvent();
                        event.up_type = 40;
                        event.sessionId = this.session.id;
                        event.delay_length = this.sequencer.getDelayLength();
                        event.delay_feedback = this.sequencer.getDelayFeedback();
                        event.reverb_roomsize = this.sequencer.getRoomsize();
                        event.reverb_time = this.sequencer.getRevTime();
                        event.song_length = this.session.songLength;
                        event.bpm = this.session.bpm;
                        event.swing = this.sequencer.getSwing();
                        event.locked = this.session.locked;
                        this.session.updateEventList(event);


                    }

                    // This always advances by four, after any growth.
                    this.session.currentPlaylistMeasure += 4;

                }
                if (deltaX < -10) { //decr playlist measure
                    // It only steps back while the measure is above zero.
                    if (this.session.currentPlaylistMeasure > 0)
                        this.session.currentPlaylistMeasure -= 4;
                }
                this.session.currentStepMeasure[this.session.currentPattern] = prevPosition;
                // The redraw happens only when the main pager is showing.
                if (this.boardActivity.verticalPager_main.getVisibility() == View.VISIBLE) {
                    this.boardActivity.mainAdapter.updateBoard(0);
                }

                break;

        }
        return false;
    }
}
