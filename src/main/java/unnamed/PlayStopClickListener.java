/*
 * Click handler for the play/stop control: flips the session's on flag, starts or stops the
 * sequencer, and swaps button 11 between the stop and play images, sized to the control grid.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;

public final class PlayStopClickListener implements View.OnClickListener {

	
	final  BoardActivity activity;
	
	public PlayStopClickListener(BoardActivity boardActivity)
	{
		super();
		this.activity = boardActivity;
	}
	

	public final synchronized void onClick(View view) {
   
    	
    	// w is a tenth of the screen height and is applied as the button height, h an eighteenth
    	// of the width and applied as its width, each less 2; a 720-pixel-high screen gives a
    	// height of 70.
    	int w = activity.mainSession.screenHeight/10;
    	int h = activity.mainSession.screenWidth/18;
    	
    	final Button controlButton = (Button)view;
    	
    	// Only 0 counts as stopped; any other value of on is treated as playing and goes to the
    	// stop branch.
    	if (activity.mainSession.on == 0)
    	{
           activity.mainSession.on = 1;
           
           activity.sequencer.play();
           
           activity.controlButtons[11].setBackgroundResource(R.drawable.stop);
          activity.controlButtons[11].setHeight(w-2);
    	   activity.controlButtons[11].setWidth(h-2);
           
    	}
           else
           {
           
           	activity.mainSession.on = 0;
           	activity.sequencer.stop();
           	
           	//reset the playlist to the beginning after a stop
           	activity.mainSession.currentPlaylistMeasure = 0;
           	activity.controlButtons[11].setBackgroundResource(R.drawable.play);
              activity.controlButtons[11].setHeight(w-2);
        	   activity.controlButtons[11].setWidth(h-2);
        	   
           }
    	
    	controlButton.setText("");
        
      
        
    
       
    }
	
}
