package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.torbemex.groovecloud.sequencer.Session;

import stubs.server.TestAccess;

/** Opens a session's board as the splash screen does, and drives its 10 s server sync. */
final class BoardScreen {

	final int userId, sessionId;
	final ActivityController<BoardActivity> controller;
	final BoardActivity activity;

	/** A new user owning a new session of the template, its board open and loaded. */
	BoardScreen(String name, int template) throws Exception {
		String email = name.toLowerCase() + System.nanoTime() + "@gmail.com";
		userId = TestAccess.user(name, email, "pw");
		sessionId = TestAccess.session(userId, name + "_SONG", template);
		Intent intent = new Intent()
				.putExtra("LIST_SESSION_MESSAGE", sessionId)
				.putExtra("LIST_NAME_MESSAGE", name)
				.putExtra("LIST_PASSWORD_MESSAGE", "pw")
				.putExtra("LIST_EMAIL_MESSAGE", email)
				.putExtra("LIST_MAGIC_MESSAGE", TestAccess.magic(userId))
				.putExtra("LIST_USER_ID_MESSAGE", userId);
		controller = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		activity = controller.get();
		awaitSync(0);
	}

	/** Runs one sync cycle now (the task sleeps 10 s between cycles) and waits until it is applied. */
	void sync() throws Exception {
		int before = TestAccess.syncs(sessionId);
		loader().interrupt();
		awaitSync(before);
	}

	/**
	 * Closes the board as leaving it does and waits for its sync to end, so that it no longer
	 * writes the engine (one per process) while a later test's board runs; the pattern shown
	 * starts at 0 again, as in a new process.
	 */
	void close() throws Exception {
		Thread loader = loader();
		controller.pause().stop().destroy();
		loader.interrupt();
		loader.join(20000);
		Session.currentPattern = 0;
	}

	private void awaitSync(int before) throws Exception {
		Thread loader = loader();
		long deadline = System.currentTimeMillis() + 20000;
		while (TestAccess.syncs(sessionId) <= before || loader.getState() != Thread.State.TIMED_WAITING) {
			assertTrue("the board's sync did not finish", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	private Thread loader() throws Exception {
		Field f = BoardActivity.class.getDeclaredField("loaderThread");
		f.setAccessible(true);
		return (Thread) f.get(activity);
	}
}
