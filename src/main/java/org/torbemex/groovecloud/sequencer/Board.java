/*
 * Keeps one board's settings: its type, eight sample slots, scale and pitch values. setSample
 * picks where a sample file is stored and what octave is set from the board type.
 */
package org.torbemex.groovecloud.sequencer;

public class Board {
	public String name;
	public int id;
	public int type;
	public SampleConfig sampler[] = new SampleConfig[8];
	public int mode, octave, root_note;
	public int base_note = 0;
	public int [] scale = {0, 2, 3, 5, 7, 8, 10, 12};
	
	public Board()
	{
		for (int i=0; i<8; i++) 
		{
			sampler[i] = new SampleConfig();
		}
	}
	
	public void setType(int v)
	{
		this.type = v;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setNewScale(int s[])
	{
		scale = s;
	}
	
	public void setSample(int mode, int sample, String file)
	{
		System.out.println("Set sample "+mode +" to file "+ file + " offset : "+sample + " Board Type: "+type);

		if (type == 0){
			octave = 5; // real octave
			sampler[sample].sampleName = file;
		} else {
			sampler[0].sampleName = file;
			// For example, file "piano_C4_x" gives temp[1] = "C4" and octave 4. A name with too
			// few parts, or a non-digit there, falls back to 5.
			String temp[] = file.split("_");
			try {
				// octave digit is the second character of the second name part
				octave = Integer.parseInt(temp[1].substring(1, 2));
			}
			catch (Exception e) {
				octave = 5;
			}
		}
	}

}
