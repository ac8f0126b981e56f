package com.fendetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * AppTestCase with a wait for android-async-http replies that runs the main looper without
 * pausing: the library (1.4.4) holds a request's response handler only weakly, so a reply left
 * queued while the test sleeps is dropped when a garbage collection comes first.
 */
public abstract class ReplyTestCase extends AppTestCase {

	protected static void awaitReply(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
