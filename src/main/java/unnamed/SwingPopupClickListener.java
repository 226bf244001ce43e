/*
 * Click handler for the BPM toggle button that opens or closes the swing popup, keeping the open
 * state in activity.swingPopupShowing. Opening builds the popup anew each time: minus and plus
 * buttons wired to BpmDownClickListener and BpmUpClickListener, a SWING caption and a 0-100 seek
 * bar tied to the sequencer swing through SwingSeekBarListener, with its thumb sized by
 * SwingThumbPreDrawListener. The width and height passed in here size that thumb.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;

public final class SwingPopupClickListener implements View.OnClickListener{
	
	final BoardActivity activity;
	
	private final int width;
	private final int height;
	
	public SwingPopupClickListener(BoardActivity activity, int w, int h)
	{
		super();
		this.activity = activity;
		this.width = w;
		this.height = h;
	}
	
	/**
	 * Both branches first refresh the board label and the BPM text; v must be a ToggleButton,
	 * since it is cast below.
	 */
	public final void onClick(final View v) {
		
		//set the board button
		activity.controlButtons[1].setText(activity.mainSession.board_config[activity.mainSession.currentBoard].name.toUpperCase());
    	//set clock button
    	final ToggleButton bpmButton = (ToggleButton)v;
    	bpmButton.setText(String.valueOf(activity.mainSession.bpm));
		
		
		
		// When the flag is false the popup is inflated and shown; otherwise the existing popup is
		// dismissed and the flag cleared, so each click alternates.
		if (activity.swingPopupShowing != true)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService("layout_inflater");
			activity.swingPopupView = inflater.inflate(R.layout.swing_popup, null);
			activity.swingPopup = new PopupWindow(activity.swingPopupView,
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
			
			final LinearLayout layout = (LinearLayout) activity.swingPopupView.findViewById(R.id.rotaryKnobLayout);
					
	       
			final LinearLayout bpmLayout = new LinearLayout(activity);
			bpmLayout.setOrientation(LinearLayout.HORIZONTAL);
			bpmLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
			Button increaseBpm = new Button(activity);
			
			Button decreaseBpm = new Button(activity);
							
			SeekBar swingBar = new SeekBar(activity);
		
			TextView bpmText = new TextView(activity);
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
		    bpmText.setTypeface(font);
			bpmText.setText("SWING");
			
			
			bpmText.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
		
			//swing seekbar
			swingBar.setMax(100);
			//set seek bar
			final Resources res1 = activity.getResources();
			swingBar.setProgressDrawable(res1.getDrawable(R.layout.seekbar_progress));
			
			
			//set seekbar thumb
			swingBar.getViewTreeObserver().addOnPreDrawListener(
					new SwingThumbPreDrawListener(this, width, height, swingBar));
			
			// A swing of 0.35 puts the bar at 35; the progress is set before the change listener
			// is attached, so this initial value sends no update event.
			swingBar.setProgress((int)(activity.sequencer.getSwing() *100));
			
			
				
				swingBar.setOnSeekBarChangeListener(new SwingSeekBarListener(this));
	
		
			// Both BPM listeners get the toggle button so they can write the new tempo onto it.
			decreaseBpm.setOnClickListener(new BpmDownClickListener(this, bpmButton));
			increaseBpm.setOnClickListener(new BpmUpClickListener(this, bpmButton));
			
			increaseBpm.setText("+");
			decreaseBpm.setText("-");
			
			String bpm = String.valueOf(activity.mainSession.bpm);
	
				
				increaseBpm.setPadding(10, 10, 10, 10);
				decreaseBpm.setPadding(10, 10, 10, 10);
				
			
				decreaseBpm.setBackgroundResource(R.drawable.listbuttons);
				increaseBpm.setBackgroundResource(R.drawable.highlight_button);
			
				
				decreaseBpm.setTextColor(Color.WHITE);
				increaseBpm.setTextColor(Color.WHITE);
				
			//scale
				
				increaseBpm.setWidth(activity.mainSession.screenWidth/18);
				// The buttons use the same screenWidth/18 by screenHeight/10 cell as the play/stop
				// button; on a 1280 by 720 screen that is 71 by 72 pixels.
				decreaseBpm.setWidth(activity.mainSession.screenWidth/18);
				
				increaseBpm.setHeight(activity.mainSession.screenHeight/10);
				decreaseBpm.setHeight(activity.mainSession.screenHeight/10);
			
			
				
				bpmLayout.addView(decreaseBpm);
				bpmLayout.addView(increaseBpm);
				layout.addView(bpmLayout);
				layout.addView(bpmText);

				layout.addView(swingBar);
				
				// The flag is set before showing so the next click takes the dismiss branch.
				activity.swingPopupShowing = true;		
				activity.swingPopup.showAsDropDown(activity.controlButtons[10], 0,0);
			
			
			
		}
		else
		{
			activity.swingPopup.dismiss();
			activity.swingPopupShowing = false;		

		}
		

	}

}
