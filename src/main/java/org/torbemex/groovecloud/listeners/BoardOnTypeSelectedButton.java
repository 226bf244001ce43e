package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.utils.FileHelper;
import org.torbemex.groovecloud.verticalpager.TestFragment;

import unnamed.BoardTypeClickListener;

/**
 * Toggles a two-level settings menu beside a board's type button. The first level holds the
 * setting buttons, and the second is kept in secondLevelPopup.
 */
public class BoardOnTypeSelectedButton implements View.OnClickListener{

	public BoardActivity activity = null;
	public int samplesPerBoard = 8;
	Context context = null;
	public boolean popupShown =  false;
	View popupView  = null;
	public PopupWindow firstLevelPopup = null;
  	public boolean secondLevelShown = false;
  	public View secondLevelView = null;
  	public PopupWindow secondLevelPopup = null;

	
						
	public BoardOnTypeSelectedButton(Context context, int boardIndex) {
		this.context = context;
		this.activity = (BoardActivity) this.context;
	}

	@Override
	public void onClick(View v) {
				
		// Type buttons carry ids of 10000 plus the board index.
		int boardIndex = v.getId() - 10000;
		
		FileHelper fileHelper = new FileHelper(this.activity);
		
		// Read before the reset below, which closes this menu too.
		boolean shown = popupShown;
		TestFragment.SampleSelectorResetAllFirstLevel(boardIndex);
		
		int currentBoard = activity.mainSession.currentBoard;

		System.out.println("TEST POPUP TRUE? " + popupShown);
		
		// This flag, not the popup's own state, decides whether a click opens or closes the menu.
		if(shown == false){
			
			// Initialize a new instance of LayoutInflater service
	        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         
	        // Inflate the custom layout/view
	        popupView = inflater.inflate(R.layout.board_parameter_menu_popup,null);
	         
	        /*
	            public PopupWindow (View contentView, int width, int height)
	                Create a new non focusable popup window which can display the contentView.
	                The dimension of the window must be passed to this constructor.
	         
	                The popup does not provide any background. This should be handled by
	                the content view.
	         
	            Parameters
	                contentView : the popup's content
	                width : the popup's width
	                height : the popup's height
	        */
	        firstLevelPopup = new PopupWindow(
	                popupView, 
	                LayoutParams.WRAP_CONTENT,  
	                LayoutParams.WRAP_CONTENT
	        );	         
	        // Find the root view
	        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.popup_1st_level);
	        
	         
	        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
	                LayoutParams.WRAP_CONTENT, 
	                LayoutParams.WRAP_CONTENT
	        );

	        // Each button gets id 8000 plus its position here (TYPE=8000 … ADSR=8004). Reordering
	        // changes the ids the buttons carry.
	        String[] settings = {"TYPE","MODE","NOTE","FILTER","ADSR"};
	        
	        for(int i=0;i<settings.length;i++){
	                                 
	            // Generate dynamic widget (a button) using java code 
	            Button btn = new Button(activity); // A new button
	             
	            btn.setText(settings[i].toUpperCase()); // Set the button text
	            btn.setBackgroundResource(R.layout.board_button);
	            btn.setWidth(activity.mainSession.screenWidth/18 * 2);
				btn.setHeight(activity.mainSession.screenHeight/10);
				
				Typeface font = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
				btn.setTypeface(font);
				btn.setGravity(Gravity.LEFT); // Change text alignment
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
	             
	             btn.setId(8000 + i); // parameter id
	             
	             btn.setOnClickListener(new BoardTypeClickListener(BoardOnTypeSelectedButton.this, currentBoard,  v)); // click listener for each btn
	            
	            // kits only show TYPE, FILTER and ADSR
	            if(activity.mainSession.board_config[activity.mainSession.currentBoard].type == 0){
	            	if(i == 0 || i == 3 || i == 4){
	            		  layout.addView(btn);
	            	 }
	            }
	            else if(activity.mainSession.board_config[activity.mainSession.currentBoard].type == 1){
	            	
	            	  // Instruments show all five buttons. Any type other than 0 or 1 adds none.
	            	  layout.addView(btn);
	            }
	        }
	        
	        // The vertical offset is in tenths of screen height and matches the button count,
	        // three for kits and five for instruments. At 1920 px this gives -576 and -960 px.
	        int menuOffset = -5;
	        
	        if (this.activity.mainSession.board_config[this.activity.mainSession.currentBoard].type == 0){
	        	menuOffset = -3;
			}
			else{
	        	menuOffset = -5;
			}
	        popupShown = true;
	        System.out.println("TEST POPUP SET: " + popupShown);
	        // The x offset is two eighteenths of the width, the same as one button's width.
	        firstLevelPopup.showAsDropDown(v,  (activity.mainSession.screenWidth/18) * 2, this.activity.mainSession.screenHeight/10 * menuOffset);
		}
		else{
			 // Closing the first level also closes the second.
			 firstLevelPopup.dismiss();
			 popupShown = false;
			 // close second level on first level close
			 if (secondLevelShown){
				 secondLevelPopup.dismiss();
			 }
			 secondLevelShown = false;
		}
				
			
	}
	/**
	 * Dismisses both levels and clears popupShown and secondLevelShown.
	 */
	public void dismissFirstLevel(){
		if (this.firstLevelPopup != null){ this.firstLevelPopup.dismiss(); };
		if (this.secondLevelPopup != null){ this.secondLevelPopup.dismiss(); };
		popupShown = false;
		secondLevelShown = false;
	}
	
	
}
