/*
 * Toggles one step of the sequencer grid for a tapped cell view by flipping the note_ons flag of
 * the matching cell in the current pattern and board. If the cell turned on, the code builds a
 * note from the session's last_note settings, schedules it with the sequencer and queues a type-10
 * update event. If the cell turned off, the code disables the cell, removes the note from the
 * sequencer and queues a type-11 event. In both cases the step may be flagged dirty and the board
 * view is refreshed.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.SamplerToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class CellToggleRunnable implements Runnable
{
	final SamplerToggleListener listener;
	private final View view;
	
	public CellToggleRunnable(final SamplerToggleListener listener, View view)
	{
		this.listener = listener;
		this.view = view;
	}
	
	public final void run()
	{
		updateEvent paramEvent = null;
		
		// Determine grid position
		int id = view.getId();
		// The view id encodes the cell as row * initialPattern + column; if initialPattern were
		// 16, id 35 would give row x = 2 and column y = 3.
		int x = id / SamplerToggleListener.initialPattern;
		int y = id % SamplerToggleListener.initialPattern;
		
		listener.session.getPattern(Session.currentPattern);
		// This is the offset of the visible page within the pattern; y plus this offset is the
		// absolute step that indexes the pattern and goes into the hash.
		int currentMeasureOffset = listener.session.currentStepMeasure[Session.currentPattern];
		
		// Parse note hash
		int elementId = Integer.parseInt(Integer.toString(Session.currentPattern)+""+Integer.toString(SamplerToggleListener.selectedBoard)+""+Integer.toString(x)+Integer.toString(y+currentMeasureOffset));
		
		// Toggle the note starting at this step
		if (listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_ons == 0)
		{
			// A newly switched-on cell takes its length from last_note and records its own
			// absolute step as its offset.
			listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_ons = 1;
			listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_length_measures = listener.session.last_note.note_length_measures;
			
			listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_offset_measures = y+currentMeasureOffset;
			
		} else {
			// Remove notes starting in this position
			
			listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_ons = 0;
			
		}

		// The flag is read back after the flip, so 1 means the cell was just turned on and 0 means
		// it was just turned off.
		final int note_on_process = listener.session.patterns[Session.currentPattern].pattern[listener.session.currentBoard][x][y+currentMeasureOffset].note_ons;

		if (note_on_process == 1)
		{
			// We are toggling a new note
			
			final double[] velocity = new double[1]; velocity[0] = listener.session.last_note.vel;
			// The matrix is indexed by the on-screen column y, not by the absolute step.
			listener.sequencer.matrix.data[x][y].note.vel = velocity[0];
			final int[] note_on = new int[1]; note_on[0] = 1;
			final int[] note_off_samples = new int[1]; note_off_samples[0] = y;
			// The length in samples is last_note's measure count times 5512; a length of 2 gives
			// 11024.
			final int[] note_length_samples = new int[1]; note_length_samples[0] = listener.session.last_note.note_length_measures * 5512;
			// Determine sampler and pitch
			final int[] sample_id = new int[1];
			final double[] cell_pitch = new double[1];
			// The octave term is both added and subtracted in the pitch formula below, so it
			// cancels out.
			final int octave = listener.session.board_config[SamplerToggleListener.selectedBoard].octave*12;
			// Rows are taken from the top, so row x selects entry 7 - x of the board's mode, and
			// row 7 selects entry 0; x must therefore lie in 0..7.
			int scaleInterval = listener.sequencer.scale_modes[listener.session.board_config[SamplerToggleListener.selectedBoard].mode][7-x];
			int root_note = listener.session.board_config[SamplerToggleListener.selectedBoard].root_note;
			int note_selected = scaleInterval + root_note;
			
			// Boards of type 1 repitch one sample per board, and every other type plays a separate
			// sample for each row.
			if (listener.session.board_config[SamplerToggleListener.selectedBoard].type == 1) // Keyed instrument
			{
				final int base_note = listener.session.board_config[SamplerToggleListener.selectedBoard].base_note;
				// This is an equal-tempered ratio from the semitone distance to base_note; a note
				// 7 semitones above base_note gives 2^(7/12), about 1.498.
				final double pitch = Math.pow(2.0, (note_selected - base_note + octave - octave)/12.0);
				// Each board owns a block of eight sample ids, and keyed boards use the first id
				// of their block.
				sample_id[0] = 8*SamplerToggleListener.selectedBoard;
				cell_pitch[0] = pitch;
			}
			else
			{
				// Drum sample
				sample_id[0] = SamplerToggleListener.selectedBoard*8 + x;
				// Drum rows play at natural pitch with sample id board*8 + row; board 2, row 3
				// gives id 19.
				cell_pitch[0] = 1.0;
			}
			
			// The hash concatenates the decimal digits of pattern, selected board, row and
			// absolute step; pattern 1, board 2, row 3 and step 12 give "12312", which becomes
			// 12312.
			final int[] elementIds = new int[1]; elementIds[0] = elementId;
			
			final double[] attacks = new double[1]; attacks[0] = listener.session.last_note.attacks;
			final double[] decays = new double[1]; decays[0] = listener.session.last_note.decays;
			final double[] sustains = new double[1]; sustains[0] = listener.session.last_note.sustains;
			final double[] releases = new double[1]; releases[0] = listener.session.last_note.releases;
			
			final double[] ratioAttack = new double[1]; ratioAttack[0] = listener.session.last_note.targetratioA;
			final double[] ratioRelease = new double[1]; ratioRelease[0] = listener.session.last_note.targetratioDR;
			
			final int measure_id = Session.currentPattern;
			final int track_id = listener.session.currentBoard;
			// This is the block of initialPattern steps that the absolute step falls in; with
			// initialPattern 16, an offset of 16 and y = 3, the beat is 1.
			final int dest_beat = (currentMeasureOffset+y)/SamplerToggleListener.initialPattern;
			
			// FILTER
			final float FLPF[] = new float[1]; FLPF[0] = listener.session.last_note.lpf;
					
			final float FLPQ[] = new float[1]; FLPQ[0] = listener.session.last_note.lpq;
					
			final float FHPF[] = new float[1]; FHPF[0] = listener.session.last_note.hpf;
					
			final float FHPQ[] = new float[1]; FHPQ[0] = listener.session.last_note.hpq;
			
			// Every per-note argument is a one-element array, so this call adds exactly one note
			// to pattern measure_id, beat dest_beat and track track_id.
			listener.sequencer.addNotes(velocity, note_on, note_off_samples, note_length_samples, sample_id, 
					elementIds, attacks, decays, sustains, releases, ratioAttack, ratioRelease, cell_pitch, measure_id, dest_beat, track_id,
					FLPF, FLPQ, FHPF, FHPQ);
			
			paramEvent = new updateEvent();
			paramEvent.up_type = 10;
			paramEvent.sessionId = listener.session.id;
			paramEvent.pattern_id = measure_id;
			paramEvent.sample_id = x;
			// The event stores the absolute step, while note_off_samples holds only the visible
			// column.
			paramEvent.beat_id = currentMeasureOffset+y;
			paramEvent.board_id = listener.session.currentBoard;
			paramEvent.note_length_ticks = listener.session.last_note.note_length_measures;
			paramEvent.note_offset_ticks = 0;
			paramEvent.note_length_samples = note_length_samples[0];
			paramEvent.note_off_samples = note_off_samples[0];
			paramEvent.note_on = note_on[0];
			paramEvent.velocity = velocity[0];
			paramEvent.attack = attacks[0];
			paramEvent.decay = decays[0];
			paramEvent.sustain = sustains[0];
			paramEvent.release = releases[0];
			paramEvent.ratio_attack = ratioAttack[0];
			paramEvent.ratio_release = ratioRelease[0];
			
			paramEvent.lpf = FLPF[0];
			paramEvent.lpq = FLPQ[0];
			paramEvent.hpf = FHPF[0];
			paramEvent.hpq = FHPQ[0];
		    
		    listener.session.updateEventList(paramEvent);
		}
	 
		else // need to find/remove an existing note
		{ 
			// disableCell gets the on-screen x and y, while removeNote gets the hash, the pattern,
			// the beat block and the visible column.
			listener.sequencer.disableCell(x,y);
			int measureOffset = Session.currentPattern; 
			int track_offset = (currentMeasureOffset+y)/SamplerToggleListener.initialPattern;
			
			System.out.println("TOGGLENOTE REMOVING: " + elementId + " target pattern " + measureOffset + "target beat: " + track_offset + " beat Id: " + y);
			listener.sequencer.removeNote(elementId, measureOffset, track_offset, y);
			
			paramEvent = new updateEvent();
			// Only removal events set update_hash, and they carry no envelope or filter values.
			paramEvent.update_hash = elementId;
			paramEvent.up_type = 11;
			paramEvent.sessionId = listener.session.id;
			paramEvent.pattern_id = Session.currentPattern;
			paramEvent.sample_id = x;
			paramEvent.board_id = listener.session.currentBoard;
			paramEvent.beat_id = currentMeasureOffset+y;
			listener.session.updateEventList(paramEvent);
			
		}
		
		// This cast requires the listener's context to be a BoardActivity.
		final BoardActivity activity = ((BoardActivity) listener.context);
		
		// The per-step dirty flag uses the same indices as the pattern array and is set only while
		// DIRTY_LOCK is 1.
		if (BoardActivity.DIRTY_LOCK == 1)
				listener.session.dirty_steps[Session.currentPattern][listener.session.currentBoard][x][y+currentMeasureOffset] = 1;
		
		// The board is refreshed in both branches so that the grid shows the new state.
		activity.boardsAdapter.updateBoard(0);
		
	}
}
