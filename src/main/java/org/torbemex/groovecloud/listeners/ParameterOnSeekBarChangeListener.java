/*
 * Applies seek bar edits to the parameters of one note cell and sends the edited note on at once.
 * Each change first writes one value (velocity, length, envelope, ratios or filter) into the
 * session cell at the listener's sample row and step, offset by the current pattern's visible
 * measure. It then calls updateEvent, which reads that cell back, replaces the note in the
 * sequencer with a remove followed by an add, queues an update event, copies the values into the
 * session's last note, sets the step's dirty flag and redraws the board. The session's current
 * pattern, board and measure at the time of the change decide which cell is edited.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class ParameterOnSeekBarChangeListener implements OnSeekBarChangeListener {
    /**
     * Overwritten with the session's current board on every updateEvent call, so the constructor
     * value is used only until the first change.
     */
    int boardIndex;
    int sampleIndex;
    int stepIndex;
    /**
     * Steps per measure, used to turn an absolute step into a measure index.
     */
    int stepsPerMeasure = 16;
    public static final int TOTAL_BOARDS = 8;
    public static final int TOTAL_SAMPLES = 8;
    public static final int TOTAL_PATTERNS = 8;
    Sequencer sequencer;
    Session session; 
    Context context;
    BoardActivity boardActivity;
    int defaultSteps = 8;

    public ParameterOnSeekBarChangeListener(Sequencer sequencer, Session session, Context c, int numBoards, int tOctaves, int gridIndex, int sIndex, int beatIndex) {
    	this.sequencer = sequencer;
    	this.context = c;
    	this.boardIndex = gridIndex;
    	this.session = session;
    	// The context must be a BoardActivity, otherwise the cast throws ClassCastException.
    	this.boardActivity = (BoardActivity) c;
    	this.sampleIndex = sIndex;
    	this.stepIndex = beatIndex;
    }
    
    public void updateEvent() {
    	// Offset of the visible page; the cell edited is at stepIndex plus this value.
    	int measure = session.currentStepMeasure[session.currentPattern];
        
	    this.boardIndex = session.currentBoard;
   
	    // Note id is the decimal digits of pattern, board, sample and absolute step joined:
	    // pattern 2, board 3, sample 5, step 4 on page 16 gives "23520", that is 23520.
	    int noteId = Integer.parseInt(Integer.toString(session.currentPattern) 
	    		+ Integer.toString(boardIndex) + Integer.toString(sampleIndex) 
	    		+ Integer.toString(stepIndex + measure));
	    
	    session.getPattern(session.currentPattern);
	    
	    // The sequencer matrix is indexed by the step on the visible page, while the session cells
	    // use the absolute step.
	    sequencer.enableCell(this.sampleIndex, this.stepIndex);
	    
	    // add note to sequencer
	    double[] velocity = new double[1];
	    int[] note_on = new int[1];
	    int[] note_off = new int[1];
	    int[] note_length = new int[1];
	    int[] voice = new int[1];
	    int[] note_id = new int[1];
	    double[] attack = new double[1];
	    double[] decay = new double[1];
	    double[] sustain = new double[1];
	    double[] release = new double[1];
	    double[] ratio_attack = new double[1];
	    double[] ratio_release = new double[1];
	    double[] base_freq = new double[1];
	    float[] lpf = new float[1];
	    float[] lpq = new float[1];
	    float[] hpf = new float[1];
	    float[] hpq = new float[1];
	    
	    // Reads back the value just written by onProgressChanged for a velocity change, or the
	    // stored one for other parameters.
	    velocity[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].vel;
	    
	    sequencer.matrix.data[sampleIndex][stepIndex].note.vel = velocity[0];
	    
	    note_on[0] = 1;
	    // The edited note sounds and is sent on, so the cell is on too (also when it was empty).
	    session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + measure].note_ons = 1;
	    note_off[0] = ((stepIndex + measure) % stepsPerMeasure) * 5512;
	    note_off[0] = stepIndex;

	    // The length setting is scaled by 5512 and sent on as the note length in samples: a
	    // setting of 4 gives 22048.
	    note_length[0] = (session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].note_length_measures) * 5512;
	    
	    sequencer.matrix.data[sampleIndex][stepIndex].note.note_length = note_length[0];
	    
	    int baseOffset = (this.session.board_config[boardIndex].octave*12);
	    // Rows run in reverse against the scale: row 0 takes scale entry 7 and row 7 takes entry
	    // 0.
	    int timeIndex = 7 - this.sampleIndex;

	    // Pitch is the scale entry for this row in the board's mode plus the board's root note.
	    int note = this.sequencer.scale_modes[this.session.board_config[boardIndex].mode][timeIndex] + this.session.board_config[boardIndex].root_note;
	      
	    // type 1: one voice per board, pitch given as a frequency ratio from the base note
	    if(this.session.board_config[boardIndex].type == 1) {
	    	
	    	// The ratio depends only on note minus base_note, since baseOffset is added and taken
	    	// away again: 7 semitones above base gives 2^(7/12), about 1.498.
	    	double hz = Math.pow(2, (note - this.session.board_config[boardIndex].base_note + baseOffset - baseOffset)/12.0);
	    	
	    	// All rows of a board share one voice, e.g. board 3 uses voice 24.
	    	voice[0] = boardIndex*8;
	    	base_freq[0] = hz;
	    	
	    }
	    else { // one voice per sample row, played unshifted
	    	// Each row gets its own voice within the board's block of 8: board 3, row 5 gives
	    	// voice 29.
	    	voice[0] = this.sampleIndex + boardIndex*8;
	    	base_freq[0] = 1.0;
	    }

	    note_id[0] = noteId;
	    
	    attack[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].attacks;
	    
	    decay[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].decays;
	    
	    sustain[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].sustains;
	    
	    release[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].releases;
	    
	    ratio_attack[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].targetratioA;
	    
	    ratio_release[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].targetratioDR;
		
		
		int patternIndex = session.currentPattern;
		
		// Example: step 4 on page 32 is absolute step 36, which falls in measure 2.
		int measureIndex = (stepIndex + measure) / stepsPerMeasure;
		// The note with this id is removed before it is added again with the new values.
		sequencer.removeNote(noteId, patternIndex, measureIndex, stepIndex);
		
		int currentBoard = session.currentBoard;
		
		lpf[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].lpf;
		lpq[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].lpq;
		hpf[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].hpf;
		hpq[0] = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].hpq;
		
		// Each array holds one entry, so this adds exactly one note to the given pattern, measure
		// and board.
		sequencer.addNotes(velocity, note_on, note_off, note_length, voice, note_id, attack, decay, sustain, release, ratio_attack, ratio_release, base_freq, patternIndex, measureIndex, currentBoard, lpf, lpq, hpf, hpq);
		
		updateEvent u = new updateEvent();
        // Type 10 describes a single note, with beat_id as the absolute step in the pattern.
        u.up_type = 10;
        u.board_id = boardIndex;
        u.sessionId = session.id;
        u.pattern_id = patternIndex;
        u.sample_id = this.sampleIndex;
        u.beat_id = stepIndex + measure;
        u.note_length_ticks = session.patterns[session.currentPattern].pattern[session.currentBoard][sampleIndex][stepIndex + session.currentStepMeasure[session.currentPattern]].note_length_measures;
        u.note_offset_ticks = 0;
        u.note_length_samples = note_length[0];
        u.note_off_samples = note_off[0];
        u.note_on = note_on[0];
        u.velocity = velocity[0];
        u.attack = attack[0];
        u.decay = decay[0];
        u.sustain = sustain[0];
        u.release = release[0];
        u.ratio_attack = ratio_attack[0];
        u.ratio_release = ratio_release[0];
        u.lpf = lpf[0];
        u.lpq = lpq[0];
        u.hpf = hpf[0];
        u.hpq = hpq[0];
        
        session.updateEventList(u);
		
		// The session's last note gets the same values as the event just queued.
		session.last_note.note_length_measures = u.note_length_ticks;
		session.last_note.note_offset_measures = u.note_offset_ticks;
		session.last_note.note_length = u.note_length_samples;
		session.last_note.note_ons = u.note_on;
		session.last_note.vel = u.velocity;
		
		session.last_note.attacks = u.attack;
		session.last_note.decays = u.decay;
		session.last_note.sustains = u.sustain;
		session.last_note.releases = u.release;
		
		session.last_note.targetratioA = u.ratio_attack;
		session.last_note.targetratioDR = u.ratio_release;
		
		session.last_note.lpf = u.lpf;
		session.last_note.lpq = u.lpq;
		session.last_note.hpf = u.hpf;
		session.last_note.hpq = u.hpq;
		
		// The dirty flag follows the global lock: set when it is 1, cleared for any other value.
		if(BoardActivity.DIRTY_LOCK == 1) {
			session.dirty_steps[session.currentPattern][session.currentBoard][this.sampleIndex][this.stepIndex + measure] = 1;
		}
		else {
			session.dirty_steps[session.currentPattern][session.currentBoard][this.sampleIndex][this.stepIndex + measure] = 0;
	    }
       
	    this.boardActivity.boardsAdapter.updateBoard(0);
    }

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The seek bar id picks the field: 1 stores the progress as is, every other handled id
		// stores progress / 100, so 75 becomes 0.75; ids 0 and 2 to 7 store doubles, 8 to 11
		// floats.
		switch (seekBar.getId()) {
			case 0:
				int patternIndex = session.currentPattern;
				session.patterns[patternIndex].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].vel = progress/100.0;
				break;
			case 1:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].note_length_measures = progress;
				break;
			case 2:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].targetratioA = progress/100.0;
				break;
			case 3:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].targetratioDR = progress/100.0;
				break;
			case 4:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].attacks = progress/100.0;
				break;
			case 5:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].decays = progress/100.0;
				break;
			case 6:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].sustains = progress/100.0;
				break;
			case 7:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].releases = progress/100.0;
				break;
			case 8:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].lpf = (float) (progress/100.0);
				System.out.println("UPDATED LPF: " + session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].lpf);
				break;
			case 9:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].lpq = (float) (progress/100.0);
				break;
			case 10:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].hpf = (float) (progress/100.0);
				break;
			case 11:
				session.patterns[session.currentPattern].pattern[session.currentBoard][this.sampleIndex][this.stepIndex + session.currentStepMeasure[session.currentPattern]].hpq = (float) (progress/100.0);
				break;
			default:
				break;
		}
		
		// Runs for every change, including ids no case handles and changes not made by the user.
		updateEvent();
	}

	/**
	 * Nothing happens on touch start or stop; every change is handled as it comes.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
