/*
 * Formats an int zero-padded to at least two digits, so 7 becomes "07", reusing one buffer,
 * Formatter and argument array across calls.
 */
package unnamed;

import org.torbemex.groovecloud.picker.NumberPicker;

public final class TwoDigitFormatter implements NumberPicker.Formatter
{
	final StringBuilder buffer = new StringBuilder();
	final java.util.Formatter formatter = new java.util.Formatter(buffer);
	final Object[] args = new Object[1];
	
	public final String toString(int value)
	{
		args[0] = value;
		buffer.delete(0, buffer.length());
		// Passing args as the varargs array formats its single element.
		formatter.format("%02d", args);
		// Formatter.toString returns the buffer's text, which holds only this call's output
		// because the buffer was cleared first.
		return formatter.toString();
	}
}
