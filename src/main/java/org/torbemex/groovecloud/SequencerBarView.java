/*
 * Draws a thin translucent vertical bar that marks playback position across a 16-measure playlist
 * window. The constructor derives beat and tick intervals from bpm and barUnit, sets the colour
 * and places the bar. Each onBPM call posts the refresher task several times across one beat, and
 * the static refresh recomputes bounds under the same drawable lock that onDraw holds while
 * painting.
 */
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
import org.torbemex.groovecloud.verticalpager.SequencerFragment.OnBPMListener;

import unnamed.SequencerBarRefresher;

public class SequencerBarView extends View implements OnBPMListener {

	private int barWidth = 3;
	private int stepCount = 15;
	/**
	 * Static, so every instance rewrites the same four colours; the color argument must parse to
	 * an index from 0 to 3.
	 */
	private static int[] colors = new int[4];
	int barUnit;
	int position;
	public SequencerBarView selfView = this;
	Sequencer sequencer;
	ShapeDrawable drawable;
	int width;
	int height;
	long beatIntervalMs;
	BoardActivity activity;
	long tickInterval;

	public SequencerBarView(Sequencer sequencer, Context c, int w, int h, int barUnit, int bpm, String color) {
		super(c);
		this.activity = (BoardActivity)c;

		colors[0] = Color.RED;
		colors[1] = Color.GREEN;
		colors[2] = Color.BLUE;
		colors[3] = Color.WHITE;
		
		this.sequencer = sequencer;
		this.height = h;
		this.width = w;
		this.position = 0;
		beatIntervalMs = 60000 / bpm; 
		this.barUnit = barUnit; 
		int stepUnit = barUnit / stepCount;
		// barUnit 60 gives stepUnit 4 and, at 120 bpm (500 ms beats), a 125 ms tick; a barUnit
		// under 15 makes stepUnit 0 and this division throws.
		tickInterval = beatIntervalMs / stepUnit;
		drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(colors[Integer.parseInt(color)]);
		drawable.setAlpha(100);
		updatePosition();
	}
	
	Runnable tickTask = new SequencerBarRefresher(this);
	
	Handler handler = new Handler();
	
	public static void refresh(SequencerBarView v){
		v.updatePosition();
	}
	
	private void updatePosition(){
		
		synchronized(drawable) {
			int leftOffset = width / 18;
			double playbackRate = 44100;
			// At 120 bpm a bar lasts 2 s, or 88200 samples at 44100 per second; in playMode 0 the
			// sample position within the bar adds up to leftOffset pixels.
			double secondsPerBar = 60.0 / activity.mainSession.bpm * 4.0;
			double samplesPerBar = secondsPerBar * playbackRate;
			int barLengthSamples = (int) samplesPerBar;
			double playbackWithin = activity.mainSession.playMode == 0 ? ((double)sequencer.getPosition())/barLengthSamples*leftOffset : 0;
			double playlistPosition = ((double)(sequencer.getPlaylistPosition() + 1 - activity.mainSession.currentPlaylistMeasure))/16;
			position = (int) (playbackWithin + ((playlistPosition*(width-2*leftOffset)) + leftOffset));
			if (position < leftOffset*2) position = leftOffset*2;
			drawable.setBounds(position-barWidth, 0, position, height);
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
		position = barUnit * tick;
		handler.removeCallbacks(tickTask);
		// For a 500 ms beat this posts at 0, 125, 250 and 375 ms; the removeCallbacks above drops
		// posts still pending from the previous beat.
		for(int i = 0;i < beatIntervalMs;i += tickInterval){
			handler.postDelayed(tickTask, i);
		}
	}
	
}
