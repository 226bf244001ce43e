/*
 * Plain holder for a sample name and a custom-sample flag.
 */
package org.torbemex.groovecloud.sequencer;

public class SampleConfig 
{
	
	public String sampleName ="";
	public boolean isCustom = false;
	
}
