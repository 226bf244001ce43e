/*
 * Toggles a drop-down popup that chooses which session list the activity shows, using the
 * activity's searchActive flag to record whether the popup is open. When the flag is false, a
 * click inflates mode_menu, builds five styled buttons into a scrollable column, highlights the
 * one matching currentMode, and shows the popup under rightButton. When the flag is true, a click
 * dismisses the popup. Each button's listener reaches the activity through this object to set
 * currentMode to a value from 0 to 4, reset searchActive, start a refresh and dismiss popupWindow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ModeMenuClickListener implements View.OnClickListener {
	
	final ListSessionsActivity activity;

	public ModeMenuClickListener(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}

	@Override
	public final void onClick(View v) {
		if(!activity.searchActive){
			final LayoutInflater layoutInflater;
			// A new panel view and PopupWindow are built on every opening and stored on the
			// activity, where the mode listeners and the closing branch find them.
			layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			activity.searchPanel = layoutInflater.inflate(R.layout.mode_menu, null);
			activity.popupWindow = new PopupWindow(activity.searchPanel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			final Button modeRecent = new Button(activity);
			
			final Button modeMySongs = new Button(activity);
			final Button modeCollabs = new Button(activity);
			final Button modeInvited = new Button(activity);
			final Button modeDemos = new Button(activity);
			final LinearLayout panelLayout = (LinearLayout)activity.searchPanel.findViewById(R.id.mode_menu_layout);
			
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			int height = display.getHeight();
			// unit is one eighteenth of the display width and unitWide one quarter. On a display
			// 1080 pixels wide, unit is 60 and unitWide is 270, so each button is 540 wide and 90
			// tall.
			int length = (display.getHeight()/30)*2;
			int unit = display.getWidth()/18;
			int unitWide = display.getWidth()/4;
			// The larger display dimension is used so the font size stays the same in portrait and
			// landscape; 1080x1920 gives 1920 either way.
			int screenWidth = display.getWidth()>display.getHeight()?display.getWidth():display.getHeight();
			modeRecent.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(screenWidth));
			modeInvited.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(screenWidth));
			modeDemos.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(screenWidth));
			modeMySongs.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(screenWidth));
			modeCollabs.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.sizes.getMediumFontSize(screenWidth));
			
			// All five buttons share this one LayoutParams instance, so changing it changes the
			// layout of every button.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			modeRecent.setLayoutParams(params);
			modeDemos.setLayoutParams(params);
			modeInvited.setLayoutParams(params);
			modeMySongs.setLayoutParams(params);
			modeCollabs.setLayoutParams(params);
			
			// This is the default background for every button; the currentMode checks below
			// replace it on one button.
			modeInvited.setBackgroundResource(R.drawable.button_opacity);
			modeDemos.setBackgroundResource(R.drawable.button_opacity);
			modeRecent.setBackgroundResource(R.drawable.button_opacity);
			modeMySongs.setBackgroundResource(R.drawable.button_opacity);
			modeCollabs.setBackgroundResource(R.drawable.button_opacity);
			
			modeRecent.setTextColor(Color.WHITE);
			modeDemos.setTextColor(Color.WHITE);
			modeInvited.setTextColor(Color.WHITE);
			modeRecent.setPadding(2,2,2,2);
			modeInvited.setPadding(2,2,2,2);
			modeMySongs.setTextColor(Color.WHITE);
			modeMySongs.setPadding(2,2,2,2);
			modeDemos.setTextColor(Color.WHITE);
			modeDemos.setPadding(2,2,2,2);
			modeCollabs.setTextColor(Color.WHITE);
			modeCollabs.setPadding(2,2,2,2);
			
			modeRecent.setWidth(unitWide*2);
			modeDemos.setWidth(unitWide*2);
			modeInvited.setWidth(unitWide*2);
			
			// unit*1.5 is truncated to an int: for example, a unit of 59 gives 88.5, which becomes
			// 88 pixels.
			modeRecent.setHeight((int) (unit*1.5));
			modeDemos.setHeight((int) (unit*1.5));
			modeInvited.setHeight((int) (unit*1.5));
			modeMySongs.setWidth(unitWide*2);
			modeMySongs.setHeight((int) (unit*1.5));
			modeCollabs.setWidth(unitWide*2);
			modeCollabs.setHeight((int) (unit*1.5));
			
			modeInvited.setText("INVITED");
			modeRecent.setText("RECENT");
			modeMySongs.setText("MY SONGS");
			modeCollabs.setText("COLLABS");
			modeDemos.setText("DEMOS");
			Typeface tf = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
			modeRecent.setTypeface(tf);
			modeMySongs.setTypeface(tf);
			modeCollabs.setTypeface(tf);
			modeDemos.setTypeface(tf);
			modeInvited.setTypeface(tf);
			// Only the button whose index equals currentMode gets the menu_button background, and
			// a value outside 0 to 4 leaves all five plain. The indices match those the five mode
			// listeners assign.
			if(activity.currentMode == 0){
				modeRecent.setBackgroundResource(R.drawable.menu_button);
			}
			if(activity.currentMode == 1){
				modeMySongs.setBackgroundResource(R.drawable.menu_button);
			}
			if(activity.currentMode == 2){
				modeCollabs.setBackgroundResource(R.drawable.menu_button);
			}
			if(activity.currentMode == 3){
				modeInvited.setBackgroundResource(R.drawable.menu_button);
			}
			if(activity.currentMode == 4){
				modeDemos.setBackgroundResource(R.drawable.menu_button);
			}
			// Each listener receives this object rather than the activity, and reaches the
			// activity and popupWindow through its activity field.
			modeRecent.setOnClickListener(new RecentModeClickListener(this));
			modeMySongs.setOnClickListener(new MySongsModeClickListener(this));
			modeDemos.setOnClickListener(new DemosModeClickListener(this));
			modeCollabs.setOnClickListener(new CollabsModeClickListener(this));
			modeInvited.setOnClickListener(new InvitedModeClickListener(this));
			final ScrollView scrollLayout = new ScrollView(activity);
			final LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The add order sets the top-to-bottom order of the buttons, separately from their
			// mode numbers.
			layout.addView(modeRecent);
			layout.addView(modeMySongs);
			layout.addView(modeCollabs);
			layout.addView(modeInvited);
			layout.addView(modeDemos);
			scrollLayout.addView(layout);
			panelLayout.addView(scrollLayout);
			// The flag is set before the popup is shown, so the next click on the trigger takes
			// the else branch and closes it.
			activity.searchActive = true;
			activity.popupWindow.showAsDropDown(activity.rightButton, 0, 0);
		}else{
			// This branch relies on the popupWindow stored by the previous opening; the mode
			// listeners clear the same flag when they close the popup themselves.
			activity.popupWindow.dismiss();
			activity.searchActive = false;
		}
	}
}
