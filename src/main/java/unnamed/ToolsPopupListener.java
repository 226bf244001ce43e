/*
 * Toggles the tools popup under the first control button, after relabelling that button with the
 * session name. On opening, it builds help, CLEAR, COPY, PASTE and LENGTH buttons. Each button is
 * wired to its own listener, which gets this object and reaches the activity through it. Song view
 * (0) shows CLEAR, COPY and PASTE, pattern view (1) adds LENGTH, any other view shows only help,
 * and help always comes last. The activity's toolsPopupShowing flag picks between opening and
 * dismissing, and the item listeners clear it when they close the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.verticalpager.TestFragment;

public final class ToolsPopupListener implements View.OnClickListener {
	final BoardActivity activity;
	/**
	 * Item size in pixels is buttonHeight - 2 tall and buttonUnit * 2 - 2 wide, so values of 100
	 * and 100 give 98 by 198.
	 */
	private final int buttonHeight;
	private final int buttonUnit;

	public ToolsPopupListener(BoardActivity activity, int buttonHeight, int buttonUnit) {
		this.activity = activity;
		this.buttonHeight = buttonHeight;
		this.buttonUnit = buttonUnit;
	}
	
		@Override
		public final void onClick(View v)  {
			activity.controlButtons[0].setText(activity.mainSession.name.toUpperCase());
			
			if (!activity.toolsPopupShowing)   {
				LayoutInflater inflater =
				        (LayoutInflater) activity.getBaseContext()
				            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so the popup sets its size. The item listeners
				// close it through activity.toolsPopup.
				activity.toolsPopupView = inflater.inflate(R.layout.popup, null);
				activity.toolsPopup = new PopupWindow(activity.toolsPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				//GET LINEAR LAYOUT INSIDE THE POPUPWINDOW AND ADD BUTTONS!!!
				LinearLayout layout = (LinearLayout)activity.toolsPopupView.findViewById(R.id.layout1);
				// All buttons are built for every view, but only those added to the layout below
				// appear in the popup.
				Button b2 = new Button(activity);
				Button b3 = new Button(activity);
				Button b4 = new Button(activity);
				Button b5 = new Button(activity);
				// SET PROPERTIES 
				b2.setHeight(buttonHeight - 2);
				b2.setWidth(buttonUnit * 2 - 2);
				b2.setBackgroundResource(R.drawable.style1);
				b2.setText("?");
				b2.setTextColor(Color.WHITE);
				b2.setOnClickListener(new TutorialHelpListener(this));
				b3.setHeight(buttonHeight - 2);
				b3.setWidth(buttonUnit * 2 - 2);
				b3.setBackgroundResource(R.drawable.style1);
				b3.setText("CLEAR");
				b3.setTextColor(Color.WHITE);
				b3.setOnClickListener(new ClearPatternListener(this));
				b4.setHeight(buttonHeight - 2);
				b4.setWidth(buttonUnit * 2 - 2);
				b4.setBackgroundResource(R.drawable.style1);
				b4.setText("COPY");
				b4.setTextColor(Color.WHITE);
				
				b5.setHeight(buttonHeight - 2);
				b5.setWidth(buttonUnit * 2 - 2);
				b5.setBackgroundResource(R.drawable.style1);
				b5.setText("LENGTH");
				b5.setTextColor(Color.WHITE);
				b5.setOnClickListener(new LengthDialogListener(this));
				b4.setOnClickListener(new CopyListener(this));
				
				Button b6 = new Button(activity);
				b6.setHeight(buttonHeight - 2);
				b6.setWidth(buttonUnit * 2 - 2);
				b6.setBackgroundResource(R.drawable.style1);
				b6.setText("PASTE");
				b6.setTextColor(Color.WHITE);
				b6.setOnClickListener(new PasteListener(this));
				
				// The font is loaded from the assets each time the popup opens.
				Typeface font = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
				
				
				// Both view branches style their buttons the same way, and pattern view differs
				// only by adding LENGTH after PASTE.
				if (activity.mainSession.currentView == 0)	{
					b3.setTypeface(font);
					b3.setGravity(Gravity.LEFT);
					b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					b4.setTypeface(font);
					b4.setGravity(Gravity.LEFT);
					b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					b6.setTypeface(font);
					b6.setGravity(Gravity.LEFT);
					b6.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					layout.addView(b3);
					layout.addView(b4);
					layout.addView(b6);
					}
				if (activity.mainSession.currentView == 1)	{
					b3.setTypeface(font);
					b3.setGravity(Gravity.LEFT);
					b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					b4.setTypeface(font);
					b4.setGravity(Gravity.LEFT);
					b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					b6.setTypeface(font);
					b6.setGravity(Gravity.LEFT);
					b6.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					b5.setTypeface(font);
					b5.setGravity(Gravity.LEFT);
					b5.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					layout.addView(b3);
					layout.addView(b4);
					layout.addView(b6);
					layout.addView(b5);
					}
				
				// Help is added after the view-specific buttons, so it is the last entry in every
				// view.
				layout.addView(b2);
				b2.setTypeface(font);
				b2.setGravity(Gravity.LEFT);
				b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
				// The flag is set before showing, so the next tap on the control button takes the
				// dismiss branch.
				activity.toolsPopupShowing = true;
				activity.toolsPopup.showAsDropDown(activity.controlButtons[0], 0, 0);
				}
			else   {activity.toolsPopup.dismiss(); activity.toolsPopupShowing = false;}
			// This reset runs both when the popup opens and when it closes.
			TestFragment.SampleSelectorResetAllFirstLevel(-1);
			}

}
