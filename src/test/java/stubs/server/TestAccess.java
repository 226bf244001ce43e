package stubs.server;

import org.torbemex.groovecloud.json.updateEvent;

/**
 * The tests' door into the replacement server: starts it, sets up users and sessions directly, and
 * reads its state back. The store is package-private, hence this class in the server's package.
 */
public final class TestAccess {

	/** Starts the server (once per JVM) and gives its store. */
	public static Store store() throws Exception {
		ReplacementServer.start();
		return ReplacementServer.store;
	}

	/** A user with this e-mail, made if missing; gives its id. */
	public static int user(String name, String email, String password) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.User u = s.byEmail(email);
			return (u != null ? u : s.addUser(name, email, password)).id;
		}
	}

	/** The user's magic key, which the list passes to the board. */
	public static String magic(int userId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.users.get(userId).magic;
		}
	}

	/** A new public session of the given template (0 EMPTY, 1 GROOVY...), owned by the user; gives its id. */
	public static int session(int ownerId, String name, int template) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.newSession(s.users.get(ownerId), name, 0, s.template(template, 0, 3)).id;
		}
	}

	/** The session's note at this pattern, board, row and step as the server keeps it, or null. */
	public static updateEvent note(int sessionId, int pattern, int board, int row, int step) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.notes.get(((pattern * 8 + board) * 8 + row) * 128 + step);
		}
	}

	/** The session's settings (bpm, swing, song length...) as the server keeps them. */
	public static updateEvent settings(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.settings;
		}
	}

	/** A pattern (name, pattern_length in 16 steps) or a board (type, mode, root, filters, envelope) of the session. */
	public static updateEvent pattern(int sessionId, int pattern) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.patterns[pattern];
		}
	}

	public static updateEvent board(int sessionId, int board) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.boards[board];
		}
	}

	/** A sample slot of the session as the server keeps it (name; for a custom sample value 1 and message = its id), or null. */
	public static updateEvent slot(int sessionId, int board, int k) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.samples[board][k];
		}
	}

	/** How many board syncs the session has answered. */
	public static int syncs(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).syncs;
		}
	}
}
