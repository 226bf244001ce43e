package stubs.server;

import java.util.ArrayList;
import java.util.List;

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

	/** How many board syncs the session has answered. */
	public static int syncs(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).syncs;
		}
	}
	/** The session's settings (event 40) as every board's sync receives them. */
	public static updateEvent settings(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.gson.fromJson(s.gson.toJson(s.sessions.get(sessionId).st.settings), updateEvent.class);
		}
	}

	/** Board b's mix and sound settings (event 20) as every board's sync receives them. */
	public static updateEvent board(int sessionId, int b) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.gson.fromJson(s.gson.toJson(s.sessions.get(sessionId).st.boards[b]), updateEvent.class);
		}
	}

	/** Applies the events as the user's board sync would, without a board; the user is then present. */
	public static void member(int userId, int sessionId, updateEvent... events) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.Sess sess = s.sessions.get(sessionId);
			for (updateEvent e : events)
				s.apply(s.users.get(userId), sess, e);
			sess.present.put(userId, System.currentTimeMillis());
		}
	}

	/** The session's chat, newest first, as "name: message". */
	public static List<String> chat(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			List<String> lines = new ArrayList<String>();
			for (updateEvent e : s.sessions.get(sessionId).chat)
				lines.add(e.name + ": " + e.message);
			return lines;
		}
	}

	/** The sessions listed in the user's INVITED mode. */
	public static List<Integer> invitedSessions(int userId) throws Exception {
		Store s = store();
		synchronized (s) {
			updateEvent mode = Store.reply(3);
			mode.note_length_samples = 10;
			List<Integer> ids = new ArrayList<Integer>();
			for (updateEvent row : s.page(s.users.get(userId), mode))
				ids.add(row.id);
			return ids;
		}
	}

	/** The session an invitation link's token opens, or -1. */
	public static int channel(String token) throws Exception {
		Store s = store();
		synchronized (s) {
			Integer id = s.channels.get(token);
			return id == null ? -1 : id;
		}
	}

	/** The rendered song the session's board uploaded, or null. */
	public static byte[] render(int sessionId) throws Exception {
		return store().renderData(sessionId);
	}
}
