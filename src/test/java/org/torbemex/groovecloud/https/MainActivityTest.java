package org.torbemex.groovecloud.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torbemex.groovecloud.activities.Ui;

import stubs.server.TestAccess;

/** The https test screen sends its request through httpsser to the server when started. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startingSendsItsRequestOffTheMainThread() throws Exception {
		int before = TestAccess.updates().size();
		// A connection asks the proxy selector on the thread that opens it; a device refuses network I/O on the main thread.
		List<Thread> connecting = new CopyOnWriteArrayList<Thread>();
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) { connecting.add(Thread.currentThread()); return system.select(uri); }
			public void connectFailed(URI uri, SocketAddress at, IOException e) { system.connectFailed(uri, at, e); }
		});
		try {
			Robolectric.buildActivity(MainActivity.class).create();
			Ui.await("the request", () -> TestAccess.updates().size() > before);
		} finally {
			ProxySelector.setDefault(system);
		}
		assertEquals(before + 1, TestAccess.updates().size());
		assertEquals("jsonq=a", TestAccess.updates().get(before));
		assertNotEquals(Looper.getMainLooper().getThread(), connecting.get(0));
	}
}
