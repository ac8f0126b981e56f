/*
 * Robolectric tests of the home tab that IndexActivity opens on. They check the weekly participant
 * count and the time left, both taken from the backend and cached in SharedPreferencesUtil, plus
 * the frame animation and the five entry buttons. Tests that seed a cached count or end time must
 * do so before openHome, because the assertions made right after opening expect those cached
 * values on screen.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fendetro.activity.FireControlActivity;
import com.fendetro.activity.LawInfomationActivity;
import com.fendetro.activity.LawVideoActivity;
import com.fendetro.activity.QuizActivity;
import com.fendetro.util.DateUtil;
import com.fendetro.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

public class HomeTest extends AppTestCase {

	/**
	 * Looks up the app-wide preference instance on every call, so seeded values and later checks
	 * use the same store the app reads.
	 */
	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Opens the tabs; holding the backend's lock keeps exam/getad's reply back until then. */
	private View openHome() {
		synchronized (backend) {
			IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			// On a freshly built IndexActivity the fragment in index_fraelayout is the home tab,
			// so its root view is what the tests search.
			return index.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout).getView();
		}
	}

	@Test
	public void homeShowsThisWeeksParticipantsAndTimeLeftFromTheBackendAndCachesThem() throws Exception {
		final View home = openHome();
		// The count arrives asynchronously once openHome releases the backend lock, so the test
		// polls instead of asserting at once.
		waitUntil("the participant count", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.join_num).equals("本周已有3人参加");
			}
		});
		// The week ends 7 × 24 × 3600 = 604800 seconds after weekStart. For example, two days into
		// the week leaves 604800 − 172800 = 432000 seconds.
		long left = BackendServer.weekStart() + 7 * 24 * 3600 - BackendServer.now();
		assertEquals("离活动结束还有：" + DateUtil.getLeftTime(left, false), text(home, R.id.left_time));
		assertEquals("3", prefs().getPepleNum());
		// The stored end time is computed a moment after `left`, so a drift of under five seconds
		// is allowed.
		assertTrue(Math.abs(prefs().getEndTime() - left) < 5);
	}

	@Test
	public void aLaterVisitShowsTheCachedCountUntilThisWeeksArrives() throws Exception {
		prefs().setPepleNum("7");
		prefs().setEndTime(90000L);
		final View home = openHome();
		// Until this week's reply arrives, the cached count of 7 is what shows.
		assertEquals("本周已有7人参加", text(home, R.id.join_num));
		assertEquals("离活动结束还有：1天1小时", text(home, R.id.left_time));
		waitUntil("this week's count", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.join_num).equals("本周已有3人参加");
			}
		});
		assertEquals("3", prefs().getPepleNum());
	}

	@Test
	public void underAnHourLeftShowsTheWeekAsEnded() {
		prefs().setPepleNum("7");
		// 3599 seconds is one second short of an hour, the smallest value the test expects to show
		// the week as ended.
		prefs().setEndTime(3599L);
		assertEquals("本周活动已结束", text(openHome(), R.id.left_time));
	}

	@Test
	public void theFrameAnimationRuns() {
		prefs().setPepleNum("7");
		ImageView gif = (ImageView) openHome().findViewById(R.id.image_gif);
		// Records which frame resource is showing, then advances the main looper 300 ms and
		// expects a different frame.
		int frame = shadowOf(gif.getDrawable()).getCreatedFromResId();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNotEquals(frame, shadowOf(gif.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theFiveButtonsOpenTheirScreens() {
		prefs().setPepleNum("7");
		View home = openHome();
		// buttons and screens are parallel arrays, and both the jingcai and ad buttons lead to
		// QuizActivity.
		int[] buttons = { R.id.falv_video_layout, R.id.jingcai_layout, R.id.ad_layout, R.id.pufa_layout,
				R.id.xiaofang_layout };
		Class<?>[] screens = { LawVideoActivity.class, QuizActivity.class, QuizActivity.class,
				LawInfomationActivity.class, FireControlActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}
}
