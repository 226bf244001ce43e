/*
 * Drives push messages through Robolectric. Each test builds an intent with GCM-style extras, and
 * push broadcasts it with the c2dm RECEIVE action and the package as category. The main looper
 * then runs so the receiver can start a service, and push builds that service and calls
 * onHandleIntent with the very intent the receiver handed on. Assertions read the posted
 * notification back by id from the shadow of the shared NotificationManager. The first test also
 * sends the notification's content intent and follows it into DoLogin_Activity.
 */
package org.torbemex.groovecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Push messages: the c2dm broadcast reaches GcmBroadcastReceiver, and GcmIntentService shows the notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The shadow records what is posted by id, so tests fetch a notification with getNotification
	 * and count all of them with size.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);

	/** Sends the broadcast as GCM does, then runs the service the receiver started, with the intent it handed on. */
	private void push(Intent message) {
		// setAction and addCategory change the caller's own intent, so the extras the test put in
		// go out in the same broadcast.
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before its
		// started service is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver starts the service", started);
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run the service by itself; calling onHandleIntent directly does the
		// work on this thread, so the notification exists when push returns.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
	}

	private static String text(Notification n) {
		// If the notification has no text extra, this throws a NullPointerException and the test
		// fails here.
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void messageShowsNotificationThatOpensLoginWithTheSessionLink() throws Exception {
		push(new Intent().putExtra("msg", "NICK invited you").putExtra("sessionId", "42"));

		// The notification is looked up under id 42, the same number as the sessionId extra.
		Notification n = notifications.getNotification(42);
		assertNotNull(n);
		assertEquals("NICK invited you", text(n));
		assertNotNull("posted on a channel that exists", manager.getNotificationChannel(n.getChannelId()));

		assertTrue("targetSdk 34 requires IMMUTABLE or MUTABLE", shadowOf(n.contentIntent).isImmutable());
		// Sending the PendingIntent and then idling the looper makes Robolectric record the
		// activity start that a tap would cause.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(DoLogin_Activity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getDataString(), open.getDataString().endsWith("/browse/getSession.php?id=42"));
		assertNotNull("DoLogin reads the link only with extras", open.getExtras());
		// Building DoLogin_Activity from that same intent checks that the activity turns the link
		// into session 42.
		DoLogin_Activity login = Robolectric.buildActivity(DoLogin_Activity.class, open).create().get();
		assertEquals(42, DoLogin_Activity.getSessionId(login));
	}

	@Test
	public void messageWithoutSessionIdShowsAndReleasesTheWakeLock() {
		push(new Intent().putExtra("msg", "hello"));
		// Without a sessionId, the notification is posted under id 0.
		assertEquals("hello", text(notifications.getNotification(0)));
		// The most recently created wake lock must no longer be held once onHandleIntent has
		// returned.
		assertFalse("the receiver's wake lock is released", ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void sendErrorAndDeletedMessagesShowTheirNotice() {
		push(new Intent().putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(text(notifications.getNotification(0)).startsWith("Send error: "));

		push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertTrue(text(notifications.getNotification(0)).startsWith("Deleted messages on server: "));
		// A size of 1 after two pushes shows that the deleted-messages notice took id 0 in place
		// of the send-error notice rather than adding a second one.
		assertEquals("each notice replaces the last", 1, notifications.size());
	}

	@Test
	public void noNotificationWhenTurnedOff() {
		// commit writes the preference synchronously, so it is already in place when push runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications", false).commit();
		push(new Intent().putExtra("msg", "hello").putExtra("sessionId", "7"));
		// A size of 0 counts everything posted, not just id 7.
		assertEquals(0, notifications.size());
	}
}
