/*
 * A key listener for a NumberPicker's field that requests a numeric keyboard and accepts only the
 * picker's digit characters. It rejects any edit whose resulting text parses above the picker's
 * upper bound mEnd.
 */
package unnamed;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

import org.torbemex.groovecloud.picker.NumberPicker;

public final class NumberPickerKeyListener extends NumberKeyListener
{
	final NumberPicker picker;
	
	private NumberPickerKeyListener(final NumberPicker picker)
	{
		super();
		this.picker = picker;
	}
	
	public NumberPickerKeyListener(final NumberPicker picker, final byte marker)
	{
		this(picker);
	}
	
	public final int getInputType()
	{
		return InputType.TYPE_CLASS_NUMBER;
	}

	protected final char[] getAcceptedChars()
	{
		return NumberPicker.getDigitCharacters();
	}

	public final CharSequence filter(final CharSequence source, final int start, final int end, Spanned dest, final int dstart, final int dend)
	{
		CharSequence result = super.filter(source, start, end, dest, dstart, dend);
		// A null from the parent filter means the input is kept unchanged, so the original slice
		// is used.
		if (result == null)
		{
			result = source.subSequence(start, end);
		}

		String filtered = String.valueOf(result);
		filtered = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());
		// A field emptied by deletion is allowed without parsing.
		if ("".equals(filtered))
		{
			return filtered;
		}
		final int val = NumberPicker.parseValue(picker, filtered);
		// With mEnd at 99, typing 5 after "12" yields "125", so the insert is rejected.
		return (val > picker.mEnd) ? "" : result;
	}
}
