package unnamed;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

/**
 * Opens the detail dialog for a tapped session: a preview, the title and author, and action
 * buttons wired to the listeners below. fontBase, itemHeight and itemWidth are pixel sizes fixed
 * when the listener is created.
 */
public final class SessionItemClickListener2
    implements AdapterView.OnItemClickListener
{
    final ListSessionsActivity activity;
    private final int fontBase;
    private final int itemHeight;
    private final int itemWidth;

    public SessionItemClickListener2(ListSessionsActivity listsessionsactivity, int i, int j, int k)
    {
        activity = listsessionsactivity;
        fontBase = i;
        itemHeight = j;
        itemWidth = k;
    }

    /**
     * List position i is one past the index into activity.sessions and the pending id list, so
     * tapping position 3 uses entry 2. Both lists must stay index-aligned, and i must be at least
     * 1. The buttons act on the id read here, whatever the list shows later.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Object params;
        Object rowParams;
        android.app.AlertDialog.Builder builder;
        ScrollView scrollview;
        LinearLayout linearlayout;
        LinearLayout linearlayout1;
        LinearLayout linearlayout2;
        LinearLayout linearlayout3;
        LinearLayout linearlayout4;
        LinearLayout linearlayout5;
        LinearLayout linearlayout6;
        LinearLayout linearlayout7;
        LinearLayout linearlayout8;
        android.widget.Button button;
        android.widget.Button button1;
        android.widget.Button button2;
        android.widget.Button button3;
        android.widget.Button button4;
        android.widget.Button button5;
        Typeface typeface;
        WebView webview;
        TextView textview;
        TextView textview1;
        int j;
        AlertDialog dialog;
        // Every dialog in this flow is built on the same themed context.
        builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity.context, 0x7f09000c));
        scrollview = new ScrollView(activity);
        linearlayout = new LinearLayout(activity);
        // Vertical stack: the header, the first button row, the owner row when shown, then the
        // preview.
        linearlayout.setOrientation(1);
        linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        linearlayout1 = new LinearLayout(activity);
        linearlayout2 = new LinearLayout(activity);
        linearlayout3 = new LinearLayout(activity);
        linearlayout4 = new LinearLayout(activity);
        linearlayout5 = new LinearLayout(activity);
        linearlayout6 = new LinearLayout(activity);
        linearlayout7 = new LinearLayout(activity);
        linearlayout8 = new LinearLayout(activity);
        button = new android.widget.Button(activity);
        button1 = new android.widget.Button(activity);
        button2 = new android.widget.Button(activity);
        button3 = new android.widget.Button(activity);
        button4 = new android.widget.Button(activity);
        button5 = new android.widget.Button(activity);
        // One typeface is loaded per tap and shared by all buttons and labels in this dialog.
        typeface = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
        button.setTypeface(typeface);
        button1.setTypeface(typeface);
        button2.setTypeface(typeface);
        button3.setTypeface(typeface);
        button4.setTypeface(typeface);
        button5.setTypeface(typeface);
        webview = new WebView(activity);
        webview.getSettings().setJavaScriptEnabled(true);
        // The preview is picked by the pending id at the same index as the session.
        webview.loadUrl((new StringBuilder("https://sessions.example/browse/getPreview.php?id=")).append(ListSessionsActivity.getPendingIds(activity).get(i - 1)).toString());
        linearlayout8.addView(webview);
        textview = new TextView(activity);
        textview.setTypeface(typeface);
        textview1 = new TextView(activity);
        textview1.setTypeface(typeface);
        textview1.setText((new StringBuilder(" BY ")).append(activity.sessions.get(i - 1).getUser()).toString());
        // Unit 0 means pixels, so getMediumFontSize must return a pixel value.
        textview1.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        textview.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        textview.setText((new StringBuilder(" ")).append(activity.sessions.get(i - 1).getSessionName()).toString());
        textview.setTextColor(0xff000000);
        j = itemHeight;
        // The title is twelve row heights wide: itemHeight 40 gives 480 by 40 pixels.
        params = new android.widget.LinearLayout.LayoutParams(12 * j, j);
        textview.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        activity.sessions.get(i - 1).getUserId();
        int sessionId = ((Integer)ListSessionsActivity.getPendingIds(activity).get(i - 1)).intValue();
        linearlayout3.setOrientation(1);
        linearlayout4.setOrientation(0);
        linearlayout4.addView(textview);
        linearlayout5.setGravity(80);
        linearlayout5.addView(textview1);
        // This one LayoutParams object is shared by all six buttons, so changing it resizes every
        // button. Each button is itemWidth wide and 1.5 rows tall, truncated: itemHeight 45 gives
        // 67.
        params = new android.widget.LinearLayout.LayoutParams(itemWidth, (int)((double)itemHeight * 1.5D));
        ((android.view.ViewGroup.MarginLayoutParams) (params)).setMargins(2, 2, 2, 2);
        // Both button rows share this object too; the top margin of 10 separates each row from
        // what is above it.
        rowParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        ((android.view.ViewGroup.MarginLayoutParams) (rowParams)).setMargins(0, 10, 0, 0);
        linearlayout6.setGravity(17);
        linearlayout7.setGravity(17);
        button.setText("OPEN");
        button1.setText("CLONE");
        button2.setText("SHARE");
        button3.setText("RENAME");
        button4.setText("ACCESS");
        button5.setText("DELETE");
        linearlayout6.setLayoutParams(((android.view.ViewGroup.LayoutParams) (rowParams)));
        linearlayout7.setLayoutParams(((android.view.ViewGroup.LayoutParams) (rowParams)));
        linearlayout6.addView(button);
        linearlayout6.addView(button1);
        linearlayout6.addView(button2);
        linearlayout6.setGravity(17);
        linearlayout7.addView(button3);
        linearlayout7.addView(button4);
        linearlayout7.addView(button5);
        button.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button1.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button2.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button3.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button4.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button5.setLayoutParams(((android.view.ViewGroup.LayoutParams) (params)));
        button.setBackgroundResource(0x7f020014);
        button1.setBackgroundResource(0x7f020014);
        // SHARE alone gets a different background from the other five buttons.
        button2.setBackgroundResource(0x7f02000f);
        button3.setBackgroundResource(0x7f020014);
        button4.setBackgroundResource(0x7f020014);
        button5.setBackgroundResource(0x7f020014);
        // -1 is opaque white.
        button.setTextColor(-1);
        button1.setTextColor(-1);
        button2.setTextColor(-1);
        button3.setTextColor(-1);
        button4.setTextColor(-1);
        button5.setTextColor(-1);
        // A small padding, as the mode menu's buttons have, keeps the labels whole in the
        // fixed button size.
        button.setPadding(2, 2, 2, 2);
        button1.setPadding(2, 2, 2, 2);
        button2.setPadding(2, 2, 2, 2);
        button3.setPadding(2, 2, 2, 2);
        button4.setPadding(2, 2, 2, 2);
        button5.setPadding(2, 2, 2, 2);
        button.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        button1.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        button2.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        button3.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        button4.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        button5.setTextSize(0, activity.sizes.getMediumFontSize(fontBase));
        linearlayout3.addView(linearlayout4);
        linearlayout3.addView(linearlayout5);
        linearlayout1.addView(linearlayout2);
        linearlayout1.addView(linearlayout3);
        linearlayout.addView(linearlayout1);
        linearlayout.addView(linearlayout6);
        // Rename/access/delete row is only shown to the session's owner
        if (activity.sessions.get(i - 1).getUserId() == activity.myUserId)
            linearlayout.addView(linearlayout7);
        linearlayout.addView(linearlayout8);
        scrollview.addView(linearlayout);
        builder.setView(scrollview);
        // BACK stops the preview's loading as the dialog closes.
        builder.setPositiveButton("BACK", new WebPreviewCloseListener(this, webview));
        dialog = builder.create();
        dialog.show();
        // Set after show(), because showing the dialog applies its own window size. Three buttons
        // with 2-pixel margins need 3 * itemWidth + 12; itemWidth 200 gives a 700-pixel window.
        dialog.getWindow().setLayout(3 * itemWidth + 100, -2);
        // -1 is the positive (BACK) button, which exists only once the dialog has been shown.
        Button button6 = dialog.getButton(-1);
        if (button6 != null)
            button6.setBackgroundResource(0x7f030016);
        button6.setTypeface(typeface);
        // Listeners are attached after show(), and each gets the same session id. The owner-row
        // buttons are wired even when that row is not added.
        button.setOnClickListener(new OpenSessionListener(this, sessionId, dialog));
        button2.setOnClickListener(new ShareSessionListener(this, sessionId));
        button4.setOnClickListener(new AccessDialogListener(this, sessionId));
        button5.setOnClickListener(new SessionDeleteClickListener(this, sessionId, dialog));
        button3.setOnClickListener(new RenameDialogListener(this, sessionId, textview));
        button1.setOnClickListener(new CloneDialogListener(this, sessionId, webview, dialog));
    }
}
