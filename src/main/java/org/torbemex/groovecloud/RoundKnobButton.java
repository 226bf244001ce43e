package org.torbemex.groovecloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Mixer knob: a background image with a rotor image drawn on top, turned from -150 degrees (0%)
 * to +150 degrees (100%). Dragging around its centre turns it and reports the new percentage; a
 * tap without turning switches its state between the "on" and "off" rotor images.
 */
public class RoundKnobButton extends View {

	public interface RoundKnobButtonListener {
		void onStateChange(boolean newstate);

		void onRotate(int percentage, int proxy);
	}

	private static final int MAX_ANGLE = 150;
	private RoundKnobButtonListener listener = null;
	private Bitmap background;
	private Bitmap rotorOn;
	private Bitmap rotorOff;
	private int knobWidth;
	private int knobHeight;
	/** Handed back with every rotation, so one listener can serve several knobs. */
	private int proxy;
	private int percentage = 0;
	private boolean state = true;
	private boolean turned = false;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect bounds = new Rect();

	/**
	 * parent is the layout the knob is meant for; the caller adds the knob to it. width and height
	 * are the knob's size in pixels.
	 */
	public RoundKnobButton(Context context, ViewGroup parent, int back, int rotoron, int rotoroff, int width, int height, int proxy) {
		super(context);
		this.background = BitmapFactory.decodeResource(context.getResources(), back);
		this.rotorOn = BitmapFactory.decodeResource(context.getResources(), rotoron);
		this.rotorOff = BitmapFactory.decodeResource(context.getResources(), rotoroff);
		this.knobWidth = width;
		this.knobHeight = height;
		this.proxy = proxy;
	}

	public void SetListener(RoundKnobButtonListener l) {
		listener = l;
	}

	/**
	 * Turns the rotor to show a value from 0 to 100 without telling the listener, so refreshing
	 * the knob from the sequencer sends nothing back.
	 */
	public void setRotorPercentage(int percentage) {
		percentage = Math.max(0, Math.min(100, percentage));
		if (percentage != this.percentage) {
			this.percentage = percentage;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(knobWidth, widthMeasureSpec), resolveSize(knobHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(background, null, bounds, paint);
		canvas.save();
		// 0% is MAX_ANGLE to the left of straight up, 100% as far to the right.
		canvas.rotate(percentage * 2 * MAX_ANGLE / 100f - MAX_ANGLE, getWidth() / 2f, getHeight() / 2f);
		canvas.drawBitmap(state ? rotorOn : rotorOff, null, bounds, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the pager and scroll views around the knob from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			turned = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Angle of the finger around the centre: 0 straight up, positive clockwise.
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
			if (Math.abs(angle) > MAX_ANGLE) {
				// In the gap at the bottom the knob stays at the end it is nearer to.
				angle = percentage >= 50 ? MAX_ANGLE : -MAX_ANGLE;
			}
			int newPercentage = (int) Math.round((angle + MAX_ANGLE) * 100 / (2 * MAX_ANGLE));
			if (newPercentage != percentage) {
				percentage = newPercentage;
				turned = true;
				invalidate();
				if (listener != null) {
					listener.onRotate(percentage, proxy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!turned) {
				state = !state;
				invalidate();
				if (listener != null) {
					listener.onStateChange(state);
				}
			}
			break;
		}
		return true;
	}
}
