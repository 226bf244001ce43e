/*
 * Stores one step's note: its on flag, lengths, velocity, envelope and filter values. The
 * constructor sets only length and velocity and leaves note_length_measures at 1, while initNote
 * resets every setting, measures to 4 among them. copy gives an independent note because all
 * fields are primitives.
 */
package org.torbemex.groovecloud.sequencer;

public class Note implements Cloneable {

	public Note() 
	{
	  note_length = 32000;
	  vel = 0.8;
	}
	
	public void initNote()
	{
		 note_ons = 0;
		 note_length = 32000;
		 note_length_measures = 4;
		 vel = 0.8;
		 attacks = 0.5;
		 decays = 0.5;
		 sustains = 0.5;
		 releases = 0.5;
		 targetratioA = 0.1;
		 targetratioDR = 0.03;
		 lpf = 0.5f;
		 lpq = 0.5f;
		 hpf = 0.5f;
		 hpq = 0.5f;
	}
		
		public int note_ons;
		public int note_length;
		public int note_length_measures = 1;
		public int note_off;
		public int note_offset_measures = 0;
		public int target_pattern, instrs, ids;
		public double vel, attacks, decays, sustains, releases, targetratioA, targetratioDR;
		public float lpf, lpq, hpf, hpq;
		public boolean updated = false;

	/** A separate note with the same values. */
	public Note copy()
	{
		try {
			return (Note) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

}
