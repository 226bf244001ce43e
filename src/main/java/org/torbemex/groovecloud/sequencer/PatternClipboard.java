package org.torbemex.groovecloud.sequencer;

import java.lang.reflect.Array;

/**
 * Holds one pattern as a grid of Note indexed [track][beat], plus its name, scroll position and
 * length in beats.
 */
public class PatternClipboard
{
    public Note[][] pattern;            // Pattern container (tracks x beats)
    public String name;                 // Pattern name
    public int currentPosition;         // Pattern scroll position
    public int length;              // Pattern length in beats
    int beats;
    
    // Creates new empty pattern 
    
    public void initPattern( int tracks, int beats)
    {
        this.beats=beats;
        this.length=beats;
        // Array.newInstance with {tracks, beats} gives a rectangular Note[tracks][beats] whose
        // slots start null, so the loop below must fill every one.
        pattern = (Note[][]) Array.newInstance(Note.class, new int[]{tracks, beats});
        this.currentPosition=0;
        
	for(int t=0;t<tracks;t++)
		for(int b=0;b<beats;b++)
		{
		    pattern[t][b] = new Note();		
		    pattern[t][b].initNote();
		}	
    }
    
    
    // Checks the first 8 tracks for any note on
    public boolean hasPatternEvents()
    {
	// Only tracks 0 to 7 are scanned, so the grid needs at least 8 tracks; it returns on the first
	// note with note_ons equal to 1.
	for(int t=0;t<8;t++)
	{
	    for(int b=0;b<this.beats;b++)
		if(pattern[t][b].note_ons==1)
		    return true;
	}
	
	return false;
    }
    
    
    //  Resizes current pattern 
    public void resizePattern( int tracks, int beats )
    {
	  // Beats below the old length keep the existing Note objects (shared, not copied) and later
	  // beats get fresh notes; 16 to 32 beats keeps 0-15 and adds 16-31.
	  Note[][] tpattern = (Note[][]) Array.newInstance(Note.class, new int[]{tracks, beats});	  
	  this.beats=beats;
	  
	  System.out.println("PATTERN LENGTH /CLIP RESIZE : "+beats);
	  
	    for(int t=0;t<tracks;t++)
		for(int b=0;b<beats;b++)
		{
			tpattern[t][b] = new Note();		
			tpattern[t][b].initNote();
			// This has to read the old length, which is why length is only updated after the loop;
			// tracks must not exceed the current track count here.
			if(b<this.length)
				tpattern[t][b] = this.pattern[t][b];	
		}
	    pattern = tpattern;
	    this.length=beats;
    }


}// End of PatternClipboard class
