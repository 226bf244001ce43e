/*
 * Asks for confirmation before a custom sample is deleted. It builds a styled YES/NO dialog naming
 * the sample at the clicked index. YES goes to MySoundsDeleteConfirmListener with the samples
 * array and index, and NO goes to CancelListener. Right after showing the dialog, it closes the
 * selector popups and resets the first level.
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

final class DeleteClickListener  implements View.OnClickListener{
	final CategoryClickListener parent;
	private final String[] samples;
	

	
	  DeleteClickListener(CategoryClickListener categoryClickListener,
			String[] samples) {
		parent = categoryClickListener;
		this.samples = samples;
	}



	@Override
	public final void onClick(View u) {
		
		// X buttons carry ids of 88000 plus their index, so for example id 88001 refers to
		// samples[1].
		int y = u.getId()-88000;//get the sound id


		System.out.println("Deleting sample"+samples[y]);
		
	
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(parent.panel.listener.boardActivity, R.style.AlertDialogCustom));
		LinearLayout layout = new LinearLayout(parent.panel.listener.boardActivity);
		TextView deleteate = new TextView(parent.panel.listener.boardActivity
				.getBaseContext());
		

		layout.setOrientation(LinearLayout.VERTICAL);
		
		// The prompt shows the full stored path of the sample, not the shortened button label.
		deleteate.setText("DELETE "+samples[y]+"?");
		deleteate.setTextColor(Color.BLACK);
		
		
		Typeface tf = Typeface.createFromAsset(parent.panel.listener.boardActivity.getAssets(),
				"Munro.ttf");

		deleteate.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.panel.listener.session.sizeHandler.getMediumFontSize(parent.panel.listener.session.screenWidth));

		deleteate.setTypeface(tf);
		
		layout.addView(deleteate);
		builder.setView(layout);
		builder.setPositiveButton("YES", new MySoundsDeleteConfirmListener(this, samples, y));
			

		

		builder.setNegativeButton("NO",	new CancelListener(this));

		// show() returns without waiting for an answer, so the popups below close while the dialog
		// is still open, whatever the user picks.
		builder.show();
		
		//Close Selector Popups
		if(parent.panel.listener.fourthLevelPopup!=null) parent.panel.listener.fourthLevelPopup.dismiss();
		parent.panel.listener.secondLevelOpen =false;
		if(parent.panel.listener.thirdLevelPopup!=null) parent.panel.listener.thirdLevelPopup.dismiss();
		parent.panel.listener.firstLevelOpen = false;

		TestFragment.SampleSelectorResetAllFirstLevel(-1);
		

	}
}
