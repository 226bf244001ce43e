package unnamed;

import java.net.URLEncoder;

import org.torbemex.groovecloud.GcmInstallService;

/**
 * Runs the service's GCM registration off the main thread, then posts email and registration id
 * to its registerUrl as a form body, as PushRegistrationRunnable does. Failures are only logged.
 */
public final class GcmRegistrationRunnable implements Runnable {
	final GcmInstallService service;

	public GcmRegistrationRunnable(GcmInstallService service) {
		this.service = service;
	}

	public final void run() {
		this.service.startGCM();
		if (this.service.regId != null && !this.service.regId.isEmpty()) {
			try {
				String stringData = "email=" + URLEncoder.encode(this.service.email, "UTF-8")
						+ "&regId=" + URLEncoder.encode(this.service.regId, "UTF-8");
				this.service.serverClient.HttpsRequestNoJSon(this.service.registerUrl, stringData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
