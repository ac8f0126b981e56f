/*
 * Robolectric tests of the messages tab and of PushService. openInfo registers a phone, opens
 * IndexActivity on the info tab and idles. choose switches between the system and personal lists.
 * rows waits until a PullToRefreshListView holds a given number of messages. pull triggers a pull
 * gesture and waits for the reload to finish. The registered phone decides what the backend
 * returns: …0001 has messages and …0002 has none.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fendetro.fragment.InfoFragment;
import com.fendetro.service.PushService;
import com.fendetro.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class InfoTest extends AppTestCase {

	private static void register(String phone) {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.setRegisterPhone(phone);
		// The IMEI is derived from the phone, so each registered phone gets its own distinct pair.
		prefs.setRegisterIMEI(phone + "1015");
	}

	private static IndexActivity openInfo(String phone) {
		register(phone);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.index_radio).findViewById(R.id.info_btn).performClick();
		// Idling lets the tab switch's fragment work finish before the test reads views.
		shadowOf(Looper.getMainLooper()).idle();
		return index;
	}

	private static void choose(IndexActivity index, int button) {
		index.findViewById(R.id.info_group).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView rows(IndexActivity index, int list, int count) throws Exception {
		// getRefreshableView returns the inner ListView, whose adapter also counts the pull header
		// and footer. Waiting for 10 messages therefore means an adapter count of 12.
		final ListView rows = ((PullToRefreshListView) index.findViewById(list)).getRefreshableView();
		// The list holds the pull header and footer besides the messages.
		waitUntil(count + " messages", () -> rows.getAdapter().getCount() - 2 == count);
		return rows;
	}

	/** Pulls the tab's list and waits for the reload. */
	private static void pull(IndexActivity index, int id, boolean down) throws Exception {
		final PullToRefreshListView list = (PullToRefreshListView) index.findViewById(id);
		// Qualified with the superclass name because this class's own pull has the same
		// parameters, and an unqualified call would recurse.
		AppTestCase.pull(index, id, down);
		waitUntil("the reload", () -> !list.isRefreshing());
	}

	private static void waitForToast(String text) throws Exception {
		// The literal is the receiver of equals, so a null latest toast simply compares false.
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void systemMessagesComeNewestFirstInPagesOfTen() throws Exception {
		IndexActivity index = openInfo("13800000001");
		ListView rows = rows(index, R.id.system_list, 10);
		// Position 1 is the first message because position 0 is the pull header.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("春季防火提示", text(first, R.id.system_title));
		assertEquals("春季防火提示，详见站内公告。", text(first, R.id.system_content));
		// The newest message is expected to be dated one hour (3600000 ms) ago, formatted by day.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3600000)),
				text(first, R.id.system_date));
		// Pulling up loads the next page. 10 messages plus 2 more gives 12, and the last of them,
		// at adapter position 12, is the oldest.
		pull(index, R.id.system_list, false);
		assertEquals("冬季用电安全", text(rows(index, R.id.system_list, 12).getAdapter().getView(12, null, rows),
				R.id.system_title));
		pull(index, R.id.system_list, false);
		// A further pull up finds nothing more: a toast appears and the count stays 14, which is
		// 12 messages plus header and footer.
		assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(14, rows.getAdapter().getCount());
		// Pulling down reloads from the first page, so the list drops back to 10 messages.
		pull(index, R.id.system_list, true);
		rows(index, R.id.system_list, 10);
	}

	@Test
	public void thePersonButtonShowsPersonalMessagesAndTheSystemButtonTheSystemOnes() throws Exception {
		IndexActivity index = openInfo("13800000001");
		rows(index, R.id.system_list, 10);
		choose(index, R.id.person_btn);
		ListView rows = rows(index, R.id.person_list, 2);
		assertEquals("答题成绩通知", text(rows.getAdapter().getView(1, null, rows), R.id.person_title));
		// A reload replaces the rows.
		pull(index, R.id.person_list, true);
		// 4 is two messages plus header and footer, which shows the reload did not append.
		assertEquals(4, rows.getAdapter().getCount());
		choose(index, R.id.system_btn);
		rows(index, R.id.system_list, 10);
	}

	@Test
	public void aUserWithoutMessagesIsToldThereAreNone() throws Exception {
		IndexActivity index = openInfo("13800000002");
		waitForToast("暂无消息");
		// Clearing the toast makes the second wait require a fresh toast from the personal list.
		ShadowToast.reset();
		choose(index, R.id.person_btn);
		waitForToast("暂无消息");
	}

	@Test
	public void thePushNotifiesAnUnsentSystemMessageOnceAndOpensTheInfoTab() throws Exception {
		register("13800000001");
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHelp1("false");
		Robolectric.buildService(PushService.class).create();
		// Advancing the main looper ten seconds lets the service run its first poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final ShadowNotificationManager notifications = shadowOf(manager);
		waitUntil("the notification", () -> notifications.size() == 1);
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("法制日报系统消息通知", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("春季防火提示，详见站内公告。", notification.extras.getString(Notification.EXTRA_TEXT));

		// The next poll finds the message sent.
		manager.cancelAll();
		// Fifteen minutes of looper time brings on the next poll. The real-time wait that follows
		// gives its reply three seconds to arrive before the test checks that nothing was posted
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		long later = System.currentTimeMillis() + 3000;
		waitUntil("the poll's reply", () -> System.currentTimeMillis() > later);
		assertEquals(0, notifications.size());

		// The notification's tap intent opens SplashActivity, and two seconds of looper time let
		// it move on to IndexActivity, which must show InfoFragment.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		IndexActivity index = startedBy(splash, IndexActivity.class);
		assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout) instanceof InfoFragment);
	}
}
