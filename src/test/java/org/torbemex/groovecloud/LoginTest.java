/*
 * Runs DoLogin_Activity, the launcher, under Robolectric. Google accounts are added through the
 * shadow AccountManager and users, sessions and invite channels are seeded with TestAccess; the
 * tests then check which form shows, what the ListSessionsActivity intent carries and what
 * credentials get saved. Server replies come on request threads that post back to the main looper,
 * so tests wait with await and awaitStarted, and settled also checks that no thread is still
 * inside LoginResponseRunnable. save and saved write and read credentials as hex of LocalMCrypt
 * output in default shared preferences, in the form a saved login is started from.
 */
package org.torbemex.groovecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.await;
import static org.torbemex.groovecloud.activities.Ui.awaitStarted;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.root;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.activities.DoLogin_Activity;
import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.activities.SplashSscreen;

import stubs.server.TestAccess;
import unnamed.LoginResponseRunnable;

/** The start and login jobs of DoLogin_Activity, the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Together with nanoTime, keeps every generated email distinct across tests in the same JVM.
	 */
	static final AtomicInteger count = new AtomicInteger();

	/** A Google account on the device no other test uses. */
	static String account() {
		String email = "login" + System.nanoTime() + "-" + count.incrementAndGet() + "@gmail.com";
		// com.google is the account type the email spinner lists.
		addAccount(email, "com.google");
		return email;
	}

	static void addAccount(String name, String type) {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
	}

	static DoLogin_Activity start(Intent intent) {
		return Robolectric.buildActivity(DoLogin_Activity.class, intent).setup().get();
	}

	/**
	 * True once no request thread of the login screen runs and what they posted has run: a reply to an
	 * earlier check could otherwise still change the form.
	 */
	static boolean settled() {
		// Looks for any thread with a LoginResponseRunnable frame on its stack. The result is
		// taken before idling, so a thread still running counts as not settled, and the idle then
		// runs whatever finished threads posted.
		boolean done = Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(LoginResponseRunnable.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
		return done;
	}

	static AlertDialog awaitDialog() throws Exception {
		// isShowing is checked as well, since the latest dialog can be an earlier one that was
		// already dismissed.
		await("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String texts(View view) {
		String found = "";
		// Joins the text of every TextView under the view with newlines, so a message can be found
		// with contains wherever it sits.
		for (TextView text : all(view, TextView.class))
			found += text.getText() + "\n";
		return found;
	}

	static void type(DoLogin_Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void assertListOpened(Intent list, String name, String password, String email, int userId) {
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), ListSessionsActivity.class), list.getComponent());
		assertEquals(name, list.getStringExtra("NAME_MESSAGE"));
		assertEquals(password, list.getStringExtra("PASSWORD_MESSAGE"));
		assertEquals(email, list.getStringExtra("EMAIL_MESSAGE"));
		assertEquals(userId, list.getIntExtra("USER_ID_MESSAGE", -1));
	}

	static String saved(String key) throws Exception {
		String hex = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "none");
		// Reads none when the key is unset. trim strips any characters at or below space around
		// the decrypted text.
		return new String(new LocalMCrypt().decrypt(hex)).trim();
	}

	static void save(String name, String password, String email) throws Exception {
		LocalMCrypt crypt = new LocalMCrypt();
		// commit writes synchronously, so an activity started right after reads these values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("name", LocalMCrypt.bytesToHex(crypt.encrypt(name)))
				.putString("password", LocalMCrypt.bytesToHex(crypt.encrypt(password)))
				.putString("email", LocalMCrypt.bytesToHex(crypt.encrypt(email))).commit();
	}

	@Test
	public void firstStartListsGoogleAccountsAndAsksServerWhichFormToShow() throws Exception {
		// Only known has a server user. The example.com account is of another type, so the spinner
		// lists just the two Google ones, in no fixed order, hence knownAt.
		String known = account(), unknown = account();
		addAccount("someone@example.com", "com.example");
		TestAccess.user("KNOWN", known, "secret");
		DoLogin_Activity activity = start(null);
		Spinner spinner = activity.findViewById(R.id.email_spinner);
		assertEquals(2, spinner.getCount());
		int knownAt = known.equals(spinner.getItemAtPosition(0)) ? 0 : 1;

		spinner.setSelection(knownAt);
		// Each selection asks the server which form to show. settled makes sure a late reply to
		// the earlier selection cannot flip the form after the check.
		await("the login form", () -> settled() && activity.loginLayout.isShown());
		assertFalse(activity.registerLayout.isShown());

		spinner.setSelection(1 - knownAt);
		await("the register form", () -> settled() && activity.registerLayout.isShown());
		assertFalse(activity.loginLayout.isShown());
		assertEquals(unknown, spinner.getSelectedItem());
	}

	@Test
	public void registerWithTheAgreementTickedLogsInSavesCredentialsAndOpensTheList() throws Exception {
		String email = account();
		DoLogin_Activity activity = start(null);
		await("the register form", () -> activity.registerLayout.isShown());
		type(activity, R.id.email_hint, "NEWBIE");
		type(activity, R.id.email_edit, "pass1");

		// Without the agreement ticked, the click only shows a toast and sends nothing, so
		// sequencer_sequence stays empty.
		activity.findViewById(R.id.login).performClick();
		assertEquals("You must agree with the EULA first!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.sequencer_sequence.isEmpty());

		activity.findViewById(R.id.remember_me).performClick();
		activity.findViewById(R.id.login).performClick();
		Intent list = awaitStarted("the list", activity);
		int userId = TestAccess.user("?", email, "?"); // the user the registration made
		assertListOpened(list, "NEWBIE", "pass1", email, userId);
		// SESSION_ID is 0 when the start had no session link.
		assertEquals(0, list.getIntExtra("SESSION_ID", -1));
		await("the login screen to close", activity::isFinishing); // finish() follows startActivity on the login thread
		assertEquals("NEWBIE", saved("name"));
		assertEquals("pass1", saved("password"));
		assertEquals(email, saved("email"));
		// The stored password is not the plain text.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getString("password", "").contains("pass1"));
	}

	@Test
	public void logInFromTheFormWithThePassword() throws Exception {
		String email = account();
		int userId = TestAccess.user("FORMUSER", email, "right");
		DoLogin_Activity activity = start(null);
		await("the login form", () -> activity.loginLayout.isShown());
		View logIn = activity.findViewById(R.id.submitRegister);

		// With the password field empty, the click sends nothing.
		logIn.performClick();
		assertTrue(activity.sequencer_sequence.isEmpty());

		type(activity, R.id.password_edit, "wrong");
		logIn.performClick();
		AlertDialog dialog = awaitDialog();
		assertTrue(texts(root(dialog)).contains("The password you submitted is incorrect."));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// A wrong password shows the error dialog, and closing it neither starts an activity nor
		// finishes the screen.
		assertNull(shadowOf(activity).getNextStartedActivity());

		type(activity, R.id.password_edit, "right");
		logIn.performClick();
		assertListOpened(awaitStarted("the list", activity), "FORMUSER", "right", email, userId);
		assertEquals("FORMUSER", saved("name"));
	}

	@Test
	public void startingAgainWithSavedCredentialsLogsInWithoutTheForm() throws Exception {
		String email = account();
		int userId = TestAccess.user("SAVED", email, "kept");
		save("SAVED", "kept", email);
		DoLogin_Activity activity = start(null);
		// With saved credentials, the form is never shown, so the spinner is not found and login
		// goes straight to the list.
		assertNull(activity.findViewById(R.id.email_spinner));
		assertListOpened(awaitStarted("the list", activity), "SAVED", "kept", email, userId);
		await("the login screen to close", activity::isFinishing); // finish() follows startActivity on the login thread
	}

	@Test
	public void sharedSessionLinkOpensThatSessionAfterLogin() throws Exception {
		String email = account();
		int userId = TestAccess.user("LINKER", email, "pw");
		int sessionId = TestAccess.session(userId, "LINKED", 1);
		save("LINKER", "pw", email);
		// The link as the list's SHARE sends it, opened bare, with no extras (as a mail or chat app opens it).
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://beatshare.example/browse/getSession.php?id=" + sessionId));
		// The link must resolve to this activity through its intent filter, as a bare VIEW from
		// another app would.
		assertEquals(DoLogin_Activity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);

		Intent list = awaitStarted("the list", start(link));
		assertEquals(sessionId, list.getIntExtra("SESSION_ID", 0));
		// Starting the list with that intent goes on to the splash for SESSION_ID without a row
		// being tapped.
		ListSessionsActivity sessions = Robolectric.buildActivity(ListSessionsActivity.class, list).setup().get();
		Intent splash = awaitStarted("the session's splash", sessions);
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		assertEquals(sessionId, splash.getIntExtra("LIST_SESSION_MESSAGE", 0));
	}

	@Test
	public void inviteChannelLinkIsResolvedByTheServerAfterLogin() throws Exception {
		String owner = account(), email = account();
		int sessionId = TestAccess.session(TestAccess.user("HOST", owner, "pw"), "JAM", 1);
		int userId = TestAccess.user("GUEST", email, "pw2");
		// A fresh channel name for each run, so no other test's channel can match.
		String channel = Long.toHexString(System.nanoTime()) + "c0ffee";
		TestAccess.channel(channel, sessionId);
		save("GUEST", "pw2", email);
		// The invite link as the board's mail invite sends it.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jamsession.example/browse/getSession.php?ch=" + channel))
				.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.browser");
		assertEquals(DoLogin_Activity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);

		DoLogin_Activity activity = start(link);
		Intent list = awaitStarted("the list", activity);
		assertListOpened(list, "GUEST", "pw2", email, userId);
		assertEquals(sessionId, list.getIntExtra("SESSION_ID", 0));
		await("the login screen to close", activity::isFinishing); // finish() follows startActivity on the login thread
	}

	@Test
	public void inviteChannelHoldingTheLettersOfTheIdKeyIsStillAChannel() throws Exception {
		String email = account();
		int sessionId = TestAccess.session(TestAccess.user("SQUID", email, "pw"), "INK", 1);
		// The channel starts with squid, whose letters include id, yet the ch value must still be
		// resolved as a channel and not read as a session id.
		String channel = "squid" + System.nanoTime();
		TestAccess.channel(channel, sessionId);
		save("SQUID", "pw", email);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jamsession.example/browse/getSession.php?ch=" + channel));
		assertEquals(sessionId, awaitStarted("the list", start(link)).getIntExtra("SESSION_ID", 0));
	}

	@Test
	public void noGoogleAccountOrNoServerShowsItsDialogWhoseOkClosesTheApp() throws Exception {
		// Only a non-Google account is present, so the no-account dialog appears, and its OK
		// finishes the activity.
		addAccount("someone@example.com", "com.example");
		DoLogin_Activity activity = start(null);
		AlertDialog dialog = awaitDialog();
		assertTrue(texts(root(dialog)).contains("did not found any Google Account"));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());

		// Adds a Google account so the second start gets as far as the server, then makes the
		// server unreachable. The finally block turns it back on for the tests that follow.
		account();
		TestAccess.listening(false);
		try {
			DoLogin_Activity offline = start(null);
			// Compared with the first dialog, so that only a newer dialog ends the wait.
			await("the connection problem", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog problem = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(root(problem)).contains("Could not connect to GrooveCloud."));
			click(problem.getButton(AlertDialog.BUTTON_POSITIVE));
			assertTrue(offline.isFinishing());
		} finally {
			TestAccess.listening(true);
		}
	}

	@Test
	public void cacheFolderOver20MbIsClearedAtStart() throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory(), "GrooveCloud/cache");
		File song = new File(cache, "songs/a.ogg");
		song.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(song, "rw")) {
			// 20L << 20 is 20971520 bytes, exactly 20 MB, and the file is kept. 21L << 20 is
			// 22020096, over the limit, and then the whole cache folder is gone, not just the
			// file.
			file.setLength(20L << 20);
			start(null);
			assertTrue(song.exists());

			file.setLength(21L << 20);
			start(null);
			assertFalse(cache.exists());
		}
	}
}
