/*
 * Handles the social-auth dialog callbacks for the invite share button. Owners get a mail or MMS
 * invitation through another app, or a status update on any other provider. Each mail or MMS
 * invitation first queues a type-41 invite event with a fresh token. Non-owners get a warning
 * toast, and back, cancel and error are only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class ShareDialogListener implements DialogListener {
    final LobbyFragment lobbyFragment;

    private ShareDialogListener(LobbyFragment lobbyFragment) {
        this.lobbyFragment = lobbyFragment;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ShareDialogListener(LobbyFragment lobbyFragment, byte marker) {
        this(lobbyFragment);
    }

    @Override
    public final void onBack() {
        Log.d("Share-Button", "Dialog Closed by pressing Back Key");
    }

    @Override
    public final void onCancel() {
        Log.d("ShareButton", "Authentication Cancelled");
    }

    @Override
    public final void onComplete(Bundle values) {
        // Ownership is checked again when the provider dialog completes, not only when the invite
        // dialog opens.
        if (LobbyFragment.session.session_owner == LobbyFragment.session.myUserId) {
            Log.d("ShareButton", "Authentication Successful");
            String provider = values.getString("provider");
            Log.d("ShareButton", "Provider Name = " + provider);
            // share_mail and share_mms come from the providers InviteClickListener registers; any
            // other provider name falls through to a status update.
            if (provider.equalsIgnoreCase("share_mail")) {
                try {
                    Intent i1 = new Intent(Intent.ACTION_SEND);
                    // An empty recipient leaves the address for the user to fill in the mail
                    // client.
                    i1.putExtra(Intent.EXTRA_EMAIL, "");
                    i1.putExtra(Intent.EXTRA_SUBJECT,
                            "Invite to join GrooveCloud Session "
                                    + LobbyFragment.session.name);
                    i1.putExtra(Intent.EXTRA_TEXT, invitation());
                    // message/rfc822 limits the chooser to apps that handle mail.
                    i1.setType("message/rfc822");
                    // keep_activity is set before the other app opens; the story mail and MMS set
                    // it the same way.
                    BoardActivity.keep_activity = 1;
                    // Request code 1002 is shared with StorySharingListener's shares.
                    this.lobbyFragment.startActivityForResult(Intent
                            .createChooser(i1, "Choose an Email client :"),
                            1002);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (provider.equalsIgnoreCase("share_mms")) {
                Intent shareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // The text goes in the sms_body extra, the key used for SMS/MMS bodies.
                shareIntent.putExtra("sms_body", invitation());
                shareIntent.setType("text/plain");
                BoardActivity.keep_activity = 1;
                this.lobbyFragment.startActivityForResult(shareIntent, 1002);
            } else {
                // The user list is turned into a comma list: "ONLINE USERS:\nA\nB" loses its
                // header and becomes "A,B", and any ",!" becomes "!".
                String msg = "I am grooving a track called \'"
                        + LobbyFragment.session.name.toUpperCase() + "\' with "
                        + LobbyFragment.session.active_users.trim().replaceAll("ONLINE USERS:\n", "").replaceAll("\n", ",").replaceAll(",!", "!")
                        + ". Join the jam at http://www.jamsession.example/browse/getSession.php?id=" + LobbyFragment.session.id;
                // Uses the fragment's socialAuth adapter, not the socialAuthBackup that owns this
                // listener; the result goes to ShareStatusListener.
                this.lobbyFragment.socialAuth.updateStatus(msg,
                        new ShareStatusListener(this.lobbyFragment, (byte) 0),
                        false);
            }
        } else {
            // Non-owners who reach this callback get the same kind of toast as the other
            // owner-only actions.
            LobbyFragment.boardActivity.runOnUiThread(new ShareWarningToast(this));
        }
    }

    /**
     * The invitation's text, with a link that opens the session for whoever follows it.
     */
    private static String invitation() {
        // Fresh 32-hex-digit token with userId 0, so the invite is not tied to a known
        // user. The same token goes into the link.
        String ch = UUID.randomUUID().toString().replaceAll(
                "-", "");
        updateEvent update =  new updateEvent();
        // Type 41 is the same invite event InviteItemClickListener queues for a chosen user.
        update.up_type = 41;
        update.name = ch;
        update.sessionId = LobbyFragment.session.id;
        update.userId = 0;
        // Queued before any app opens, so the token exists whether or not the
        // invitation is sent.
        LobbyFragment.session.updateEventList(update);
        return "Hi! I'm grooving a track called "
                + LobbyFragment.session.name + " and I would like you to collab with me! Join me clicking this: "
                + "http://www.jamsession.example/browse/getSession.php?ch="
                + ch;
    }

    @Override
    public final void onError(SocialAuthError error) {
        // Errors are only logged, so nothing is shared and the user sees no message.
        Log.d("ShareButton",
                "Authentication Error: " + error.getMessage());
    }
}
