/*
 * Builds and shows the detail dialog for a session tapped in the list. It reads the session's
 * name, author and owner id from activity.sessions, takes its id from the pending id list and
 * loads a web preview for that id. It lays out OPEN, CLONE and SHARE for everyone, plus RENAME,
 * ACCESS and DELETE for the owner. Each button listener holds this object and reaches the
 * activity's context, credentials, event queue and sendJson through owner.activity. The listeners
 * also capture the session id and the detail dialog, so open, clone and delete can close the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsItemClickListener
    implements AdapterView.OnItemClickListener
{
    /**
     * Shared with every listener created below, which reach the activity through it.
     */
    final ListSessionsActivity activity;
    /**
     * Passed to sizes.getMediumFontSize for every text size set in the dialog.
     */
    private final int fontBase;
    /**
     * Unit for the dialog's geometry: the title is 12 item heights wide, and each button is 1.5
     * item heights high.
     */
    private final int itemHeight;
    /**
     * Width of one button; the dialog window is three of these plus 100 pixels wide, which fits
     * the three-button rows.
     */
    private final int itemWidth;

    public ListSessionsItemClickListener(ListSessionsActivity activity, int fontBase, int itemHeight, int itemWidth)
    {
        this.activity = activity;
        this.fontBase = fontBase;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * The list position is one past the index into activity.sessions and the pending id list, so
     * tapping position 3 uses entry 2. Both lists must stay index-aligned, and the position must be
     * at least 1. The buttons act on the id read here, whatever the list shows later.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams rowParams;
        AlertDialog.Builder builder;
        ScrollView scrollview;
        LinearLayout column;
        LinearLayout header;
        LinearLayout emptyLayout;
        LinearLayout titleColumn;
        LinearLayout titleRow;
        LinearLayout authorRow;
        LinearLayout buttonRow;
        LinearLayout ownerButtonRow;
        LinearLayout previewLayout;
        Button openButton;
        Button cloneButton;
        Button shareButton;
        Button renameButton;
        Button accessButton;
        Button deleteButton;
        Typeface typeface;
        WebView webview;
        TextView titleView;
        TextView authorView;
        AlertDialog dialog;
        // Each tap builds a new dialog, new views and new listeners; nothing is reused between
        // taps.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.context, R.style.AlertDialogCustom));
        scrollview = new ScrollView(activity);
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header = new LinearLayout(activity);
        emptyLayout = new LinearLayout(activity);
        titleColumn = new LinearLayout(activity);
        titleRow = new LinearLayout(activity);
        authorRow = new LinearLayout(activity);
        buttonRow = new LinearLayout(activity);
        ownerButtonRow = new LinearLayout(activity);
        previewLayout = new LinearLayout(activity);
        openButton = new Button(activity);
        cloneButton = new Button(activity);
        shareButton = new Button(activity);
        renameButton = new Button(activity);
        accessButton = new Button(activity);
        deleteButton = new Button(activity);
        // One typeface is created per tap and shared by the title, the author, all six buttons and
        // BACK.
        typeface = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
        openButton.setTypeface(typeface);
        cloneButton.setTypeface(typeface);
        shareButton.setTypeface(typeface);
        renameButton.setTypeface(typeface);
        accessButton.setTypeface(typeface);
        deleteButton.setTypeface(typeface);
        webview = new WebView(activity);
        webview.getSettings().setJavaScriptEnabled(true);
        // The preview is requested for the id at position - 1; if the id list is not aligned with
        // sessions, another session's preview would load.
        webview.loadUrl("https://sessions.example/browse/getPreview.php?id=" + ListSessionsActivity.getPendingIds(activity).get(position - 1));
        previewLayout.addView(webview);
        titleView = new TextView(activity);
        titleView.setTypeface(typeface);
        authorView = new TextView(activity);
        authorView.setTypeface(typeface);
        authorView.setText(" BY " + activity.sessions.get(position - 1).getUser());
        // The sizes are in pixels, so getMediumFontSize must return a pixel value.
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        titleView.setText(" " + activity.sessions.get(position - 1).getSessionName());
        titleView.setTextColor(Color.BLACK);
        // The title is 12 item heights wide and one item height high; for example, 80-pixel items
        // give a title 960 by 80 pixels.
        params = new LinearLayout.LayoutParams(12 * itemHeight, itemHeight);
        titleView.setLayoutParams(params);
        // intValue unboxes the stored Integer, so a null entry in the id list would throw here,
        // before the dialog is shown.
        int sessionId = ListSessionsActivity.getPendingIds(activity).get(position - 1).intValue();
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.addView(titleView);
        authorRow.setGravity(Gravity.BOTTOM);
        authorRow.addView(authorView);
        // All six buttons share this one params object: itemWidth wide and 1.5 item heights high,
        // with the height truncated (80 gives 120, 75 gives 112), plus a 2-pixel margin on every
        // side.
        params = new LinearLayout.LayoutParams(itemWidth, (int) (itemHeight * 1.5D));
        params.setMargins(2, 2, 2, 2);
        // Both button rows share these params; the 10-pixel top margin separates each row from
        // what sits above it.
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 10, 0, 0);
        buttonRow.setGravity(Gravity.CENTER);
        ownerButtonRow.setGravity(Gravity.CENTER);
        openButton.setText("OPEN");
        cloneButton.setText("CLONE");
        shareButton.setText("SHARE");
        renameButton.setText("RENAME");
        accessButton.setText("ACCESS");
        deleteButton.setText("DELETE");
        buttonRow.setLayoutParams(rowParams);
        ownerButtonRow.setLayoutParams(rowParams);
        buttonRow.addView(openButton);
        buttonRow.addView(cloneButton);
        buttonRow.addView(shareButton);
        buttonRow.setGravity(Gravity.CENTER);
        ownerButtonRow.addView(renameButton);
        ownerButtonRow.addView(accessButton);
        ownerButtonRow.addView(deleteButton);
        openButton.setLayoutParams(params);
        cloneButton.setLayoutParams(params);
        shareButton.setLayoutParams(params);
        renameButton.setLayoutParams(params);
        accessButton.setLayoutParams(params);
        deleteButton.setLayoutParams(params);
        openButton.setBackgroundResource(R.drawable.listbuttons);
        cloneButton.setBackgroundResource(R.drawable.listbuttons);
        // SHARE alone uses the highlight background, which sets it apart from the other five
        // buttons.
        shareButton.setBackgroundResource(R.drawable.highlight_button);
        renameButton.setBackgroundResource(R.drawable.listbuttons);
        accessButton.setBackgroundResource(R.drawable.listbuttons);
        deleteButton.setBackgroundResource(R.drawable.listbuttons);
        openButton.setTextColor(Color.WHITE);
        cloneButton.setTextColor(Color.WHITE);
        shareButton.setTextColor(Color.WHITE);
        renameButton.setTextColor(Color.WHITE);
        accessButton.setTextColor(Color.WHITE);
        deleteButton.setTextColor(Color.WHITE);
        // A small padding, as the mode menu's buttons have, keeps the labels whole in the
        // fixed button size.
        openButton.setPadding(2, 2, 2, 2);
        cloneButton.setPadding(2, 2, 2, 2);
        shareButton.setPadding(2, 2, 2, 2);
        renameButton.setPadding(2, 2, 2, 2);
        accessButton.setPadding(2, 2, 2, 2);
        deleteButton.setPadding(2, 2, 2, 2);
        openButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        cloneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        renameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        accessButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(fontBase));
        titleColumn.addView(titleRow);
        titleColumn.addView(authorRow);
        header.addView(emptyLayout);
        header.addView(titleColumn);
        column.addView(header);
        column.addView(buttonRow);
        // Rename/access/delete row is only shown to the session's owner
        if (activity.sessions.get(position - 1).getUserId() == activity.myUserId)
            column.addView(ownerButtonRow);
        // The preview always comes last, below whichever button rows were added.
        column.addView(previewLayout);
        scrollview.addView(column);
        builder.setView(scrollview);
        // BACK stops the preview through WebPreviewCloseListener, and the dialog then closes as
        // alert dialog buttons do.
        builder.setPositiveButton("BACK", new WebPreviewCloseListener(this, webview));
        dialog = builder.create();
        dialog.show();
        // The window size is set after show; for example, 300-pixel buttons give a window 1000
        // pixels wide, and the height follows the content.
        dialog.getWindow().setLayout(3 * itemWidth + 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The positive (BACK) button exists only once the dialog has been shown.
        Button backButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (backButton != null)
            backButton.setBackgroundResource(R.layout.accent_button);
        backButton.setTypeface(typeface);
        // Listeners are attached after show(), and each gets the same session id. The owner-row
        // buttons are wired even when that row is not added.
        openButton.setOnClickListener(new OpenSessionListener(this, sessionId, dialog));
        shareButton.setOnClickListener(new ShareSessionListener(this, sessionId));
        accessButton.setOnClickListener(new AccessDialogListener(this, sessionId));
        deleteButton.setOnClickListener(new SessionDeleteClickListener(this, sessionId, dialog));
        renameButton.setOnClickListener(new RenameDialogListener(this, sessionId, titleView));
        cloneButton.setOnClickListener(new CloneDialogListener(this, sessionId, webview, dialog));
    }
}
