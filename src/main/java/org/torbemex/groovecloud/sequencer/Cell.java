/*
 * Pairs a Note with an on/off value that counts as enabled whenever it is above zero. setLenght
 * changes the note length and also disables the cell.
 */
package org.torbemex.groovecloud.sequencer;

public class Cell {
	private int value;
	public Note note;

	public Cell()
	{
		value  = 0; // 0 desactivo, 1 activo.
		this.note = new Note();
	}
	
	public boolean isEnabled()
	{
		return value>0;
	}
	
	public void enable()
	{
		this.value =1;
	}
	
	public void setLenght(int lenght)
	{
		this.note.note_length = lenght;
		value = 0;
	}
	
	public void disable()
	{
		value = 0;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}

}
