package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.TestFragment;

/**
 * What a finger and an eye do in the tests: tap, find a view, read a list, turn a knob, wait for the
 * app's threads (public for the tests of the parent package).
 */
public final class Ui {

	/** Runs what the main thread has due, including the app's 1 ms delayed refreshes. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	public static void click(View v) {
		assertTrue("not clickable: " + v, v.performClick());
		idle();
	}

	public static View root(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	/** Every view of this type under root (root first), in screen order. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** The first view under root showing exactly this text, or null. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, String text) {
		for (TextView v : all(root, TextView.class))
			if (v.getText().toString().equals(text))
				return (T) v;
		return null;
	}

	/** The first view under root showing exactly this text. */
	public static <T extends View> T shown(View root, String text) {
		T found = find(root, text);
		assertNotNull("nothing shows \"" + text + "\"", found);
		return found;
	}

	/** The texts a list shows, one per row past its headers, as its adapter draws them (the TextView of id textId). */
	static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		View row = null;
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			row = list.getAdapter().getView(i, row, list);
			rows.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return rows;
	}

	/** Taps the list row whose item reads this text. */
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

	/** A touch event at (x, y), now. */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags a round knob from its centre to the angle of the percentage (0% at -150 degrees, 100% at +150). */
	static void turn(View knob, int percent) {
		double angle = Math.toRadians(percent * 3 - 150);
		float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
		touch(knob, MotionEvent.ACTION_DOWN, cx, cy);
		touch(knob, MotionEvent.ACTION_MOVE, cx + (float) (1000 * Math.sin(angle)), cy - (float) (1000 * Math.cos(angle)));
		touch(knob, MotionEvent.ACTION_UP, cx, cy);
	}

	public interface Check<T> {
		T get() throws Exception;
	}

	/**
	 * Runs the main thread, the app's threads meanwhile talking to the server, until the value is there
	 * (not null, not false), for at most 20 s; gives it.
	 */
	public static <T> T await(String what, Check<T> value) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	/** Like await, for a value shown; a timeout reports the last one seen. */
	static void awaitShows(String what, Object expected, Check<?> shown) throws Exception {
		Object[] last = { null };
		try {
			await(what, () -> expected.equals(last[0] = shown.get()));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ": expected " + expected + " but showed " + last[0]);
		}
	}

	/** The activity the app starts next from this one. */
	public static Intent awaitStarted(String what, Activity activity) throws Exception {
		return await(what, shadowOf(activity)::getNextStartedActivity);
	}

	/** Waits until the app has queued an event of this type for the server (a cell's toggle thread ends so). */
	static void awaitQueued(BoardActivity a, int upType) throws Exception {
		await("event " + upType + " queued", () -> new ArrayList<updateEvent>(a.mainSession.sequencer_sequence).stream()
				.anyMatch(e -> e.up_type == upType));
	}

	private static Set<Thread> audioThreads() {
		Set<Thread> found = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Audio Thread") && t.isAlive())
				found.add(t);
		return found;
	}

	/** Waits until one thread alone runs this runnable class (a page's ticker, say). */
	static void awaitOneThreadOf(String runnable) throws Exception {
		await("one " + runnable, () -> Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().equals(runnable))).count() == 1);
	}

	/** Taps the play button to start; gives the audio thread that plays. */
	static Thread play(BoardActivity a) {
		Set<Thread> before = audioThreads();
		click(a.controlButtons[11]);
		Set<Thread> started = audioThreads();
		started.removeAll(before);
		assertEquals("one audio thread started", 1, started.size());
		return started.iterator().next();
	}

	/** Waits until that audio thread has come back from the engine. */
	static void awaitStopped(Thread audio) throws Exception {
		audio.join(8000);
		assertFalse("the audio thread ends", audio.isAlive());
	}

	/** Waits until the playback clock is two steps into a measure, then gives the board's level there. */
	static double levelAfterTwoSteps(BoardActivity a, int board) throws Exception {
		await("the playback clock moves", () -> a.sequencer.getPosition() > 2 * 5512 * 120 / a.mainSession.bpm);
		return a.sequencer.getLevel(board);
	}

	/** The pattern editor on screen. */
	static TestFragment editor(BoardActivity activity) {
		return activity.boardsAdapter.getFragmentAt(0);
	}
}
