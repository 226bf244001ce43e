/*
 * Handles social-auth dialog callbacks for sharing the session as a story. Mail and MMS hand a
 * text with the session link to another app. Any other provider posts a story with a title, the
 * link and an avatar image chosen from the session id. Unlike ShareDialogListener, it makes no
 * owner check and queues no invite event.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class StorySharingListener implements DialogListener {
	final LobbyFragment lobbyFragment;

	private StorySharingListener(LobbyFragment lobbyFragment) {
		this.lobbyFragment = lobbyFragment;
	}

	public StorySharingListener(LobbyFragment lobbyFragment, byte marker) {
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
		Log.d("ShareButton", "Authentication Successful");
		String provider = values.getString("provider");
		Log.d("ShareButton", "Provider Name = " + provider);
		// The mail and the MMS carry the story's text and link.
		String text = "I am grooving a track called " + LobbyFragment.session.name.toUpperCase() + ". Click here to install GrooveCloud and join this session for free!";
		String link = "http://www.jamsession.example/browse/getSession.php?id=" + LobbyFragment.session.id;
		if(provider.equalsIgnoreCase("share_mail")) {
			// ACTION_SENDTO with a mailto URI and an empty address limits the chooser to mail apps
			// and leaves the recipient blank.
			Intent mailClient = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
			mailClient.putExtra(Intent.EXTRA_SUBJECT, "I am having fun grooving " + LobbyFragment.session.name + " on GrooveCloud!");
			mailClient.putExtra(Intent.EXTRA_TEXT, text + " " + link);
			// As for the invite mail: the board stays while the other app is in front, until its result.
			BoardActivity.keep_activity = 1;
			// Request code 1002 is the same one ShareDialogListener uses.
			this.lobbyFragment.startActivityForResult(Intent.createChooser(mailClient, "Choose an Email client :"), 1002);
		} else if (provider.equalsIgnoreCase("share_mms")) {
			Intent smsClient = new Intent(Intent.ACTION_SEND);
			smsClient.setType("text/plain");
			smsClient.putExtra("sms_body", text + " " + link);
			BoardActivity.keep_activity = 1;
			this.lobbyFragment.startActivityForResult(smsClient, 1002);
		} else {
			try {
				// one of the avatar images tracks01..tracks65, picked by session id
				int i = LobbyFragment.session.id % 65 + 1;
				String text1 = null;
				// Numbers below 10 are zero-padded: 9 becomes "tracks09", while 10 stays
				// "tracks10".
				if(i < 10) {
					text1 = "tracks0" + Integer.toString(i);
				} else
					text1 = "tracks" + Integer.toString(i);

                // Arguments are the message, the session name, the site link, the description, the
                // session link and the image URL; the result goes to ShareStatusListener.
                this.lobbyFragment.socialAuth.updateStory("I am having fun grooving "
                        + LobbyFragment.session.name + " on GrooveCloud!", LobbyFragment.session.name,
                        "http://jamsession.example",
                        text,
                        link,
                        "http://www.jamsession.example/browse/avatars/" + text1 + ".png",
                        new ShareStatusListener(this.lobbyFragment, (byte) 0));
                System.out.println("IMG SRC: http://www.jamsession.example/browse/avatars/" + text1 + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
    public final void onError(SocialAuthError error) {
		Log.d("ShareButton", "Authentication Error: " + error.getMessage());
	}
}
