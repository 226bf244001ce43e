package org.torbemex.groovecloud;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.torbemex.groovecloud.activities.DoLogin_Activity;

import stubs.server.ReplacementServer;

/**
 * Starts the app in its host (Robolectric): a device with a Google account, the replacement server
 * running, then the launcher DoLogin_Activity; saves its screen to target/start.png and prints the
 * texts shown. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("groover@gmail.com", "com.google"));
		System.out.println("Replacement server on " + ReplacementServer.start());
		Activity activity = Robolectric.buildActivity(DoLogin_Activity.class).setup().get();
		// The main looper runs until the app has its answer from the server (at most 10 s).
		View screen = activity.getWindow().getDecorView();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !formShown(screen); Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png; texts shown:");
		print(screen);
	}

	static boolean formShown(View screen) {
		return screen.findViewById(R.id.login_layout).isShown() || screen.findViewById(R.id.register_layout).isShown();
	}

	static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			boolean hint = text instanceof EditText && text.getText().length() == 0;
			System.out.println("  " + (hint ? "[" + text.getHint() + "]" : text.getText()));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
