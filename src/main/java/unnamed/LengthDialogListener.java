/*
 * Opens a dialog for the current pattern when LENGTH is tapped. The dialog holds an editable name
 * field, written back through PatternNameWatcher, and a row of length toggles handled by
 * PatternLengthToggleListener. The toggle matching the pattern's present length starts out
 * selected. Right after showing the dialog, it refreshes both adapters, resets the pattern's play
 * position to 0 and closes the tools popup, so these run before any choice is made in the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.PatternLengthToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

final class LengthDialogListener implements View.OnClickListener {
	final ToolsPopupListener outer;

	LengthDialogListener(ToolsPopupListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		// The index is read once and passed by value to the toggle listener, while the name
		// watcher reads Session.currentPattern afresh on each change.
		int currentPattern = Session.currentPattern;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(outer.activity, R.style.AlertDialogCustom));
		WindowManager wm = (WindowManager) outer.activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Sizes follow the screen: on an 1800 x 1000 display, a unit is 100 px wide and units is
		// 100 px tall.
		int unit = display.getWidth() / 18;
		int units = display.getHeight() / 10;
		
		LinearLayout dialogContents = new LinearLayout(outer.activity);
		dialogContents.setOrientation(LinearLayout.VERTICAL);
		EditText nameView = new EditText(outer.activity);
		
		nameView.setText(outer.activity.mainSession.patterns[currentPattern].name);
		nameView.setBackground(null);
		
		dialogContents.addView(nameView);
		
		LinearLayout dialogContents2 = new LinearLayout(outer.activity);
		ViewGroup.LayoutParams rowLayout = new ViewGroup.LayoutParams(unit * 2, units);
		dialogContents2.setOrientation(LinearLayout.HORIZONTAL);
		dialogContents2.setGravity(Gravity.CENTER);
		
		Typeface font = Typeface.createFromAsset(outer.activity.getAssets(), "Munro.ttf");
		nameView.setTypeface(font);
		nameView.addTextChangedListener(new PatternNameWatcher(this));
		ToggleButton[] lengthButtons = new ToggleButton[4];
		// LAYOUT ACTUAL BUTTONS HERE, ASSIGN IDS BASED ON THE LENGTH VALUES ASSOCIATED WITH BUTTONS... 
		int[] lengthValues = {1,2,4,8,16};
		PatternLengthToggleListener ptl = 
				new PatternLengthToggleListener(outer.activity.sequencer, outer.activity.mainSession, outer.activity, lengthButtons, currentPattern);

		// The loop runs over the four toggles, so the offered lengths are 1, 2, 4 and 8 measures.
		for (int i=0; i<lengthButtons.length; i++)   {
			String text = String.valueOf(lengthValues[i]);
			lengthButtons[i] = new ToggleButton(outer.activity);
			lengthButtons[i].setLayoutParams(rowLayout);  
			lengthButtons[i].setText(text);
			lengthButtons[i].setWidth(unit);
			lengthButtons[i].setTypeface(font);
			lengthButtons[i].setHeight(units);
			lengthButtons[i].setPadding(10, 10, 10, 10);
			lengthButtons[i].setOnClickListener(ptl);
			// Each toggle id carries its length, so the 4-measure toggle gets id 2000004.
			int val = 2000000 + lengthValues[i];
			lengthButtons[i].setId(val);
			// Pattern length is counted in steps at 16 per measure, so a 64-step pattern selects
			// the 4 toggle.
			if (outer.activity.mainSession.patterns[currentPattern].length == lengthValues[i] * 16)   {
				lengthButtons[i].setBackgroundResource(R.drawable.style3);
				lengthButtons[i].setSelected(true);
				}
			else   {
				lengthButtons[i].setBackgroundResource(R.drawable.style1);
				lengthButtons[i].setSelected(false);
				}
			dialogContents2.addView(lengthButtons[i]);
			} 
		
		dialogContents.addView(dialogContents2);
		
		alertDialogBuilder.setView(dialogContents);
		alertDialogBuilder.setPositiveButton("OK",
		  new EmptyDialogOkListener(this));  
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton can return null, so the style and font are applied only when the button
        // exists.
        if(b != null) {
            b.setBackgroundResource(R.layout.dialog_button_style);
            b.setTypeface(font);
          }
        outer.activity.boardsAdapter.updateBoard(0);
        outer.activity.mainAdapter.updateBoard(0);
        outer.activity.mainSession.patterns[Session.currentPattern].currentPosition = 0;
		outer.activity.toolsPopup.dismiss();
        outer.activity.toolsPopupShowing = false;
		}

}
