package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What a user does and reads on the board's views, for the tests. */
final class Ui {

	/**
	 * Lets time pass on the main looper (the app posts its view refreshes with a small delay) until the
	 * condition holds, at most 20 s.
	 */
	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** Like until, for a value shown; a timeout reports the last one seen. */
	static void untilShows(String what, Object expected, Supplier<Object> shown) throws InterruptedException {
		Object[] last = { null };
		try {
			until(what, () -> expected.equals(last[0] = shown.get()));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ": expected " + expected + " but showed " + last[0]);
		}
	}

	/** Drags a round knob from its centre to the angle of the percentage (0% at -150 degrees, 100% at +150). */
	static void turn(View knob, int percent) {
		double angle = Math.toRadians(percent * 3 - 150);
		float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(knob, MotionEvent.ACTION_DOWN, t, cx, cy);
		touch(knob, MotionEvent.ACTION_MOVE, t, cx + (float) (1000 * Math.sin(angle)), cy - (float) (1000 * Math.cos(angle)));
		touch(knob, MotionEvent.ACTION_UP, t, cx, cy);
	}

	private static void touch(View v, int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The texts a list shows, one per row, as its adapter draws them (the TextView of id textId). */
	static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return rows;
	}

	/** The button with this text under the view. */
	static Button button(View root, String text) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(text))
			return (Button) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = button(((ViewGroup) root).getChildAt(i), text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
