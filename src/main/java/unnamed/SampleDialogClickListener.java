/*
 * Opens a file-chooser dialog for picking a local audio file. It puts a styled title and a new
 * ListView in a vertical layout. It stores the ListView on the shared listener and fills it from
 * the external storage root through loadDirectory. It also keeps the created dialog in
 * firstLevelDialog, so SampleListItemClickListener can close it once a file is chosen.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;

	final class SampleDialogClickListener implements View.OnClickListener {
		
		final AddSampleClickListener panel;
		
		  SampleDialogClickListener(AddSampleClickListener addSampleClickListener) {
			  panel = addSampleClickListener;
		}


		@Override
		public final void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
					panel.owner.listener.context, R.style.AlertDialogCustom));
			
			LinearLayout linear = new LinearLayout(panel.owner.listener.context);
			
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			
			linear.setLayoutParams(layoutParams);
			
			// The list is stored on the shared listener, so loadDirectory and the item listener
			// both work on this same view.
			panel.owner.listener.secondLevelList = new ListView(panel.owner.listener.context);
			panel.owner.listener.secondLevelList
					.setOnItemClickListener(new SampleListItemClickListener(this));
			
			Typeface tf = Typeface.createFromAsset(panel.owner.listener.boardActivity.getAssets(),
					"Munro.ttf");
			
			// The built-in title is left empty, and a TextView below is used instead so the custom
			// font can be applied.
			builder.setTitle("");

			TextView titleTextView = new TextView(panel.owner.listener.context);
			titleTextView.setText(" CHOOSE AUDIO FILE");
			titleTextView.setTypeface(tf);
			titleTextView.setTextColor(Color.BLACK);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.addView(titleTextView);
			linear.addView(panel.owner.listener.secondLevelList);
			builder.setView(linear);
			// The external storage root is loaded before the dialog is created, so the list starts
			// at that folder.
			SampleSelectButtonListener.loadDirectory(panel.owner.listener, Environment.getExternalStorageDirectory().toString());

			panel.owner.listener.firstLevelDialog = builder.create();
			panel.owner.listener.firstLevelDialog.show();
		}
		
	};
