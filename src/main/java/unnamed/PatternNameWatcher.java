/*
 * Keeps the current pattern's name in step with the name field of the length dialog. On each text
 * change it upper-cases the text, stores it as the pattern name and queues a type-4 update
 * carrying that name.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class PatternNameWatcher implements TextWatcher {
	final LengthDialogListener outer;

	PatternNameWatcher(LengthDialogListener outer) {
		this.outer = outer;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
	        int after)   {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
	        int count)   {
		// This fires on every edit, so typing a five-letter name queues five updates.
		updateEvent up = new updateEvent();
		up.up_type = 4;
		up.sessionId = outer.outer.activity.mainSession.id;
		up.pattern_id = Session.currentPattern;
		up.name = s.toString().toUpperCase();
		outer.outer.activity.mainSession.patterns[Session.currentPattern].name = up.name;
		outer.outer.activity.mainSession.updateEventList(up);
	}

	@Override
	public final void afterTextChanged(Editable s)   {
	}
}
