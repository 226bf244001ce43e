/*
 * Builds and shows a help dialog with a logo, a credits text headed by the installed version, and
 * buttons for preferences, the manual, the user's public profile and rating. Each button has its
 * own listener holding this object, through which it reaches the activity. Every view is made in
 * code inside run(), which must execute on the UI thread. The vertical layout sits inside a
 * ScrollView so the long credits text and the buttons below it stay reachable. The Ok button's
 * listener does nothing beyond the dialog's default dismissal.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class HelpMenuDialog implements Runnable {
	/**
	 * Read by the menu's click listeners in this package to start activities and read the package
	 * name.
	 */
	final ListSessionsActivity activity;

	public HelpMenuDialog(ListSessionsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ScrollView scrollView = new ScrollView(this.activity);
		AlertDialog.Builder Builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.graybutton));
		LinearLayout layout = new LinearLayout(this.activity);
		ImageView viewImg = new ImageView(this.activity);
		viewImg.setImageResource(R.drawable.logohalf);
		Button profileButton = new Button(this.activity.getBaseContext());
		Button rateButton = new Button(this.activity.getBaseContext());
		Button manualButton = new Button(this.activity.getBaseContext());
		new Button(this.activity.getBaseContext());
		Button preferencesButton = new Button(this.activity.getBaseContext());
		// One params object is shared by all four buttons: fill parent in both directions, with a
		// 5-pixel margin on every side.
		LinearLayout.LayoutParams menuButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		menuButtonParams.setMargins(5, 5, 5, 5);

		preferencesButton.setText("PREFERENCES");
		preferencesButton.setLayoutParams(menuButtonParams);
		preferencesButton.setTextColor(Color.WHITE);
		preferencesButton.setBackgroundColor(Color.BLACK);
		preferencesButton.setOnClickListener(new HelpMenuPreferencesClickListener(this));

		profileButton.setText("YOUR PUBLIC PROFILE");
		profileButton.setLayoutParams(menuButtonParams);
		profileButton.setTextColor(Color.WHITE);
		profileButton.setBackgroundColor(Color.BLACK);
		profileButton.setOnClickListener(new HelpMenuProfileClickListener(this));

		manualButton.setText("READ THE MANUAL");
		manualButton.setLayoutParams(menuButtonParams);
		manualButton.setTextColor(Color.WHITE);
		manualButton.setBackgroundColor(Color.BLACK);
		manualButton.setOnClickListener(new HelpMenuManualClickListener(this));

		rateButton.setText("RATE US!");
		rateButton.setLayoutParams(menuButtonParams);
		rateButton.setTextColor(Color.WHITE);
		rateButton.setBackgroundColor(Color.BLACK);
		rateButton.setOnClickListener(new HelpMenuRateClickListener(this));

		TextView logoText = new TextView(this.activity.getBaseContext());

		layout.setOrientation(LinearLayout.VERTICAL);

		// Black text is set for the credits, as the view uses the base context rather than the
		// dialog's themed context.
		logoText.setTextColor(Color.BLACK);

		// If the package lookup throws NameNotFoundException, the credits view stays empty but the
		// logo, buttons and Ok still appear.
		try {
			PackageManager manager = this.activity.context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					this.activity.context.getPackageName(), 0);
			String version = info.versionName;
			// The HTML is rendered by Html.fromHtml below: bold labels, with <br /> for line
			// breaks. The version goes first, so a versionName of 1.2 shows as a bold "v.1.2".
			String credits = "<b>v." + version + "</b><br />"
					+ "<b>Concept and Programming:</b> Alex Sample<br />"
					+ "<b>Graphic Design: </b> Jordan Example<br />"
					+ "<b>Software Consultant:</b> Casey Placeholder<br />"
					+ "<b>Sound design:</b> Alex Sample, users from freesound.org: "
					+ "sounduser01, "
					+ "sounduser02, "
					+ "sounduser03, "
					+ "sounduser04, "
					+ "sounduser05, "
					+ "sounduser06, "
					+ "sounduser07, "
					+ "sounduser08, "
					+ "sounduser09 , "
					+ "sounduser10 , "
					+ "sounduser11, "
					+ "sounduser12, "
					+ "sounduser13 , "
					+ "sounduser14, "
					+ "sounduser15, "
					+ "sounduser16, "
					+ "sounduser17, "
					+ "sounduser18, "
					+ "sounduser19, "
					+ "sounduser20, "
					+ "sounduser21, "
					+ "sounduser22, "
					+ "sounduser23, "
					+ "sounduser24, "
					+ "sounduser25, "
					+ "sounduser26, "
					+ "sounduser27, "
					+ "sounduser28, "
					+ "sounduser24, "
					+ "sounduser29, "
					+ "sounduser30, "
					+ "sounduser28, "
					+ "sounduser31, "
					+ "sounduser32, "
					+ "sounduser33, "
					+ "sounduser26, "
					+ "sounduser34, "
					+ "sounduser35, "
					+ "sounduser36, "
					+ "sounduser37, "
					+ "sounduser38, "
					+ "sounduser39, "
					+ "sounduser40, "
					+ "sounduser31, "
					+ "sounduser41";
			logoText.setText(Html.fromHtml(credits));
			logoText.setPadding(5, 5, 5, 5);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The add order sets the top-to-bottom order on screen: logo, credits, preferences,
		// manual, profile, rate. This differs from the order in which the buttons are configured
		// above.
		layout.addView(viewImg);
		layout.addView(logoText);
		layout.addView(preferencesButton);

		layout.addView(manualButton);
		layout.addView(profileButton);
		layout.addView(rateButton);

		scrollView.addView(layout);

		// The scroll view holding the whole layout becomes the dialog's custom content.
		Builder.setView(scrollView);
		// The listener has an empty body, so tapping Ok just closes the dialog.
		Builder.setPositiveButton("Ok", new NoOpDialogClickListener(this));
		Builder.show();
	}
}
