/*
 * Receives results of social-auth status and story updates started by the share listeners, and
 * ignores both success and error.
 */
package unnamed;

import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class ShareStatusListener implements SocialAuthListener {
	final LobbyFragment lobbyFragment;

	private ShareStatusListener(LobbyFragment lobbyFragment) {
		this.lobbyFragment = lobbyFragment;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	ShareStatusListener(LobbyFragment lobbyFragment, byte marker) {
		this(lobbyFragment);
	}

	@Override
    public final void onError(SocialAuthError error) {
	}

	@Override
    public final void onExecute(String provider, Object result) {
	}
}
