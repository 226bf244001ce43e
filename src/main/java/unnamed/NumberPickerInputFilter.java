/*
 * Filters typed text for a NumberPicker. With no displayed values it defers to the picker's
 * numeric filter. Otherwise it keeps the inserted text only if the whole resulting field is a
 * case-insensitive prefix of some displayed value, and it returns "" to reject the insert.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import org.torbemex.groovecloud.picker.NumberPicker;

public final class NumberPickerInputFilter implements InputFilter
{
	final NumberPicker picker;
	
	private NumberPickerInputFilter(final NumberPicker picker)
	{
		this.picker = picker;
	}
	
	/**
	 * The byte argument is ignored and only makes this public constructor distinct from the
	 * private one.
	 */
	public NumberPickerInputFilter(final NumberPicker picker, final byte marker)
	{
		this(picker);
	}
	
	public final CharSequence filter(final CharSequence source, final int start, final int end,
									Spanned dest, final int dstart, final int dend)
	{
		if (NumberPicker.getDisplayedValues(picker) == null)
		{
			return NumberPicker.getNumberInputFilter(picker).filter(source, start, end, dest, dstart, dend);
		}

		final String filtered = String.valueOf(source.subSequence(start, end));
		// The candidate is the destination with its range dstart..dend replaced; typing "b" into
		// "fe" at the end tests "feb".
		final String result = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());
		final String test = result.toLowerCase();

		for (final String val : NumberPicker.getDisplayedValues(picker))
		{
			final String t = val.toLowerCase();
			if (t.startsWith(test))
			{
				return filtered;
			}
		}

		return "";
	}
}
