/*
 * Opens a small dialog for choosing a number on a toggle button, with "-" and "+" buttons around a
 * text field and Ok and Cancel below. The clicked button and the dialog's text field both show
 * currentValue when the dialog opens. The minus and plus buttons each get this listener, the text
 * field and the clicked button, and the Ok and Cancel handlers get this listener. Clicks from any
 * view other than a ToggleButton are logged as an error and do nothing else.
 */
package org.torbemex.groovecloud.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.PatternDecrementClickListener;
import unnamed.PatternIncrementClickListener;
import unnamed.PatternToggleCancelListener;
import unnamed.PatternToggleDismissListener;

public class PatternToggleListener implements OnClickListener {
	public Sequencer sequencer;
	public BoardActivity boardActivity;
	/**
	 * Value shown on the button and in the dialog; it starts at 0 and is read each time the dialog
	 * opens.
	 */
	public int currentValue = 0;
	int defaultSteps = 8;
	int boardIndex;
	Session session;
	
	public PatternToggleListener(Sequencer sequencer, Session session, BoardActivity boardActivity) {
	    this.sequencer = sequencer;
	    this.boardActivity = boardActivity;
	    this.session = session;
   }
	
	
	
	@Override
	public void onClick(final View view) {
		view.getId();
		
		int noteId = Integer.parseInt(Integer.toString(boardIndex) + Integer.toString(0) + Integer.toString(0));
		
		// Only a ToggleButton can show the value, so other views are logged and left unchanged.
		if (!(view instanceof ToggleButton)) {
			Log.e("SampleToggleListener", "Invalid View type: " + view.getClass());
		}
		else {
			ToggleButton bv = (ToggleButton) view;
			bv.setText(String.valueOf(currentValue));
			
			// The dialog uses the custom alert style and stacks the minus button, the value and
			// the plus button vertically.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(boardActivity, R.style.AlertDialogCustom));
		    LinearLayout layout = new LinearLayout(boardActivity);
		    Button dec = new Button(boardActivity);
		    dec.setText("-");
		    TextView tv = new TextView(boardActivity);
		    Button inc = new Button(boardActivity);
		    
		    dec.setOnClickListener(new PatternDecrementClickListener(this, tv, bv));
		    inc.setOnClickListener(new PatternIncrementClickListener(this, tv, bv));
		    
		    inc.setText("+");
		 
		    layout.setOrientation(LinearLayout.VERTICAL);
		    
		    tv.setText(String.valueOf(currentValue));
		    
		    tv.setPadding(10, 10, 10, 10);
		    
		    layout.addView(dec);
		    layout.addView(tv);
		    layout.addView(inc);
		    builder.setView(layout);
			builder.setPositiveButton("Ok", new PatternToggleDismissListener(this));
			builder.setNegativeButton("Cancel", new PatternToggleCancelListener(this));
			builder.show();
		}
	}
}
