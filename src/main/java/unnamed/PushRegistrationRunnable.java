/*
 * Sends the user's email and push registration id as a form-encoded body to the activity's
 * registerUrl through its server helper. Nothing is sent when registrationId equals the empty
 * string. Encoding and network failures are only printed, with no retry or report to the user.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStoreException;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class PushRegistrationRunnable implements Runnable {
	final ListSessionsActivity activity;

	public PushRegistrationRunnable(ListSessionsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!"".equals(this.activity.registrationId)) {
			String stringData;
			try {
				// Each value is URL-encoded as UTF-8 (a space becomes + and & becomes %26), giving
				// a body of the form email=...&regId=....
				stringData = ("email" + "=" + URLEncoder.encode(this.activity.email, "UTF-8"))
						+ ("&" + "regId" + "=" + URLEncoder.encode(this.activity.registrationId,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// With this fallback, the request below still goes out with an empty body.
				stringData = "";
			}
			try {
				// Each of the three checked exceptions is caught separately, but all are handled
				// the same way: printed and dropped.
				this.activity.server.HttpsRequestNoJSon(this.activity.registerUrl, stringData);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (KeyStoreException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} 
	}
}
