/*
 * Base for the app's UI tests. Before each test it starts and resets the backend and nulls static
 * singletons by reflection so no state carries over between tests; after each test it restores any
 * routes the test replaced. The helpers drive the main looper, follow started activities, simulate
 * pull gestures, check title contrast and read text.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetro.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app in Robolectric against the backend stand-in, with the app's static state reset
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BackendServer backend;

	@Before
	public void startBackendAndResetApp() throws Exception {
		backend = BackendServer.start();
		backend.reset();
		// Each named field must exist, or setup fails with NoSuchFieldException; setting them to
		// null means no test sees objects an earlier test left behind.
		setStatic(SharedPreferencesUtil.class, "saveInfo");
		setStatic(SharedPreferencesUtil.class, "saveEditor");
		setStatic(ToastAlone.class, "mToast");
	}

	private final Map<String, BackendServer.Route> replaced = new HashMap<String, BackendServer.Route>();

	/** Until the test ends, the backend answers path with a server's error page, which is not JSON. */
	protected void answerWithErrorPage(String path) {
		// Keeps the route that was in place before the first replacement. Calling this twice for
		// the same path in one test would store the error page as the route to put back.
		replaced.put(path, backend.route(path));
		backend.route(path, request -> "<html><body><h1>500 Internal Server Error</h1></body></html>");
	}

	@After
	public void putBackReplacedRoutes() {
		for (Map.Entry<String, BackendServer.Route> route : replaced.entrySet()) {
			backend.route(route.getKey(), route.getValue());
		}
	}

	private static void setStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds. It runs the looper
	 * without pausing: android-async-http 1.4.4 holds a request's response handler only weakly, so
	 * a reply left queued is dropped when a garbage collection comes first.
	 */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs every task already due on the main looper, and yield gives background
			// threads a chance to run between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.yield();
		}
		fail("timed out waiting for " + what);
	}

	/** The activity that `from` started, checked to be of the expected class, created and shown. */
	protected static <T extends Activity> T startedBy(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity can be taken only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(expected.getSimpleName() + " was not started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Drags a pull-to-refresh list down from its top (reload) or up from its end (next page), as a
	 * finger does, and checks that the refresh began.
	 */
	protected static void pull(Activity screen, int id, boolean down) {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(id);
		ListView rows = list.getRefreshableView();
		// Scrolls to the top for a reload or near the end for the next page, then runs the main
		// looper for 100 ms so the list is laid out at that position.
		rows.setSelection(down ? 0 : rows.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// Sixteen events at x = 100: DOWN at i = 0, MOVE for 1 to 14, and UP at 15. Going down, y
		// runs 20, 40, ... 320; going up, it runs 300, 280, ... 0; either way the drag covers 300
		// px.
		for (int i = 0; i <= 15; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 15 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, down ? 20 + 20 * i : 300 - 20 * i, 0));
		}
		assertTrue("the pull did not start a refresh", list.isRefreshing());
	}

	/** The title bar under root reads: its title's contrast with the bar is WCAG's 4.5 at least. */
	protected static void assertTitleReads(View root) {
		double title = luminance(((TextView) root.findViewById(R.id.tvTitle)).getCurrentTextColor());
		double bar = luminance(((ColorDrawable) root.findViewById(R.id.rellTitleRoot).getBackground()).getColor());
		// Contrast ratio is (lighter + 0.05) / (darker + 0.05): white on black gives 1.05 / 0.05 =
		// 21, and two equal colors give 1.
		assertTrue((Math.max(title, bar) + 0.05) / (Math.min(title, bar) + 0.05) >= 4.5);
	}

	private static double luminance(int color) {
		double sum = 0;
		double[] weights = { 0.2126, 0.7152, 0.0722 };
		for (int i = 0; i < 3; i++) {
			// Reads red, green and blue at shifts 16, 8 and 0, ignoring alpha, and linearizes each
			// channel with the sRGB curve before weighting.
			double c = (color >> (16 - 8 * i) & 0xFF) / 255.0;
			sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return sum;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
