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

	/** A new user of this name, with an e-mail no other has and password pw; gives its id. */
	public static int user(String name) throws Exception {
		return user(name, name.toLowerCase() + System.nanoTime() + "@gmail.com", "pw");
	}

	/** The user's magic key, which the list passes to the board. */
	public static String magic(int userId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.users.get(userId).magic;
		}
	}

	/** An invite channel for the session, as the board's invite makes one. */
	public static void channel(String channel, int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			s.channels.put(channel, sessionId);
		}
	}

	/** Stops the server listening (its hosts then refuse connections), or makes it listen again. */
	public static void listening(boolean on) throws Exception {
		store();
		ReplacementServer.listening(on);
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

	/** The session's settings (bpm, swing, song length...; event 40) as every board's sync receives them. */
	public static updateEvent settings(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.gson.fromJson(s.gson.toJson(s.sessions.get(sessionId).st.settings), updateEvent.class);
		}
	}

	/** A pattern of the session as the server keeps it (name, pattern_length in 16 steps). */
	public static updateEvent pattern(int sessionId, int pattern) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).st.patterns[pattern];
		}
	}

	/** A copy of a board of the session as the server keeps it (type, mode, root, filters, envelope, mix). */
	public static updateEvent board(int sessionId, int board) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.gson.fromJson(s.gson.toJson(s.sessions.get(sessionId).st.boards[board]), updateEvent.class);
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

	/** An event of this type, for edit. */
	public static updateEvent event(int type) {
		updateEvent e = new updateEvent();
		e.up_type = type;
		return e;
	}

	/** Another member's edits: the events applied as the server applies that member's sync; they are then present. */
	public static void edit(int sessionId, int userId, updateEvent... events) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.Sess sess = s.sessions.get(sessionId);
			for (updateEvent e : events)
				s.apply(s.users.get(userId), sess, e);
			sess.present.put(userId, System.currentTimeMillis());
		}
	}

	/** How many board syncs the session has answered. */
	public static int syncs(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.sessions.get(sessionId).syncs;
		}
	}

	/** A session's name, owner, access (0 public), bpm and its boards' note and mode; null once deleted. */
	public static String describe(int sessionId) throws Exception {
		Store s = store();
		synchronized (s) {
			Store.Sess x = s.sessions.get(sessionId);
			return x == null ? null : String.format("%s by %d, access %d, bpm %d, note %d, mode %d", x.st.settings.name,
					s.owner(x), x.access, x.st.settings.bpm, x.st.boards[1].root_note, x.st.boards[1].scale_mode);
		}
	}

	/** Makes the user an editor (collaborator) of the session, or invites them. */
	public static void member(int sessionId, int userId, boolean invited) throws Exception {
		Store s = store();
		synchronized (s) {
			(invited ? s.sessions.get(sessionId).invited : s.sessions.get(sessionId).editors).add(userId);
		}
	}

	/** The registration id last posted for this e-mail (as sent, lower-cased), or null. */
	public static String pushId(String email) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.pushIds.get(email.toLowerCase());
		}
	}

	/** Sets whether the session list service answers "servers full". */
	public static void full(boolean on) throws Exception {
		Store s = store();
		synchronized (s) {
			s.full = on;
		}
	}

	/** The bodies posted to update.php so far (the https test screen). */
	public static List<String> updates() throws Exception {
		Store s = store();
		synchronized (s) {
			return new ArrayList<String>(s.updates);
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
