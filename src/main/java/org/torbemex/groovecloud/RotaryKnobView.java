package org.torbemex.groovecloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.RotaryKnobTouchListener;

/**
 * Knob turned by circling a finger around its centre; RotaryKnobTouchListener moves its position
 * in steps of 5 between -125 and 125.
 */
public class RotaryKnobView extends View {

	private float lastAngle;
	private int position = 0;

	public RotaryKnobView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new RotaryKnobTouchListener(this));
	}

	/**
	 * Angle in degrees of the touch point (x, y) around the knob's centre: 0 straight up, positive
	 * clockwise. The point is turned back by the knob's own rotation first, so turning the knob
	 * does not move the angle under a finger that stands still.
	 */
	public static float computeAngle(RotaryKnobView k, float x, float y) {
		float[] point = new float[] { x, y };
		k.getMatrix().mapPoints(point);
		return (float) Math.toDegrees(Math.atan2(point[0] - k.getWidth() / 2f, k.getHeight() / 2f - point[1]));
	}

	/**
	 * Keeps the views around the knob from taking over the turning gesture.
	 */
	public static void startTouch(RotaryKnobView k) {
		k.getParent().requestDisallowInterceptTouchEvent(true);
	}

	public static void setLastAngle(RotaryKnobView k, float angle) {
		k.lastAngle = angle;
	}

	public static float getLastAngle(RotaryKnobView k) {
		return k.lastAngle;
	}

	public static void setPosition(RotaryKnobView k, int position) {
		k.position = position;
	}

	public static int getPosition(RotaryKnobView k) {
		return k.position;
	}

	/**
	 * The view that shows the knob's turn.
	 */
	public static View getTarget(RotaryKnobView k) {
		return k;
	}

	/**
	 * Turns the target by the knob's position, in degrees.
	 */
	public static void notifyRotation(RotaryKnobView k, int direction, int position, View target) {
		target.setRotation(position);
	}
}
