/*
 * Draws a dark gray circle sized to the view's smaller side, with an optional icon set inside it.
 * The Builder collects an icon, a gravity (bottom-right unless changed) and margins in dp, all
 * zero unless set. create() turns these into pixels with the display density, makes a 56 dp square
 * layout, and adds the button to the activity's content frame. Callers attach click listeners to
 * the returned button.
 */
package org.torbemex.groovecloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button floating over an activity's content. Builder.create() adds it to the
 * activity's content frame at the chosen gravity and margins.
 */
public class FloatingActionButton extends View {

	// Diameter in dp.
	private static final int SIZE = 56;
	/**
	 * One anti-aliased paint is reused for every draw; the constructor sets it to dark gray.
	 */
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;

	public FloatingActionButton(Context context) {
		super(context);
		circlePaint.setColor(Color.DKGRAY);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the smaller side, so a view that is not square still draws a whole circle at its
		// centre.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		if (drawable != null) {
			// The icon fills the middle half of the circle.
			int inset = (int) (radius / 2);
			// At 112 px wide the radius is 56 and the inset 28, so the icon gets the 56 px square
			// from 28 to 84.
			drawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
			drawable.draw(canvas);
		}
	}

	public static class Builder {
		private final Activity activity;
		private Drawable drawable;
		private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Margins in dp: left, top, right, bottom.
		private int[] margins = new int[4];

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder withDrawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}

		public Builder withGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder withMargins(int left, int top, int right, int bottom) {
			margins = new int[] {left, top, right, bottom};
			return this;
		}

		public FloatingActionButton create() {
			// Each call makes and adds a new button, so calling create() twice puts two buttons on
			// screen.
			FloatingActionButton button = new FloatingActionButton(activity);
			button.drawable = drawable;
			float density = activity.getResources().getDisplayMetrics().density;
			// The dp size becomes pixels and is truncated: 56 dp is 112 px at density 2.0, or 84
			// px at 1.5.
			int size = (int) (SIZE * density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
			// Each margin is scaled the same way: right and bottom margins of 16 dp become 48 px
			// at density 3.0.
			params.setMargins((int) (margins[0] * density), (int) (margins[1] * density),
					(int) (margins[2] * density), (int) (margins[3] * density));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
			return button;
		}
	}
}
