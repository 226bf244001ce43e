// Stand-in for SocialAuth Android's SocialAuthError (library not served by any registry): the error type its listeners receive.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
}
