/*
 * Serves the app's web requests from one in-memory Store over HTTPS on port 443 and HTTP on port
 * 80, on each address that the JVM's hosts file gives for the app's host names. start loads the
 * PKCS12 key, builds the TLS context and a daemon thread pool, and only then calls listening,
 * which reads both the tls and pool fields. Each request goes to handle. It picks a route by path
 * prefix or by the last path segment, decodes the body with events, form or filePart, asks the
 * store, and answers through send or page. Two JVM-wide system properties record which loaded copy
 * of this class holds the addresses, so a newer copy can take them over.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.json.updateEvent;

/**
 * Replacement server for the app's web services: login, session list, board sync, sample and user
 * search, sample, render and crash-report uploads, sample downloads, push registration and the
 * browse pages. It serves every host name the app uses on ports 443 (with the certificate the app
 * trusts, asset apache.crt) and 80, keeping its state in memory (Store) while it runs.
 */
public final class ReplacementServer {

	/**
	 * Compared with each hosts-file name after lowering it, so the match ignores case because
	 * every entry here is already lower case.
	 */
	static final String[] HOSTS = { "music-service.example", "www.music-service.example", "beatshare.example",
			"sync.example", "service.example", "sample-upload.example", "sounds.example", "sessions.example",
			"soundshare.example", "app.example", "www.app.example", "sessions-server.example",
			"crash-reports.example", "jamsession.example", "www.jamsession.example" };
	/**
	 * A relative path, opened from the working directory in start.
	 */
	static final String KEY_STORE = "stubs/server/server.p12";
	/**
	 * Shared by every class loader in the JVM. RUNNING holds the comma-joined addresses as a
	 * string. OWNER holds the release Runnable of the copy that listens now, put into the
	 * Properties map directly because it is not a string.
	 */
	static final String RUNNING = "stubs.server.addresses", OWNER = "stubs.server.owner";

	/**
	 * One store per loaded copy of this class, shared by all handler threads; its request methods
	 * are synchronized on it.
	 */
	static final Store store = new Store();
	static final Gson gson = new Gson();
	/**
	 * Decrypts the login and session-list bodies and encrypts the session-list reply; Store has
	 * its own instance for the board credentials.
	 */
	static final MCrypt crypt = new MCrypt();
	/**
	 * The servers now listening, two per address (HTTPS, then HTTP); each listening call stops
	 * them all and rebuilds the list.
	 */
	static final List<HttpServer> servers = new ArrayList<HttpServer>();
	/**
	 * Both are set by start before the first listening call; the pool's threads are daemons, so
	 * they do not keep the JVM alive.
	 */
	static SSLContext tls;
	static ExecutorService pool;
	// Robolectric loads this class once per sandbox (one per test configuration), each copy with
	// its own store: the copy started last listens, taking the addresses over from the one before.
	static final Runnable release = () -> {
		// Stops this copy's listeners. The next copy's start runs it so that it can bind the same
		// ports.
		try {
			listening(false);
		} catch (IOException e) {
			// Runnable cannot throw IOException, so the error is wrapped.
			throw new RuntimeException(e);
		}
	};

	/**
	 * Starts the server (later calls return at once; a call from another class loader takes the
	 * addresses over) and gives the addresses it listens on. Run from the project directory.
	 */
	public static synchronized String start() throws Exception {
		String running = System.getProperty(RUNNING);
		Object owner = System.getProperties().get(OWNER);
		// The owner is this copy's own release, so the server already runs here and the stored
		// addresses are returned unchanged.
		if (owner == release)
			return running;
		// Another copy listens: its release runs first so the ports are free before this copy
		// binds them.
		if (owner != null)
			((Runnable) owner).run();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, "groovecloud".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "groovecloud".toCharArray());
		// Under Robolectric the app speaks TLS through Conscrypt, which is then the first security
		// provider, and the JDK's own TLS engine fails to start behind it; so the server uses
		// Conscrypt too wherever it is on the class path.
		Provider conscrypt = Security.getProvider("Conscrypt");
		// Loading the provider by reflection makes it optional; if the class is absent or cannot
		// be built, the catch falls back to the JDK's default TLS.
		try {
			if (conscrypt == null)
				conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			conscrypt = null;
		}
		tls = conscrypt == null ? SSLContext.getInstance("TLS") : SSLContext.getInstance("TLS", conscrypt);
		// Only key managers are given; the null trust managers and random source take the
		// provider's defaults.
		tls.init(kmf.getKeyManagers(), null, null);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
		// The properties are written only after binding succeeds, so a failed bind leaves them as
		// they were.
		listening(true);
		running = String.join(",", addresses());
		System.setProperty(RUNNING, running);
		System.getProperties().put(OWNER, release);
		return running;
	}

	/** Listens on the addresses, or stops listening there (connections are then refused). */
	static synchronized void listening(boolean on) throws IOException {
		// Every current server stops at once, with zero delay, so a repeated call never leaves an
		// old listener bound.
		for (HttpServer server : servers)
			server.stop(0);
		servers.clear();
		// With on false the loop gets an empty set, so nothing is created and the ports stay
		// closed.
		for (String address : on ? addresses() : new LinkedHashSet<String>()) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			servers.add(https);
			servers.add(HttpServer.create(new InetSocketAddress(address, 80), 0));
		}
		for (HttpServer server : servers) {
			// One context at the root sends every path on both ports to the same handler and pool.
			server.createContext("/", ReplacementServer::handle);
			server.setExecutor(pool);
			server.start();
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Replacement server on " + start() + ", ports 443 and 80");
		// Joining the current thread never returns, which keeps the JVM alive because the pool's
		// threads are daemons.
		Thread.currentThread().join();
	}

	/** The addresses the JVM's hosts file gives for the app's host names; 127.0.0.1 without one. */
	static Set<String> addresses() {
		// A LinkedHashSet keeps the file's order and drops repeats, so an address listed for
		// several host names is bound once.
		Set<String> found = new LinkedHashSet<String>();
		String file = System.getProperty("jdk.net.hosts.file");
		try {
			for (String line : file == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(file))) {
				String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
				for (int i = 1; i < words.length; i++) {
					if (Arrays.asList(HOSTS).contains(words[i].toLowerCase()))
						found.add(words[0]);
				}
			}
		} catch (IOException e) {
			// A read error is printed and treated like an absent file.
			e.printStackTrace();
		}
		if (found.isEmpty())
			found.add("127.0.0.1");
		return found;
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			// The last path segment. For "/api/sounds/abc" it is "abc", the sample's string id.
			String file = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> query = form(x.getRequestURI().getRawQuery());
			// The body is read whole before routing, so every route gets it as bytes, even an
			// empty GET body.
			byte[] body = x.getRequestBody().readAllBytes();
			if (path.startsWith("/api/sounds/")) {
				send(x, "audio/x-wav", store.sampleData(file));
				return;
			}
			if (path.startsWith("/renders/")) {
				// "/renders/12.ogg" gives 12. A name that is not a number gives -1, which finds no
				// session, so the reply is 404.
				send(x, "audio/ogg", store.renderData(Store.number(file.replace(".ogg", ""))));
				return;
			}
			switch (file) {
			case "registerService3.php":
				// The login body is encrypted, but the reply goes back as plain JSON.
				send(x, "application/json", store.login(events(body, true)));
				break;
			case "listSessions3.php":
				// Only the session list is answered encrypted, as hex text.
				send(x, "text/plain", MCrypt.bytesToHex(crypt.encrypt(store.list(events(body, true)))));
				break;
			case "update7.php":
				send(x, "application/json", store.sync(events(body, false)));
				break;
			case "getSounds.php":
				send(x, "application/json", store.searchSounds(events(body, false)));
				break;
			case "getUsers.php":
				send(x, "application/json", store.searchUsers(events(body, false)));
				break;
			case "upload_sample.php":
			case "upload_ogg.php":
				// part is {file name, bytes}, or null when there is no "file" part. A missing
				// part, or a render for an unknown session, reaches send as a null body and
				// answers 404.
				Object[] part = filePart(x, body);
				boolean kept = part != null;
				if (kept && file.equals("upload_sample.php"))
					store.upload((String) part[0], (byte[]) part[1]);
				else if (kept)
					kept = store.render((String) part[0], (byte[]) part[1]);
				send(x, "text/plain", kept ? "OK" : null);
				break;
			case "register.php":
				// Push registration arrives as an ordinary form body with email and regId.
				Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
				store.push(fields.get("email"), fields.get("regId"));
				send(x, "text/plain", "OK");
				break;
			case "update.php":
				store.update(new String(body, StandardCharsets.UTF_8));
				send(x, "text/plain", "OK");
				break;
			case "submit.php":
				store.crashReport(new String(body, StandardCharsets.UTF_8));
				send(x, "text/plain", "OK");
				break;
			case "getPreview.php":
			case "getSession.php":
				// The "" + turns a missing id into "null", which number maps to -1. A known
				// channel name in ch takes precedence over the id inside sessionPage.
				page(x, store.sessionPage(Store.number("" + query.get("id")), query.get("ch")));
				break;
			case "getUser.php":
				page(x, store.userPage(Store.number("" + query.get("id"))));
				break;
			case "getCustomSoundPreview.php":
				page(x, store.soundPage(Store.number("" + query.get("id"))));
				break;
			case "manual.php":
				page(x, MANUAL);
				break;
			default:
				send(x, "text/plain", null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a malformed body or a failed decryption, answers 400 with no
			// body.
			x.sendResponseHeaders(400, -1);
		} finally {
			// Runs on every path, including after the 400, so each exchange is ended.
			x.close();
		}
	}

	/** The events in a "jsonq=" body: hex of the MCrypt-encrypted JSON, or the JSON itself. */
	static List<updateEvent> events(byte[] body, boolean encrypted) throws Exception {
		String data = new String(body, StandardCharsets.UTF_8).trim();
		// Accepts both a form field and a raw body. URL decoding runs only when the data starts
		// with "%", as encoded JSON does ("[" becomes "%5B"), so plain hex passes unchanged.
		if (data.startsWith("jsonq="))
			data = data.substring(6);
		if (data.startsWith("%"))
			data = URLDecoder.decode(data, "UTF-8");
		if (encrypted)
			data = new String(crypt.decrypt(data), StandardCharsets.UTF_8).trim();
		List<updateEvent> events = gson.fromJson(data, new TypeToken<ArrayList<updateEvent>>() {}.getType());
		// Gson gives null for empty input, so an empty list is returned instead.
		return events == null ? new ArrayList<updateEvent>() : events;
	}

	/** Name and bytes of the multipart part "file". */
	static Object[] filePart(HttpExchange x, byte[] body) {
		// The "" + turns a missing Content-Type into "null", which has no boundary, so the result
		// is null.
		String type = "" + x.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!boundary.find())
			return null;
		// ISO-8859-1 maps every byte to one char, so the file's bytes come back unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		// The split yields the preamble, each part and the closing "--" tail. Pieces with no blank
		// line after their headers, or with another name, are skipped, and the first "file" part
		// wins.
		for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !Pattern.compile("[; ]name=\"file\"").matcher(part.substring(0, head)).find())
				continue;
			Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
			// The data runs from after the blank line up to the CRLF that precedes the next
			// delimiter.
			String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			// The filename bytes were read as ISO-8859-1, so decoding them again as UTF-8 restores
			// a UTF-8 name. With no filename attribute, the name is "file".
			String fileName = name.find() ? new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file";
			return new Object[] { fileName, data.getBytes(StandardCharsets.ISO_8859_1) };
		}
		return null;
	}

	static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			// Pairs without '=', or with an empty key, are dropped; a repeated key keeps its last
			// value.
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	static void page(HttpExchange x, String body) throws IOException {
		// Wraps a Store fragment in one fixed dark page; the fragments already escape user text
		// through esc.
		send(x, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>GrooveCloud</title></head><body style=\"font-family:sans-serif;background:#222;color:#eee\">"
				+ body + "</body></html>");
	}

	/** A null body answers 403 from the JSON services (credentials refused), else 404. */
	static void send(HttpExchange x, String type, Object body) throws IOException {
		if (body == null) {
			// 403 only for the JSON routes; every other type answers 404.
			x.sendResponseHeaders(type.equals("application/json") ? 403 : 404, -1);
			return;
		}
		byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells HttpExchange there is no body, so an empty reply is a bodiless 200
		// (0 would mean chunked).
		x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Static help text for manual.php, passed to page as is.
	 */
	static final String MANUAL = "<h1>GrooveCloud manual</h1>"
			+ "<h2>Sessions</h2><p>Pick your Google account, register once with a nickname and password, then log in. "
			+ "The list shows RECENT sessions; the right button switches to MY SONGS, COLLABS (sessions you edited), "
			+ "INVITED and DEMOS, the left button opens the search box (song or user name). Pull down to refresh, "
			+ "scroll to the end to load more. The round + button creates a session from a style, note, mode and access. "
			+ "Tap a session for its preview and OPEN, CLONE, SHARE; your own also RENAME, ACCESS and DELETE.</p>"
			+ "<h2>Board</h2><p>Eight boards (a drum kit or an instrument) with eight patterns each. PATTERN edits the "
			+ "current pattern's grid: tap a step to set a note, long-press it for its envelope and filters, swipe to page "
			+ "or change board, EDIT sets the board's type, mode, note, filter and envelope, the left buttons pick sounds "
			+ "(built-in, MY SOUNDS you upload, COMMUNITY sounds of others). SONG places patterns on the arrangement, "
			+ "MIXER sets volume, pan, reverb and delay, DASH holds chat, history, who is here, INVITE, EXPORT (Ogg), "
			+ "SHARE and LOCK. Every change is synced with the others in the session every 10 seconds.</p>";
}
