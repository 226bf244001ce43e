package stubs.server;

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

	/** The registration id last posted for this e-mail (as sent, lower-cased), or null. */
	public static String pushId(String email) throws Exception {
		Store s = store();
		synchronized (s) {
			return s.pushIds.get(email.toLowerCase());
		}
	}

	/** The bodies posted to update.php so far (the https test screen). */
	public static java.util.List<String> updates() throws Exception {
		Store s = store();
		synchronized (s) {
			return new java.util.ArrayList<String>(s.updates);
		}
	}
}
