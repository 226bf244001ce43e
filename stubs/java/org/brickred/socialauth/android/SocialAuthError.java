// Stand-in for SocialAuth Android's SocialAuthError (library not served by any registry): an error with a message.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
	public SocialAuthError(String message) {
		super(message);
	}
}
