/*
 * Builds a rows-by-columns grid of Cells at construction, each starting disabled with a default
 * Note, so every in-range index holds a cell. getCellValue and setCellValue index data as
 * [row][column] and pass through to the cell's value. Indices outside the grid throw.
 */
package org.torbemex.groovecloud.sequencer;

import android.content.Context;

public class Matrix {

	private Context context;
	public Cell[][] data;
	private int rows;
	private int columns;
	public boolean isDirty = false;
	@SuppressWarnings("unused")
	private boolean ready;


	public Matrix( Context context, int rows, int columns)
	{
		this.context = context;
		this.rows = rows;
		this.columns = columns;

		this.ready = false;
		
			data = new Cell[rows][columns];
			for (int a = 0; a< rows; a++)
			{
				for (int b = 0; b<columns; b++)
				{
					data[a][b] = new Cell();
				}
			}
		
	}
	
	public int getCellValue(int x, int y)
	{
		return data[x][y].getValue();
	}
	
	public void setCellValue(int x, int y, int value)
	{
		data[x][y].setValue(value) ;
	}
	
	
	public void grow(int pos)
	{
	}

	public void shrink(int pos)
	{

	}

	public void deleteColumn(int pos)
	{
		if (pos > 0)
		{
			if (pos < columns)
			{

			}
		}
	}
}
