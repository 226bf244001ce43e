// Stand-in for SocialAuth Android's SocialAuthListener (library not served by any registry): the result of a
// status or story post.
package org.brickred.socialauth.android;

public interface SocialAuthListener {
	void onExecute(String provider, Object result);

	void onError(SocialAuthError error);
}
