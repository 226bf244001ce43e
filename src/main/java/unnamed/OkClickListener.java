/*
 * A dialog button listener that shows a long "OK Pressed" toast in the long-press listener's
 * context and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import org.torbemex.groovecloud.listeners.SequencerLongPressListener;

public final class OkClickListener implements DialogInterface.OnClickListener
{
	final SequencerLongPressListener listener;
	
	public OkClickListener(final SequencerLongPressListener listener)
	{
		this.listener = listener;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		Toast.makeText(listener.context, "OK Pressed", Toast.LENGTH_LONG).show();

	}
}
