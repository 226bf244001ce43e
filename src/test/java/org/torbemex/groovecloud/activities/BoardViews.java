package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/** Small steps of the board tests: tap a view, let the main thread run, find a view by its text, wait. */
final class BoardViews {

	/** Runs the main thread's due work, and what the app posts with a 1 ms delay. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	static void click(View v) {
		assertTrue("not clickable: " + v, v.performClick());
		idle();
	}

	/** The first view under root showing exactly this text. */
	@SuppressWarnings("unchecked")
	static <T extends View> T byText(View root, String text) {
		T found = find(root, text);
		assertNotNull("no view shows \"" + text + "\"", found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The first view of this class under root. */
	@SuppressWarnings("unchecked")
	static <T extends View> T byClass(View v, Class<T> type, int skip) {
		List<View> all = new ArrayList<View>();
		collect(v, type, all);
		assertTrue("no " + type.getSimpleName() + " #" + skip, all.size() > skip);
		return (T) all.get(skip);
	}

	private static void collect(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	/** Taps the list row showing this text. */
	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row \"" + text + "\"");
	}

	/** Waits a few seconds for the app's own threads, running the main thread meanwhile. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
			idle();
			Thread.sleep(20);
		}
		idle();
	}
}
