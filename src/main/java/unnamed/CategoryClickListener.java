/*
 * Opens or closes the fourth-level popup listing the custom sounds of one "mySounds" category. A
 * click turns the category button's id into a category index and reads that category's sample
 * paths through FileHelper. It then builds one row per sample, each holding a label button and an
 * "X" button. Both buttons carry ids offset by the sample's index, so MySoundsSampleClickListener
 * and DeleteClickListener can find the entry in the same samples array. The open or closed state
 * lives in the shared fields fourthLevelOpen and fourthLevelPopup, so a second click on any
 * category button dismisses the popup instead of building it again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.utils.FileHelper;

final class CategoryClickListener implements View.OnClickListener{
	
	
	final SampleSelectMySoundsClickListener panel;
	private final FileHelper helper;
	private final int board;
	private final int row;
	private final View anchor;
	
	  CategoryClickListener(SampleSelectMySoundsClickListener sampleSelectMySoundsClickListener,
			FileHelper helper, int board, int row, View anchor) {
		panel = sampleSelectMySoundsClickListener;
		this.helper = helper;
		this.board = board;
		this.row = row;
		this.anchor = anchor;
	}


	@Override
	public final void onClick(View v) {
				
		// Category buttons use ids of 15000 plus their index, so subtracting 15000 gives the
		// position in categories; for example, id 15002 selects categories[2].
		int x = v.getId()-15000; //category button pressed id normalized
		
		panel.listener.ClearButtonCategoriesCustomUser(x);
		
		
		// This is a toggle. If no fourth-level popup is showing, the popup is built and shown;
		// otherwise the else branch dismisses it and clears the flag.
		if(!panel.listener.fourthLevelOpen) { //check if 4th level popup not open
			v.setBackgroundResource(R.drawable.darknaboxedit);

			
		    LayoutInflater layoutInflater = (LayoutInflater) panel.listener.boardActivity
		            .getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    panel.listener.fourthLevelView = layoutInflater.inflate(R.layout.smpl_popupview, null);
		    
		    // Creating the PopupWindow
		    panel.listener.fourthLevelPopup = new PopupWindow(panel.listener.fourthLevelView, WindowManager.LayoutParams.WRAP_CONTENT,
		    		WindowManager.LayoutParams.WRAP_CONTENT);

		    
		    LinearLayout mainLayout = (LinearLayout) panel.listener.fourthLevelView.findViewById(R.id.popupLayout);
		    
		    LinearLayout listScrollerRow = new LinearLayout(panel.listener.boardActivity);
		    
		    listScrollerRow.setOrientation(LinearLayout.HORIZONTAL);
		    
		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		    

		    // The category list is read again here, so x is only valid if the same categories come
		    // back in the same order as when the buttons were made.
		    String[] categories = helper.getSoundCustomCategories(panel.listener.session.board_config[board].type, "mySounds");
		    
		    String[] samples = helper.getAllCustomSoundsFromCategory(categories[x], panel.listener.session.board_config[board].type);

			for(int g = 0; g<samples.length;g++) {
				

			    // The path's first piece, before the first underscore, holds the folders; the rest
			    // becomes the label. For example, "/s/7_snare__hard" gives "SNARE HARD", because
			    // the empty piece is skipped along with its space.
			    String[] sampleName = samples[g].split("_");
			    
			    String[] folders = (sampleName[0].split("/"));
			    
			    //Join the file name parts after the first underscore, skipping empty ones
			    String sampleLabelAsShownInButton = "";
				for(int i=1; i<sampleName.length; i++) {
						if(i!=1 && !sampleName[i].equalsIgnoreCase("")) {
							sampleLabelAsShownInButton = sampleLabelAsShownInButton+" ";
						}
						if(!sampleName[i].equalsIgnoreCase("")) {
							sampleLabelAsShownInButton = sampleLabelAsShownInButton + sampleName[i];
						}
			    }
				
		   
			    
			    Button bt = new Button(panel.listener.boardActivity);
			    bt.setText(sampleLabelAsShownInButton.toUpperCase());
		    	// The integer division runs first, so the width is two eighteenths of the screen;
		    	// at 1080 px that is 1080/18=60, then 60*2=120 px. The height is one tenth of the
		    	// screen, one selector row.
		    	bt.setWidth(panel.listener.session.screenWidth/18*2);
		    	bt.setHeight(panel.listener.session.screenHeight/10);
		    	bt.setBackgroundResource(R.drawable.btndraftsnarebox);
		    	
		    	bt.setId(44000+g); //This id is used to get the sample from the [] samples associated to the Category picked

		    	
		    	Typeface tf = Typeface.createFromAsset(panel.listener.boardActivity.getAssets(),	
		    			"Munro.ttf");	
		    	bt.setTypeface(tf);
		    	
		    	
		    	
		    	bt.setGravity(Gravity.LEFT);
		    	
		    	 bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,panel.listener.session.sizeHandler.getLittleFontSize(panel.listener.session.screenWidth));
		    	 
		    	 
		    	 // Each sample button gets the whole samples array and resolves its own entry from
		    	 // its id, 44000 plus g.
		    	 bt.setOnClickListener(new MySoundsSampleClickListener(this, row, samples));
		    	 
		    	 LinearLayout horizontalSound = new LinearLayout(panel.listener.boardActivity);
		    	 WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		    	 horizontalSound.setLayoutParams(layoutParams);
		    	 horizontalSound.setGravity(Gravity.TOP);
		    	 horizontalSound.setOrientation(LinearLayout.HORIZONTAL); 
		    	 
		    	
		    	 
		    	 
		    	 Button erase = new Button(panel.listener.boardActivity);

		    	 
		    	 erase.setText("X");
		    	 erase.setBackgroundResource(R.drawable.btndraftsnarebox);
		    	 
		    	 // The X button is one column wide, half the width of the label button beside it.
		    	 erase.setWidth(panel.listener.session.screenWidth/18);
					System.out.println("BTN HEIGHT2"+panel.listener.session.screenHeight/10);
		    	
		    	 // DeleteClickListener subtracts 88000 to get back g, the same index used for the
		    	 // label button.
		    	 erase.setId(88000+g);

		    	 erase.setTypeface(tf);
		    	
		    	  erase.setTextSize(TypedValue.COMPLEX_UNIT_PX,panel.listener.session.sizeHandler.getLittleFontSize(panel.listener.session.screenWidth));
		    	
		    	  erase.setOnClickListener(new DeleteClickListener(this, samples));

					
		    	 horizontalSound.addView(bt);
		    	 horizontalSound.addView(erase);
		    	 mainLayout.addView(horizontalSound);
		    	 
			    }
		    
			// Lifts the popup by row+1 row heights. For example, with row 2 and screenHeight 1000
			// the offset is -2*100-100 = -300.
			int offY = -row*(panel.listener.session.screenHeight/10) - panel.listener.session.screenHeight/10;
		    // The flag is set before showing, so the next category click takes the dismiss branch.
		    panel.listener.fourthLevelOpen = true;

		    // Displaying the popup at the specified location, + offsets.
		    panel.listener.fourthLevelPopup.showAsDropDown(anchor, panel.listener.session.screenWidth/18*6, offY);
	
			
			
		}else {
		
			panel.listener.fourthLevelPopup.dismiss();
			panel.listener.fourthLevelOpen = false;
		}
	}

	
	
};
