package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

	/** The session's settings (song_length, bpm, swing...) as the server keeps them. */
	public static updateEvent settings(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.settings;
		}
	}

	/** A pattern of the session as the server keeps it (name, pattern_length). */
	public static updateEvent pattern(int sessionId, int pattern) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.patterns[pattern];
		}
	}

	/** Whether the session's song has the pattern at the measure. */
	public static boolean placed(int sessionId, int pattern, int measure) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.playlist.containsKey(measure * 8 + pattern);
		}
	}

	/** A sample slot of the session as the server keeps it (name; for a custom sample value 1 and message = its id), or null. */
	public static updateEvent slot(int sessionId, int board, int k) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.samples[board][k];
		}
	}

	/** Adds a custom sample of the user (type 0 drums, 1 instrument; public) as an upload would; gives its id. */
	public static String addSample(int owner, String name, String category, int type, byte[] data) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.Sample smp = new Store.Sample();
			smp.id = s.nextSample++;
			smp.sid = UUID.randomUUID().toString();
			smp.name = name;
			smp.category = category;
			smp.owner = owner;
			smp.type = type;
			smp.data = data;
			s.samples.put(smp.sid, smp);
			return smp.sid;
		}
	}

	/**
	 * The user's custom samples: name, message = id, magic = category, scale_mode = access (1 private),
	 * realroot = note, value = 1 once deleted.
	 */
	public static List<updateEvent> samples(int owner) throws Exception {
		Store s = store();
		synchronized (s) {
			List<updateEvent> out = new ArrayList<updateEvent>();
			for (Store.Sample smp : s.samples.values()) {
				if (smp.owner != owner)
					continue;
				updateEvent e = new updateEvent();
				e.name = smp.name;
				e.message = smp.sid;
				e.magic = smp.category;
				e.scale_mode = smp.access;
				e.realroot = smp.root;
				e.value = smp.deleted ? 1 : 0;
				out.add(e);
			}
			return out;
		}
	}

	/** The ids of the custom samples the user subscribed to; with add, subscribes first. */
	public static List<String> subscriptions(int userId, String add) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.User u = s.users.get(userId);
			if (add != null)
				u.subscriptions.add(add);
			return new ArrayList<String>(u.subscriptions);
		}
	}

	/** Another member's edits: the events applied as the server applies that member's sync. */
	public static void edit(int sessionId, int userId, updateEvent... events) throws Exception {
		Store s = store();
		synchronized (s) {
			for (updateEvent e : events)
				s.apply(s.users.get(userId), s.sessions.get(sessionId), e);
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
