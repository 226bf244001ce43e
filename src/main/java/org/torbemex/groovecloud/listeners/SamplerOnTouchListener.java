/*
 * Turns swipes on the sampler grid into navigation. ACTION_DOWN records the start point, and
 * ACTION_UP measures the distance moved. A horizontal swipe pages the current pattern's step
 * offset by 16. A vertical swipe moves session.currentBoard within 0 to 7. The views are then
 * refreshed and leftover popups cleared. onTouch returns false, so click and long-click listeners
 * on the same view still get the events.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Pattern;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class SamplerOnTouchListener implements View.OnTouchListener {

Sequencer sequencer;
Context context;
int sampleIndex;
BoardActivity boardActivity;
Session session;
Point downPoint = null;
Point upPoint = null;
LinearLayout layout = null;

public SamplerOnTouchListener(Sequencer seq, LinearLayout alayout, Context context, int buttonindex, int sampleIndex,
         Session session, BoardActivity boardActivity) {
	sequencer = seq;
	this.sampleIndex = sampleIndex;

	this.context = context;
	this.boardActivity = boardActivity;
	this.session = session;
	layout = alayout;

}

@Override
public boolean onTouch(View view, MotionEvent event) {

	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the parent from intercepting the gesture, so the matching ACTION_UP reaches
			// this listener.
			if (layout != null)
				layout.requestDisallowInterceptTouchEvent(true);
			downPoint = new Point((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
			upPoint = new Point((int) event.getX(), (int) event.getY());
			// Start minus end, so dragging left gives a positive deltaX and moves forward.
			int deltaX = downPoint.x - upPoint.x;
			int deltaY = downPoint.y - upPoint.y;
			Pattern p = session.getPattern(Session.currentPattern);

			int performedMeasure = session.currentStepMeasure[Session.currentPattern];
			// Integer division first, e.g. 1080 px gives 60 * 2 = 120 px of travel needed.
			int THRESHOLD = session.screenWidth / 18 * 2;
			System.out.println("MEASURED Delta " + deltaX + " . " + deltaY + " THRES " + THRESHOLD);
			// horizontal swipe pages through measures, vertical swipe switches boards
			if (deltaX > THRESHOLD && (performedMeasure + 16) + 1 < p.length)
				performedMeasure += 16;
			// Going back only from offsets above 1, e.g. 16 becomes 0.
			if (deltaX < -THRESHOLD && performedMeasure > 1)
				performedMeasure -= 16;

			// Dragging up raises the board; moving forward from offset 48 is blocked when the
			// pattern length is 64, since 65 is not below 64.
			if (deltaY > THRESHOLD) {
				session.currentBoard += 1;
				if (session.currentBoard > 7)
					session.currentBoard = 7;
			}
			if (deltaY < -THRESHOLD) {
				session.currentBoard -= 1;
				if (session.currentBoard < 0)
					session.currentBoard = 0;
			}

			// Written back even when unchanged, before the views are redrawn from it.
			session.currentStepMeasure[Session.currentPattern] = performedMeasure;
			if (boardActivity.verticalPager_board.getVisibility() == View.VISIBLE)
				boardActivity.boardsAdapter.updateBoard(0);
			if (boardActivity.verticalPager_board.getVisibility() == View.VISIBLE)
				boardActivity.boardsAdapter.updateSelectorBoard(0);
			boardActivity.updateControlLayout();
			boardActivity.boardsAdapter.cleanPopupMess(0);
			boardActivity.boardsAdapter.cleanPopupMess(-1);
			break;
	}
	return false;
}

}
