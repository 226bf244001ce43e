/*
 * Runnable that marks the progress bar's selfView for redraw, then calls refresh on the view,
 * passing the view itself.
 */
package unnamed;

import org.torbemex.groovecloud.ProgressBarView;

public final class ProgressBarRefresher implements Runnable {
	
	final ProgressBarView view;
	
	public ProgressBarRefresher(ProgressBarView pv)
	{
		super();
		this.view = pv;
	}
	
	
	@Override
	public final void run() {
		view.selfView.invalidate();
		//refresh the view
		view.refresh(view);
		
	}

}
