package unnamed;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Display;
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

import widgets.CustomSpinnerAdapter;

/**
 * Builds the clone prompt: a title field pre-filled with a generated name, plus an access spinner.
 * The detail dialog and its preview are handed on so CloneListener can close them once the clone
 * is queued.
 */
final class CloneDialogListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final AlertDialog dialog;
    private final int sessionId;
    private final WebView webView;

    CloneDialogListener(ListSessionsItemClickListener sessionitemclicklistener, int i, WebView webview, AlertDialog alertdialog)
    {
        owner = sessionitemclicklistener;
        sessionId = i;
        webView = webview;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        Typeface typeface = Typeface.createFromAsset(owner.activity.getAssets(), "Munro.ttf");
        view.getId();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(owner.activity.context, 0x7f09000c));
        LinearLayout linearlayout = new LinearLayout(owner.activity.context);
        builder.setTitle("");
        TextView textview = new TextView(owner.activity.context);
        textview.setTypeface(typeface);
        Display display = ((WindowManager)owner.activity.getSystemService("window")).getDefaultDisplay();
        display.getHeight();
        display.getWidth();
        textview.setBackgroundColor(0xff000000);
        textview.setTextColor(-1);
        textview.setText(" ENTER SESSION TITLE:");
        EditText edittext = new EditText(owner.activity.context);
        edittext.setTypeface(typeface);
        // Each opening draws a new generated name, upper-cased.
        edittext.setText(owner.activity.nameGenerator.next().toUpperCase());
        ((InputMethodManager)owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        linearlayout.setOrientation(1);
        linearlayout.setGravity(17);
        Spinner spinner = new Spinner(owner.activity.context);
        spinner.setBackgroundResource(0x7f020033);
        // List order sets the value sent. Index 0 is public and 1 private, matching types 0 and 1
        // in the access listeners, so keep this order if entries change.
        List<String> arraylist = new ArrayList<>();
        arraylist.add("ACCESS:[PUBLIC]");
        arraylist.add("ACCESS:[PRIVATE]");
        CustomSpinnerAdapter customspinneradapter = new CustomSpinnerAdapter(owner.activity.context, 0x1090008, arraylist);
        customspinneradapter.setDropDownViewResource(0x1090009);
        spinner.setAdapter(customspinneradapter);
        // Public is preselected.
        spinner.setSelection(0);
        linearlayout.addView(textview);
        linearlayout.addView(edittext);
        linearlayout.addView(spinner);
        ScrollView scrollview = new ScrollView(owner.activity.context);
        scrollview.addView(linearlayout);
        builder.setView(scrollview);
        builder.setPositiveButton("CLONE", new CloneListener(this, edittext, sessionId, spinner, webView, dialog));
        AlertDialog cloneDialog = builder.create();
        cloneDialog.show();
        // -1 is the CLONE button; it is only available after show().
        Button button = cloneDialog.getButton(-1);
        if (button != null)
            button.setBackgroundResource(0x7f030016);
        button.setTypeface(typeface);
    }
}
