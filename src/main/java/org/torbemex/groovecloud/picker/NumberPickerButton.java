package org.torbemex.groovecloud.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.torbemex.groovecloud.R;

/**
 * Image button tied to a NumberPicker: releasing it by touch, trackball or key stops the picker's
 * pending increment or decrement, chosen by this button's id.
 */
public class NumberPickerButton extends ImageButton {
	private NumberPicker numberPicker;

	public NumberPickerButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	public NumberPickerButton( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public NumberPickerButton( Context context ) {
		super( context );
	}

	/**
	 * Call before the button can receive release events, because cancelPendingChange uses the
	 * picker without a null check.
	 */
	public void setNumberPicker( NumberPicker picker ) {
		numberPicker = picker;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// The release is handled first, then the event still reaches ImageButton so pressed state
		// and click handling run as usual.
		handleTouchRelease( event );
		return super.onTouchEvent( event );
	}

	@Override
	public boolean onTrackballEvent( MotionEvent event ) {
		handleTouchRelease( event );
		return super.onTrackballEvent( event );
	}

	/**
	 * Releasing the DPad Center Button or the Enter Button stops the pending
	 * change. Any other key is handled as a normal event.
	 */
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		if ( keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER ) {
			cancelPendingChange();
		}
		return super.onKeyUp( keyCode, event );
	}

	/**
	 * A touch event is considered a release if the ACTION_UP or the
	 * ACTION_CANCEL event occurs.
	 * 
	 * @param event
	 *            The motion event to be handled.
	 */
	private void handleTouchRelease( MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP ) {
			cancelPendingChange();
		}
	}

	/**
	 * Cancels the pending increment or decrement on the attached
	 * {@link NumberPicker}, depending on this button's id.
	 */
	private void cancelPendingChange() {
		// A button whose id is neither increment nor decrement cancels nothing.
		if ( R.id.increment == getId() ) {
			numberPicker.cancelIncrement();
		} else if ( R.id.decrement == getId() ) {
			numberPicker.cancelDecrement();
		}
	}
}
