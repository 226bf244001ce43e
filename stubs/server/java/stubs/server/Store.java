/*
 * Holds all server state in memory and turns the decoded event lists from ReplacementServer into
 * reply strings. Each request method is synchronized on the single Store, so users, sessions,
 * samples, counters and each session's State change under one lock. Users, sessions and samples
 * take ids from increasing counters, and the maps keep insertion order, which the searches and
 * pages iterate in. Replies are updateEvent lists whose up_type tells the app what each element
 * is, serialized by Gson; a null reply means refusal. Deep copies through JSON keep stored state
 * apart from request objects and apart from other sessions.
 */
package stubs.server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.json.updateEvent;

/**
 * State of the replacement server for the app's web services, kept in memory while it runs: users,
 * sessions with their whole board state, custom samples, invite tokens, uploads and reports. Each
 * request method takes the events the app sent and gives the reply text the app parses.
 */
final class Store {

	/**
	 * Most sessions one user may own; a create or clone at the limit answers 11.
	 */
	static final int QUOTA = 20;
	/**
	 * Most live (not deleted) custom samples per user; addSample ignores any beyond this.
	 */
	static final int SAMPLE_LIMIT = 30;
	/**
	 * A user counts as present in a session for 30 seconds after their last sync.
	 */
	static final long PRESENT_MS = 30000;
	/**
	 * The constructor's first addUser gets this id because nextUser starts here, so it owns the
	 * demo sessions.
	 */
	static final int DEMO_USER = 1;

	// Eight slots each: kick, snare, closed hat, open hat, then four more of the kit.
	static final String[] KITS = {
		"606/606-Kick,606/606-Snare,606/606-ClosedHat,606/606-OpenHat,606/606-HalfOpenHat,606/606-HiTom,606/606-LowTom,606/606-Cymbal",
		"808/808-BD,808/808-Snare,808/808-CH,808/808-OH,808/808-Clap,808/808-HiTom,808/808-MedTom,808/808-LowTom",
		"909/909-Kick,909/909-Snare,909/909-ClosedHat,909/909-OpenHat,909/909-Clap,909/909-Ride,909/909-Rimshot,909/909-HiTom",
		"DPS/DPC_Kick01,DPS/DPC_Snare01,DPS/DPC_CH01,DPS/DPC_OH02,DPS/DPC_Clap01,DPS/DPC_Crash01,DPS/DPC_Ride01,DPS/DPC_perc01",
		"AMEN/kick01,AMEN/snare01,AMEN/ch01,AMEN/oh01,AMEN/hihat01,AMEN/crash01,AMEN/semikick01,AMEN/semisnare01",
		"ROCK/kick,ROCK/snare,ROCK/CH,ROCK/OH,ROCK/HH,ROCK/crash,ROCK/ride,ROCK/CSH" };

	// By template_id (EMPTY, GROOVY, TECHNO, TRANCE, DUBSTEP, HIPHOP, ROCK): bpm, kit, bass and lead
	// sound, then the first pattern's steps for kick, snare, closed hat and bass.
	static final String[][] TEMPLATES = {
		{ "120", "0", "bass01_C4", "piano02_C5", "", "", "", "" },
		{ "110", "1", "bass01_C4", "rhode01_C5", "x.....x...x.....", "....x.......x...", "x.x.x.x.x.x.x.x.", "x.....x...x....." },
		{ "128", "2", "acid01_C3", "synth01_C5", "x...x...x...x...", "....x.......x...", "..x...x...x...x.", "..x...x...x...x." },
		{ "138", "2", "bass10_C3", "lead01_C4", "x...x...x...x...", "....x.......x...", "..x...x...x...x.", "x.xxx.xxx.xxx.xx" },
		{ "140", "3", "deepbass01_C3", "lead02_C5", "x.........x.....", "........x.......", "x.x.x.x.x.x.x.x.", "x.......x.x....." },
		{ "90", "4", "electr_bass01_C3", "piano01_C6", "x......x..x.....", "....x.......x...", "x.x.x.x.x.x.x.x.", "x......x..x....." },
		{ "120", "5", "bass02_C3", "guitar01_C5", "x.......x.x.....", "....x.......x...", "x.x.x.x.x.x.x.x.", "x.......x.x....." } };

	// Boards 3 to 7 of every template.
	static final String[] MORE_SOUNDS = { "pad01_C5", "piano02_C5", "arp01_C5", "string01_C5", "bell01_C5" };

	/**
	 * magic is a random per-user token, sent in every session row and checked by boardUser.
	 * removed holds deletion notices that the next sync delivers and then clears.
	 */
	static final class User {
		int id;
		String name, email, password, magic;
		long seen;
		final Set<String> subscriptions = new LinkedHashSet<String>();
		final List<updateEvent> removed = new ArrayList<updateEvent>();
	}

	/** The board state the sync sends back whole, already in reply form. */
	static final class State {
		updateEvent settings;
		/**
		 * Indexed 0 to 7 by pattern and by board. samples[board][slot] is null where a board has
		 * no sound in that slot.
		 */
		updateEvent[] patterns = new updateEvent[8];
		updateEvent[] boards = new updateEvent[8];
		updateEvent[][] samples = new updateEvent[8][8];
		/**
		 * playlist is keyed by measure*8+pattern and notes by ((pattern*8+board)*8+slot)*128+step,
		 * so the TreeMaps give them to sync in that order.
		 */
		TreeMap<Integer, updateEvent> playlist = new TreeMap<Integer, updateEvent>();
		TreeMap<Integer, updateEvent> notes = new TreeMap<Integer, updateEvent>();
	}

	static final class Sess {
		/**
		 * access 1 is private and anything else public; present maps a user id to that user's last
		 * sync time; render is the last uploaded Ogg.
		 */
		int id, access, syncs;
		long edited;
		State st;
		final Set<Integer> invited = new HashSet<Integer>(), editors = new HashSet<Integer>();
		final LinkedList<updateEvent> chat = new LinkedList<updateEvent>(), history = new LinkedList<updateEvent>();
		final Map<Integer, Long> present = new HashMap<Integer, Long>();
		byte[] render;
	}

	static final class Sample {
		/**
		 * sid is the app's string id and the key of samples; id is the server's number, used by
		 * pages and search rows. Deleted samples stay in the map so sessions and downloads keep
		 * their data.
		 */
		int id, owner, type, root, access;
		String sid, name, category;
		byte[] data;
		boolean deleted;
	}

	final Gson gson = new Gson();
	final MCrypt crypt = new MCrypt();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Sess> sessions = new LinkedHashMap<Integer, Sess>();
	final Map<String, Sample> samples = new LinkedHashMap<String, Sample>();
	/**
	 * Maps a channel name from the app to a session id, for login's join (type 2) and for
	 * sessionPage.
	 */
	final Map<String, Integer> channels = new HashMap<String, Integer>();
	/**
	 * Files waiting for their addSample event, as {name, bytes}; upload keeps at most 50, dropping
	 * the oldest first.
	 */
	final LinkedList<Object[]> uploads = new LinkedList<Object[]>();
	final Map<String, String> pushIds = new HashMap<String, String>();
	final List<String> crashReports = new ArrayList<String>();
	final List<String> updates = new ArrayList<String>();
	int nextUser = DEMO_USER, nextSession = 1, nextSample = 1;
	// While set, the session list service answers only "servers full" (99).
	boolean full;

	Store() {
		User demo = addUser("GROOVECLOUD", "demo@groovecloud.example", UUID.randomUUID().toString());
		// The demo sessions are public (access 0) and come from templates 1, 2 and 5, each with a
		// fixed root and mode.
		newSession(demo, "DEMO_GROOVE", 0, template(1, 0, 3));
		newSession(demo, "DEMO_TECHNO", 0, template(2, 9, 0));
		newSession(demo, "DEMO_HIPHOP", 0, template(5, 2, 7));
	}

	// ---- login endpoint: plain JSON reply ----

	synchronized String login(List<updateEvent> in) {
		List<updateEvent> out = new ArrayList<updateEvent>();
		for (updateEvent e : in) {
			User u = byEmail(e.email);
			switch (e.up_type) {
			// Existence check: 12 if the email is registered, 13 if not.
			case 3:
				out.add(reply(u != null ? 12 : 13));
				break;
			// Register: 2 when the email is taken, 13 when any field is blank, else 1; the name
			// and password are stored trimmed.
			case 1:
				if (u != null) {
					out.add(reply(2));
				} else if (blank(e.user) || blank(e.password) || blank(e.email)) {
					out.add(reply(13));
				} else {
					addUser(e.user.trim(), e.email, e.password.trim());
					out.add(reply(1));
				}
				break;
			// Log in: 13 for an unknown email, 4 for a wrong or missing password, 3 with the name
			// and id on success.
			case 0:
				if (u == null) {
					out.add(reply(13));
				} else if (e.password == null || !u.password.equals(e.password.trim())) {
					out.add(reply(4));
				} else {
					u.seen = System.currentTimeMillis();
					updateEvent r = reply(3);
					r.name = u.name;
					r.userId = u.id;
					out.add(r);
				}
				break;
			// Join by channel: 11 when the channel or the user is unknown. Otherwise 10 with the
			// session id, and a non-owner is added to invited, so visible then lets them in.
			case 2:
				Integer id = e.name == null ? null : channels.get(e.name);
				Sess s = id == null ? null : sessions.get(id);
				if (s == null || !users.containsKey(e.userId)) {
					out.add(reply(11));
				} else {
					if (owner(s) != e.userId)
						s.invited.add(e.userId);
					updateEvent r = reply(10);
					r.sessionId = s.id;
					out.add(r);
				}
				break;
			default:
				break;
			}
		}
		// Events with other types add nothing, so the reply can be "[]".
		return gson.toJson(out);
	}

	// ---- session list endpoint: the caller encrypts the reply ----

	synchronized String list(List<updateEvent> in) {
		List<updateEvent> out = new ArrayList<updateEvent>();
		if (full)
			return "[" + gson.toJson(reply(99)) + "]";
		List<updateEvent> rows = null;
		User u = null;
		for (updateEvent e : in) {
			// Type 100 carries the credentials and sets the user for the events after it. A wrong
			// password clears the user, so later events are skipped until a valid 100.
			if (e.up_type == 100) {
				u = byEmail(e.email);
				if (u != null && (e.password == null || !u.password.equals(e.password.trim())))
					u = null;
				if (u != null)
					u.seen = System.currentTimeMillis();
				continue;
			}
			if (u == null)
				continue;
			Sess s = sessions.get(e.sessionId);
			boolean mine = s != null && owner(s) == u.id;
			switch (e.up_type) {
			case 0: case 1: case 2: case 3: case 4:
				// Types 0 to 4 choose a list; only the last such event's rows are sent.
				rows = page(u, e);
				break;
			case 10:
			case 11:
				// Create (10) from a template, or clone (11) a visible session through a JSON
				// round trip, so the clone shares no objects with the source. At the quota both
				// answer 11; cloning an invisible session answers nothing.
				if (owned(u) >= QUOTA) {
					out.add(reply(11));
				} else if (e.up_type == 10 || (s != null && visible(u, s))) {
					State st = e.up_type == 10 ? template(e.template_id, e.root_note, e.scale_mode)
							: gson.fromJson(gson.toJson(s.st), State.class);
					updateEvent r = reply(10);
					// e.type 1 makes the new session private and any other value makes it public;
					// a blank name becomes UNTITLED.
					r.id = newSession(u, blank(e.name) ? "UNTITLED" : e.name.trim(), e.type == 1 ? 1 : 0, st).id;
					out.add(r);
				}
				break;
			case 20:
				if (mine && !blank(e.name)) {
					s.st.settings.name = e.name.trim();
					s.edited = System.currentTimeMillis();
					out.add(reply(20));
				}
				break;
			case 21:
				// Only the owner may delete, and deleting also drops every channel that pointed at
				// the session.
				if (mine) {
					sessions.remove(s.id);
					channels.values().removeIf(v -> v == s.id);
					out.add(reply(21));
				}
				break;
			case 22:
				if (mine) {
					s.access = e.type == 1 ? 1 : 0;
					out.add(reply(22));
				}
				break;
			default:
				break;
			}
		}
		// The app takes at most 11 elements.
		if (rows != null)
			out.addAll(rows.subList(0, Math.min(rows.size(), 11 - Math.min(out.size(), 11))));
		// Action replies come first. For example, one rename reply leaves room for 10 rows, so a
		// full page still fits.
		return gson.toJson(out);
	}

	List<updateEvent> page(User u, updateEvent e) {
		// Matching uses words on both sides, so "my_song" finds "MY SONG 2"; it matches the
		// session name or the owner's name.
		String q = e.name == null ? "" : words(e.name);
		List<Sess> found = new ArrayList<Sess>();
		for (Sess s : sessions.values()) {
			int owner = owner(s);
			boolean take;
			switch (e.up_type) {
			// 1: owned by the caller; 2: edited but owned by another; 3: invited to by another; 4:
			// visible demos; 0 and others: every visible session.
			case 1: take = owner == u.id; break;
			case 2: take = owner != u.id && s.editors.contains(u.id); break;
			case 3: take = owner != u.id && s.invited.contains(u.id); break;
			case 4: take = owner == DEMO_USER && visible(u, s); break;
			default: take = visible(u, s); break;
			}
			if (take && (q.isEmpty() || words(s.st.settings.name).contains(q) || words(users.get(owner).name).contains(q)))
				found.add(s);
		}
		// Newest edit first; equal times put the higher id first.
		found.sort((a, b) -> a.edited != b.edited ? Long.compare(b.edited, a.edited) : b.id - a.id);
		// note_length_samples is the page size (10 when not positive, capped at 10) and note_on
		// the offset. For example, offset 10 with size 10 gives found[10] to found[19].
		int size = e.note_length_samples <= 0 ? 10 : Math.min(e.note_length_samples, 10);
		List<updateEvent> rows = new ArrayList<updateEvent>();
		for (int i = Math.max(e.note_on, 0); i < found.size() && rows.size() < size; i++) {
			Sess s = found.get(i);
			updateEvent r = reply(30);
			r.id = s.id;
			r.name = s.st.settings.name;
			r.userId = owner(s);
			r.owner = users.get(r.userId).name;
			r.time = time("yyyy-MM-dd HH:mm", s.edited);
			// Each row carries the caller's own magic, which the board sends back for boardUser to
			// check.
			r.magic = u.magic;
			r.bpm = s.st.settings.bpm;
			r.song_length = s.st.settings.song_length;
			rows.add(r);
		}
		return rows;
	}

	// ---- board sync: takes the client's events, answers with the whole session ----

	/** Gives null when the credentials or the session are refused. */
	synchronized String sync(List<updateEvent> in) {
		User u = null;
		Sess s = null;
		for (updateEvent e : in) {
			// The 100 event authenticates and picks the session. A refused user, or a session the
			// user cannot see, returns null at once, and events before any 100 are ignored.
			if (e.up_type == 100) {
				u = boardUser(e);
				s = u == null ? null : sessions.get(e.sessionId);
				if (s == null || !visible(u, s))
					return null;
			} else if (s != null) {
				apply(u, s, e);
			}
		}
		if (s == null)
			return null;
		long now = System.currentTimeMillis();
		// Recording the caller here makes them present in the presence rows of this same reply.
		s.present.put(u.id, now);
		s.syncs++;
		State st = s.st;
		List<updateEvent> out = new ArrayList<updateEvent>();
		// The order is fixed: settings, 8 patterns, 8 boards, slots, playlist, notes, chat,
		// history, presence, sample count, library, removals.
		out.add(st.settings);
		for (int i = 0; i < 8; i++)
			out.add(st.patterns[i]);
		for (int i = 0; i < 8; i++)
			out.add(st.boards[i]);
		for (int b = 0; b < 8; b++) {
			for (int k = 0; k < 8; k++) {
				updateEvent slot = st.samples[b][k];
				// Custom slots (value 1) are copied before template_id is set for this caller (1
				// when they subscribe to that sample), so the stored slot is never changed.
				if (slot != null && slot.value == 1) {
					slot = gson.fromJson(gson.toJson(slot), updateEvent.class);
					slot.template_id = u.subscriptions.contains(slot.message) ? 1 : 0;
				}
				if (slot != null)
					out.add(slot);
			}
		}
		out.addAll(st.playlist.values());
		out.addAll(st.notes.values());
		out.addAll(s.chat);
		out.addAll(s.history);
		for (Map.Entry<Integer, Long> p : s.present.entrySet()) {
			// Stale entries stay in the map but are not listed, and neither is an id whose user no
			// longer exists.
			if (now - p.getValue() < PRESENT_MS && users.containsKey(p.getKey())) {
				updateEvent r = reply(62);
				r.id = p.getKey();
				r.name = users.get(r.id).name;
				out.add(r);
			}
		}
		updateEvent count = reply(70);
		// The caller's live custom sample count travels in pattern_number.
		count.pattern_number = mySamples(u);
		out.add(count);
		for (String sid : u.subscriptions) {
			Sample smp = samples.get(sid);
			updateEvent r = reply(71);
			r.id = smp.id;
			r.message = smp.sid;
			r.name = smp.name;
			r.magic = smp.category;
			r.userId = smp.owner;
			out.add(r);
		}
		out.addAll(u.removed);
		// Removal notices go out once and are then cleared.
		u.removed.clear();
		return gson.toJson(out);
	}

	void apply(User u, Sess s, updateEvent e) {
		State st = s.st;
		// A slot event (22) names the slot in sample_offset; note events name it in sample_id.
		int p = e.pattern_id, b = e.board_id, k = e.up_type == 22 ? e.sample_offset : e.sample_id;
		boolean pOk = p >= 0 && p < 8, bOk = b >= 0 && b < 8 && k >= 0 && k < 8;
		String action = null;
		int object = 0;
		boolean changed = false;
		// The owner's lock keeps everyone else's edits (up_type 0 to 40) out; chat, invites and the
		// sample library (60 to 73) still pass.
		if (e.up_type <= 40 && st.settings.locked == 1 && owner(s) != u.id)
			return;
		switch (e.up_type) {
		case 0:
		case 1:
			if (pOk && e.beat_id >= 0 && e.beat_id < st.settings.song_length) {
				if (e.up_type == 0) {
					updateEvent r = reply(0);
					r.pattern_offset = p;
					r.beat_id = e.beat_id;
					r.value = 1;
					// The key is measure*8+pattern. For example, measure 3 with pattern 2 gives
					// 26.
					st.playlist.put(e.beat_id * 8 + p, r);
					action = "SONG_EDIT_UPDATE";
				} else {
					st.playlist.remove(e.beat_id * 8 + p);
					action = "SONG_EDIT_REMOVE";
				}
				object = p;
			}
			break;
		case 3:
			if (pOk && e.pattern_length >= 1 && e.pattern_length <= 8) {
				st.patterns[p].pattern_length = e.pattern_length;
				Iterator<updateEvent> it = st.notes.values().iterator();
				while (it.hasNext()) {
					updateEvent n = it.next();
					// Shrinking drops the notes past the new end. For example, length 1 keeps
					// steps 0 to 15 and removes step 16 and later.
					if (n.pattern_offset == p && n.beat_id >= e.pattern_length * 16)
						it.remove();
				}
				action = "PATTERN_RESIZE";
				object = p;
			}
			break;
		case 4:
			if (pOk && e.name != null) {
				st.patterns[p].name = e.name;
				changed = true;
			}
			break;
		case 10:
		case 11:
			if (pOk && bOk && e.beat_id >= 0 && e.beat_id < st.patterns[p].pattern_length * 16) {
				// For example, pattern 1, board 2, slot 3, step 5: ((1*8+2)*8+3)*128+5 = 83*128+5
				// = 10629.
				int key = ((p * 8 + b) * 8 + k) * 128 + e.beat_id;
				if (e.up_type == 10) {
					// Stored as a JSON copy, tagged with the pattern and session.
					updateEvent n = gson.fromJson(gson.toJson(e), updateEvent.class);
					n.pattern_offset = p;
					n.sessionId = s.id;
					st.notes.put(key, n);
					action = "PATTERN_NOTE_UPDATED";
				} else {
					st.notes.remove(key);
					action = "PATTERN_NOTE_REMOVE";
				}
				object = p;
			}
			break;
		case 20:
			if (b >= 0 && b < 8) {
				// The whole board is replaced by a copy of the event; sample_offset is reset to 0
				// and type is reduced to 0 or 1.
				updateEvent r = gson.fromJson(gson.toJson(e), updateEvent.class);
				r.sample_offset = 0;
				r.type = e.type == 1 ? 1 : 0;
				st.boards[b] = r;
				action = "BOARD_UPDATE";
				object = b;
			}
			break;
		case 22:
			if (!bOk)
				break;
			updateEvent slot = reply(22);
			slot.board_id = b;
			slot.sample_offset = k;
			// value 1 assigns a custom sample by sid and takes its stored name, category and root;
			// otherwise a built-in sound by name. An unknown sid, or no name, changes nothing.
			if (e.value == 1) {
				Sample smp = e.message == null ? null : samples.get(e.message);
				if (smp == null)
					break;
				slot.name = smp.name;
				slot.magic = smp.category;
				slot.realroot = smp.root;
				slot.value = 1;
				slot.message = smp.sid;
				slot.userId = smp.owner;
			} else if (e.name != null) {
				slot.name = e.name;
				slot.realroot = e.realroot;
			} else {
				break;
			}
			st.samples[b][k] = slot;
			action = "BOARD_EDIT_SAMPLE";
			object = b;
			break;
		case 40:
			if (e.song_length >= 1 && e.song_length <= 1024) {
				st.settings.song_length = e.song_length;
				// Shortening the song removes the cells whose measure (key / 8) is now past the
				// end.
				st.playlist.keySet().removeIf(key -> key / 8 >= e.song_length);
			}
			if (e.bpm > 0)
				st.settings.bpm = e.bpm;
			// These are taken as sent on every 40 event, unlike bpm, which changes only when
			// positive.
			st.settings.swing = e.swing;
			st.settings.delay_length = e.delay_length;
			st.settings.delay_feedback = e.delay_feedback;
			st.settings.reverb_roomsize = e.reverb_roomsize;
			st.settings.reverb_time = e.reverb_time;
			// Only the owner changes the lock, and only to 0 or 1.
			if (owner(s) == u.id && (e.locked == 0 || e.locked == 1))
				st.settings.locked = e.locked;
			action = "SESSION_UPDATE";
			break;
		case 41:
			if (!blank(e.name) && e.name.length() <= 64) {
				// Registers a channel name for the session and leaves no edit time or history.
				channels.put(e.name, s.id);
				if (users.containsKey(e.userId) && e.userId != owner(s))
					s.invited.add(e.userId);
			}
			break;
		case 60:
			if (!blank(e.message)) {
				updateEvent r = reply(60);
				r.name = u.name;
				r.message = e.message.replace('\n', ' ').replace('\r', ' ');
				r.userId = u.id;
				r.time = time("HH:mm", System.currentTimeMillis());
				// Newest first, at most 50, with line breaks turned into spaces.
				s.chat.addFirst(r);
				if (s.chat.size() > 50)
					s.chat.removeLast();
			}
			break;
		case 70:
			addSample(u, e);
			break;
		case 71:
			Sample sub = e.message == null ? null : samples.get(e.message);
			// Subscribing needs a live sample that is public or the caller's own.
			if (sub != null && !sub.deleted && (sub.access == 0 || sub.owner == u.id))
				u.subscriptions.add(sub.sid);
			break;
		case 72:
			Sample own = e.message == null ? null : samples.get(e.message);
			if (own != null && own.owner == u.id && !own.deleted) {
				// Sessions that use it keep playing it; it leaves the owner's count, the search and
				// every library, and subscribers are told to delete their copy.
				own.deleted = true;
				for (User other : users.values()) {
					if (other.subscriptions.remove(own.sid))
						other.removed.add(removal(own));
				}
			}
			break;
		case 73:
			Sample gone = e.message == null ? null : samples.get(e.message);
			if (gone != null && u.subscriptions.remove(gone.sid))
				u.removed.add(removal(gone));
			break;
		default:
			break;
		}
		// A pattern rename (changed) updates the edit time and the editors but adds no history
		// line.
		if (action != null || changed) {
			s.edited = System.currentTimeMillis();
			if (owner(s) != u.id)
				s.editors.add(u.id);
			if (action != null)
				history(s, u, action, object);
		}
	}

	// Repeated edits of one thing by one user make one line, moved to the top.
	void history(Sess s, User u, String action, int object) {
		updateEvent last = s.history.peekFirst();
		// For example, two note edits on pattern 2 by one user keep one line with the newer time;
		// any other entry in between starts a new line. At most 30 lines are kept.
		if (last == null || last.userId != u.id || !last.action.equals(action) || last.object != object) {
			last = reply(61);
			last.name = u.name;
			last.userId = u.id;
			last.action = action;
			last.object = object;
		} else {
			s.history.removeFirst();
		}
		last.time = time("HH:mm", System.currentTimeMillis());
		s.history.addFirst(last);
		if (s.history.size() > 30)
			s.history.removeLast();
	}

	void addSample(User u, updateEvent e) {
		// Refused when the name or sid is blank, when the sid exists (even deleted), or when the
		// user is at SAMPLE_LIMIT.
		if (blank(e.name) || blank(e.message) || samples.containsKey(e.message) || mySamples(u) >= SAMPLE_LIMIT)
			return;
		// The file came before the event, under the same name and size.
		Object[] file = null;
		for (Object[] f : uploads) {
			// The last matching upload wins; a positive note_length_ticks must equal the file's
			// byte count.
			if (f[0].equals(e.name) && (e.note_length_ticks <= 0 || ((byte[]) f[1]).length == e.note_length_ticks))
				file = f;
		}
		if (file == null)
			return;
		uploads.remove(file);
		Sample smp = new Sample();
		smp.id = nextSample++;
		smp.sid = e.message;
		smp.name = e.name;
		smp.category = e.magic == null ? "" : e.magic;
		smp.owner = u.id;
		smp.type = e.note_on;
		smp.root = e.realroot;
		// scale_mode 1 makes the sample private; note_on becomes the type that searchSounds
		// filters on.
		smp.access = e.scale_mode == 1 ? 1 : 0;
		smp.data = (byte[]) file[1];
		samples.put(smp.sid, smp);
	}

	// ---- community sample and user search (JasonRequest, plain JSON) ----

	synchronized String searchSounds(List<updateEvent> in) {
		// Only the first event authenticates; the second, if present, holds the query text and the
		// sample type.
		User u = in.isEmpty() ? null : boardUser(in.get(0));
		if (u == null)
			return null;
		List<updateEvent> out = new ArrayList<updateEvent>();
		updateEvent q = in.size() > 1 ? in.get(1) : reply(0);
		String words = q.name == null ? "" : words(q.name);
		List<Sample> all = new ArrayList<Sample>(samples.values());
		// Walks from the newest sample back and returns at most 50.
		for (int i = all.size() - 1; i >= 0 && out.size() < 50; i--) {
			Sample smp = all.get(i);
			String owner = users.get(smp.owner).name;
			if (smp.deleted || (smp.access != 0 && smp.owner != u.id) || smp.type != q.type)
				continue;
			if (!words.isEmpty() && !words(smp.name + " " + smp.category + " " + owner).contains(words))
				continue;
			updateEvent r = reply(0);
			r.id = smp.id;
			r.owner_id = smp.owner;
			r.name = smp.name;
			// The owner's name goes in action.
			r.action = owner;
			r.message = smp.sid;
			r.magic = smp.category;
			out.add(r);
		}
		return gson.toJson(out);
	}

	synchronized String searchUsers(List<updateEvent> in) {
		User u = in.isEmpty() ? null : boardUser(in.get(0));
		if (u == null)
			return null;
		String words = in.size() > 1 && in.get(1).name != null ? words(in.get(1).name) : "";
		List<User> found = new ArrayList<User>();
		for (User other : users.values()) {
			// An empty query matches every other non-demo user, because each string contains "".
			if (other != u && other.id != DEMO_USER && words(other.name).contains(words))
				found.add(other);
		}
		// Most recently seen first, at most 20; a user never seen shows "never".
		found.sort((a, b) -> Long.compare(b.seen, a.seen));
		List<updateEvent> out = new ArrayList<updateEvent>();
		for (User other : found.subList(0, Math.min(found.size(), 20))) {
			updateEvent r = reply(0);
			r.id = other.id;
			r.name = other.name;
			r.time = other.seen == 0 ? "never" : time("yyyy-MM-dd HH:mm", other.seen);
			out.add(r);
		}
		return gson.toJson(out);
	}

	// ---- uploads, downloads, push registration, crash reports ----

	synchronized void upload(String name, byte[] data) {
		uploads.add(new Object[] { name, data });
		if (uploads.size() > 50)
			uploads.removeFirst();
	}

	synchronized byte[] sampleData(String sid) {
		Sample smp = samples.get(sid);
		// Deleted samples are served too; an unknown sid gives null, and the route answers 404.
		return smp == null ? null : smp.data;
	}

	/** The rendered song arrives as "<sessionId>.ogg". */
	synchronized boolean render(String name, byte[] data) {
		// For example, "7.ogg" becomes session 7's render, replacing any earlier one; false when
		// there is no such session.
		Sess s = sessions.get(number(name.replace(".ogg", "")));
		if (s != null)
			s.render = data;
		return s != null;
	}

	synchronized byte[] renderData(int id) {
		Sess s = sessions.get(id);
		return s == null ? null : s.render;
	}

	synchronized void push(String email, String regId) {
		if (!blank(email) && !blank(regId))
			pushIds.put(email.toLowerCase(), regId);
	}

	synchronized void crashReport(String report) {
		crashReports.add(report);
	}

	/** The https test screen's request body (https.MainActivity). */
	synchronized void update(String body) {
		updates.add(body);
	}

	// ---- pages ----

	synchronized String sessionPage(int id, String channel) {
		// A known channel name takes precedence over the id.
		Sess s = sessions.get(channel != null && channels.containsKey(channel) ? channels.get(channel) : id);
		if (s == null)
			return "<p>No such session.</p>";
		State st = s.st;
		StringBuilder h = new StringBuilder();
		// The name is shown with underscores as spaces and in upper case; every user text passes
		// through esc.
		h.append("<h1>").append(esc(st.settings.name.replace('_', ' ').toUpperCase())).append("</h1><p>by <a href=\"getUser.php?id=")
				.append(owner(s)).append("\">").append(esc(users.get(owner(s)).name)).append("</a> &middot; ")
				.append(st.settings.bpm).append(" bpm &middot; ").append(st.settings.song_length).append(" measures &middot; last edit ")
				.append(time("yyyy-MM-dd HH:mm", s.edited)).append(s.access == 1 ? " &middot; private" : "").append("</p>");
		if (s.render != null)
			h.append("<audio controls src=\"http://beatshare.example/renders/").append(s.id).append(".ogg\"></audio>");
		h.append("<table>");
		for (int p = 0; p < 8; p++) {
			h.append("<tr><td>").append(esc(st.patterns[p].name)).append("</td><td><tt>");
			// One cell per measure, at most 64, filled where the pattern is placed in that
			// measure.
			for (int m = 0; m < Math.min(st.settings.song_length, 64); m++)
				h.append(st.playlist.containsKey(m * 8 + p) ? "&#9632;" : "&middot;");
			h.append("</tt></td></tr>");
		}
		return h.append("</table>").toString();
	}

	synchronized String userPage(int id) {
		User u = users.get(id);
		if (u == null)
			return "<p>No such user.</p>";
		StringBuilder h = new StringBuilder("<h1>" + esc(u.name) + "</h1><p>Last seen: "
				+ (u.seen == 0 ? "never" : time("yyyy-MM-dd HH:mm", u.seen)) + "</p><ul>");
		for (Sess s : sessions.values()) {
			// Only the user's public sessions are listed.
			if (owner(s) == id && s.access == 0)
				h.append("<li><a href=\"getSession.php?id=").append(s.id).append("\">").append(esc(s.st.settings.name)).append("</a></li>");
		}
		return h.append("</ul>").toString();
	}

	synchronized String soundPage(int id) {
		for (Sample smp : samples.values()) {
			// Looks samples up by numeric id; a deleted one reads as no such sound.
			if (smp.id == id && !smp.deleted)
				return "<h1>" + esc(smp.name) + "</h1><p>" + esc(smp.category) + " by " + esc(users.get(smp.owner).name)
						+ "</p><audio controls src=\"http://sounds.example/api/sounds/" + esc(smp.sid) + "\"></audio>";
		}
		return "<p>No such sound.</p>";
	}

	// ---- helpers ----

	User addUser(String name, String email, String password) {
		User u = new User();
		u.id = nextUser++;
		u.name = name;
		// Stored trimmed and lower case, the form that byEmail compares against.
		u.email = email.trim().toLowerCase();
		u.password = password;
		u.magic = UUID.randomUUID().toString().replace("-", "");
		users.put(u.id, u);
		return u;
	}

	User byEmail(String email) {
		if (email == null)
			return null;
		for (User u : users.values()) {
			if (u.email.equals(email.trim().toLowerCase()))
				return u;
		}
		return null;
	}

	/** The board's credentials: each value is hex(MCrypt(36-char UUID + value)). */
	User boardUser(updateEvent e) {
		// Only a credentials (100) event can yield a user.
		if (e.up_type != 100)
			return null;
		User u = byEmail(plain(e.email));
		String password = plain(e.password), magic = plain(e.magic);
		if (u == null || !u.password.equals(password))
			return null;
		// A magic that is absent, empty or the text "null" skips the token check; any other value
		// must match.
		if (magic != null && !magic.isEmpty() && !magic.equals("null") && !magic.equals(u.magic))
			return null;
		u.seen = System.currentTimeMillis();
		return u;
	}

	String plain(String hex) {
		try {
			String text = new String(crypt.decrypt(hex), StandardCharsets.UTF_8);
			// Drops the 36-character UUID prefix and trims. Shorter text, bad hex or a failed
			// decrypt give null, which matches no email and no password.
			return text.length() < 36 ? null : text.substring(36).trim();
		} catch (Exception ex) {
			return null;
		}
	}

	Sess newSession(User u, String name, int access, State st) {
		Sess s = new Sess();
		s.id = nextSession++;
		s.access = access;
		s.st = st;
		// The name and owner live in the State's settings, where owner reads them; locked starts
		// at 0, also for clones.
		st.settings.name = name;
		st.settings.owner_id = u.id;
		st.settings.locked = 0;
		s.edited = System.currentTimeMillis();
		sessions.put(s.id, s);
		return s;
	}

	State template(int id, int root, int mode) {
		// An id out of range falls back to template 0.
		String[] t = TEMPLATES[id >= 0 && id < TEMPLATES.length ? id : 0];
		State st = new State();
		st.settings = reply(40);
		st.settings.bpm = Integer.parseInt(t[0]);
		st.settings.song_length = 16;
		st.settings.delay_length = 4;
		st.settings.delay_feedback = 0.3;
		st.settings.reverb_roomsize = 170;
		st.settings.reverb_time = 170;
		String[] kit = KITS[Integer.parseInt(t[1])].split(",");
		for (int i = 0; i < 8; i++) {
			updateEvent p = reply(3);
			p.pattern_number = i;
			p.pattern_length = 1;
			p.name = "PATTERN " + (i + 1);
			st.patterns[i] = p;
			updateEvent b = reply(20);
			b.board_id = i;
			// Board 0 is the kit (type 0) with eight slots; boards 1 to 7 are instruments with one
			// slot each.
			b.type = i == 0 ? 0 : 1;
			b.volume = 0.8;
			b.pan = 0.5;
			b.reverb_send = 0.1;
			b.lpf = 1;
			b.attack = 0.01;
			b.decay = 0.5;
			b.sustain = 1;
			b.release = 0.3;
			b.root_note = root;
			b.scale_mode = mode;
			// Board 1 gets the bass sound, board 2 the lead, boards 3 to 7 MORE_SOUNDS in order
			// (board 4 gets MORE_SOUNDS[1]); board 0 names its slots from the kit instead.
			String sound = i == 1 ? t[2] : i == 2 ? t[3] : MORE_SOUNDS[Math.max(i - 3, 0)];
			// The board name is the sound up to its first underscore, so "pad01_C5" becomes
			// "pad01".
			b.name = i == 0 ? "Kit" : sound.split("_")[0];
			st.boards[i] = b;
			for (int k = 0; k < (i == 0 ? 8 : 1); k++) {
				updateEvent slot = reply(22);
				slot.board_id = i;
				slot.sample_offset = k;
				slot.name = i == 0 ? "drums/" + kit[k] + ".wav" : "instr/" + sound + ".wav";
				st.samples[i][k] = slot;
			}
		}
		// Kick, snare and hat on the kit's first three rows, bass on the root row of board 1.
		int[][] rows = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 7 } };
		for (int r = 0; r < 4; r++) {
			for (int step = 0; step < t[4 + r].length(); step++) {
				if (t[4 + r].charAt(step) != 'x')
					continue;
				updateEvent n = reply(10);
				n.board_id = rows[r][0];
				n.sample_id = rows[r][1];
				n.beat_id = step;
				n.note_length_ticks = 2;
				n.note_length_samples = 2 * 5512;
				n.note_off_samples = step;
				n.note_on = 1;
				n.velocity = r == 2 ? 0.6 : 0.8;
				n.attack = n.decay = n.sustain = n.release = 0.5;
				n.ratio_attack = n.ratio_release = 0.1;
				n.lpf = n.lpq = n.hpf = n.hpq = 0.5f;
				// The pattern 0 case of apply's note key.
				st.notes.put(((n.board_id * 8) + n.sample_id) * 128 + step, n);
			}
		}
		// A template with a kick line places pattern 0 on measures 0 to 3; the empty template gets
		// no cells.
		for (int m = 0; m < 4 && !t[4].isEmpty(); m++) {
			updateEvent cell = reply(0);
			cell.beat_id = m;
			cell.value = 1;
			st.playlist.put(m * 8, cell);
		}
		return st;
	}

	int owner(Sess s) {
		return s.st.settings.owner_id;
	}

	boolean visible(User u, Sess s) {
		// Public, or owned, invited or edited by the user.
		return s.access == 0 || owner(s) == u.id || s.invited.contains(u.id) || s.editors.contains(u.id);
	}

	int owned(User u) {
		int n = 0;
		for (Sess s : sessions.values())
			n += owner(s) == u.id ? 1 : 0;
		return n;
	}

	int mySamples(User u) {
		int n = 0;
		for (Sample smp : samples.values())
			n += smp.owner == u.id && !smp.deleted ? 1 : 0;
		return n;
	}

	// Tells the app to delete its local copy, a file named "<sid>_<name>".
	updateEvent removal(Sample smp) {
		updateEvent r = reply(666);
		r.magic = smp.sid;
		r.name = smp.name;
		return r;
	}

	static updateEvent reply(int type) {
		updateEvent e = new updateEvent();
		e.up_type = type;
		return e;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String words(String s) {
		// Underscores become spaces, then trimmed and lowered, so "My_Song" and "my song" compare
		// equal.
		return s.replace('_', ' ').trim().toLowerCase();
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			// Bad or null input gives -1, which no session or sample id uses.
			return -1;
		}
	}

	static String time(String format, long millis) {
		// Formats in the JVM's default time zone.
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	static String esc(String s) {
		// Escapes &, <, > and double quotes for HTML text and quoted attributes; null gives "".
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
