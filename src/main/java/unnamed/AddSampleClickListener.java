/*
 * Opens the add-sample dialog for a board when its "+" button is clicked. It closes the first two
 * popup levels, then builds a vertical form holding info text, a "CHOOSE A WAV FILE" button
 * handled by SampleDialogClickListener, a category spinner filled according to the current board's
 * type, an access spinner and, for type 1 boards only, a note spinner. The positive button hands
 * those spinners and the board index to UploadClickListener. State is shared through the parent's
 * listener object, whose titleView and extraButton fields are overwritten with this dialog's views
 * on every click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;

import widgets.CustomSpinnerAdapter;

final class AddSampleClickListener implements View.OnClickListener {
    /**
     * Parent listener, reached through its listener field for the context, session, activity and
     * the shared titleView and extraButton slots; package-visible and passed on as this to the
     * child listeners.
     */
    final SampleSelectMySoundsClickListener owner;
    /**
     * Board index received from the parent; not read here except to forward it to the upload
     * handler.
     */
    private final int index;

    AddSampleClickListener(SampleSelectMySoundsClickListener samplemysoundsclicklistener, int index) {
        owner = samplemysoundsclicklistener;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.dismissFirstLevel();
        owner.listener.dismissSecondLevel();

        // The font is loaded from assets on every click and reused for the title, info text, file
        // button, footer and positive button.
        Typeface font = Typeface.createFromAsset(owner.listener.boardActivity.getAssets(), "Munro.ttf");
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(owner.listener.context, R.style.CustomDialogTheme));
        LinearLayout layout = new LinearLayout(owner.listener.context);
        builder.setTitle("");
        layout.setOrientation(LinearLayout.VERTICAL);
        WindowManager.LayoutParams linear_LP = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(linear_LP);
        TextView infotext = new TextView(owner.listener.context);
        // Stored on the shared listener, replacing any earlier title view, so holders of that
        // listener reach this dialog's title; it starts empty.
        owner.listener.titleView = new TextView(owner.listener.context);
        owner.listener.titleView.setText("");
        owner.listener.titleView.setTypeface(font);
        infotext.setTypeface(font);
        // setTextSize without a unit takes scaled pixels, while the footer below passes its size
        // as raw pixels.
        infotext.setTextSize(owner.listener.session.sizeHandler.getLittleFontSize(owner.listener.session.screenWidth));
        Spinner mSpinner = new Spinner(owner.listener.context);
        mSpinner.setBackgroundResource(R.drawable.button_white1);
        List<String> list = new ArrayList<>();
        // Board type 0 gets the eight drum categories; any other type gets the ten instrument
        // categories.
        if (owner.listener.session.board_config[owner.listener.session.currentBoard].type == 0) {
            infotext.setText(" ADD DRUM SAMPLE");

            list.add("CATEGORY:[KICKS]");
            list.add("CATEGORY:[HATS]");
            list.add("CATEGORY:[SNARES]");
            list.add("CATEGORY:[CLAPS]");
            list.add("CATEGORY:[PERCS]");
            list.add("CATEGORY:[CYMBALS]");
            list.add("CATEGORY:[FX]");
            list.add("CATEGORY:[CUTS]");
        } else {
            infotext.setText(" ADD INSTRUMENT SAMPLE");
            list.add("CATEGORY:[VARS]");
            list.add("CATEGORY:[BASSES]");
            list.add("CATEGORY:[ARPS]");
            list.add("CATEGORY:[SYNTH]");
            list.add("CATEGORY:[WOODWINDS]");
            list.add("CATEGORY:[BRASSES]");
            list.add("CATEGORY:[STRINGS]");
            list.add("CATEGORY:[KEY]");
            list.add("CATEGORY:[PADS]");
            list.add("CATEGORY:[VOCALS]");
        }

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(owner.listener.context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        Spinner mSpinner2 = new Spinner(owner.listener.context);
        mSpinner2.setBackgroundResource(R.drawable.button_white1);
        List<String> list2 = new ArrayList<>();

        list2.add("ACCESS:[PUBLIC]");
        list2.add("ACCESS:[PRIVATE]");
        CustomSpinnerAdapter adapter2 = new CustomSpinnerAdapter(owner.listener.context, android.R.layout.simple_spinner_item, list2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner2.setAdapter(adapter2);
        Spinner mSpinner3 = new Spinner(owner.listener.context);
        mSpinner3.setBackgroundResource(R.drawable.button_white1);
        List<String> list3 = new ArrayList<>();

        list3.add("NOTE:[C]");
        list3.add("NOTE:[C#]");
        list3.add("NOTE:[D]");
        list3.add("NOTE:[D#]");
        list3.add("NOTE:[E]");
        list3.add("NOTE:[F]");
        list3.add("NOTE:[F#]");
        list3.add("NOTE:[G]");
        list3.add("NOTE:[G#]");
        list3.add("NOTE:[A]");
        list3.add("NOTE:[A#]");
        list3.add("NOTE:[B]");
        CustomSpinnerAdapter adapter3 = new CustomSpinnerAdapter(owner.listener.context, android.R.layout.simple_spinner_item, list3);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner3.setAdapter(adapter3);
        // Also stored on the shared listener and replaced on each click; its click handler
        // receives this listener.
        owner.listener.extraButton = new Button(owner.listener.context);
        owner.listener.extraButton.setText("CHOOSE A WAV FILE");
        owner.listener.extraButton.setBackgroundResource(R.drawable.button_white1);
        owner.listener.extraButton.setTypeface(font);
        owner.listener.extraButton.setOnClickListener(new SampleDialogClickListener(this));

        // Views stack top to bottom as info text, file button, title, category, access, then the
        // optional note spinner.
        layout.addView(infotext);
        layout.addView(owner.listener.extraButton);
        layout.addView(owner.listener.titleView);
        layout.addView(mSpinner);
        layout.addView(mSpinner2);
        // The note spinner is shown only when the type is exactly 1; other non-zero types get
        // instrument categories but no note choice.
        if (owner.listener.session.board_config[owner.listener.session.currentBoard].type == 1) {
            layout.addView(mSpinner3);
        }
        TextView infoFooter = new TextView(owner.listener.context);
        infoFooter.setText(" ADD NEW SAMPLE");
        infoFooter.setTypeface(font);
        infoFooter.setPadding(10, 10, 10, 10);
        infoFooter.setText("BY UPLOADING SOUNDS FROM YOUR DEVICE, YOU CERTIFY THAT THE CONTENT PROVIDED DOES NOT CONTAIN ANY COPYRIGHTED MATERIAL. FOR MORE INFORMATIONS, CHECK THE TERMS OF SERVICE.");
        infoFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.listener.session.sizeHandler.getMediumFontSize(owner.listener.session.screenWidth));
        layout.addView(infoFooter);

        builder.setView(layout);

        // The upload handler receives the note, category and access spinners in that order plus
        // the board index; the note spinner is passed even when it was not added to the layout.
        builder.setPositiveButton("ADD SAMPLE", new UploadClickListener(this, mSpinner3, mSpinner, mSpinner2, index));

        AlertDialog dialog = builder.create();

        dialog.show();

        // The dialog's buttons are created when it is first shown, so getButton is called after
        // show; the null check covers a dialog with no positive button.
        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null) {
            btn.setBackgroundResource(R.drawable.button_stars_selector);
            btn.setTypeface(font);
        }
    }
}
