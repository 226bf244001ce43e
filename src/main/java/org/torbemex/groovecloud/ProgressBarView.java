package org.torbemex.groovecloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.verticalpager.TestFragment.OnBPMListener;

import unnamed.ProgressBarRefresher;

/**
 * Draws one translucent column over the pattern grid, on the step that is playing. Nothing is
 * drawn while the session is stopped.
 */
public class ProgressBarView extends View implements OnBPMListener {

	private static final int STEPS = 16;
	/**
	 * Shared by all instances and refilled by every constructor. The color string must parse to
	 * 0–3, otherwise the lookup throws.
	 */
	private static int[] colors = new int[4];
	int columnWidth;
	int step;
	public ProgressBarView selfView = this;
	Sequencer sequencer;
	ShapeDrawable drawable;
	int width;
	int height;
	long beatIntervalMs;
	BoardActivity activity;
	long tickInterval;

	/**
	 * w and h are the display size, columnWidth one of its 18 columns: the grid starts after the
	 * two columns of sample buttons.
	 */
	public ProgressBarView(Sequencer sequencer, Context c, int w, int h, int columnWidth, int bpm, String color) {
		super(c);
		// The context must be a BoardActivity, or the cast throws.
		this.activity = (BoardActivity)c;

		colors[0] = Color.RED;
		colors[1] = Color.GREEN;
		colors[2] = Color.BLUE;
		colors[3] = Color.WHITE;

		this.sequencer = sequencer;
		this.height = h;
		this.width = w;
		this.columnWidth = columnWidth;
		this.step = 0;
		beatIntervalMs = 60000 / bpm;
		// A step is a quarter of a beat, 125 ms at 120 bpm.
		tickInterval = beatIntervalMs / 4;
		drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(colors[Integer.parseInt(color)]);
		drawable.setAlpha(100);
		updatePosition();
	}

	Runnable tickTask = new ProgressBarRefresher(this);

	Handler handler = new Handler();

	public static void refresh(ProgressBarView v){
		v.updatePosition();
	}

	private void updatePosition(){

		// Shares this lock with onDraw so a draw never sees half-set bounds.
		synchronized(drawable) {
			if (activity.mainSession.on == 0) {
				drawable.setBounds(0, 0, 0, 0);
				return;
			}
			// getPosition counts the samples played in the current measure, 16 steps of four
			// beats at 44100 samples a second. At 120 bpm a measure is 88200 samples.
			double samplesPerMeasure = 60.0 / activity.mainSession.bpm * 4.0 * 44100;
			step = (int) (sequencer.getPosition() / samplesPerMeasure * STEPS);
			if (step < 0) step = 0;
			if (step > STEPS - 1) step = STEPS - 1;
			// The rows start below a spacer of half a row; each of the 8 rows is a tenth of the
			// display high.
			int left = (step + 2) * columnWidth;
			int top = height / 20;
			drawable.setBounds(left, top, left + columnWidth, top + 8 * (height / 10));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized(drawable) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void onBPM(int tick) {
		// Drops ticks still pending from the previous beat before queuing this beat's ticks.
		handler.removeCallbacks(tickTask);
		for(int i = 0;i < beatIntervalMs;i += tickInterval){
			handler.postDelayed(tickTask, i);
		}
	}

}
