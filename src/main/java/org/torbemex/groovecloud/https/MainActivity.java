package org.torbemex.groovecloud.https;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		
		// The context must be set before any request, because the trusted certificate is read from
		// its assets.
		final httpsser client = new httpsser();
		client.setCtx(this);
		
		// request, on a thread of its own: network I/O on the UI thread throws
		new Thread(new Runnable() {
			public void run() {
				client.HttpsRequest("https://service.example/api/0.1/update.php", "a");
			}
		}).start();
	}
}
