/*
 * Moves a NumberPicker's value by one step while the picker is flagged as incrementing or
 * decrementing. It then reposts itself on the picker's handler after the picker's speed delay, so
 * the repeat stops on the first run that finds neither flag set.
 */
package unnamed;

import org.torbemex.groovecloud.picker.NumberPicker;

public final class AutoRepeatRunnable implements Runnable
{
	final NumberPicker picker;
	
	public AutoRepeatRunnable(final NumberPicker picker)
	{
		this.picker = picker;
	}
	
	public final void run()
	{
		// Incrementing is checked first, so if both flags are set the value only rises.
		if (NumberPicker.isIncrementing(picker))
		{
			picker.changeCurrent(picker.mCurrent + 1);
			NumberPicker.getHandler(picker).postDelayed(this, NumberPicker.getSpeed(picker));
		}
		else if (NumberPicker.isDecrementing(picker))
		{
			picker.changeCurrent(picker.mCurrent - 1);
			NumberPicker.getHandler(picker).postDelayed(this, NumberPicker.getSpeed(picker));
		}
	}
}
