package org.torbemex.groovecloud.picker;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.torbemex.groovecloud.R;

import unnamed.AutoRepeatRunnable;
import unnamed.NumberPickerInputFilter;
import unnamed.NumberPickerKeyListener;

/**
 * Number field between an increment button above and a decrement button below. A click steps the
 * value by one, holding a button repeats the step until the button is released, and a typed value
 * is taken when the field loses focus. Values wrap around between 0 and mEnd.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener {

	/**
	 * Turns a value into the text shown for it.
	 */
	public interface Formatter {
		String toString(int value);
	}

	private static final char[] DIGIT_CHARACTERS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	private final Handler handler = new Handler();
	private final Runnable autoRepeat = new AutoRepeatRunnable(this);
	private final InputFilter numberInputFilter = new NumberPickerKeyListener(this, (byte) 0);
	private final EditText text;
	/** Texts shown instead of the numbers; none are set, so input is numeric. */
	private String[] displayedValues = null;
	private boolean incrementing = false;
	private boolean decrementing = false;
	private long speed = 300;
	private int start = 0;
	public int mCurrent = 0;
	public int mEnd = 99;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addView(button(context, R.id.increment, android.R.drawable.arrow_up_float));
		text = new EditText(context);
		text.setFilters(new InputFilter[] { new NumberPickerInputFilter(this, (byte) 0) });
		text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		text.setOnFocusChangeListener(this);
		text.setText(String.valueOf(mCurrent));
		addView(text);
		addView(button(context, R.id.decrement, android.R.drawable.arrow_down_float));
	}

	private NumberPickerButton button(Context context, int id, int image) {
		NumberPickerButton b = new NumberPickerButton(context);
		b.setId(id);
		b.setImageResource(image);
		b.setNumberPicker(this);
		b.setOnClickListener(this);
		b.setOnLongClickListener(this);
		return b;
	}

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
		text.setText(String.valueOf(current));
	}

	@Override
	public void onClick(View v) {
		text.clearFocus();
		changeCurrent(v.getId() == R.id.increment ? mCurrent + 1 : mCurrent - 1);
	}

	@Override
	public boolean onLongClick(View v) {
		text.clearFocus();
		if (v.getId() == R.id.increment) {
			incrementing = true;
		} else {
			decrementing = true;
		}
		handler.post(autoRepeat);
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			changeCurrent(parseValue(this, text.getText().toString()));
		}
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
