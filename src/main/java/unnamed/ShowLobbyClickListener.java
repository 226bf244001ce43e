/*
 * Click handler that hands a ShowLobbyRunnable to runOnUiThread; the wrapping Thread is only used
 * as a Runnable, whose run delegates to it.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;

public final class ShowLobbyClickListener implements View.OnClickListener {
	
	final BoardActivity activity;
	public  ShowLobbyClickListener(BoardActivity boardActivity)
	{
		super();
		this.activity = boardActivity;
	}

	
	public final void onClick(final View v)
	{		
		activity.runOnUiThread(new Thread(new ShowLobbyRunnable(this, v)));
	}
}
