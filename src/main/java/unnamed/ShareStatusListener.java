package unnamed;

import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

/**
 * Receives status and story post results. Both callbacks are empty, so success and failure are
 * handled the same way.
 */
public final class ShareStatusListener implements SocialAuthListener {
	final LobbyFragment paramLobbyFragment;

	private ShareStatusListener(LobbyFragment paramLobbyFragment) {
		this.paramLobbyFragment = paramLobbyFragment;
	}

	/**
	 * The byte argument is ignored. It only selects this constructor.
	 */
	ShareStatusListener(LobbyFragment paramLobbyFragment, byte paramByte) {
		this(paramLobbyFragment);
	}

	@Override
    public final void onError(SocialAuthError paramSocialAuthError) {
	}

	@Override
    public final void onExecute(String paramString, Object paramObject) {
	}
}
