/*
 * Checks re-registration after an app update. The test saves an encrypted e-mail in the default
 * preferences, and an old registration id with appVersion 0 in the ListSessionsActivity
 * preferences. It then broadcasts MY_PACKAGE_REPLACED and runs the service the receiver starts.
 * Finally it checks that the server holds the freshly registered id under that e-mail and that the
 * local id was overwritten.
 */
package org.torbemex.groovecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.torbemex.groovecloud.activities.Ui;

import stubs.server.TestAccess;

/** After an app update GcmUpdateReceiver starts GcmInstallService, which registers anew and tells the server. */
@RunWith(RobolectricTestRunner.class)
public class ReRegisterAfterUpdateTest {

	@Test
	public void packageReplacedPostsTheNewRegistrationIdForTheSavedEmail() throws Exception {
		TestAccess.store();
		Application app = RuntimeEnvironment.getApplication();
		// nanoTime makes the e-mail unique, so an id left on the server by another run cannot
		// satisfy the check.
		String email = "update" + System.nanoTime() + "@gmail.com";
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("email", MCrypt.bytesToHex(new LocalMCrypt().encrypt(email))).commit();
		// The id saved by the version before the update.
		SharedPreferences ids = app.getSharedPreferences("ListSessionsActivity", Context.MODE_PRIVATE);
		ids.edit().putString("registration_id", "OLD").putInt("appVersion", 0).commit();

		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver starts the service", started);
		assertEquals(GcmInstallService.class.getName(), started.getComponent().getClassName());
		// The server's copy is awaited below, so the post may finish after this call returns.
		Robolectric.buildService(GcmInstallService.class, started).create().get().onHandleIntent(started);

		// The assertions take the result of registering again with the same sender id as the id
		// the service received.
		String fresh = GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID");
		// Waits on TestAccess.pushId(email) before comparing, because the post can lag behind the
		// service.
		Ui.await("the server's copy", () -> TestAccess.pushId(email));
		assertEquals("the server has the new id under the saved e-mail", fresh, TestAccess.pushId(email));
		// The old value "OLD" must be gone from the local preferences too.
		assertEquals(fresh, ids.getString("registration_id", null));
	}
}
