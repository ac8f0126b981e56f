/*
 * Checks app start-up: the splash screen, the first-run guide, the four tabs of the index screen,
 * and the back-key exit dialogs. `launch` follows the path a user takes: it lets the splash timer
 * run, optionally pages through the guide, and returns the index activity that was started.
 * Whether the guide is shown depends on the help flag in `SharedPreferencesUtil`, so the later-run
 * tests set it to "false" first.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.fendetro.activity.GuideActivity;
import com.fendetro.fragment.HomeFragment;
import com.fendetro.fragment.InfoFragment;
import com.fendetro.fragment.MoreNewFragment;
import com.fendetro.fragment.PersonFragment;
import com.fendetro.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTestCase {

	/**
	 * Pass `GuideActivity.class` to go through the guide; any other class goes straight from the
	 * splash screen to the index.
	 */
	private IndexActivity launch(Class<? extends android.app.Activity> via) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of looper time let the splash screen's delayed step run, which finishes it
		// and starts the next screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		if (via == GuideActivity.class) {
			GuideActivity guide = startedBy(splash, GuideActivity.class);
			ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
			// Jumping to page index 3 without animation leaves the pager on its final page, which
			// is the one the loop clicks.
			pager.setCurrentItem(3, false);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				// Only the page whose left edge equals the pager's scroll offset is the one on
				// screen, so only that page is clicked; the click finishes the guide and opens the
				// index.
				if (page.getLeft() == pager.getScrollX()) {
					page.performClick();
				}
			}
			assertTrue(guide.isFinishing());
			return startedBy(guide, IndexActivity.class);
		}
		return startedBy(splash, IndexActivity.class);
	}

	private Fragment shownTab(IndexActivity index) {
		// Tabs are swapped into one container, so the fragment found there is the tab currently
		// shown.
		return index.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout);
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheTabs() {
		IndexActivity index = launch(GuideActivity.class);
		assertTrue(shownTab(index) instanceof HomeFragment);
		// Going through the guide stores the help flag as "false", which is what sends a later
		// start straight to the tabs.
		assertEquals("false", SharedPreferencesUtil.getInstance(index).getHelp1());
	}

	@Test
	public void laterRunGoesStraightToTheTabsAndEachTabOpens() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHelp1("false");
		IndexActivity index = launch(IndexActivity.class);
		// The order ends on Home, the tab shown at start, so every click switches tabs. Idling the
		// looper commits each fragment transaction before it is checked.
		Class<?>[] tabs = { InfoFragment.class, PersonFragment.class, MoreNewFragment.class, HomeFragment.class };
		int[] buttons = { R.id.info_btn, R.id.person_btn, R.id.more_btn, R.id.home_btn };
		for (int i = 0; i < tabs.length; i++) {
			index.findViewById(R.id.index_radio).findViewById(buttons[i]).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Fragment shown = shownTab(index);
			assertEquals(tabs[i], shown.getClass());
			assertTrue(shown.getView().isShown());
		}
	}

	@Test
	public void backOnTheTabsAsksAndThenExits() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHelp1("false");
		IndexActivity index = launch(IndexActivity.class);
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first back press only opens the dialog. The activity finishes after its positive
		// button is clicked and the looper has run.
		assertTrue(!index.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(index.isFinishing());
	}

	@Test
	public void backOnTheGuideExitsAfterConfirming() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(guide.isFinishing());
	}
}
