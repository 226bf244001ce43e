package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

import stubs.server.TestAccess;

/** The lobby (control row DASH): chat, history, users, invite, lock, export and share. */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

	// keep_activity is static, as the app keeps it: a share that puts another app in front sets it.
	@Before
	public void freshApp() {
		BoardActivity.keep_activity = 0;
	}

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
		BoardActivity.keep_activity = 0;
	}

	static LobbyFragment showLobby(BoardScreen board) throws Exception {
		BoardActivity activity = board.controller.get();
		activity.controlButtons[7].performClick();
		Ui.await("the lobby shows", () -> activity.lobbyAdapter.getFragmentAt(0) != null
				&& activity.lobbyAdapter.getFragmentAt(0).getView() != null);
		return activity.lobbyAdapter.getFragmentAt(0);
	}

	/**
	 * Taps the mail item of the dialog shown: a chooser of mail apps opens, and the board stays while
	 * one is in front; gives the mail.
	 */
	static Intent sendsByMail(BoardScreen board, int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent chooser = shadowOf(board.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		board.controller.userLeaving();
		assertFalse("the board stays while the mail app is in front", board.activity.isFinishing());
		shadowOf(board.activity).receiveResult(chooser, Activity.RESULT_OK, null);
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Taps the MMS item of the dialog shown: plain text goes to the messaging app, and the board stays meanwhile; gives the text. */
	static String sendsByMms(BoardScreen board, int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent mms = shadowOf(board.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("text/plain", mms.getType());
		board.controller.userLeaving();
		assertFalse("the board stays while the messaging app is in front", board.activity.isFinishing());
		return mms.getStringExtra("sms_body");
	}

	/** The invitation link's channel opens the session once the board has synced. */
	static void inviteOpens(BoardScreen board, String text) throws Exception {
		String token = text.substring(text.indexOf("getSession.php?ch=") + 18);
		board.sync();
		assertEquals("the link opens the session", board.sessionId, TestAccess.channel(token));
	}

	@Test
	public void chatSendsToTheOthersAndShowsTheirs() throws Exception {
		int bob = TestAccess.user("Bob");
		BoardScreen ann = new BoardScreen("Ann", 1);
		updateEvent hi = TestAccess.event(60);
		hi.message = "hi ann";
		TestAccess.edit(ann.sessionId, bob, hi);
		ann.sync();
		LobbyFragment lobby = showLobby(ann);
		Ui.awaitShows("Bob's message", Arrays.asList("BOB: HI ANN"), () -> Ui.rows(lobby.chatList, R.id.chat_text));

		Button send = Ui.shown(lobby.getView(), "SEND");
		EditText field = (EditText) ((ViewGroup) send.getParent()).getChildAt(0);
		field.setText("hello bob");
		send.performClick();
		assertEquals("", field.getText().toString());
		// The lobby's next refresh (every 2 s) shows it under his, a line of its own.
		lobby.updateLobby();
		Ui.idle();
		assertEquals(Arrays.asList("BOB: HI ANN", "ME: HELLO BOB"), Ui.rows(lobby.chatList, R.id.chat_text));
		ann.sync();
		assertEquals("what Bob's next sync gets", Arrays.asList("Ann: hello bob", "Bob: hi ann"), TestAccess.chat(ann.sessionId));
	}

	@Test
	public void afterTheScreenTurnsTheLobbyShowsTheBoardsNewChat() throws Exception {
		int bob = TestAccess.user("Bob");
		BoardScreen ann = new BoardScreen("Ann", 1);
		showLobby(ann);
		ann.controller.recreate();
		updateEvent hi = TestAccess.event(60);
		hi.message = "turned?";
		TestAccess.edit(ann.sessionId, bob, hi);
		ann.sync();
		LobbyFragment lobby = showLobby(ann);
		Ui.awaitShows("Bob's message", Arrays.asList("BOB: TURNED?"), () -> Ui.rows(lobby.chatList, R.id.chat_text));
	}

	@Test
	public void historyListsWhatMembersChangedAndUsersWhoIsIn() throws Exception {
		int bob = TestAccess.user("Bob");
		BoardScreen ann = new BoardScreen("Ann", 1);
		updateEvent mix = TestAccess.board(ann.sessionId, 3);
		mix.volume = 0.2;
		TestAccess.edit(ann.sessionId, bob, mix);
		ann.sync();
		LobbyFragment lobby = showLobby(ann);
		Ui.awaitShows("the history", Arrays.asList("BOB MODIFIED THE MIX OF 3: PAD01"), () -> Ui.rows(lobby.historyList, R.id.descHist));
		Ui.awaitShows("the users", new TreeSet<String>(Arrays.asList("ANN", "BOB")), () -> new TreeSet<String>(Ui.rows(lobby.usersList, R.id.user_desc)));
	}

	@Test
	public void theOwnerInvitesByNameOrByMailOrMms() throws Exception {
		String name = "Zed" + System.nanoTime();
		int zed = TestAccess.user(name);
		BoardScreen ann = new BoardScreen("Ann", 1);
		LobbyFragment lobby = showLobby(ann);
		Ui.shown(lobby.getView(), "INVITE").performClick();
		Ui.await("the dialog lists users", () -> lobby.inviteList.getAdapter().getCount() > 0);
		EditText search = (EditText) ((ViewGroup) lobby.inviteList.getParent()).getChildAt(2);
		search.setText(name);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_9));
		Ui.awaitShows("the users found", Arrays.asList(name.toUpperCase() + "\n LAST SEEN: NEVER"), () -> Ui.rows(lobby.inviteList, R.id.user_desc));
		lobby.inviteList.performItemClick(lobby.inviteList.getAdapter().getView(0, null, lobby.inviteList), 0, 0);
		assertFalse(lobby.alertDialog.isShowing());
		ann.sync();
		assertTrue("his list's INVITED mode shows the session", TestAccess.invitedSessions(zed).contains(ann.sessionId));

		// By mail: a chooser of mail apps with the link to the session.
		Ui.shown(lobby.getView(), "INVITE").performClick();
		Button friends = Ui.shown(Ui.root(lobby.alertDialog), "INVITE YOUR FRIENDS");
		friends.performClick();
		Intent mail = sendsByMail(ann, 0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		inviteOpens(ann, mail.getStringExtra(Intent.EXTRA_TEXT));

		friends.performClick();
		inviteOpens(ann, sendsByMms(ann, 1));
	}

	@Test
	public void theOwnersLockKeepsTheOthersEditsOut() throws Exception {
		int bob = TestAccess.user("Bob");
		BoardScreen ann = new BoardScreen("Ann", 1);
		LobbyFragment lobby = showLobby(ann);
		Ui.await("the button offers LOCK", () -> lobby.loadingButton.getText().toString().equals("LOCK"));
		lobby.loadingButton.performClick();
		assertEquals("UNLOCK", lobby.loadingButton.getText().toString());
		ann.sync();
		assertEquals(1, TestAccess.settings(ann.sessionId).locked);
		updateEvent mix = TestAccess.board(ann.sessionId, 3);
		mix.volume = 0.2;
		TestAccess.edit(ann.sessionId, bob, mix);
		assertEquals("Bob's edit is kept out", 0.8, TestAccess.board(ann.sessionId, 3).volume, 1e-9);

		lobby.loadingButton.performClick();
		assertEquals("LOCK", lobby.loadingButton.getText().toString());
		ann.sync();
		assertEquals(0, TestAccess.settings(ann.sessionId).locked);
		TestAccess.edit(ann.sessionId, bob, mix);
		assertEquals(0.2, TestAccess.board(ann.sessionId, 3).volume, 1e-9);
	}

	@Test
	public void othersCannotInviteOrLockAndTheLockKeepsTheirMixOut() throws Exception {
		int olga = TestAccess.user("Olga");
		int session = TestAccess.session(olga, "OLGA_SONG", 1);
		updateEvent lock = TestAccess.settings(session);
		lock.locked = 1;
		TestAccess.edit(session, olga, lock);
		BoardScreen max = BoardScreen.join("Max", session);
		assertTrue(ShadowToast.showedToast("WARNING! The owner has LOCKED this SESSION!"));

		LobbyFragment lobby = showLobby(max);
		Ui.shown(lobby.getView(), "INVITE").performClick();
		assertEquals("WARNING! Only the Session owner can send invitations!", ShadowToast.getTextOfLatestToast());
		assertNull(lobby.alertDialog);
		lobby.loadingButton.performClick();
		assertEquals("WARNING! Only the Session owner can lock / unlock!", ShadowToast.getTextOfLatestToast());
		assertEquals("UNLOCK", lobby.loadingButton.getText().toString());

		MixerFragment mixer = MixerJobsTest.showMixer(max);
		Ui.turn(mixer.volumeKnobs[3], 20);
		assertEquals(0.2, max.activity.sequencer.getVolume(3), 1e-9);
		max.sync();
		assertEquals(0.8, TestAccess.board(session, 3).volume, 1e-9);
		assertEquals("his board takes the session's mix back", 0.8, max.activity.sequencer.getVolume(3), 1e-9);
		assertEquals(1, TestAccess.settings(session).locked);
	}

	@Test
	public void exportRendersEncodesAndUploadsTheSongButNotWhilePlaying() throws Exception {
		BoardScreen dan = new BoardScreen("Dan", 1);
		LobbyFragment lobby = showLobby(dan);
		Button export = Ui.shown(lobby.getView(), "EXPORT");
		dan.activity.controlButtons[11].performClick();
		export.performClick();
		assertEquals("Please stop playback first!", ShadowToast.getTextOfLatestToast());
		assertNull(lobby.progressDialog);
		dan.activity.controlButtons[11].performClick();

		int measures = dan.activity.sequencer.getLoopLength();
		export.performClick();
		ProgressDialog progress = lobby.progressDialog;
		assertTrue(progress.isShowing());
		assertEquals("Rendering", shadowOf(progress).getMessage().toString());
		assertEquals(measures - 1, progress.getMax());
		File ogg = new File(Environment.getExternalStorageDirectory(), "GrooveCloud/" + dan.activity.mainSession.name + ".ogg");
		Ui.await("the closing message", () -> ("Song exported to " + ogg).equals(ShadowToast.getTextOfLatestToast()));
		Ui.await("the progress dialog closes, its poller ends", () -> !progress.isShowing() && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().equals("unnamed.RenderProgressRunnable"))));

		byte[] file = Files.readAllBytes(ogg.toPath());
		assertEquals("OggS", new String(file, 0, 4, StandardCharsets.ISO_8859_1));
		assertEquals("\u0001vorbis", new String(file, 28, 7, StandardCharsets.ISO_8859_1));
		// The last page's granule position counts the frames encoded: the song's measures, 4 beats each.
		int last = new String(file, StandardCharsets.ISO_8859_1).lastIndexOf("OggS");
		long frames = 0;
		for (int i = 7; i >= 0; i--)
			frames = frames << 8 | (file[last + 6 + i] & 0xff);
		assertEquals((long) (44100 * 240.0 / dan.activity.mainSession.bpm * measures), frames);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "render.wav").exists());
		assertArrayEquals("the server got it", file, TestAccess.render(dan.sessionId));
	}

	@Test
	public void anExportWhoseSongFileCannotBeMadeStillEnds() throws Exception {
		BoardScreen fay = new BoardScreen("Fay", 1);
		LobbyFragment lobby = showLobby(fay);
		// A folder already holds the song file's name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GrooveCloud/" + fay.activity.mainSession.name + ".ogg").mkdirs());
		Ui.shown(lobby.getView(), "EXPORT").performClick();
		ProgressDialog progress = lobby.progressDialog;
		Ui.await("the progress dialog closes", () -> !progress.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "render.wav").exists());
		assertNull("nothing went to the server", TestAccess.render(fay.sessionId));
	}

	@Test
	public void shareByMailOrMmsSendsTheSessionLinkAndKeepsTheBoard() throws Exception {
		BoardScreen eve = new BoardScreen("Eve", 1);
		LobbyFragment lobby = showLobby(eve);
		Button share = Ui.shown(lobby.getView(), "SHARE");
		String link = "/browse/getSession.php?id=" + eve.sessionId;
		share.performClick();
		Intent mail = sendsByMail(eve, 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		share.performClick();
		assertTrue(sendsByMms(eve, 2).endsWith(link));
	}
}
