package org.torbemex.groovecloud.https;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.TestAccess;

/** The https test screen sends its request through httpsser to the server when started. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startingSendsItsRequest() throws Exception {
		int before = TestAccess.updates().size();
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(before + 1, TestAccess.updates().size());
		assertEquals("jsonq=a", TestAccess.updates().get(before));
	}
}
