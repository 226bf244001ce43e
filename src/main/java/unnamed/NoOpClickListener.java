/*
 * A dialog button listener whose click does nothing; the held TempoToggleListener is not read
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.listeners.TempoToggleListener;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
	final TempoToggleListener listener;
	
	public NoOpClickListener(final TempoToggleListener listener)
	{
		this.listener = listener;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) { /* NoOp */ }
}
