/*
 * Opens a full-size dialog for browsing community samples. It closes the first and second popup
 * levels, then builds a vertical layout holding a header label, a search field, a footer label and
 * a new list bound to the shared community adapter, and shows that layout as an alert dialog. One
 * WSUpdater_CommSamples instance is built with that list and adapter, and it is shared with the
 * search field's key listener. The initial load and every typed query therefore go through the
 * same updater. The new list and the dialog are stored back on the parent's listener, replacing
 * the list it held before.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.json.WSUpdater_CommSamples;

final class CommunitySearchClickListener implements View.OnClickListener {
	final CommunitySampleClickListener parent;

	CommunitySearchClickListener(CommunitySampleClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override public final void onClick(View view) {
		// Both earlier popup levels are dismissed first, so only the dialog built below stays on
		// screen.
		this.parent.listener.dismissFirstLevel();
		this.parent.listener.dismissSecondLevel();
		Typeface typeface = Typeface.createFromAsset(this.parent.listener.boardActivity.getAssets(), "Munro.ttf");
		int screenHeight = this.parent.listener.session.screenHeight;
		// The list must exist before the updater is built, because the updater receives this same
		// ListView instance.
		this.parent.listener.firstLevelList = new ListView(this.parent.listener.boardActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.parent.listener.boardActivity, R.style.AlertDialogCustom));
		WSUpdater_CommSamples updater = new WSUpdater_CommSamples(this.parent.listener.boardActivity, this.parent.listener.session, this.parent.listener.boardActivity, this.parent.listener.communityAdapter, this.parent.listener.communitySounds, this.parent.listener.firstLevelList, this.parent.listener.session.board_config[this.parent.listener.session.currentBoard].type);
		LinearLayout layout = new LinearLayout(this.parent.listener.boardActivity);
		TextView headerView = new TextView(this.parent.listener.boardActivity);
		headerView.setTypeface(typeface);
		layout.setOrientation(LinearLayout.VERTICAL);

		// The header and footer get no text here; they are only styled black at the little font
		// size for the current screen width.
		headerView.setTextColor(Color.BLACK);
		headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.parent.listener.session.sizeHandler.getLittleFontSize(this.parent.listener.session.screenWidth));

		TextView footerView = new TextView(this.parent.listener.boardActivity);
		footerView.setTypeface(typeface);
		footerView.setTextColor(Color.BLACK);
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.parent.listener.session.sizeHandler.getLittleFontSize(this.parent.listener.session.screenWidth));

		layout.addView(headerView);

		EditText searchField = new EditText(this.parent.listener.boardActivity);
		searchField.setTypeface(typeface);
		searchField.setBackgroundResource(R.drawable.spinner_bkg);
		searchField.setHint("SEARCH BY NAME OR CATEGORY");
		searchField.setText("");
		searchField.clearFocus();

		// Every key event on the field re-runs the search with the field's current text, using the
		// updater built above.
		searchField.setOnKeyListener(new CommunitySearchKeyListener(this, updater));

		// MATCH_PARENT both ways, so the list takes the full width and height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.parent.listener.firstLevelList.setLayoutParams(params);
		// The list shows whatever communityAdapter holds, and that same adapter was also handed to
		// the updater.
		this.parent.listener.firstLevelList.setAdapter(this.parent.listener.communityAdapter);

		layout.addView(searchField);
		layout.addView(footerView);
		layout.addView(this.parent.listener.firstLevelList);

		builder.setView(layout);
		// show() both creates and displays the dialog; the returned AlertDialog is kept on the
		// listener.
		this.parent.listener.alertDialog = builder.show();
		// An empty query is requested right after showing, so the list starts with the results for
		// "" on the current board's type, read here through boardActivity.mainSession.
		updater.requestUpdate("", this.parent.listener.boardActivity.mainSession.board_config[this.parent.listener.boardActivity.mainSession.currentBoard].type);
	}
}
