/*
 * Handles the X button beside a custom sample. It recovers the row from the button id, asks in a
 * YES/NO dialog whether to delete that entry, and closes the selector popups at once without
 * waiting for the answer. The YES handler gets the same name array and row index; the NO handler
 * does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.verticalpager.TestFragment;

final class CustomSampleDeleteListener implements View.OnClickListener {
	final CustomSampleCategoryListener parent;
	private final String[] sampleNames;

	CustomSampleDeleteListener(CustomSampleCategoryListener parent, String[] sampleNames) {
		super();
		this.parent = parent;
		this.sampleNames = sampleNames;
	}

	@Override public final void onClick(View view) {
		// Delete buttons have ids 88000 + row, so id 88003 means row 3 of sampleNames, the array
		// the popup rows were built from.
		int sampleIndex = view.getId() - 88000;
		System.out.println("Deleting sample" + this.sampleNames[sampleIndex]);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.parent.parent.listener.boardActivity, R.style.AlertDialogCustom));
		LinearLayout layout = new LinearLayout(this.parent.parent.listener.boardActivity);
		TextView messageView = new TextView(this.parent.parent.listener.boardActivity.getBaseContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The question shows the full stored entry, path and underscores included, not the cleaned
		// label on the row's name button.
		messageView.setText("DELETE " + this.sampleNames[sampleIndex] + "?");

		// Opaque black, the same as the other dialogs.
		messageView.setTextColor(Color.BLACK);
		Typeface typeface = Typeface.createFromAsset(this.parent.parent.listener.boardActivity.getAssets(), "Munro.ttf");
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.parent.parent.listener.session.sizeHandler.getMediumFontSize(this.parent.parent.listener.session.screenWidth));
		messageView.setTypeface(typeface);
		layout.addView(messageView);
		builder.setView(layout);
		builder.setPositiveButton("YES", new UserLibraryDeleteConfirmListener(this, this.sampleNames, sampleIndex));
		builder.setNegativeButton("NO", new UserLibraryDeleteCancelListener(this));
		// show() does not block, so the popups below are closed while the dialog is still up, and
		// the confirm handler later works only from the array and index it was given.
		builder.show();
		// Only the fourth- and third-level popups are dismissed here; the second and first levels
		// are just flagged closed, and TestFragment is told to reset with -1.
		if(this.parent.parent.listener.fourthLevelPopup != null) {
			this.parent.parent.listener.fourthLevelPopup.dismiss();
		}

		this.parent.parent.listener.secondLevelOpen = false;
		if(this.parent.parent.listener.thirdLevelPopup != null) {
			this.parent.parent.listener.thirdLevelPopup.dismiss();
		}

		this.parent.parent.listener.firstLevelOpen = false;
		TestFragment.SampleSelectorResetAllFirstLevel(-1);
	}
}
