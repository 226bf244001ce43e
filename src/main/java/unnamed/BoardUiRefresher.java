/*
 * Runnable that rewrites the board screen's control-button labels from the main session: tempo,
 * fixed captions, play mode, current pattern, current board and session name. It sets view text,
 * so it has to run on the UI thread.
 */
package unnamed;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Session;

public final class BoardUiRefresher implements Runnable {
	
	final BoardActivity activity;
	
	public BoardUiRefresher(BoardActivity boardActivity)
	{
		super();
		this.activity = boardActivity;
	}
	
	
	@Override
	public final void run() 
	{
		
		final String bpm = String.valueOf(activity.mainSession.bpm);
    	activity.controlButtons[10].setText(bpm+"\nBPM");
    	// A negative currentBoard falls back to board 0, so the board label and the board_config
    	// lookup below use index 0.
    	final int board = activity.mainSession.currentBoard >= 0 ? activity.mainSession.currentBoard : 0;
    	
    	String s = String.valueOf(Session.currentPattern);
        System.out.println("DEBUG "+Session.currentPattern);
        
       // A NullPointerException anywhere below is swallowed, leaving the later labels unchanged;
       // the BPM label above is outside this guard.
       try {
    	   
    	   activity.controlButtons[4].setText("SONG");
           activity.controlButtons[6].setText("MIXER");
           
           activity.controlButtons[7].setText("DASH");
    	
        if (activity.mainSession.playMode == 0)
        {
        	activity.controlButtons[9].setText("SONG\nPLAY");
         
        }
        else
        {
        	
        	activity.controlButtons[9].setText("PATT\nPLAY");
        }
        
           
            activity.controlButtons[11].setText(""); 
            
            if (activity.controlButtons[5] != null) activity.controlButtons[5].setText(activity.mainSession.patterns[Session.currentPattern].name.toUpperCase());
        // Board index 2 named "kick" gives the label "03 KICK".
        if (activity.controlButtons[1] != null) activity.controlButtons[1].setText("0"+(board + 1)+" "+activity.mainSession.board_config[board].name.toUpperCase());
         
      // A session named "my_jam" shows as MY and JAM on two lines.
      if (activity.controlButtons[0] != null) activity.controlButtons[0].setText(activity.mainSession.name.toUpperCase().replace("_", "\n"));
       
       }
       catch (NullPointerException e) {
       
       }
		
	}

}
