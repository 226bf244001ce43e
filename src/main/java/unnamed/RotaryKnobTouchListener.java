/*
 * Touch handler that turns finger movement on a RotaryKnobView into position steps: each move
 * compares the finger's angle with the last one stored on the knob, moves the position by 5 that
 * way, clamps it to -125..125 and notifies the knob's target.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.torbemex.groovecloud.RotaryKnobView;

public final class RotaryKnobTouchListener implements View.OnTouchListener {

	
	final RotaryKnobView knob;
	
	public RotaryKnobTouchListener(RotaryKnobView rotaryKnobView)
	{
		super();
		this.knob = rotaryKnobView;
	}
	
	public final boolean onTouch( View v, MotionEvent event )
	{
	 boolean ret = true;

	 final float x = event.getX(0);
	 final float y = event.getY(0);
	 
	 // The angle is taken from the first pointer on every event, before the action is known.
	 final float angle = RotaryKnobView.computeAngle( knob, x, y );

	 switch( event.getAction() & MotionEvent.ACTION_MASK )
	 {
	  case MotionEvent.ACTION_DOWN:
		  RotaryKnobView.startTouch( knob );
		  RotaryKnobView.setLastAngle( knob, angle );
	  break;

	  // SECONDARY finger
	  case MotionEvent.ACTION_POINTER_DOWN:
		  RotaryKnobView.setLastAngle( knob, angle );
	  break;

	  case MotionEvent.ACTION_UP:
	  case MotionEvent.ACTION_OUTSIDE:
	  case MotionEvent.ACTION_CANCEL:
	  break;

	  case MotionEvent.ACTION_MOVE:
	  {
		  knob.invalidate();
		
		  final float diffangle = angle - RotaryKnobView.getLastAngle( knob );
			
		 
		  RotaryKnobView.setLastAngle( knob, angle );

		  // sign of the angle change (+1 or -1)
		  final int r = diffangle > 0 ? 1 : -1;
		  // Only the direction of the angle change counts, not its size: a position of 122 turning
		  // forward becomes 127 and is clamped to 125 below.
		  RotaryKnobView.setPosition(knob, RotaryKnobView.getPosition(knob) + r*5);
		  
		 
		  //constrain to +/-125
		  if (RotaryKnobView.getPosition(knob) > 125)
		  {
			  RotaryKnobView.setPosition(knob, 125);
		  }
		  
		  if (RotaryKnobView.getPosition(knob) < -125)
		  {
			  RotaryKnobView.setPosition(knob, -125);
		  }
		
		 RotaryKnobView.notifyRotation(knob, r, RotaryKnobView.getPosition(knob), RotaryKnobView.getTarget(knob));

	  }
	  break;

	  // Returning false for other actions reports the event as not consumed.
	  default:
		  ret = false;
	  break;
	 }

	 return ret;
	}
	}
