/*
 * Queues an invite event for the user tapped in the invite dialog's list, then closes that dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.UUID;

import org.torbemex.groovecloud.UserDetails;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

final class InviteItemClickListener implements AdapterView.OnItemClickListener {
	final InviteClickListener inviteListener;

	InviteItemClickListener(InviteClickListener paramInviteClickListener) {
		this.inviteListener = paramInviteClickListener;
	}

	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Rows of the list are UserDetails, as supplied by the adapter shared with the invite
		// updater.
		UserDetails user = (UserDetails) this.inviteListener.lobbyFragment.inviteList.getItemAtPosition(position);
		System.out.println("INVITING USR ID: " + user.getUserId());
        // A random UUID without its dashes gives a 32-hex-digit token.
        String ch = UUID.randomUUID().toString().replaceAll("-", "");
        updateEvent update = new updateEvent();
        // Type 41 is the same invite event that ShareDialogListener.invitation queues, but it
        // carries the picked user's id instead of 0.
        update.up_type = 41;
        update.name = ch;
        update.sessionId = LobbyFragment.session.id;
        update.userId = user.getUserId();
        LobbyFragment.session.updateEventList(update);
        // alertDialog was stored by InviteClickListener when it showed the dialog.
        this.inviteListener.lobbyFragment.alertDialog.dismiss();
	}
}
