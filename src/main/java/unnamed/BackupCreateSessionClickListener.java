/*
 * On click, builds and shows a dialog for creating a session. The dialog has a title label and a
 * name field pre-filled with the activity's next generated name in upper case. Below them are
 * spinners for root note, scale mode, style template and public or private access, stacked
 * vertically in a scroll view. Mode and style start at random entries, note at its first and
 * access at public. The Create button gets a CreateSessionOkListener holding this listener, the
 * name field and the four spinners.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

import widgets.CustomSpinnerAdapter;

public final class BackupCreateSessionClickListener implements View.OnClickListener {
    final BackupListSessionsActivity activity;

    public BackupCreateSessionClickListener(BackupListSessionsActivity activityIN) {
        this.activity = activityIN;
    }

    public final void onClick(View view) {
        view.getId();
        // The builder uses a ContextThemeWrapper so the dialog takes the R.style.AlertDialogCustom
        // theme instead of the activity's own.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity.context, R.style.AlertDialogCustom));
        LinearLayout layout = new LinearLayout(this.activity.context);

        Display display = ((WindowManager) this.activity.getSystemService("window")).getDefaultDisplay();
        display.getHeight();
        display.getWidth();
        builder.setTitle("");
        TextView titleLabel = new TextView(this.activity.context);
        titleLabel.setBackgroundColor(Color.BLACK);
        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setText(" ENTER SESSION TITLE:");
        final EditText nameInput = new EditText(this.activity.context);
        // A new name is drawn on every click, so reopening the dialog offers a different default
        // title.
        nameInput.setText(this.activity.nameGenerator.next().toUpperCase());
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);


        Spinner modeSpinner = new Spinner(this.activity.context);
        modeSpinner.setBackgroundResource(R.drawable.spinner_bkg);
        List<String> modes = new ArrayList<>();
        modes.add("MODE:[MINOR NATURAL]");
        modes.add("MODE:[MINOR MELODIC]");
        modes.add("MODE:[MINOR HARMONIC]");
        modes.add("MODE:[MAJOR NATURAL]");
        modes.add("MODE:[LYDIAN]");
        modes.add("MODE:[MIXOLYDIAN]");
        modes.add("MODE:[LOCRIAN]");
        modes.add("MODE:[DORIAN]");
        modes.add("MODE:[DIMINISHED]");
        modes.add("MODE:[BLUES]");
        modes.add("MODE:[AEOLIAN]");
        modes.add("MODE:[PRYGIAN]");
        CustomSpinnerAdapter modeAdapter = new CustomSpinnerAdapter(this.activity.context, android.R.layout.simple_spinner_item, modes);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);
        // Math.random() is below 1, so for 12 modes the index runs from 0 to 11 and never reaches
        // the size; for example, 0.999 × 12 = 11.98 truncates to 11.
        modeSpinner.setSelection((int) (Math.random() * modes.size()));

        Spinner noteSpinner = new Spinner(this.activity.context);
        noteSpinner.setBackgroundResource(R.drawable.spinner_bkg);
        List<String> notes = new ArrayList<>();
        notes.add("NOTE:[C]");
        notes.add("NOTE:[C#]");
        notes.add("NOTE:[D]");
        notes.add("NOTE:[D#]");
        notes.add("NOTE:[E]");
        notes.add("NOTE:[F]");
        notes.add("NOTE:[F#]");
        notes.add("NOTE:[G]");
        notes.add("NOTE:[G#]");
        notes.add("NOTE:[A]");
        notes.add("NOTE:[A#]");
        notes.add("NOTE:[B]");
        CustomSpinnerAdapter noteAdapter = new CustomSpinnerAdapter(this.activity.context, android.R.layout.simple_spinner_item, notes);
        noteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // With no setSelection call, the note spinner starts at its first entry, "NOTE:[C]".
        noteSpinner.setAdapter(noteAdapter);

        Spinner styleSpinner = new Spinner(this.activity.context);
        styleSpinner.setBackgroundResource(R.drawable.spinner_bkg);
        List<String> styles = new ArrayList<>();
        styles.add("STYLE:[EMPTY]");
        styles.add("STYLE:[GROOVY]");
        styles.add("STYLE:[TECHNO]");
        styles.add("STYLE:[TRANCE]");
        styles.add("STYLE:[DUBSTEP]");
        styles.add("STYLE:[HIPHOP]");
        styles.add("STYLE:[ROCK]");
        CustomSpinnerAdapter styleAdapter = new CustomSpinnerAdapter(this.activity.context, android.R.layout.simple_spinner_item, styles);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);
        // The same random pick over 7 styles gives an index from 0 to 6, so "STYLE:[EMPTY]" is as
        // likely as any other.
        styleSpinner.setSelection((int) (Math.random() * styles.size()));

        // spinner to select public/private

        final Spinner accessSpinner = new Spinner(this.activity.context);
        accessSpinner.setBackgroundResource(R.drawable.spinner_bkg);
        final List<String> accessOptions = new ArrayList<>();
        accessOptions.add("ACCESS:[PUBLIC]");
        accessOptions.add("ACCESS:[PRIVATE]");
        final CustomSpinnerAdapter accessAdapter = new CustomSpinnerAdapter(this.activity.context, android.R.layout.simple_spinner_item, accessOptions);
        accessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accessSpinner.setAdapter(accessAdapter);
        // Index 0 makes public the default access.
        accessSpinner.setSelection(0);


        // Views appear top to bottom in the order they are added. The note spinner is added before
        // the mode spinner even though the modes list was built first.
        layout.addView(titleLabel);
        layout.addView(nameInput);
        layout.addView(noteSpinner); // ROOT NOTE
        layout.addView(modeSpinner); // SCALE MODE
        layout.addView(styleSpinner); // TEMPLATE

        layout.addView(accessSpinner); // TYPE (PRIVATE/PUBLIC)
        // The scroll view lets the stack scroll when it is taller than the dialog, for example on
        // a short screen.
        ScrollView scrollView = new ScrollView(this.activity.context);
        scrollView.addView(layout);
        builder.setView(scrollView);

        builder.setPositiveButton("Create", new CreateSessionOkListener(this, nameInput, noteSpinner, modeSpinner, styleSpinner, accessSpinner));

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns a button only after show() has built the dialog, which is why it comes
        // after show() and is null-checked.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setBackgroundResource(R.layout.accent_button);
        }
    }
}
