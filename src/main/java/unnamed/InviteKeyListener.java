/*
 * Listens to the invite dialog's search field and, on each key event, sends the field's current
 * text to the invite-users updater so the list follows the search.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.torbemex.groovecloud.json.WSUpdater_InviteUsers;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

final class InviteKeyListener implements View.OnKeyListener {
	Typeface font;
    private final WSUpdater_InviteUsers users;
    final InviteClickListener inviteListener;

	InviteKeyListener(InviteClickListener paramInviteClickListener, WSUpdater_InviteUsers paramWSUpdater_InviteUsers) {
		this.inviteListener = paramInviteClickListener;
		this.users = paramWSUpdater_InviteUsers;
		// The font is loaded once per listener, then applied to the field on each key event.
		this.font = Typeface.createFromAsset(LobbyFragment.context.getAssets(), "Munro.ttf");
	}

	@Override
    public final boolean onKey(View paramView, int keyCode, KeyEvent event) {
		EditText e = (EditText) paramView;
		e.setTypeface(this.font);
		final String text = e.getText().toString();
        // onKey fires for both key-down and key-up, so one key press sends more than one request,
        // each with the text as it stands at that moment.
        this.users.requestUpdate(text);

        // Returning false leaves the event unconsumed, so the EditText still handles the key and
        // edits its text.
        return false;
	}
}
