/*
 * Shows an untitled dialog that pages through an array of image resources with PREV and NEXT
 * buttons. The constructor inflates the layout, sizes both buttons from the given unit and height,
 * and shows page 0. It then hands the dialog and both buttons to separate listener objects that
 * handle navigation. repaintImage clamps the requested page and redraws the image at a fixed
 * square size.
 */
package org.torbemex.groovecloud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.TutorialPreviousListener;
import unnamed.TutorialNextListener;

public class TutorialDialog extends Dialog {

	ImageView pageView;
	public int currentPage = 0;
	public int pageCount = 0;
	final String label = null;
	final int[] pageImages;
	final Context context;
	int buttonUnit = 0;
	int buttonHeight = 0;
    
	public TutorialDialog(Context context, int[] images, int unit, int height) {
        super(context);
        
        this.context = context;
        
        // This must come before setContentView, because Android throws if window features are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.tutorial_dialog);
        
        buttonUnit = unit;
        buttonHeight = height;
        
        pageImages = images;
        // An empty array leaves pageCount at 0, so repaintImage clamps the page to -1 and the
        // array access throws.
        pageCount = images.length;
        
        pageView = (ImageView) findViewById(R.id.pageView);
        
        repaintImage(currentPage);
        
        Button prevButton = (Button) findViewById(R.id.prevButton);
        Button nextButton = (Button) findViewById(R.id.nextButton);
        
        prevButton.setWidth(3*buttonUnit);
        nextButton.setWidth(3*buttonUnit);
        
        nextButton.setHeight(buttonHeight);
        prevButton.setHeight(buttonHeight);
        
        prevButton.setText("PREV");
        nextButton.setText("NEXT");
        
        prevButton.setBackgroundResource(R.drawable.light_blue_btn);
        nextButton.setBackgroundResource(R.drawable.light_blue_btn);
        
        prevButton.setTextColor(Color.WHITE);
        nextButton.setTextColor(Color.WHITE);
        
        if (currentPage == 0){
        	prevButton.setEnabled(false);
        }
        
        // With a single page, the first page is also the last, so NEXT reads GOT IT! from the
        // start.
        if (currentPage == pageCount-1){
        	nextButton.setText("GOT IT!");
        }
        
		prevButton.setOnClickListener(new TutorialPreviousListener(this, prevButton, nextButton));
        
        nextButton.setOnClickListener(new TutorialNextListener(this, nextButton, prevButton));
		
    }

	public void repaintImage(int position) {
		// With 3 pages, -1 becomes 0 and 5 becomes 2.
		if (position < 0) position = 0;
		if (position >= pageCount) position = pageCount-1;
		
		pageView.setImageResource(pageImages[position]);
		
		// A buttonHeight of 40 gives a 320 by 320 pixel image.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(8*buttonHeight, 8*buttonHeight);
		
		pageView.setLayoutParams(parms);
		pageView.invalidate();
	}
}
