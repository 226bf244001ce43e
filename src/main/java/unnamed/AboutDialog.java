/*
 * Builds and shows a themed about dialog for the sessions activity. The dialog is a scrollable
 * vertical stack: the app logo, a credits text that starts with the installed version name, and
 * four black buttons. The buttons hand off to PreferencesClickListener, ManualClickListener,
 * ProfileClickListener and RateUsClickListener. Each of those gets this object and reaches the
 * activity through its field. As a Runnable, all the work happens in run, which creates and shows
 * views and so has to execute on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

public final class AboutDialog implements Runnable {
	/**
	 * The activity the dialog is built on; the click listeners read it back through this field to
	 * start activities or read its user id.
	 */
	final BackupListSessionsActivity activity;

	public AboutDialog(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void run() {
		// The ScrollView lets the credits and buttons scroll when they are taller than the dialog;
		// it takes only one direct child, hence the LinearLayout wrapper below.
		ScrollView sv = new ScrollView(activity);
		// Only the builder gets the custom dialog style through the wrapper; the child views are
		// made from the activity or its base context.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( activity, R.style.AlertDialogCustom));
        LinearLayout ll = new LinearLayout(activity);
        ImageView imageview = new ImageView(activity);
        imageview.setImageResource(R.drawable.ui_groovecloud_logo);
        Button PROButton = new Button( activity.getBaseContext());
        Button rateUsButton = new Button( activity.getBaseContext());
        Button helpButton = new Button( activity.getBaseContext());
        Button balanceText = new Button( activity.getBaseContext());
        Button preferencesButton = new Button( activity.getBaseContext());
        // One LayoutParams object is shared by all four buttons, so changing it changes the
        // margins and size of each of them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.setMargins(5,5,5,5);
        preferencesButton.setText("PREFERENCES");
        preferencesButton.setLayoutParams(lp);
        preferencesButton.setTextColor(Color.WHITE);
        preferencesButton.setBackgroundColor(Color.BLACK);
        // Each listener receives this dialog object rather than the activity, and reaches the
        // activity through its activity field.
        preferencesButton.setOnClickListener(new PreferencesClickListener(this));
        
        PROButton.setText("YOUR PUBLIC PROFILE");
        PROButton.setLayoutParams(lp);
        PROButton.setTextColor(Color.WHITE);
        PROButton.setBackgroundColor(Color.BLACK);
        PROButton.setOnClickListener(new ProfileClickListener(this));
        helpButton.setText("READ THE MANUAL");
        helpButton.setLayoutParams(lp);
        helpButton.setTextColor(Color.WHITE);
        helpButton.setBackgroundColor(Color.BLACK);
        helpButton.setOnClickListener(new ManualClickListener(this));
        rateUsButton.setText("RATE US!");
        rateUsButton.setLayoutParams(lp);
        rateUsButton.setTextColor(Color.WHITE);
        rateUsButton.setBackgroundColor(Color.BLACK);
        rateUsButton.setOnClickListener(new RateUsClickListener(this));
        
        TextView creditsTx = new TextView( activity.getBaseContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        
        creditsTx.setTextColor(Color.BLACK);
        PackageInfo pInfo;
		try {
			// The version name comes from this package's own PackageInfo; flags 0 asks for no
			// extra data.
			pInfo = activity.context.getPackageManager().getPackageInfo( activity.context.getPackageName(), 0);
			 String version = pInfo.versionName;
			 // Html.fromHtml turns the b and br tags into bold spans and line breaks, so the
			 // credits show as labelled lines under a bold version line.
			 creditsTx.setText(Html.fromHtml("<b>v."+version + "</b>" +
        	 		"<br /><b>"+"Concept and Programming:"+"</b>" + " Sam Rivers" +
        	 		"<br /><b>"+"Graphic Design: "+"</b>" + " Alex Stone" +
        	 		"<br /><b>"+"Software Consultant:"+"</b>" + " Jordan Lake" +
        	 		"<br /><b>"+"Sound design:"+"</b>" + " Sam Rivers" +
					", users from freesound.org:"+
					" sounduser01" +
					", sounduser02" +
    				", sounduser03" +
    				", sounduser04" +
    				", sounduser05" +
    				", sounduser06" +
    				", sounduser07" +
    				", sounduser08" +
    				", sounduser09" +
    				" , sounduser10" +
    				" , sounduser11" +
    				", sounduser12" +
    				", sounduser13 " +
    				", sounduser14" +
    				", sounduser15" +
    				", sounduser16" +
    				", sounduser17" +
    				", sounduser18" +
    				", sounduser19" +
    				", sounduser20" +
    				", sounduser21" +
    				", sounduser22" +
    				", sounduser23" +
    				", sounduser24" +
    				", sounduser25" +
    				", sounduser26" +
    				", sounduser27" +
    				", sounduser28" +
    				", sounduser24" +
    				", sounduser29" +
    				", sounduser30" +
    				", sounduser28" +
    				", sounduser31" +
    				", sounduser32" +
    				", sounduser33" +
    				", sounduser26" +
    				", sounduser34" +
    				", sounduser35" +
    				", sounduser36" +
    				", sounduser37" +
    				", sounduser38" +
    				", sounduser39" +
    				", sounduser40" +
    				", sounduser31" +
    				", sounduser41"));
			 
			 creditsTx.setPadding(5, 5, 5, 5);
			} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, the text view is still added below, but with no text
			// and no padding.
			e.printStackTrace();
			}
        
        // Views are stacked top to bottom in this order: logo, credits, preferences, manual,
        // profile, rate.
        ll.addView(imageview);
        ll.addView(creditsTx);
        ll.addView(preferencesButton);
        ll.addView(helpButton);
        ll.addView(PROButton);
        ll.addView(rateUsButton);
        sv.addView(ll);
        builder.setView(sv);
        // AboutOkListener's onClick is empty; the dialog still closes because an AlertDialog
        // button dismisses it after its listener runs.
        builder.setPositiveButton("Ok", new AboutOkListener(this));
        builder.show();
	}
}
