/*
 * Plain data holder whose five int fields all default to 1.
 */
package org.torbemex.groovecloud.json;

public class SequencerMatrixElement {
	
	public int id = 1;
	public int Session = 1;
	public int Beat = 1;
	public int Track = 1;
	public int Value = 1;
}
