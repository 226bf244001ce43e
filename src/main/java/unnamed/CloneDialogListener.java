/*
 * Builds the clone form that opens when CLONE is tapped in the detail dialog. The form has a title
 * prompt, a name field prefilled from the activity's name generator and a two-entry access
 * spinner. Its CLONE button passes the field, the spinner, the session id, the preview WebView and
 * the detail dialog to CloneListener. That listener reads the field and spinner only when the
 * button is pressed, so nothing is queued or sent before then.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;

import widgets.CustomSpinnerAdapter;

final class CloneDialogListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final AlertDialog dialog;
    private final int sessionId;
    private final WebView webView;

    CloneDialogListener(ListSessionsItemClickListener sessionitemclicklistener, int sessionId, WebView webview, AlertDialog alertdialog)
    {
        owner = sessionitemclicklistener;
        this.sessionId = sessionId;
        webView = webview;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The typeface is loaded from the app's assets on every tap and applied to the label, the
        // name field and the CLONE button.
        Typeface typeface = Typeface.createFromAsset(owner.activity.getAssets(), "Munro.ttf");
        view.getId();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(owner.activity.context, R.style.AlertDialogCustom));
        LinearLayout linearlayout = new LinearLayout(owner.activity.context);
        builder.setTitle("");
        TextView textview = new TextView(owner.activity.context);
        textview.setTypeface(typeface);
        Display display = ((WindowManager)owner.activity.getSystemService("window")).getDefaultDisplay();
        display.getHeight();
        display.getWidth();
        textview.setBackgroundColor(Color.BLACK);
        textview.setTextColor(Color.WHITE);
        textview.setText(" ENTER SESSION TITLE:");
        EditText edittext = new EditText(owner.activity.context);
        edittext.setTypeface(typeface);
        // The proposed title is the generator's next value in upper case; CloneListener later
        // replaces its spaces with underscores before sending.
        edittext.setText(owner.activity.nameGenerator.next().toUpperCase());
        ((InputMethodManager)owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setGravity(Gravity.CENTER);
        Spinner spinner = new Spinner(owner.activity.context);
        spinner.setBackgroundResource(R.drawable.spinner_bkg);
        // The entry order is the wire value: CloneListener sends the selected position as the
        // event type, so PUBLIC is 0 and PRIVATE is 1. These match the type values that
        // SetPublicListener and SetPrivateListener send.
        List<String> arraylist = new ArrayList<>();
        arraylist.add("ACCESS:[PUBLIC]");
        arraylist.add("ACCESS:[PRIVATE]");
        CustomSpinnerAdapter customspinneradapter = new CustomSpinnerAdapter(owner.activity.context, android.R.layout.simple_spinner_item, arraylist);
        customspinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(customspinneradapter);
        // Selecting position 0 makes PUBLIC the default access for a clone.
        spinner.setSelection(0);
        linearlayout.addView(textview);
        linearlayout.addView(edittext);
        linearlayout.addView(spinner);
        // The ScrollView lets the column scroll when it is taller than the space the dialog gets.
        ScrollView scrollview = new ScrollView(owner.activity.context);
        scrollview.addView(linearlayout);
        builder.setView(scrollview);
        // The detail dialog and its WebView are passed through so that CloneListener can stop the
        // preview and dismiss the detail dialog along with this form.
        builder.setPositiveButton("CLONE", new CloneListener(this, edittext, sessionId, spinner, webView, dialog));
        AlertDialog cloneDialog = builder.create();
        cloneDialog.show();
        // BUTTON_POSITIVE is the CLONE button; it is only available after show().
        Button button = cloneDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null)
            button.setBackgroundResource(R.layout.accent_button);
        button.setTypeface(typeface);
    }
}
