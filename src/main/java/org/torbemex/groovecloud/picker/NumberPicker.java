package org.torbemex.groovecloud.picker;

import android.os.Handler;
import android.text.InputFilter;

import unnamed.NumberPickerKeyListener;

/**
 * The state of a number picker that its buttons, auto-repeat, input filter and key listener share:
 * the value, its range, and whether a held button is stepping it. Values wrap around between 0 and
 * mEnd.
 */
public class NumberPicker {

	/**
	 * Turns a value into the text shown for it.
	 */
	public interface Formatter {
		String toString(int value);
	}

	private static final char[] DIGIT_CHARACTERS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	private final Handler handler = new Handler();
	private final InputFilter numberInputFilter = new NumberPickerKeyListener(this, (byte) 0);
	/** Texts shown instead of the numbers; none are set, so input is numeric. */
	private String[] displayedValues = null;
	private boolean incrementing = false;
	private boolean decrementing = false;
	private long speed = 300;
	private int start = 0;
	public int mCurrent = 0;
	public int mEnd = 99;

	/**
	 * Sets the value, wrapping past either end to the other one.
	 */
	public void changeCurrent(int current) {
		if (current > mEnd) {
			current = start;
		} else if (current < start) {
			current = mEnd;
		}
		mCurrent = current;
	}

	public void cancelIncrement() {
		incrementing = false;
	}

	public void cancelDecrement() {
		decrementing = false;
	}

	public static boolean isIncrementing(NumberPicker p) {
		return p.incrementing;
	}

	public static boolean isDecrementing(NumberPicker p) {
		return p.decrementing;
	}

	public static Handler getHandler(NumberPicker p) {
		return p.handler;
	}

	public static long getSpeed(NumberPicker p) {
		return p.speed;
	}

	public static String[] getDisplayedValues(NumberPicker p) {
		return p.displayedValues;
	}

	public static InputFilter getNumberInputFilter(NumberPicker p) {
		return p.numberInputFilter;
	}

	public static char[] getDigitCharacters() {
		return DIGIT_CHARACTERS;
	}

	/**
	 * Text that is no number, such as an empty field, gives the lowest value.
	 */
	public static int parseValue(NumberPicker p, String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return p.start;
		}
	}
}
