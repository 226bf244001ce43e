/*
 * Holds copied song and pattern data and writes it back into a Session and Sequencer. copySong and
 * pasteSong move a 16-beat window of the 8-row playList, while copyPattern and pastePattern move
 * one board's notes through local_pattern. Each paste changes the session arrays, tells the
 * sequencer and queues updateEvent records on the session. initClipBoard must run first to set the
 * session, sequencer and activity, and a paste writes back what the matching copy stored.
 */
package org.torbemex.groovecloud.sequencer;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;

public class ClipBoard {
	public final int TOTAL_BEATS = 16;
	public final int MAX_BEATS = 8*16;
	public final int TOTAL_SAMPLES = 8;
	public final int TOTAL_PATTERNS = 8;
	public final int TOTAL_BOARDS = 8;
	public int copied_playList[][];
	public PatternClipboard local_pattern = new PatternClipboard();
	public Session mainSession;
	public Sequencer sequencer;
	public BoardActivity ctx;
	
	public void initClipBoard(Session session, Sequencer seq, BoardActivity activity)
	{
		mainSession  = session;
		sequencer = seq;
		local_pattern.initPattern(TOTAL_PATTERNS, TOTAL_BEATS);
		ctx = activity;
	}
	
	
	public void copySong(int initialPosition)
	{
		// Takes a 16-beat slice of all 8 rows: initialPosition 32 copies beats 32 to 47. Each
		// playList row must reach initialPosition + 16.
		copied_playList = new int[TOTAL_PATTERNS][TOTAL_BEATS];
		for (int p = 0; p < TOTAL_PATTERNS; p++)
		{	
			for (int b = 0; b < TOTAL_BEATS ; b++)
			{
				copied_playList[p][b]  = mainSession.playList[p][initialPosition + b];
			}
		}
	}
	

	public void pasteSong(int initialPosition)
	{
		updateEvent evUP;
		//Resize Playlist if needed
		if (mainSession.songLength < initialPosition + TOTAL_BEATS){
			// The length is doubled once. sequencer.resizeSong runs after resizePlaylist and reads
			// songLength from the session. The resize event (type 40) carries the effect settings
			// and bpm along with the length.
			mainSession.resizePlaylist(TOTAL_PATTERNS, mainSession.songLength *2); 
			sequencer.resizeSong(mainSession.songLength);
			evUP = new updateEvent();
			evUP.up_type = 40; // Resize
			evUP.sessionId = mainSession.id;
			evUP.delay_length = sequencer.getDelayLength();
			evUP.delay_feedback = sequencer.getDelayFeedback();
			evUP.reverb_roomsize = sequencer.getRoomsize();
			evUP.reverb_time = sequencer.getRevTime();
			evUP.song_length = mainSession.songLength; 
			evUP.bpm = mainSession.bpm;
			mainSession.updateEventList(evUP);

		}

		for (int p = 0; p < TOTAL_PATTERNS; p++)
		{	
			for (int b = 0; b < TOTAL_BEATS ; b++)
			{
				try {
					// A NullPointerException here, as when copySong has never run, skips just that
					// cell through the catch below, and the loop goes on.
					mainSession.playList[p][initialPosition + b] = copied_playList[p][b];
					// Dirty flags follow the global lock: they are set to 1 while it is 1 and
					// cleared otherwise.
					if (BoardActivity.DIRTY_LOCK == 1){
						mainSession.dirty_playList[p][initialPosition + b] = 1;
					}
					else {
						mainSession.dirty_playList[p][initialPosition + b] = 0;
					}

					

					// A cell of 1 queues an enable event and a cell of 0 a disable event. Any
					// other value queues none.
					if (mainSession.playList[p][initialPosition + b] == 1)
					{ //Update Sequencer	
						evUP = new updateEvent();
						evUP.up_type = 0; // Enable
						evUP.sessionId = mainSession.id;
						evUP.pattern_id = p;
						evUP.beat_id = initialPosition + b;
						evUP.value = 1;
						mainSession.updateEventList(evUP);

					}
					else if (mainSession.playList[p][initialPosition + b] == 0)
					{
						evUP = new updateEvent();
						evUP.up_type = 1; // Disable
						evUP.sessionId = mainSession.id;
						evUP.pattern_id = p;
						evUP.beat_id = initialPosition + b;
						evUP.value = 1;
						mainSession.updateEventList(evUP);

					}
				}
				catch (NullPointerException ex) {
					
				}
			}
		}
		
		// mainAdapter.updateBoard(0) is called once, after every cell has been written.
		ctx.mainAdapter.updateBoard(0);

	}
	
	public void copyPattern(Pattern P, int sessionBoard)
	{
		System.out.println("PATTERN LENGTH / COPY / RESIZE : "+P.length);
			// The clipboard is sized to the source length before copying, so pastePattern later
			// walks exactly that many beats.
			local_pattern.resizePattern(8, P.length);
		local_pattern.length = P.length;

		for (int sample = 0; sample < TOTAL_SAMPLES; sample++)
		{	
			for (int beat = 0; beat < P.length ; beat++)
			{
				// Each note is copied, so later edits to P leave the clipboard unchanged.
				local_pattern.pattern[sample][beat] = P.pattern[sessionBoard][sample][beat].copy();
			}
		}
		System.out.println("PATTERN LENGTH / UPDATED CLIPBOARD : "+local_pattern.length);
	}
	
	public void pastePattern(Pattern P, int patternId, int sessionBoard, int initialPosition)
	{
		System.out.println("PATTERN LENGTH / PASTING : "+local_pattern.length);

		for (int sample = 0; sample < TOTAL_SAMPLES; sample++)
		{	
			for (int beat = 0; beat < local_pattern.length ; beat++)
			{
				// Beats that would land past the target pattern's length are dropped. Pasting 16
				// beats at position 8 of a 16-beat pattern writes only beats 8 to 15.
				if ((beat + initialPosition) < P.length)
				{
					System.out.println("PASTING board"+sessionBoard+" sample " + sample + " beat " + beat + " CURRENT MEASURE ");
					// Unlike pasteSong, this only sets the flag and never clears it.
					if (BoardActivity.DIRTY_LOCK == 1){
						mainSession.dirty_steps[Session.currentPattern][mainSession.currentBoard][sample][beat+initialPosition] = 1;
					}
					double v[] = new double[1]; int n_on[] = new int[1]; int n_off[] = new int[1]; int n_len[] = new int[1];
					int ids[] = new int[1]; int instrs[] = new int[1];
					double a[] = new double[1]; double d[] = new double[1]; double s[] = new double[1]; double r[] = new double[1];
					double tratioA[] = new double[1]; double tratioDR[] = new double[1]; double pratio[] = new double[1];
					float[] lpf = new float[1];
					float[] lpq = new float[1];
					float[] hpf = new float[1];
					float[] hpq = new float[1];

					// note hash: pattern, board, sample and target beat as decimal digits
					int note_ = Integer.parseInt(Integer.toString(Session.currentPattern) +Integer.toString(sessionBoard)+Integer.toString(sample)+Integer.toString(beat+initialPosition));
					
					 // The target note becomes a copy of the clipboard's, with its offset set to the
					 // absolute target beat.
					 if (local_pattern.pattern[sample][beat].note_ons == 1) {
						 P.pattern[sessionBoard][sample][beat+initialPosition] = local_pattern.pattern[sample][beat].copy();
						 P.pattern[sessionBoard][sample][beat+initialPosition].note_offset_measures = beat+initialPosition;
					 }
					 else {
						 // An inactive clipboard note only switches off the existing target note
						 // and keeps its other settings.
						 P.pattern[sessionBoard][sample][beat+initialPosition].note_ons = 0;
					 }  

					// Pattern 2, board 3, sample 4 and target beat 17 give the hash 23417. That
					// hash is used to add this note or later remove it.
					if (local_pattern.pattern[sample][beat].note_ons == 1) 
					{

					v[0] = local_pattern.pattern[sample][beat].vel;
					n_on[0] = 1;
					// Target beat within its 16-beat bar, e.g. target beat 37 gives 5.
					n_off[0] = ((initialPosition + beat) % TOTAL_BEATS);
					instrs[0] = sample;
					n_len[0] = local_pattern.pattern[sample][beat].note_length_measures * 5512;
					
					int octaveExtra = mainSession.board_config[sessionBoard].octave * 12;
					// The pitch is the board's scale-mode entry read from the end backward, so
					// sample 0 uses entry 7, plus the root note.
					int note = sequencer.scale_modes[mainSession.board_config[sessionBoard].mode][7-instrs[0]] + mainSession.board_config[sessionBoard].root_note;
					if (mainSession.board_config[sessionBoard].type == 1){
						// octaveExtra cancels out, so the ratio is 2 to the power (note -
						// base_note)/12. Note 7 with base 0 gives about 1.498.
						double freq = Math.pow(2, (note - (mainSession.board_config[sessionBoard].base_note) + (octaveExtra) - octaveExtra) / 12.);
						// Pitched boards (type 1) play every sample through the board's first
						// slot, which matches Board.setSample storing such files in slot 0. Other
						// boards use one slot per sample.
						ids[0] = sessionBoard * 8;
						pratio[0]= freq;
					} else {
						ids[0] = (sessionBoard * 8) + instrs[0];
						pratio[0]= 1.0;
					}
					// instrs has already been used for the pitch lookup, so it can now carry the
					// note hash into addNotes.
					instrs[0] = note_;
					a[0] = local_pattern.pattern[sample][beat].attacks;
					d[0] = local_pattern.pattern[sample][beat].decays;
					s[0] = local_pattern.pattern[sample][beat].sustains;
					r[0] = local_pattern.pattern[sample][beat].releases;
					tratioA[0] = local_pattern.pattern[sample][beat].targetratioA;
					tratioDR[0] = local_pattern.pattern[sample][beat].targetratioDR;
						
					
					int ptI = Session.currentPattern; 
					n_len[0] = local_pattern.pattern[sample][beat].note_length_measures * 5512;
					int si = mainSession.currentBoard;
					// The absolute target beat splits into a bar index and a position within that
					// bar: beat 37 gives bar 2 and offset 5.
					int bi = ((initialPosition + beat) / TOTAL_BEATS);
					lpf[0] = local_pattern.pattern[sample][beat].lpf;
					lpq[0] = local_pattern.pattern[sample][beat].lpq;
					hpf[0] = local_pattern.pattern[sample][beat].hpf;
					hpq[0] = local_pattern.pattern[sample][beat].hpq;

					System.out.println("ADDING NOTE  - target beat" + bi);
					System.out.println("TOGGLENOTE ADDING: "+note_+"  "+ ptI +" "+bi+" OFFSET: "+n_off[0]);

					sequencer.addNotes(v,  n_on,  n_off ,  n_len,  ids,  instrs,  a,  d,  s,  r, tratioA, tratioDR, pratio, ptI, bi, si, lpf, lpq, hpf, hpq);
					System.out.println("NOTE ADDED");
					// The type 10 event repeats the values sent to the sequencer and also keeps
					// the length in measures.
					updateEvent evUP = new updateEvent();
					evUP.up_type = 10; // Add new note
					evUP.sessionId = mainSession.id;
					evUP.pattern_id = ptI;
					evUP.sample_id = sample;
					evUP.beat_id = initialPosition + beat;
					evUP.board_id = mainSession.currentBoard;
					evUP.note_length_ticks = local_pattern.pattern[sample][beat].note_length_measures;
					evUP.note_offset_ticks = 0;
					evUP.note_length_samples = n_len[0];
					evUP.note_off_samples = n_off[0];
					evUP.note_on = n_on[0];
					evUP.velocity = v[0];
					evUP.attack = a[0];
					evUP.decay = d[0];
					evUP.sustain = s[0];
					evUP.release = r[0];
					evUP.ratio_attack = tratioA[0];
					evUP.ratio_release = tratioDR[0];
					evUP.lpf = lpf[0];
					evUP.lpq = lpq[0];
					evUP.hpf = hpf[0];
					evUP.hpq = hpq[0];
					mainSession.updateEventList(evUP);
					}
					else
					{
						int ptI = Session.currentPattern; 
						int bi = ((initialPosition + beat) / TOTAL_BEATS);
						System.out.println("TOGGLENOTE REMOVING: "+note_+"  "+ ptI + " target beat: "+ bi + " beat id " + ((initialPosition + beat) % TOTAL_BEATS) );

						// The note is removed by the same hash, bar and in-bar offset used when it
						// was added, and the type 11 event carries the hash.
						sequencer.removeNote(note_, ptI, bi, (initialPosition + beat) % TOTAL_BEATS);
						updateEvent evUP = new updateEvent();
						evUP.update_hash = note_;
						evUP.up_type = 11; // Remove note from pattern
						evUP.sessionId = mainSession.id;
						evUP.pattern_id = Session.currentPattern;
						evUP.sample_id = sample;
						evUP.board_id = mainSession.currentBoard;
						evUP.beat_id = initialPosition + beat;
						mainSession.updateEventList(evUP);
						
					}
				}
			}
			
		}
		
	}
}
