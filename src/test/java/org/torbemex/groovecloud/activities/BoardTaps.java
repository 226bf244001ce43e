package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.TestFragment;

/** What a finger and an eye do on the board: tap, find a view by its text, wait for the app's threads. */
final class BoardTaps {

	/** Runs what the main thread has due, including the app's 1 ms delayed refreshes. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	static void tap(View v) {
		assertTrue("not clickable: " + v, v.performClick());
		idle();
	}

	/** The view under root showing exactly this text. */
	@SuppressWarnings("unchecked")
	static <T extends View> T shown(View root, String text) {
		View found = find(root, text);
		assertNotNull("nothing shows \"" + text + "\"", found);
		return (T) found;
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Every view of this type under root, in screen order. */
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** Waits (a few seconds at most) until done holds, letting the main thread run meanwhile. */
	static void await(String what, Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		while (!done.call()) {
			assertTrue(what, System.currentTimeMillis() < deadline);
			idle();
			Thread.sleep(10);
		}
		idle();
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

	/** Taps the play button to start; gives the audio thread that plays. */
	static Thread play(BoardActivity a) {
		Set<Thread> before = audioThreads();
		tap(a.controlButtons[11]);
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
