/*
 * Runnable that invalidates the sequencer bar's selfView so it redraws, then calls refresh on the
 * view, passing the view itself.
 */
package unnamed;

import org.torbemex.groovecloud.SequencerBarView;

public final class SequencerBarRefresher implements Runnable {
	
	final SequencerBarView view;
	
	public SequencerBarRefresher(SequencerBarView v)
	{
		
		this.view = v;
	}

	
	@Override
	public final void run() {
		//invalidate the view
		view.selfView.invalidate();
		//refresh the view
		
		view.refresh(view);
		
	}

}
