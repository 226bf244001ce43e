/*
 * Holds notes indexed by track, sample and beat, with length tracking the beat count. initPattern
 * fills every slot with a default note. The hasPatternEvents checks scan the first eight samples
 * for any note that is on, and resizePattern changes the beat count while keeping earlier notes.
 */
package org.torbemex.groovecloud.sequencer;

public class Pattern {
	public Note[][][] pattern;
    public int currentPosition;
    public String name;
	public int length;
	int beats, tracks;

	public void initPattern(int tracks, int samples, int beats)
	{
		this.beats = beats;
		this.tracks = tracks;
		this.length = beats;

		pattern = new Note[tracks][samples][beats];

		this.currentPosition=0;
		for (int a = 0; a< tracks; a++)
		{
			for (int b = 0; b< samples; b++)
			{
				for (int c = 0; c<beats; c++)
				{
					// Empty note
					pattern[a][b][c] = new Note();
					pattern[a][b][c].initNote();
				}
			}
		}

	}
	
	public boolean hasPatternEvents()
	{
		for (int a = 0; a< tracks; a++)
		{
			for (int b = 0; b< 8; b++)
			{
				for (int c = 0; c<beats; c++)
				{
					if (this.pattern[a][b][c].note_ons == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean hasPatternEventsonBoard(int board)
	{
			for (int b = 0; b< 8; b++)
			{
				for (int c = 0; c<beats; c++)
				{
					if (this.pattern[board][b][c].note_ons == 1) {
						return true;
					}
				}
			}
		return false;
	}

	public void resizePattern(int tracks, int samples, int beats)
	{
		Note[][][] temp_pattern;
		temp_pattern = new Note[tracks][samples][beats];

		this.beats = beats;
		this.tracks = tracks;

		for (int a = 0; a< tracks; a++)
		{
			for (int b = 0; b< samples; b++)
			{
				for (int c = 0; c<beats; c++)
				{
					temp_pattern[a][b][c] = new Note();
					temp_pattern[a][b][c].initNote();

					// Beats below the old length reuse the old Note objects rather than copies.
					// Growing from 16 to 32 keeps beats 0 to 15 and leaves beats 16 to 31 fresh.
					// The old array must hold at least the new track and sample counts.
					if (c < length){ //Copy existing
						temp_pattern[a][b][c] = pattern[a][b][c];
					}

				}
			}
		}
		pattern = temp_pattern;
		length = beats;

	}

}
