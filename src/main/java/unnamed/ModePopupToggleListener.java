/*
 * Toggles a dropdown of five list modes under the activity's left button. The activity's loading
 * flag records whether the popup is open. A click while it is false inflates a fresh popup, sizes
 * and labels the buttons, marks the current mode, shows the popup and sets the flag. A click while
 * it is true dismisses the popup and clears the flag. Each mode button's listener sets
 * currentMode, clears the flag, relabels the left button, starts RefreshSessionsTask and dismisses
 * the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

public final class ModePopupToggleListener implements View.OnClickListener {
	
	/**
	 * The mode listeners read the activity's shared state through this field.
	 */
	final BackupListSessionsActivity activity;

	public ModePopupToggleListener(BackupListSessionsActivity mActivity) {
		this.activity = mActivity;
	}

	@Override
	public final void onClick(View v) {
		if(!activity.loading){
		LayoutInflater inflater = (LayoutInflater)activity.getBaseContext()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view and PopupWindow are built on every open, so the ScrollView added below always
		// goes into a fresh layout and never piles up.
		activity.anchorView  =inflater.inflate(R.layout.modesyncview, null);
		activity.popupWindow = new PopupWindow(activity.anchorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Button recentButton = new Button(activity);
		Button mySongsButton = new Button(activity);
		Button collabsButton = new Button( activity);
		Button invitedButton = new Button(activity);
		Button demosButton = new Button( activity);
		
		LinearLayout trackList = (LinearLayout) activity.anchorView.findViewById(R.id.modeDropdownLayout);
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// The final value of s is width/18, and each button's height is s*1.5; a 1080 px wide
		// screen gives s 60 and height 90.
		int s = display.getHeight() / 24;
		int w = display.getHeight() / 24;
		s = display.getWidth() / 18;
		
		// Each button is a quarter of the screen width, 270 px on a 1080 px wide screen.
		int buttonWidth = display.getWidth() / 4;
		// font size follows the longer side of the screen
		int max = (display.getHeight() > display.getWidth()) ? display.getHeight() : display.getWidth();
		// Sizes are set in raw pixels, as returned by the size helper for the longer screen side.
		recentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,  activity.sizeHelper.getMediumFontSize(max));
		invitedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,  activity.sizeHelper.getMediumFontSize(max));
		demosButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,  activity.sizeHelper.getMediumFontSize(max));
		mySongsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity. sizeHelper.getMediumFontSize(max));
		collabsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity. sizeHelper.getMediumFontSize(max));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	recentButton.setLayoutParams(lp);
    	demosButton.setLayoutParams(lp);
    	invitedButton.setLayoutParams(lp);
    	mySongsButton.setLayoutParams(lp);
    	collabsButton.setLayoutParams(lp);
    	
    	// All buttons start with the transparent background; the mode checks below swap it for the
    	// selected one on at most one button.
    	invitedButton.setBackgroundResource(R.drawable.ui_button_transparent);
		demosButton.setBackgroundResource(R.drawable.ui_button_transparent);
    	recentButton.setBackgroundResource(R.drawable.ui_button_transparent);
		mySongsButton.setBackgroundResource(R.drawable.ui_button_transparent);
		collabsButton.setBackgroundResource(R.drawable.ui_button_transparent);
		
		recentButton.setTextColor(Color.WHITE);
		demosButton.setTextColor(Color.WHITE);
		invitedButton.setTextColor(Color.WHITE);
		
		recentButton.setPadding(2, 2, 2, 2);
		invitedButton.setPadding(2, 2, 2, 2);
		
		mySongsButton.setTextColor(Color.WHITE);
		mySongsButton.setPadding(2, 2, 2, 2);
		demosButton.setTextColor(Color.WHITE);
		demosButton.setPadding(2, 2, 2, 2);
		collabsButton.setTextColor(Color.WHITE);
		collabsButton.setPadding(2, 2, 2, 2);
		
		recentButton.setWidth((buttonWidth));
		demosButton.setWidth((buttonWidth));
		invitedButton.setWidth((buttonWidth));
		
		recentButton.setHeight((int) (s*1.5));
		demosButton.setHeight((int) (s*1.5));
		invitedButton.setHeight((int) (s*1.5));
		
		mySongsButton.setWidth((buttonWidth));
		mySongsButton.setHeight((int) (s*1.5));
		collabsButton.setWidth((buttonWidth));
		collabsButton.setHeight((int) (s*1.5));
		invitedButton.setText("INVITED");
		recentButton.setText("RECENT");
		mySongsButton.setText("MY SONGS");
		collabsButton.setText("COLLABS");
		demosButton.setText("DEMOS");
		
		// Mode values map to 0 recent, 1 my songs, 2 collabs, 3 invited and 4 demos, matching the
		// value each listener sets; any other value selects no button.
		if(activity.currentMode == 0)
			recentButton.setBackgroundResource(R.drawable.ui_button_selected);
		if(activity.currentMode == 1)
			mySongsButton.setBackgroundResource(R.drawable.ui_button_selected);
		if(activity.currentMode == 2)
			collabsButton.setBackgroundResource(R.drawable.ui_button_selected);
		if(activity.currentMode == 3)
			invitedButton.setBackgroundResource(R.drawable.ui_button_selected);
		if(activity.currentMode == 4)
			demosButton.setBackgroundResource(R.drawable.ui_button_selected);
		
		recentButton.setOnClickListener(new RecentModeListener(this));
		
		mySongsButton.setOnClickListener(new MySongsModeListener(this));
		
		demosButton.setOnClickListener(new DemosModeListener(this));
		
		collabsButton.setOnClickListener(new CollabsModeListener(this));
		
		invitedButton.setOnClickListener(new InvitedModeListener(this));
		
		ScrollView sv = new ScrollView( activity);
		
		LinearLayout ll = new LinearLayout( activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(recentButton);
		ll.addView(mySongsButton);
		ll.addView(collabsButton);
		ll.addView(invitedButton);
		ll.addView(demosButton); 
		sv.addView(ll);
		trackList.addView(sv);
		
		// The flag is set before showing so that the next click on the left button takes the
		// dismiss branch.
		activity.loading = true;
		
		activity.popupWindow.showAsDropDown( activity.leftButton, 0, 0);
		}else{
			 // Runs on the next click while open; popupWindow here is the one created by the last
			 // open.
			 activity.popupWindow.dismiss();
			 activity.loading = false;
		}
	}

}
