/*
 * Builds and shows the new-session dialog each time its view is clicked. The dialog holds a title
 * prompt, a text box prefilled from the activity's name generator, and four spinners for note,
 * mode, style and access, all in a scrolling vertical column. The CREATE button is wired to a
 * CreateSessionConfirmListener, which keeps the text box and the four spinners and reads their
 * current positions when pressed. Because of that, the order of each option list decides the
 * number sent for each choice. Every click rebuilds the dialog and its widgets from scratch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

import widgets.CustomSpinnerAdapter;

public final class ListSessionsCreateSessionClickListener implements View.OnClickListener {
	
	final ListSessionsActivity activity;
	
	public ListSessionsCreateSessionClickListener(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	@Override
	public final void onClick(View v){
		v.getId();
		// The ContextThemeWrapper applies the AlertDialogCustom style to this dialog without
		// changing the activity's own theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.context, R.style.AlertDialogCustom));
		LinearLayout layout = new LinearLayout(activity.context);
		builder.setTitle("");
		
		final TextView alertText = new TextView(activity.context);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		alertText.setBackgroundColor(Color.BLACK);
		alertText.setTextColor(Color.WHITE);
		alertText.setText(" ENTER SESSION TITLE:");
		// One Typeface loaded from the Munro.ttf asset is shared by the prompt, the text box and
		// the CREATE button.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
		alertText.setTypeface(tf);
		final EditText editText = new EditText(activity.context);
		editText.setTypeface(tf);
		// The suggested name is upper-cased to match the rest of the dialog, and the user can
		// overwrite it before confirming.
		editText.setText(activity.nameGenerator.next().toUpperCase());
		InputMethodManager inputManager = (InputMethodManager) (activity).getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		Spinner spinnerModes = new Spinner(activity.context);
		spinnerModes.setBackgroundResource(R.drawable.spinner_bkg);
		// The list position is sent as scale_mode, so MINOR NATURAL is 0 and PRYGIAN is 11.
		// Inserting or reordering entries changes the number sent for an existing label.
		List<String> list = new ArrayList<String>();
		list.add("MODE:[MINOR NATURAL]");
		list.add("MODE:[MINOR MELODIC]");
		list.add("MODE:[MINOR HARMONIC]");
		list.add("MODE:[MAJOR NATURAL]");
		list.add("MODE:[LYDIAN]");
		list.add("MODE:[MIXOLYDIAN]");
		list.add("MODE:[LOCRIAN]");
		list.add("MODE:[DORIAN]");
		list.add("MODE:[DIMINISHED]");
		list.add("MODE:[BLUES]");
		list.add("MODE:[AEOLIAN]");
		list.add("MODE:[PRYGIAN]");
		CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(activity.context, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerModes.setAdapter(dataAdapter);
		
		
		Spinner spinnerKeys = new Spinner(activity.context);
		spinnerKeys.setBackgroundResource(R.drawable.spinner_bkg);
		// The twelve notes run in chromatic order from C. The position becomes root_note, so C is
		// 0, D is 2 and B is 11.
		List<String> listKeys = new ArrayList<String>();
		listKeys.add("NOTE:[C]");
		listKeys.add("NOTE:[C#]");
		listKeys.add("NOTE:[D]");
		listKeys.add("NOTE:[D#]");
		listKeys.add("NOTE:[E]");
		listKeys.add("NOTE:[F]");
		listKeys.add("NOTE:[F#]");
		listKeys.add("NOTE:[G]");
		listKeys.add("NOTE:[G#]");
		listKeys.add("NOTE:[A]");
		listKeys.add("NOTE:[A#]");
		listKeys.add("NOTE:[B]");
		CustomSpinnerAdapter keyDataAdapter = new CustomSpinnerAdapter(activity.context, android.R.layout.simple_spinner_item, listKeys);
		keyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerKeys.setAdapter(keyDataAdapter);
		
		
		Spinner spinnerTypes = new Spinner(activity.context);
		spinnerTypes.setBackgroundResource(R.drawable.spinner_bkg);
		// The position becomes template_id: EMPTY is 0, GROOVY is 1 and ROCK is 6.
		List<String> listTypes = new ArrayList<String>();
		listTypes.add("STYLE:[EMPTY]");
		listTypes.add("STYLE:[GROOVY]");
		listTypes.add("STYLE:[TECHNO]");
		listTypes.add("STYLE:[TRANCE]");
		listTypes.add("STYLE:[DUBSTEP]");
		listTypes.add("STYLE:[HIPHOP]");
		listTypes.add("STYLE:[ROCK]");
		CustomSpinnerAdapter typesDataAdapter = new CustomSpinnerAdapter(activity.context, android.R.layout.simple_spinner_item, listTypes);
		typesDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTypes.setAdapter(typesDataAdapter);
		// Preselects position 1, so a dialog confirmed without touching this spinner asks for
		// GROOVY.
		spinnerTypes.setSelection(1);
		
		
		Spinner spinnerAccess = new Spinner(activity.context);
		spinnerAccess.setBackgroundResource(R.drawable.spinner_bkg);
		// The position becomes type: PUBLIC is 0 and PRIVATE is 1, and the later setSelection(0)
		// makes PUBLIC the default.
		List<String> listAccess = new ArrayList<String>();
		listAccess.add("ACCESS:[PUBLIC]");
		listAccess.add("ACCESS:[PRIVATE]");
		CustomSpinnerAdapter accessDataAdapter = new CustomSpinnerAdapter(activity.context, android.R.layout.simple_spinner_item, listAccess);
		accessDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAccess.setAdapter(accessDataAdapter);
		spinnerAccess.setSelection(0);
		
		// Views stack top to bottom in this add order, so the note spinner appears above the mode
		// spinner even though the mode list is built first.
		layout.addView(alertText);
		layout.addView(editText);
		layout.addView(spinnerKeys);
		layout.addView(spinnerModes);
		layout.addView(spinnerTypes);
		layout.addView(spinnerAccess);
		// The ScrollView keeps all six views reachable on screens too short to show the whole
		// column.
		ScrollView scroll = new ScrollView(activity.context);
		scroll.addView(layout);
		builder.setView(scroll);
		
		// The spinners are passed in the order keys, modes, types, access, which matches the
		// listener's constructor parameters.
		builder.setPositiveButton("CREATE", new CreateSessionConfirmListener(this, editText, spinnerKeys, spinnerModes, spinnerTypes, spinnerAccess));
		AlertDialog alert = builder.create();
		// AlertDialog creates its buttons when the dialog is shown, so getButton and the styling
		// below must come after show().
		alert.show();
		// Gives the CREATE button the accent_button background and the shared typeface.
		Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		if (okButton != null)
			okButton.setBackgroundResource(R.layout.accent_button);
		okButton.setTypeface(tf);
	}
}
