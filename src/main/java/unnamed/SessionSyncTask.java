/*
 * Runs a background loop that, while the activity's runState is 1, sends a request carrying the
 * encrypted credentials and the session id, applies the returned updateEvent list to the shared
 * Session model and the sequencer, then sleeps ten seconds. Each event's up_type picks its branch:
 * playlist hits, pattern size and name, single steps, board mixer settings, board samples, session
 * settings, chat, log and user lists, custom and subscribed sounds, and file deletion. After a
 * batch the local dirty flags are cleared, the playlist is rebuilt, steps no event touched are
 * removed, visible pagers are refreshed and the loop length is reset. BoardActivity.DIRTY_LOCK is
 * set to 1 at the start of every pass and set back to 0 only after a batch has been applied. An
 * exception escaping the loop ends polling and shows a dialog whose Ok button goes to
 * FinishActivityClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.utils.FileHelper;
import org.torbemex.groovecloud.utils.Resamplor;

/**
 * Meant to run on its own worker thread: run() prepares a Looper for that thread so the error
 * dialog at the end can be built and shown there.
 */
public final class SessionSyncTask implements Runnable {
	
	/**
	 * Source of the session model, sequencer, cryptor and views, read on every pass;
	 * package-private, unlike the other fields, so classes in this package can reach it through
	 * this task.
	 */
	final BoardActivity activity;
	/**
	 * Used only to post the session-locked toast with runOnUiThread, since run() itself is not on
	 * the UI thread.
	 */
	private final BoardActivity uiActivity;
	/**
	 * The four credential strings are kept in plain form and encrypted afresh on every pass, each
	 * behind a new random prefix.
	 */
	private final String userName;
	private final String userPassword;
	private final String userEmail;
	private final String magicKey;
	/**
	 * Used only by up_type 666 events, to walk the app's external storage folder and delete
	 * matching files.
	 */
	private final FileHelper fileHelper;
	int syncAttempts;

	/**
	 * Resolves both paths to canonical form, which removes ".." parts and follows links, then
	 * requires the target to start with the base plus a separator; so the folder itself does not
	 * count, and a sibling such as base "/x/cache" against "/x/cache2/a" fails. Example:
	 * "/x/cache/../other/a" becomes "/x/other/a" and returns false. An IOException also returns
	 * false, and each caller then skips that event.
	 */
	private static boolean isWithinFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only stores references and sets syncAttempts to 0; no work starts until run() is called on a
	 * thread.
	 */
	public SessionSyncTask(BoardActivity activity, String user, String password, String email, String magic,
			BoardActivity uiActivity, FileHelper fileHelper) {
		this.activity = activity;
		this.userName = user;
		this.userPassword = password;
		this.userEmail = email;
		this.magicKey = magic;
		this.uiActivity = uiActivity;
		this.fileHelper = fileHelper;
		this.syncAttempts = 0;
	}
	
	@Override
	public final void run() {
		// MIN_PRIORITY lets the scheduler favour other threads over this polling thread.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
        // Marks which playlist cells (8 rows by position) the up_type 0 events of this pass turn
        // on; only the first songLength columns are cleared and read, and a beat_id of 2000 or
        // more is dropped before writing.
        int[][] pattern_hits = new int[8][2000];
        // One-element arrays, allocated once and reused for every note, because sequencer.addNotes
        // takes its per-note values as parallel arrays; each call passes exactly one note.
        double[] vel = new double[1];
        int[] noteOn = new int[1];
		int[] bar = new int[1];
        int[] length = new int[1];
        int[] gate = new int[1];
        int[] noteId = new int[1];      
        double[] event_attacks = new double[1];
        double[] event_decays = new double[1];
        double[] event_sustains = new double[1];
        double[] event_releases = new double[1];
        double[] event_targetratioA = new double[1];
        double[] event_targetratioDR = new double[1];
        double[] pitches = new double[1];
        float[] event_lpf = new float[1];
        float[] event_lpq = new float[1];
        float[] event_hpf = new float[1];
        float[] event_hpq = new float[1];
		
		// Looper.prepare throws if this thread already has a Looper, and it sits outside the try,
		// so that failure is not turned into the dialog below.
		Looper.prepare();
		try{
			// runState is re-read before each pass, so any other value stops polling once the
			// current sleep ends.
			while(activity.runState==0x01) {
				// Set before the request goes out; it is reset to 0 only on the branch that
				// applies a batch, so a failed or skipped pass leaves it at 1.
				BoardActivity.DIRTY_LOCK = 1;

				updateEvent enc_event = new updateEvent();
				// up_type 100 marks this event as the outgoing poll request; the reply events use
				// the other codes handled in the switch below.
				enc_event.up_type = 100;
				
				// Each credential is prefixed with the 36-character string form of a fresh random
				// UUID, so every pass encrypts a different plaintext for the same credential.
				String iv_user = UUID.randomUUID().toString();
				String iv_password = UUID.randomUUID().toString();
				String iv_email = UUID.randomUUID().toString();
				String iv_magic_key = UUID.randomUUID().toString();
				
				enc_event.user = MCrypt.bytesToHex(activity.cryptor.encrypt(iv_user+userName));
				enc_event.password = MCrypt.bytesToHex(activity.cryptor.encrypt(iv_password+userPassword));
				enc_event.email = MCrypt.bytesToHex(activity.cryptor.encrypt(iv_email+userEmail));
				enc_event.magic = MCrypt.bytesToHex(activity.cryptor.encrypt(iv_magic_key+magicKey));
				enc_event.sessionId = activity.mainSession.id;
				
				// Called after every field is filled, so the header is built over the finished
				// event.
				activity.mainSession.addSecurityHeader(enc_event);
				
				// A null result is treated as a failed exchange.
				ArrayList<updateEvent> updates = activity.sendJson();
				
				// On failure a ConnectionErrorThread is started but the loop keeps going: the
				// lists below are still cleared, the batch is skipped and the request is retried
				// after the sleep.
				if (updates == null)
					new ConnectionErrorThread(this).start();
				
				// Cleared on every pass because the chat, log and user cases only append; each
				// reply therefore has to carry the complete lists, and after a failed request they
				// stay empty until a reply arrives.
				activity.mainSession.chat_History_userId = "";
				activity.mainSession.chat_History = "";
				activity.mainSession.chat_History_time = "";
				activity.mainSession.log_History = "";
				activity.mainSession.log_History_time = "";
				activity.mainSession.log_History_userId = "";
				activity.mainSession.active_users = "";
				activity.mainSession.active_userId = "";
				activity.mainSession.active_userName = "";
				
				// Only the first songLength columns of each row are cleared, the same range the
				// playlist rebuild reads later.
				for (int i = 0;i<8;i++) {
					for (int j = 0;j<activity.mainSession.songLength;j++) {
						pattern_hits[i][j] = 0;
					}
				}

				// If the sequencer is not ready the whole reply is dropped and the dirty flags
				// stay set for the next pass; the subscribed-sound list is emptied here because
				// up_type 71 events rebuild it from scratch.
				if (updates != null && activity.sequencer.isReady() == 0x01) {
					activity.mainSession.subscripted_sounds.clear();
					for (int i = 0; i < updates.size(); i++) {
						// Checked for each event, so once the activity is destroyed the remaining
						// events are skipped, though the clean-up steps after this loop still run.
						if (!BoardActivity.isActivityDestroyed(activity)) {
							
							switch (updates.get(i).up_type) {
								case 0:
									// up_type 0: pattern_offset is the playlist row and beat_id
									// the song position of a cell that should be on; the bounds
									// check guards the 2000-column table.
									if (updates.get(i).beat_id < pattern_hits[updates.get(i).pattern_offset].length)
										pattern_hits[updates.get(i).pattern_offset][updates.get(i).beat_id] = 1;
									break;
								
								case 3:
									System.out.println("PATTERN LENGTH / UPDATED : " + activity.mainSession.patterns[Session.currentPattern].length);
									// up_type 3: pattern_length counts bars of 16 steps, so a
									// length of 2 needs 32 steps; model and sequencer are resized
									// only when that number differs from the current length, while
									// the name is copied every time.
									if (updates.get(i).pattern_length * 16 != activity.mainSession.patterns[updates.get(i).pattern_number].length) {
										//resize pattern
										activity.mainSession.patterns[updates.get(i).pattern_number].resizePattern(8, 8, updates.get(i).pattern_length * 16);
										activity.sequencer.resizePattern(updates.get(i).pattern_number, updates.get(i).pattern_length);
									}
									
									activity.mainSession.patterns[updates.get(i).pattern_number].name = updates.get(i).name;
									break;
									
								case 10:
									// up_type 10: a step edited locally since the last pass (dirty
									// flag 1) keeps its local value; the flag is cleared and
									// updated is set so the clean-up sweep keeps the note, and the
									// server's copy is ignored.
									if (activity.mainSession.dirty_steps[updates.get(i).pattern_offset][updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id] == 1) {
										activity.mainSession.dirty_steps[updates.get(i).pattern_offset][updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id] = 0;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].updated = true;
										break;
									}
									
									// A beat_id at or past the step count of that pattern row is
									// ignored, so neither the model nor the sequencer changes for
									// it.
									if (updates.get(i).beat_id < activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id].length) {
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_ons = 1;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_length_measures = updates.get(i).note_length_ticks;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_length = updates.get(i).note_length_samples;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_offset_measures = updates.get(i).note_offset_ticks;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_off = updates.get(i).note_off_samples;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_ons = updates.get(i).note_on;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].vel = updates.get(i).velocity;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].attacks = updates.get(i).attack;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].decays = updates.get(i).decay;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].sustains = updates.get(i).sustain;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].releases = updates.get(i).release;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].targetratioA = updates.get(i).ratio_attack;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].targetratioDR = updates.get(i).ratio_release;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].target_pattern = updates.get(i).pattern_offset;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].lpf = updates.get(i).lpf;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].lpq = updates.get(i).lpq;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].hpf = updates.get(i).hpf;
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].hpq = updates.get(i).hpq;
										// Marks the step as touched this pass, which stops the
										// clean-up sweep below from removing it.
										activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].updated = true;
									
										// Example for the id below: pattern 1, board 2, sample 3,
										// beat 17 give the text "12317" and the id 12317; the
										// clean-up sweep builds ids with the same formula, so both
										// must stay in step.
										int selectedPattern = updates.get(i).pattern_offset;
										// note id is the digits of pattern, board, sample and beat joined together
										int uniqueID = Integer.parseInt(Integer
												.toString(updates.get(i).pattern_offset) + Integer
												.toString(updates.get(i).board_id)
												+ Integer.toString(updates.get(i).sample_id)
												+ Integer.toString(updates.get(i).beat_id));
										
										// beat_id counts steps across the whole pattern; row / 16
										// is the bar and beat_id % 16 the step inside it, so beat
										// 37 is bar 2, step 5.
										int row = updates.get(i).beat_id;
										int noteInBar = updates.get(i).beat_id % 16;
										int boardId = updates.get(i).board_id;
										
										vel[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].vel;
										// The sequencer matrix is indexed [sample][board], the
										// reverse of the pattern's [board][sample] order.
										activity.sequencer.matrix.data[updates.get(i).sample_id][updates.get(i).board_id].note.vel = vel[0];
										noteOn[0] = 1;
										bar[0] = updates.get(i).beat_id % 16;
										// Step length times 5512; for example a
										// note_length_measures of 4 gives 22048.
										length[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].note_length_measures * 5512;
										activity.sequencer.matrix.data[updates.get(i).sample_id][updates.get(i).board_id].note.note_length = length[0];
										
										int octaveOffset = (activity.mainSession.board_config[updates.get(i).board_id].octave) * 12 - activity.mainSession.board_config[updates.get(i).board_id].root_note;
										int baseNote = activity.mainSession.board_config[updates.get(i).board_id].base_note;
										// Scale column 7 - sample_id is read, so sample 0 uses the
										// last column of the mode's row and sample 7 the first,
										// and the board's root_note is added to the result.
										int note = activity.sequencer.scale_modes[activity.mainSession.board_config[updates.get(i).board_id].mode][7 - updates.get(i).sample_id] + activity.mainSession.board_config[updates.get(i).board_id].root_note;
										double pitch = 0;
										int index = 0;
										
										// Type 1 boards use one shared slot per board, board_id *
										// 8, with pitch 2^((note - baseNote) / 12), so note 62 on
										// base 60 gives about 1.122; other boards keep pitch 1.0
										// and give each sample its own slot, so board 2 sample 3
										// uses slot 19.
										if (activity.mainSession.board_config[updates.get(i).board_id].type == 0x01) {
											pitch = Math.pow(2.0, (note - baseNote + octaveOffset - octaveOffset) / 12.0);
											index = updates.get(i).board_id * 8;
										} else {
											pitch = 1.0;
											index = updates.get(i).board_id * 8 + updates.get(i).sample_id;
										}
										
										noteId[0] = uniqueID;
										gate[0] = index;
										pitches[0] = pitch;
										
										event_attacks[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].attacks;
										event_decays[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].decays;
										event_sustains[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].sustains;
										event_releases[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].releases;
										event_targetratioA[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].targetratioA;
										event_targetratioDR[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].targetratioDR;
										int selectedPattern2 = updates.get(i).pattern_offset;
										int bar2 = updates.get(i).beat_id / 16;
										
										// The note is removed under the same id, pattern, bar and
										// step before addNotes, so every accepted step update goes
										// to the sequencer as a remove followed by an add.
										activity.sequencer.removeNote(uniqueID, selectedPattern, row / 16, noteInBar);

										
										event_lpf[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].lpf;
										event_lpq[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].lpq;
										event_hpf[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].hpf;
										event_hpq[0] = activity.mainSession.patterns[updates.get(i).pattern_offset].pattern[updates.get(i).board_id][updates.get(i).sample_id][updates.get(i).beat_id].hpq;
										
										// All per-note arrays hold this single note at index 0;
										// pattern, bar and board are passed as plain ints.
										activity.sequencer.addNotes(vel, noteOn, bar, length, gate, noteId, event_attacks, event_decays, event_sustains, event_releases, event_targetratioA, event_targetratioDR, pitches, selectedPattern2, bar2, boardId, event_lpf, event_lpq, event_hpf, event_hpq);
									}
									break;
									
								// up_type 20: board mixer and envelope values are applied only
								// when neither the mixer nor the sampler of that board was edited
								// locally this pass; otherwise the local state wins and the event
								// is dropped.
								case 20:
									int boardId = updates.get(i).board_id;
									int sampleOffset = updates.get(i).sample_offset;
									
									if (Session.dirty_mixer[boardId] == 0x00 && Session.dirty_sampler[boardId] == 0x00) {
										System.out.println("UPDATING BOARD " + boardId);
										activity.sequencer.setVolume(updates.get(i).board_id, updates.get(i).volume);
										activity.sequencer.setPan(updates.get(i).board_id, updates.get(i).pan);
										
										// Filter and envelope setters run only when the
										// sequencer's current value differs, whereas volume, pan
										// and the sends are set on every event.
										if (activity.sequencer.getLPFilterFreq(boardId) != updates.get(i).lpf)
											activity.sequencer.setLPFilterFreq(boardId, updates.get(i).lpf);
										
										if (activity.sequencer.getLPFilterRes(boardId) != updates.get(i).lpq)
											activity.sequencer.setLPFilterRes(boardId, updates.get(i).lpq);
										
										if (activity.sequencer.getHPFilterFreq(boardId) != updates.get(i).hpf)
											activity.sequencer.setHPFilterFreq(boardId, updates.get(i).hpf);
										
										if (activity.sequencer.getHPFilterRes(boardId) != updates.get(i).hpq)
											activity.sequencer.setHPFilterRes(boardId, updates.get(i).hpq);
										
										if (activity.sequencer.getAttack(boardId) != updates.get(i).attack)
											activity.sequencer.setAttack(boardId, updates.get(i).attack);
										
										if (activity.sequencer.getDecay(boardId) != updates.get(i).decay)
											activity.sequencer.setDecay(boardId, updates.get(i).decay);
										
										if (activity.sequencer.getSustain(boardId) != updates.get(i).sustain)
											activity.sequencer.setSustain(boardId, updates.get(i).sustain);
										
										if (activity.sequencer.getRelease(boardId) != updates.get(i).release)
											activity.sequencer.setRelease(boardId, updates.get(i).release);

										activity.sequencer.setRevSend(updates.get(i).board_id, updates.get(i).reverb_send);
										activity.sequencer.setDelaySend(updates.get(i).board_id, updates.get(i).delay_send);
										
										activity.mainSession.board_config[boardId].mode = updates.get(i).scale_mode;
										activity.mainSession.board_config[boardId].root_note = updates.get(i).root_note;
										
										// A board of type 0 accepts any new type; a board of
										// another type changes only from the event whose
										// sample_offset is 0.
										if (activity.mainSession.board_config[boardId].type != updates.get(i).type) {
											if (activity.mainSession.board_config[boardId].type == 0) {
												activity.mainSession.board_config[boardId].type = updates.get(i).type;
											} else {
												if (sampleOffset == 0) {
													activity.mainSession.board_config[boardId].type = updates.get(i).type;
												}
											}
										}
										
										// The display name is refreshed only when slot 0 has a
										// sample: type 0 boards become "Kit", others take the
										// second part of the sample name split on "/" or "_", so
										// "instr/piano_c4" gives "piano". That name must contain
										// at least one such separator, or index 1 does not exist
										// and the exception reaches the outer catch.
										if (!activity.mainSession.board_config[updates.get(i).board_id].sampler[0x00].sampleName.isEmpty()) {
											if (activity.mainSession.board_config[updates.get(i).board_id].type == 0) {
												activity.mainSession.board_config[updates.get(i).board_id].name = "Kit";
											} else {
												String name = (activity.mainSession.board_config[updates.get(i).board_id].sampler[(int) (0x00)].sampleName);
												//pretty name extraction
												String[] sample_name = name.split("[/_]");
												activity.mainSession.board_config[updates.get(i).board_id].name = sample_name[1];
											}
										}
										break;
									}
									break;
								// up_type 22: assigns one sample slot of a board; value 1 marks a
								// custom sound, a nonzero template_id marks a subscribed one,
								// message carries the sound id used in file names and requests,
								// and userId is compared with myUserId to choose the folder.
								case 22:
									int boardId2 = updates.get(i).board_id;
									int sampleOffset2 = updates.get(i).sample_offset;
									String sampleName = updates.get(i).name;
									String sampleMagic = updates.get(i).magic;
									Integer root_note = new Integer(updates.get(i).realroot);
									int realRoot = 0;
									
									if (!root_note.equals(null))
										realRoot = root_note;
									
									boolean isCustom = (updates.get(i).value == 1);
									boolean isSubscribed = (updates.get(i).template_id != 0);
									String id = updates.get(i).message;
									int session_id = updates.get(i).userId;
									
									System.out.println("CUSTOM? " + updates.get(i).value + " is SUBSCRIBED? " + updates.get(i).template_id);
									
									// Only the slot 0 event sets base_note, which the pitch
									// calculation of up_type 10 subtracts from each note.
									if (sampleOffset2 == 0) {
										activity.mainSession.board_config[boardId2].base_note = realRoot;
										System.out.println("RECEIVED ROOT NOTES: " + realRoot);
									}
									
									// Skipped entirely when the board's sampler was edited locally
									// this pass.
									if (Session.dirty_sampler[boardId2] == 0x00) {
										int t=0;
										String sample_type = "";
										int index = 0;
										
										// Type 0 boards map each sample_offset to its own slot,
										// board * 8 + offset, so board 1 offset 5 is slot 13;
										// other boards always use slot board * 8 with t left at 0.
										if (activity.mainSession.board_config[boardId2].type == 0) {
											index = (boardId2 * 8) + sampleOffset2;
											sample_type="drums";
											t = sampleOffset2;
										} else {
											sample_type="instr";
											index = (boardId2 * 8);
										}

										// Type 0 boards accept every slot, type 1 boards only slot
										// 0, and boards of any other type ignore the event.
										if (activity.mainSession.board_config[boardId2].type == 0 || (activity.mainSession.board_config[boardId2].type == 1 && sampleOffset2 == 0x00)) {
											String sample = "";
											
											// Custom sounds are stored under mySounds when the
											// owner matches this user, under userLibrary when
											// subscribed, and in cache otherwise. Each path must
											// resolve inside its folder, or the break leaves the
											// switch and the event is skipped; a file is
											// downloaded and then resampled only when it is
											// absent, so an existing file is reused on later
											// passes.
											if (isCustom) {
												if (session_id == activity.mainSession.myUserId) {
													if (!isWithinFolder(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type, Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName))
														break;
													
													if (!new File(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName).exists()) {
														BoardActivity.downloadSample("http://sounds.example/api/sounds/" + id, Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName);
														Resamplor.resample(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName);
													}
													
													sample = Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/mySounds/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName;
												} else {
													if (isSubscribed) {
														if (!isWithinFolder(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type, Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName))
															break;
														
														if (!new File(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName).exists()) {
															BoardActivity.downloadSample("http://sounds.example/api/sounds/" + id, Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName);
															Resamplor.resample(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName);
														}
														
														sample = Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/userLibrary/" + sample_type + "/" + sampleMagic + "/" + id + "_" + sampleName;
													} else {
														if (!isWithinFolder(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache", Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache/" + id + "_" + sampleName))
															break;
														
														if (!new File(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache/" + id + "_" + sampleName).exists()) {
															BoardActivity.downloadSample("http://sounds.example/api/sounds/" + id, Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache/" + id + "_" + sampleName);
															Resamplor.resample(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache/" + id + "_" + sampleName);
														}
														
														sample = Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/cache/" + id + "_" + sampleName;
													}
												}

												// isCustom is set even when the slot already holds
												// this file and nothing is reloaded.
												activity.mainSession.board_config[boardId2].sampler[sampleOffset2].isCustom = true;
										
												// The slot is reloaded only when its stored name
												// differs from the full path, ignoring case, so an
												// unchanged sample is not reloaded on every pass;
												// the last setSample argument is 1 for a file path
												// here and 0 for a built-in name below.
												if (!activity.mainSession.board_config[boardId2].sampler[sampleOffset2].sampleName.equalsIgnoreCase(sample)) {
													if (activity.mainSession.board_config[boardId2].type == 0) {
														activity.mainSession.board_config[boardId2].setSample(index, t, sample);
														activity.sequencer.setSample(activity.getApplicationContext(), sample, index, 1);
													} else {
														if (sampleOffset2 == 0) {
															activity.mainSession.board_config[boardId2].setSample(index, t, sample);
															activity.sequencer.setSample(activity.getApplicationContext(), sample, index, 1);
														}
													}
												}
											} else {
												// Built-in samples are referenced by name alone; the
												// name "none", in any case, leaves the slot as it
												// is.
												if (!activity.mainSession.board_config[boardId2].sampler[sampleOffset2].sampleName.equalsIgnoreCase(sampleName) && !sampleName.equalsIgnoreCase("none")) {
													activity.mainSession.board_config[boardId2].sampler[sampleOffset2].isCustom = false;
													if (activity.mainSession.board_config[boardId2].type == 0) {
														activity.mainSession.board_config[boardId2].setSample(index, t, sampleName);
														activity.sequencer.setSample(activity.getApplicationContext(), sampleName, index, 0);
													} else {
														if (sampleOffset2 == 0) {
															activity.mainSession.board_config[boardId2].setSample(index, t, (sampleName));
															activity.sequencer.setSample(activity.getApplicationContext(), sampleName, index, 0);
														}
													}
												}
											}
										}
									}
									break;
								
								// up_type 40: the owner is always copied, while the other session
								// settings apply only when the session was not edited locally this
								// pass.
								case 40:
									activity.mainSession.session_owner = updates.get(i).owner_id;
									
									if (Session.dirty_session == 0x00) {
										
										// The playlist is resized only when the sequencer's
										// resizeSong returns 0, so the model keeps its old length
										// if the sequencer does not accept the new one.
										if (activity.mainSession.songLength != updates.get(i).song_length) {
											if (activity.sequencer.resizeSong(updates.get(i).song_length) == 0)
												activity.mainSession.resizePlaylist(8, updates.get(i).song_length);
										}
										
										// The sequencer's bpm is the value compared; the session's
										// bpm is written only when the two differ.
										if (activity.sequencer.getBpm() != updates.get(i).bpm) {
											activity.sequencer.setBpm(updates.get(i).bpm);
											activity.mainSession.bpm = updates.get(i).bpm;
										}
										
										activity.mainSession.name = updates.get(i).name;
										
										if (activity.sequencer.getSwing() != updates.get(i).swing)
											activity.sequencer.setSwing(updates.get(i).swing);
										
										if (activity.sequencer.getDelayLength() != updates.get(i).delay_length) {
											activity.sequencer.setDelayLength(updates.get(i).delay_length);
										}
										
										if (activity.sequencer.getDelayFeedback() != updates.get(i).delay_feedback)
											activity.sequencer.setDelayFeedback(updates.get(i).delay_feedback);
										
										if (activity.sequencer.getRoomsize() != updates.get(i).reverb_roomsize)
											activity.sequencer.setRoomsize(updates.get(i).reverb_roomsize);
										
										if (activity.sequencer.getRevTime() != updates.get(i).reverb_time)
											activity.sequencer.setRevTime(updates.get(i).reverb_time);
										
										// The toast is posted through uiActivity because this
										// thread is not the UI thread; the locked flag is stored
										// either way.
										if (updates.get(i).locked == 0x01) {
											uiActivity.runOnUiThread(new SessionLockedToastRunnable(this));
											activity.mainSession.locked = 0x01;
										} else {
											activity.mainSession.locked = 0x00;
										}
										
									}
									
									// Runs for every up_type 40 event, even when the settings were
									// skipped; any exception is printed and dropped so polling
									// continues.
									try{
										activity.updateControlLayout();
									}catch(Exception e){
										System.out.println("EXCEPTION CAUGHT");
									}
									break;
								// up_type 60: the text, user id and time lists are appended in
								// step, so line k of each list belongs to the same message.
								case 60:
									activity.mainSession.chat_History = activity.mainSession.chat_History + updates.get(i).name + ": " + updates.get(i).message + "\n";
									activity.mainSession.chat_History_userId = activity.mainSession.chat_History_userId + updates.get(i).userId + "\n";
									activity.mainSession.chat_History_time = activity.mainSession.chat_History_time + updates.get(i).time + "\n";
									break;
								case 61:
									// describeEvent turns the event's action and object into the
									// text that follows the user's name in the log.
									String desc = BoardActivity.describeEvent(activity, updates.get(i).action, updates.get(i).object);
									activity.mainSession.log_History = activity.mainSession.log_History + updates.get(i).name + " " + desc + "\n";
									activity.mainSession.log_History_userId = activity.mainSession.log_History_userId + updates.get(i).userId + "\n";
									activity.mainSession.log_History_time = activity.mainSession.log_History_time + updates.get(i).time + "\n";
									break;
								case 62:
									activity.mainSession.active_users = activity.mainSession.active_users + updates.get(i).name + "\n";
									activity.mainSession.active_userId = activity.mainSession.active_userId + updates.get(i).id + "\n";
									break;
								case 70:
									// up_type 70: the value arrives in the pattern_number field
									// and is stored as it is.
									activity.mainSession.user_customUserSamples = updates.get(i).pattern_number;
									System.out.println("UPDATE CUSTOM SAMPLES : " + activity.mainSession.user_customUserSamples);
									break;
								case 71:
									// up_type 71: the whole event is kept; the list was emptied at
									// the start of this batch, so it holds only this reply's
									// entries.
									activity.mainSession.subscripted_sounds.add(updates.get(i));
									System.out.println("UPDATED SUSCRIBED SOUNDS");
									break;
									
								// up_type 666: fileHelper walks the whole app folder with the key
								// magic + "_" + name.
								case 666:
									System.out.println("Trying to clean up some mess on GrooveCloud/Communty/" + updates.get(i).name);
								
									File root = new File(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/");
									String deleteMagic = updates.get(i).magic + "_" + updates.get(i).name;
									System.out.println("DELETAANDO? ON ROOT " + root.getAbsolutePath());
									System.out.println("DENTRO DELETAANDO? ");
									fileHelper.walkandDelete(root, deleteMagic);
									break;
							}
						}
					}

					/** 
					 * Note: Set local updates
					 */
					for (int i = 0;i<8;i++) {
						// Reset after the batch so the next reply's values are accepted again for
						// every board and for the session.
						Session.dirty_sampler[i] = 0x00;
						Session.dirty_mixer[i] = 0x00;
						Session.dirty_session = 0x00;
					}
					
					// Playlist rebuild: a cell flagged dirty locally keeps its value for one pass
					// and loses the flag; otherwise a hit from this reply turns the cell on and
					// adds the pattern, and a cell that is on but has no hit is removed. Example:
					// cell (2, 5) on locally with no dirty flag and no hit is removed.
					for (int i = 0; i < 8; i++) {
						for (int j = 0; j < activity.mainSession.songLength; j++) {
							if (activity.mainSession.dirty_playList[i][j] == 1) {
								activity.mainSession.dirty_playList[i][j] = 0;
								continue;
							}
							
							if (pattern_hits[i][j] == 1) {
								activity.mainSession.playList[i][j] = 0x01;
								activity.sequencer.addPattern(i,j);
							} else {
								if (activity.mainSession.playList[i][j] == 0x01) {
									activity.sequencer.removePattern(i, j);
									activity.mainSession.playList[i][j] = 0x00;
								}
							}
						}
					}

					// Clean-up sweep over every step of every pattern: a step touched this pass,
					// by a local edit or by an accepted up_type 10 event, only has its flags
					// reset; any other step has note_ons set to 0 and its note removed, so each
					// reply must list every active step.
					for (int i = 0; i < 8; i++) {
						for (int j = 0; j < 8; j++) {
							for (int k = 0; k < 8; k++) {
								for (int l = 0; l < activity.mainSession.patterns[i].length; l++) {
									if (activity.mainSession.dirty_steps[i][j][k][l] != 0 || activity.mainSession.patterns[i].pattern[j][k][l].updated) {
										activity.mainSession.dirty_steps[i][j][k][l] = 0;
										activity.mainSession.patterns[i].pattern[j][k][l].updated = false;
										continue;
									}
									
									int noteInBar = (l) % 16;
									int selectedPattern = i;
									// Same id formula as in up_type 10, so this removes the note
									// that branch added.
									int uniqueID3 = Integer.parseInt(Integer.toString(i) + Integer.toString(j) + Integer.toString(k) + Integer.toString(l));
									activity.mainSession.patterns[i].pattern[j][k][l].note_ons = 0;
									
									activity.sequencer.removeNote(uniqueID3, selectedPattern, l / 16, noteInBar);
								}
							}
						}
					}
					
					// A visibility of 0 is View.VISIBLE; only pagers currently shown are
					// refreshed.
					if (activity.verticalPager_mixer.getVisibility()==0x00) {
						activity.mixerAdapter.updateBoard(0x00);
					}

					if (activity.verticalPager_board.getVisibility()==0x00) {
						activity.boardsAdapter.updateBoard(0x00);
						activity.boardsAdapter.updateSelectorBoard(0x00);
					}
					
					if (activity.verticalPager_main.getVisibility()==0x00) {
						activity.mainAdapter.updateBoard(0x00);
					}
					
					// Set after the playlist rebuild, so computeLoop sees this pass's cells.
					activity.sequencer.setLoopLength(activity.mainSession.computeLoop());
					
					// Released only here, after the whole batch and its clean-up have been
					// applied.
					BoardActivity.DIRTY_LOCK = 0;
					
					// Entries held in the backup sequence are appended to the main sequence and
					// then cleared; the order matters, since clearing first would lose them.
					activity.mainSession.sequencer_sequence.addAll(activity.mainSession.sequencer_backup_sequence);
					activity.mainSession.sequencer_backup_sequence.clear();
				}
				
				try {
					// Ten seconds between passes; an interrupt is printed and the loop carries on.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		} catch(Exception e) {
			// Reached on any Exception thrown in the loop, which ends polling for good; the dialog
			// is built on this worker thread, themed with R.style.AlertDialogCustom.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
			LinearLayout alertD_LayoutQuickAction = new LinearLayout(activity);
			TextView alertD_TextView = new TextView(activity.getBaseContext());
			alertD_LayoutQuickAction.setOrientation(LinearLayout.VERTICAL);
			alertD_TextView.setText("Could not connect to GrooveCloud. Quitting.");
			alertD_LayoutQuickAction.addView(alertD_TextView);
			builder.setView(alertD_LayoutQuickAction);
			// The Ok button is handled by FinishActivityClickListener, which receives this task.
			builder.setPositiveButton("Ok", new FinishActivityClickListener(this));
			builder.show();
			// The dialog was made on this thread, so its buttons answer only while its Looper runs.
			Looper.loop();
		}
	}
}
