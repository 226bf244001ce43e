// Stand-in for SocialAuth Android's DialogListener (library not served by any registry): the callbacks the
// SocialAuthAdapter stand-in reports a provider choice to.
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
