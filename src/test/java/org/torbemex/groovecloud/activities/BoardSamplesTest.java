/*
 * Opens a real BoardActivity under Robolectric through BoardScreen, against the stub server
 * reached through TestAccess. It checks that each way of picking a row's sound shows up in three
 * places: the row's button text, the engine's sample slot read back through EngineState, and the
 * server slot after a forced sync. The helpers tap through the chain of popups in
 * SampleSelectButtonListener, which the static TestFragment.soundListener array holds by row
 * index. The first-level popup holds the sources, the third-level one a source's categories and
 * "+", and the fourth-level one a category's sounds. Before each test a temporary folder becomes
 * external storage, and after each test every board opened is closed, because the engine is shared
 * across the JVM.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.await;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.clickRow;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;
import org.torbemex.groovecloud.sequencer.EngineState;
import org.torbemex.groovecloud.sequencer.WavFile;
import org.torbemex.groovecloud.verticalpager.TestFragment;

import stubs.server.TestAccess;

/** The pattern editor's left column: choosing built-in, own (MY SOUNDS) and COMMUNITY sounds. */
@RunWith(RobolectricTestRunner.class)
public class BoardSamplesTest {

	/**
	 * Runs after every test so that no open board's sync thread keeps writing its session into the
	 * shared engine while the next test runs.
	 */
	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	// The device's storage, at a path without "_" as on a phone (the app splits sample paths at "_").
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/**
	 * Runs before every test, so files written under Environment.getExternalStorageDirectory()
	 * land in this test's own TemporaryFolder and are deleted with it.
	 */
	@Before
	public void deviceStorage() {
		ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
	}

	/** Asset sample data as the engine gets it. */
	private static float[] asset(BoardActivity a, String name) {
		// Goes through the same loadAudio call as the engine, so tests can compare the result with
		// EngineState.sample at zero tolerance.
		return a.sequencer.loadAudio(a, a.getAssets(), name, 0).sound;
	}

	/** A 16-bit mono WAV of a 441 Hz tone at 22.05 kHz, as a phone may hold. */
	private static byte[] wav22k(int frames) {
		// The canonical 44-byte PCM header plus 2 bytes per frame: for 2205 frames that is 44 +
		// 4410 = 4454 bytes, a tenth of a second at 22050 Hz.
		ByteBuffer b = ByteBuffer.allocate(44 + 2 * frames).order(ByteOrder.LITTLE_ENDIAN);
		// Header fields in order: RIFF size (36 + data bytes), fmt chunk size 16, PCM format 1,
		// one channel, 22050 Hz, byte rate 22050 × 2 = 44100, block align 2, 16 bits, then the
		// size of the data chunk.
		b.put("RIFF".getBytes()).putInt(36 + 2 * frames).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * frames);
		// 441 Hz at 22050 Hz is exactly 50 samples per period, and an amplitude of 8000 stays well
		// inside the 16-bit range of ±32767.
		for (int i = 0; i < frames; i++)
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 441 * i / 22050.0)));
		return b.array();
	}

	/** Taps the row's sound button, then in its popups the source (MY SOUNDS or COMMUNITY) and there the category or "+". */
	private static SampleSelectButtonListener browse(Button row, int index, String source, String item) {
		click(row);
		// Each row's listener sits at its row index in the static array, so a wrong index would
		// drive another row's popups.
		SampleSelectButtonListener l = TestFragment.soundListener[index];
		click(shown(l.firstLevelPopup.getContentView(), source));
		// A source's categories and its "+" entry are in the third-level popup, while built-in
		// kits list their sounds in the second-level popup, as the first test taps.
		click(shown(l.thirdLevelPopup.getContentView(), item));
		return l;
	}

	/** Taps the row's sound button, then in its popups the source, the category and the sound (or X). */
	private static void choose(Button row, int index, String source, String category, String sound) {
		// A category's sounds, and the X entry that asks to delete, are in the fourth-level popup.
		click(shown(browse(row, index, source, category).fourthLevelPopup.getContentView(), sound));
	}

	/** MY SOUNDS, "+" on the row: the upload dialog; in its file list, which starts at the storage root, Samples/ then the file. */
	private static AlertDialog upload(Button row, int index, String file) {
		SampleSelectButtonListener l = browse(row, index, "MY SOUNDS", "+");
		// "+" opens an AlertDialog, which the Robolectric shadow hands back as the latest one
		// shown.
		AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
		click(shown(root(upload), "CHOOSE A WAV FILE"));
		// The file list starts at the storage root, so the Samples/ folder row must be tapped
		// before the file inside it.
		clickRow(l.secondLevelList, "Samples/");
		clickRow(l.secondLevelList, file);
		return upload;
	}

	@Test
	public void builtInSoundGoesToTheEngineAndTheSessionAndTheColumnShowsIt() throws Exception {
		BoardScreen s = new BoardScreen("KITS", 0);
		BoardActivity a = s.activity;
		Button row2 = (Button) a.findViewById(10002);
		assertEquals("606-CLOSEDHAT", row2.getText().toString());

		click(row2);
		SampleSelectButtonListener l = TestFragment.soundListener[2];
		// Built-in kits are listed in the second-level popup as "kit/NAME", and the button then
		// shows only the part after the slash.
		click(shown(l.firstLevelPopup.getContentView(), "808"));
		click(shown(l.secondLevelPopup.getContentView(), "808/808-CLAP"));

		assertEquals("808-CLAP", row2.getText().toString());
		// The session stores the asset path, not the label: "808/808-CLAP" becomes
		// drums/808/808-Clap.wav.
		assertEquals("drums/808/808-Clap.wav", a.mainSession.board_config[0].sampler[2].sampleName);
		assertArrayEquals(asset(a, "drums/808/808-Clap.wav"), EngineState.sample(2), 0f);
		// The server sees the choice only after a sync cycle, which BoardScreen.sync forces at
		// once instead of waiting 10 s; the label is checked again to show the sync did not
		// overwrite it.
		s.sync();
		assertEquals("drums/808/808-Clap.wav", TestAccess.slot(s.sessionId, 0, 2).name);
		assertEquals("808-CLAP", row2.getText().toString());

		// An instrument board's column shows the notes of its scale, from the sound's octave.
		click(a.controlButtons[1]);
		// Switches to the instrument board through the board menu: control button 1, then the
		// popup view with id 601.
		click(a.boardPopupView.findViewById(601));
		Button top = (Button) a.findViewById(10000), bottom = (Button) a.findViewById(10007);
		assertEquals("C4", bottom.getText().toString());
		click(bottom);
		l = TestFragment.soundListener[7];
		click(shown(l.firstLevelPopup.getContentView(), "BASSES"));
		click(shown(l.secondLevelPopup.getContentView(), "BASS08_C2"));

		// The column lists the scale from the sound's octave: with a C2 sample, the bottom row
		// reads C2 and the top row C3, where it read C4 before.
		assertEquals("C2", bottom.getText().toString());
		assertEquals("C3", top.getText().toString());
		// Although it was tapped on row 7, the sound goes to engine slot 8 and server slot (1, 0);
		// the upload test below lands a sound there from row 0 too.
		assertArrayEquals(asset(a, "instr/bass08_C2.wav"), EngineState.sample(8), 0f);
		s.sync();
		assertEquals("instr/bass08_C2.wav", TestAccess.slot(s.sessionId, 1, 0).name);
	}

	/**
	 * Two rounds show that a second tap on the row's button closes the first- and third-level
	 * popups together, and that the next tap opens them normally again.
	 */
	@Test
	public void soundButtonClosesItsPopupsAndOpensThemAgainAtOneTap() throws Exception {
		BoardScreen s = new BoardScreen("TAPS", 0);
		Button row6 = (Button) s.activity.findViewById(10006);
		SampleSelectButtonListener l = TestFragment.soundListener[6];
		for (int i = 0; i < 2; i++) {
			click(row6);
			click(shown(l.firstLevelPopup.getContentView(), "MY SOUNDS"));
			assertTrue(l.thirdLevelPopup.isShowing());
			click(row6);
			assertFalse(l.firstLevelPopup.isShowing());
			assertFalse(l.thirdLevelPopup.isShowing());
		}
	}

	@Test
	public void ownSoundIsUploadedCountedChosenAndDeleted() throws Exception {
		BoardScreen s = new BoardScreen("MINE", 0);
		BoardActivity a = s.activity;
		File folder = new File(Environment.getExternalStorageDirectory(), "Samples");
		folder.mkdirs();
		File wav = new File(folder, "my_clap.wav"), big = new File(folder, "big.wav");
		Files.copy(a.getAssets().open("drums/909/909-Clap.wav"), wav.toPath());
		// 820 × 1024 = 839,680 bytes, above the 800 Kb the toast names; the content is all zeros
		// because only the size is checked.
		Files.write(big.toPath(), new byte[820 * 1024]);

		// MY SOUNDS, "+": the upload dialog.
		Button row1 = (Button) a.findViewById(10001);
		AlertDialog upload = upload(row1, 1, "big.wav");
		// The oversized file is refused with a toast and the dialog's list stays open, so the next
		// file is picked from the same list.
		assertEquals("Sample size must be below 800 Kb! Please choose another sound.", ShadowToast.getTextOfLatestToast());
		SampleSelectButtonListener l = TestFragment.soundListener[1];
		clickRow(l.secondLevelList, "my_clap.wav");
		assertFalse(l.firstLevelDialog.isShowing());
		// A valid pick closes the file chooser, and the dialog's extra button shows the file name
		// in capitals.
		assertEquals("MY_CLAP.WAV", l.extraButton.getText().toString());
		// First spinner at index 3 and second at index 1 become category CLAPS and scale_mode 1,
		// as asserted after the sync.
		all(root(upload), Spinner.class).get(0).setSelection(3);
		all(root(upload), Spinner.class).get(1).setSelection(1);
		click(upload.getButton(DialogInterface.BUTTON_POSITIVE));
		// The upload runs off the main thread; the test treats two or more entries in
		// sequencer_sequence as its end and waits for that before syncing.
		await("the upload", () -> a.mainSession.sequencer_sequence.size() >= 2);
		s.sync();

		List<updateEvent> mine = TestAccess.samples(s.userId);
		assertEquals(1, mine.size());
		assertEquals("my_clap.wav", mine.get(0).name);
		// magic holds the category and message holds the server's id for the sample, which the
		// row's server slot refers to.
		assertEquals("CLAPS", mine.get(0).magic);
		assertEquals(1, mine.get(0).scale_mode);
		assertEquals(mine.get(0).message, TestAccess.slot(s.sessionId, 0, 1).message);
		assertEquals(1, a.mainSession.user_customUserSamples);
		// The local copy is named "<id>_<original name>" under mySounds/drums/CLAPS.
		File local = new File(Environment.getExternalStorageDirectory(), "GrooveCloud/mySounds/drums/CLAPS/" + mine.get(0).message + "_my_clap.wav");
		assertArrayEquals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(local.toPath()));
		float[] clap = a.sequencer.loadAudio(a, a.getAssets(), local.getPath(), 1).sound;
		assertArrayEquals(clap, EngineState.sample(1), 0f);
		// The row label drops ".wav" and turns "_" into a space: my_clap.wav shows as MY CLAP.
		assertEquals("MY CLAP", row1.getText().toString());

		// Chosen from MY SOUNDS for another row.
		Button row3 = (Button) a.findViewById(10003);
		// In the category list the entry keeps its extension, "MY CLAP.WAV", unlike the row label.
		choose(row3, 3, "MY SOUNDS", "CLAPS", "MY CLAP.WAV");
		assertArrayEquals(clap, EngineState.sample(3), 0f);
		assertEquals("MY CLAP", row3.getText().toString());
		s.sync();
		assertEquals(mine.get(0).message, TestAccess.slot(s.sessionId, 0, 3).message);

		// Deleted: gone from the device and from the user's samples.
		choose(row3, 3, "MY SOUNDS", "CLAPS", "X");
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(local.exists());
		s.sync();
		// After the delete, the server record's value reads 1 while the local count drops from 1
		// to 0.
		assertEquals(1, TestAccess.samples(s.userId).get(0).value);
		assertEquals(0, a.mainSession.user_customUserSamples);

		// On an instrument board the dialog also asks for the sound's note, which sets the board's base note.
		click(a.controlButtons[1]);
		click(a.boardPopupView.findViewById(601));
		upload = upload((Button) a.findViewById(10000), 0, "my_clap.wav");
		// Spinner 0 at index 1 gives BASSES, and the third spinner, shown only on instrument
		// boards, sets the note: index 4 becomes realroot 4 and the board's base_note 4.
		all(root(upload), Spinner.class).get(0).setSelection(1);
		all(root(upload), Spinner.class).get(2).setSelection(4);
		click(upload.getButton(DialogInterface.BUTTON_POSITIVE));
		await("the upload", () -> a.mainSession.sequencer_sequence.size() >= 2);
		s.sync();
		mine = TestAccess.samples(s.userId);
		assertEquals("BASSES", mine.get(1).magic);
		assertEquals(0, mine.get(1).scale_mode);
		assertEquals(4, mine.get(1).realroot);
		assertEquals(4, a.mainSession.board_config[1].base_note);
		assertArrayEquals(clap, EngineState.sample(8), 0f);
		assertEquals(1, a.mainSession.user_customUserSamples);

		// At 30 samples no upload starts.
		for (int i = 1; i < 30; i++)
			TestAccess.addSample(s.userId, "s" + i + ".wav", "KICKS", 0, new byte[0]);
		// The loop above adds 29 samples (i from 1 to 29); with the one live BASSES upload, the
		// count reaches the 30 asserted after this sync.
		s.sync();
		assertEquals(30, a.mainSession.user_customUserSamples);
		// At the limit, the positive button shows a toast instead of starting an upload, so
		// sequencer_sequence stays empty.
		click(upload(row1, 1, "my_clap.wav").getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Sorry! You have reached the limit of 30 custom samples. If you really want more slots, drop us a line at info@support.example ;)",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.mainSession.sequencer_sequence.size());
	}

	@Test
	public void deleteAnsweredNoKeepsTheBoardsBuiltInSound() throws Exception {
		BoardScreen s = new BoardScreen("KEEP", 1);
		BoardActivity a = s.activity;
		// A sync names the boards after the samples the sync before brought.
		s.sync();
		// The same bass file goes into both libraries, so both MY SOUNDS and COMMUNITY list a
		// BASSES sound with its X entry; the "7_" prefix follows the "<id>_name" file naming.
		for (String library : new String[] { "mySounds", "userLibrary" }) {
			File sound = new File(storage.getRoot(), "GrooveCloud/" + library + "/instr/BASSES/7_deep_bass.wav");
			sound.getParentFile().mkdirs();
			Files.copy(a.getAssets().open("instr/bass08_C2.wav"), sound.toPath());
		}
		click(a.controlButtons[1]);
		click(a.boardPopupView.findViewById(601));
		String[] sources = { "MY SOUNDS", "COMMUNITY" };
		for (int row = 0; row < 2; row++) {
			// Row 0 goes through MY SOUNDS and row 1 through COMMUNITY, and each time the delete
			// question is answered with the negative button.
			choose((Button) a.findViewById(10000 + row), row, sources[row], "BASSES", "X");
			click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			click(a.controlButtons[1]);
			// The board menu is reopened and is expected still to show the built-in "02 BASS01"
			// name.
			shown(a.boardPopupView, "02 BASS01");
			click(a.controlButtons[1]);
		}
	}

	@Test
	public void communitySoundIsFoundPreviewedDownloadedChosenAndDeleted() throws Exception {
		// A nanoTime tag keeps these names unique on a server shared with other tests, so the
		// search below matches a single sound.
		String tag = "kick" + System.nanoTime();
		int other = TestAccess.user("OTHER", tag + "@gmail.com", "pw");
		byte[] data = wav22k(2205);
		String sid = TestAccess.addSample(other, "deep_" + tag + ".wav", "KICKS", 0, data);
		String older = TestAccess.addSample(other, "old_" + tag + ".wav", "KICKS", 0, data);
		BoardScreen s = new BoardScreen("FAN", 0);
		BoardActivity a = s.activity;
		// The new user is first subscribed to the older sound, so after the newer one is deleted
		// exactly that subscription remains.
		TestAccess.subscriptions(s.userId, older);

		// COMMUNITY, "+": the search dialog lists the others' sounds, narrowed as one types.
		Button row4 = (Button) a.findViewById(10004);
		SampleSelectButtonListener l = browse(row4, 4, "COMMUNITY", "+");
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		// More than one result at first: at least the other user's two sounds.
		await("the first results", () -> l.communitySounds.size() > 1);
		EditText query = all(root(search), EditText.class).get(0);
		query.setText("deep " + tag);
		// The text is set, then a key-up is sent as typing would send one; the await waits until
		// the list narrows to the one matching sound.
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K));
		await("the search", () -> l.communitySounds.size() == 1);
		View result = l.communityAdapter.getView(0, null, l.firstLevelList);
		// A result shows the file name with the owner in brackets, in capitals.
		shown(result, ("deep_" + tag + ".wav (OTHER)").toUpperCase());
		shown(result, "KICKS");
		// The result's WebView loads a preview page; fetching that URL from the stub server checks
		// the page names the sound.
		String preview = shadowOf(all(result, WebView.class).get(0)).getLastLoadedUrl();
		try (InputStream page = new URL(preview).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("deep_" + tag + ".wav"));
		}

		// DOWNLOAD & USE: subscribed; the next sync downloads the sound and loads it.
		click(shown(result, "DOWNLOAD & USE"));
		// DOWNLOAD & USE closes the search dialog, and the file itself arrives only with the next
		// sync.
		assertFalse(search.isShowing());
		s.sync();
		assertTrue(TestAccess.subscriptions(s.userId, null).contains(sid));
		assertEquals(sid, TestAccess.slot(s.sessionId, 0, 4).message);
		File local = new File(storage.getRoot(), "GrooveCloud/userLibrary/drums/KICKS/" + sid + "_deep_" + tag + ".wav");
		// Brought to the engine's 44.1 kHz.
		WavFile got = WavFile.openWavFile(new FileInputStream(local));
		assertEquals(44100, got.getSampleRate());
		// 2205 frames at 22050 Hz come back as about 4410 frames at 44100 Hz; two frames of slack
		// allow for rounding in the resampling.
		assertEquals(4410, got.getNumFrames(), 2);
		float[] kick = a.sequencer.loadAudio(a, a.getAssets(), local.getPath(), 1).sound;
		assertArrayEquals(kick, EngineState.sample(4), 0f);
		assertEquals(("deep " + tag).toUpperCase(), row4.getText().toString());
		List<String> kept = new ArrayList<String>();
		for (updateEvent e : a.mainSession.subscripted_sounds)
			kept.add(e.message);
		// The session's subscripted_sounds mirrors the server's subscription list, in the same
		// order.
		assertEquals(TestAccess.subscriptions(s.userId, null), kept);

		// Chosen from COMMUNITY for another row.
		Button row5 = (Button) a.findViewById(10005);
		choose(row5, 5, "COMMUNITY", "KICKS", ("deep " + tag + ".wav").toUpperCase());
		assertArrayEquals(kick, EngineState.sample(5), 0f);
		s.sync();
		assertEquals(sid, TestAccess.slot(s.sessionId, 0, 5).message);

		// Deleted from the library: unsubscribed, the local copy gone.
		choose(row5, 5, "COMMUNITY", "KICKS", "X");
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(local.exists());
		s.sync();
		// Only the older subscription is left, and the file check after the sync shows the sync
		// does not fetch the deleted sound again.
		assertEquals(Arrays.asList(older), TestAccess.subscriptions(s.userId, null));
		assertFalse(local.exists());
	}
}
