/*
 * Renames the long-pressed pattern row while its name field is edited. On each text change it
 * stores the upper-cased text as that pattern's name in the session. It then queues a type-4
 * update event with the session id, the row and the new name.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.SequencerLongPressListener;

public final class LongPressPatternNameWatcher implements TextWatcher
{
	final SequencerLongPressListener listener;
	
	public LongPressPatternNameWatcher(final SequencerLongPressListener listener)
	{
		this.listener = listener;
	}
	
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

	/**
	 * This runs on every keystroke, so one event is queued per change rather than one per finished
	 * edit.
	 */
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// Update session configuration
		final updateEvent paramEvent = new updateEvent();
		paramEvent.up_type = 4;
		paramEvent.sessionId = listener.session.id;
		paramEvent.pattern_id = listener.row;
		paramEvent.name = s.toString().toUpperCase();
		listener.session.patterns[listener.row].name = paramEvent.name;
		listener.session.updateEventList(paramEvent);
		
	}

	public final void afterTextChanged(Editable s) { }
}
