package org.torbemex.groovecloud.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
		this(name, template, -1);
	}

	/** A new user opening someone's (public) session: a member, not its owner. */
	static BoardScreen join(String name, int sessionId) throws Exception {
		return new BoardScreen(name, 0, sessionId);
	}

	private BoardScreen(String name, int template, int session) throws Exception {
		String email = name.toLowerCase() + System.nanoTime() + "@gmail.com";
		userId = TestAccess.user(name, email, "pw");
		sessionId = session >= 0 ? session : TestAccess.session(userId, name + "_SONG", template);
		Intent intent = new Intent()
				.putExtra("LIST_SESSION_MESSAGE", sessionId)
				.putExtra("LIST_NAME_MESSAGE", name)
				.putExtra("LIST_PASSWORD_MESSAGE", "pw")
				.putExtra("LIST_EMAIL_MESSAGE", email)
				.putExtra("LIST_MAGIC_MESSAGE", TestAccess.magic(userId))
				.putExtra("LIST_USER_ID_MESSAGE", userId);
		// A fresh app starts on pattern 0; the field is static, so an earlier test may have moved it.
		Session.currentPattern = 0;
		controller = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		activity = controller.get();
		OPEN.add(this);
		awaitSync(0);
	}

	/** Runs one sync cycle now (the task sleeps 10 s between cycles) and waits until it is applied. */
	void sync() throws Exception {
		int before = TestAccess.syncs(sessionId);
		loader().interrupt();
		awaitSync(before);
	}

	/** MIXER then this view's control button at once, three times: the view's ticker stops and starts again within its 200 ms sleep. */
	void toTheMixerAndBackAtOnce(int view) {
		for (int i = 0; i < 3; i++) {
			activity.controlButtons[6].performClick();
			activity.controlButtons[view].performClick();
		}
	}

	/** Starts one sync cycle now, without waiting for it. */
	void syncNow() throws Exception {
		loader().interrupt();
	}

	/**
	 * Runs one sync cycle with the main thread held (no layout, no posted work meanwhile), as when it
	 * lands between a tap and the next frame; gives the sync thread's state after it.
	 */
	Thread.State syncHeld() throws Exception {
		int before = TestAccess.syncs(sessionId);
		Thread loader = loader();
		loader.interrupt();
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline && !(TestAccess.syncs(sessionId) > before
				&& (loader.getState() == Thread.State.TIMED_WAITING || loader.getState() == Thread.State.TERMINATED)))
			Thread.sleep(10);
		return loader.getState();
	}

	/**
	 * Closes the board (pause, stop, destroy) and waits until its sync thread has ended: the engine,
	 * which every board in the JVM shares, is reset, and a board left open would keep syncing its
	 * session into it. After a recreate it is the board made last.
	 */
	void close() throws Exception {
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
		loader().interrupt();
		loader().join(20000);
	}

	/** Closes every board opened since the last call (for a test's @After). */
	static void closeAll() throws Exception {
		for (BoardScreen board : OPEN)
			board.close();
		OPEN.clear();
	}

	private static final List<BoardScreen> OPEN = new ArrayList<BoardScreen>();

	private void awaitSync(int before) throws Exception {
		Thread loader = loader();
		Ui.await("the board's sync", () -> TestAccess.syncs(sessionId) > before && loader.getState() == Thread.State.TIMED_WAITING);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	Thread loader() throws Exception {
		Field f = BoardActivity.class.getDeclaredField("loaderThread");
		f.setAccessible(true);
		return (Thread) f.get(controller.get());
	}
}
