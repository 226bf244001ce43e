/*
 * Opens or closes the third-level popup of user-library categories for the current board. Each
 * click first closes the second- and fourth-level popups. It also rebuilds the shared "+" spare
 * button, the community sound list and its adapter, so both branches reset them. When opening, the
 * "+" button goes first, followed by one button per category. Each category button has the id
 * 15000 plus its index and a CustomSampleCategoryListener that carries slot, row and anchor
 * onward. The open or closed state is kept in thirdLevelOpen and thirdLevelPopup on the shared
 * listener.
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

import java.util.ArrayList;

import org.torbemex.groovecloud.CommunitySoundCustomAdapter;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;
import org.torbemex.groovecloud.utils.FileHelper;

public final class CommunitySampleClickListener implements View.OnClickListener {
	final SampleSelectButtonListener listener;
	private final int row;
	private final FileHelper helper;
	private final View anchor;
	private final int slot;
	
	
	
	public CommunitySampleClickListener(SampleSelectButtonListener listener,
			int row, FileHelper helper, View anchor, int slot) {
		this.listener = listener;
		this.row = row;
		this.helper = helper;
		this.anchor = anchor;
		this.slot = slot;
	}
	

	@Override
	public final void onClick(View v) {
		
		System.out.println("USER LIB SELECTED!");
		listener.ClearButtonCustomCategoriesCommunity(0);
		
		// The null checks cover levels that have not been created yet. The flags are cleared
		// either way, so later clicks treat those levels as closed.
		if(listener.secondLevelPopup!=null) listener.secondLevelPopup.dismiss();
		listener.secondLevelOpen=false;
		if(listener.fourthLevelPopup!=null) listener.fourthLevelPopup.dismiss();
		listener.fourthLevelOpen = false;
		
		listener.spareButton = new Button(listener.boardActivity);
 	
		listener.spareButton.setText("+");
		listener.spareButton.setBackgroundResource(R.drawable.btndraftsnarebox);
    	listener.spareButton.setWidth(listener.session.screenWidth/18*2);
    	listener.spareButton.setHeight(listener.session.screenHeight/10);
    	
    	
    	Typeface tf = Typeface.createFromAsset(listener.boardActivity.getAssets(),	
    			"Munro.ttf");	
    	listener.spareButton.setTypeface(tf);
      	listener.spareButton.setGravity(Gravity.LEFT);
      	listener.spareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,listener.session.sizeHandler.getLittleFontSize(listener.session.screenWidth));
 

    	// A fresh empty list is made on each click and handed to a new adapter along with row and
    	// this listener.
    	listener.communitySounds = new ArrayList<>();
		listener.communityAdapter = new CommunitySoundCustomAdapter(listener.communitySounds, listener.boardActivity, listener.session, row, listener);
		

		// The "+" button hands control to CommunitySearchClickListener, which keeps a reference to
		// this listener.
		listener.spareButton.setOnClickListener(new CommunitySearchClickListener(this));
		// This is a toggle on thirdLevelOpen. One click builds and shows the popup, and the next
		// click dismisses it.
		if(!listener.thirdLevelOpen) { //check if 3rd level popup not open
			v.setBackgroundResource(R.drawable.darknaboxedit);

			
		    LayoutInflater layoutInflater = (LayoutInflater) listener.boardActivity
		            .getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    listener.thirdLevelView = layoutInflater.inflate(R.layout.smpl_popupview, null);
		    
		    // Creating the PopupWindow
		    listener.thirdLevelPopup = new PopupWindow(listener.thirdLevelView, WindowManager.LayoutParams.WRAP_CONTENT,
		    		WindowManager.LayoutParams.WRAP_CONTENT);

		    
		    LinearLayout mainLayout = (LinearLayout) listener.thirdLevelView.findViewById(R.id.popupLayout);
		    
		    LinearLayout listScrollerRow = new LinearLayout(listener.boardActivity);
		    
		    listScrollerRow.setOrientation(LinearLayout.HORIZONTAL); 
		    
		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		    System.out.println("CURRENT_BOARD: "+listener.session.currentBoard+" TYPE: "+listener.session.board_config[listener.session.currentBoard].type);
		   
		    mainLayout.addView(listener.spareButton);
		    
		    // The categories come from session.currentBoard, not from a board passed in, and the
		    // "userLibrary" source keeps them apart from the "mySounds" list.
		    String[] categories = helper.getSoundCustomCategories(listener.session.board_config[listener.session.currentBoard].type, "userLibrary");
			// The array has one more element than there are categories. This loop fills only
			// indexes 0 to categories.length-1, so the last element stays null here.
			listener.customCategoryButtons = new Button[categories.length+1];
		    
		    
		    for(int m = 0; m<categories.length; m++){
		    		    	listener.customCategoryButtons[m] = new Button(listener.boardActivity);
		    	listener.customCategoryButtons[m].setText(categories[m].toUpperCase());
		    	
		    	
		    	listener.customCategoryButtons[m].setBackgroundResource(R.drawable.btndraftsnarebox);
		    	listener.customCategoryButtons[m].setWidth(listener.session.screenWidth/18*2);
		    	listener.customCategoryButtons[m].setHeight(listener.session.screenHeight/10);
		    	
		    	
		    	listener.customCategoryButtons[m].setTypeface(tf);
		    	listener.customCategoryButtons[m].setGravity(Gravity.LEFT);
		    	listener.customCategoryButtons[m].setTextSize(TypedValue.COMPLEX_UNIT_PX,
								listener.session.sizeHandler.getLittleFontSize(listener.session.screenWidth));
		    	
		  		mainLayout.addView(listener.customCategoryButtons[m]);
		    	
		    	// The 15000 offset lets the category listener recover m by subtraction; for
		    	// example, id 15003 means categories[3].
		    	listener.customCategoryButtons[m].setId(15000+m);
		    	
		    	 listener.customCategoryButtons[m].setOnClickListener(
		    			new CustomSampleCategoryListener(this, helper, slot,
									row, anchor));
				
			      }
		    
			// Same vertical lift as the other levels. At row 1 with screenHeight 1200 the offset
			// is -120-120 = -240.
			int offY = -row*(listener.session.screenHeight/10) - listener.session.screenHeight/10;
			System.out.println("SAMPLE MY SOUNDS TRYING TO PRINT POPUP");
			listener.thirdLevelOpen = true;

		    // Displaying the popup at the specified location, + offsets.
			listener.thirdLevelPopup.showAsDropDown(anchor, listener.session.screenWidth/18*4, offY);
	
			
			
		}else {
			
			listener.thirdLevelPopup.dismiss();
			listener.thirdLevelOpen = false;
		}
	}
	
	
};
