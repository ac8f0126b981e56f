/*
 * Robolectric tests of the More tab. openMore builds a fresh IndexActivity, switches to the tab
 * and returns the fragment's view, keeping the activity in index so startedBy and shadowOf can
 * follow what it launches. The tests cover the night and no-picture switches persisted through
 * SharedPreferencesUtil, the download QR dialogs, About Us, the collects entry and the text-size
 * screen.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.fendetro.activity.AboutUsActivity;
import com.fendetro.activity.CollectsActivity;
import com.fendetro.activity.TextSizeChoiseActivity;
import com.fendetro.util.SharedPreferencesUtil;
import com.fendetro.view.About_Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MoreTest extends AppTestCase {
	/**
	 * Replaced on every openMore, so it always refers to the most recently opened IndexActivity.
	 */
	private IndexActivity index;

	private View openMore() {
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.more_btn).performClick();
		// Idling lets the tab switch finish before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return index.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout).getView();
	}

	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theSwitchesStoreTheirStateAndShowItOnTheNextVisit() {
		View more = openMore();
		assertEquals("当前版本V1.0", text(more, R.id.more_new_version));
		more.findViewById(R.id.more_night_toggle_btn).performClick();
		more.findViewById(R.id.more_nopic_toggle_btn).performClick();
		// The night toggle is stored through the LightMode preference, and the no-picture toggle
		// through Nopic_Mode.
		assertTrue(prefs().getLightMode());
		assertTrue(prefs().getNopic_Mode());
		// A second IndexActivity must restore both toggles from the stored preferences.
		more = openMore();
		assertTrue(((ToggleButton) more.findViewById(R.id.more_night_toggle_btn)).isChecked());
		assertTrue(((ToggleButton) more.findViewById(R.id.more_nopic_toggle_btn)).isChecked());
		// Turning night mode off must leave the no-picture setting untouched.
		more.findViewById(R.id.more_night_toggle_btn).performClick();
		assertFalse(prefs().getLightMode());
		assertTrue(prefs().getNopic_Mode());
	}

	@Test
	public void theAndroidAndIosTextsShowTheirQrCodeUntilTapped() {
		View more = openMore();
		// texts, titles and codes are parallel arrays, one entry per platform.
		int[] texts = { R.id.android_qrcod_txt, R.id.ios_qrcod_txt };
		String[] titles = { "Android下载", "IOS下载" };
		int[] codes = { R.drawable.android_qrod, R.drawable.ios_qrod };
		for (int i = 0; i < 2; i++) {
			more.findViewById(texts[i]).performClick();
			About_Dialog dialog = (About_Dialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(titles[i], text(dialog.getWindow().getDecorView(), R.id.text_title));
			ImageView code = (ImageView) dialog.findViewById(R.id.qrod_image);
			// The image is identified by the resource id its drawable was created from.
			assertEquals(codes[i], shadowOf(code.getDrawable()).getCreatedFromResId());
			// Tapping anywhere on the dialog's root view closes it.
			dialog.findViewById(R.id.rootView).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aboutUsShowsTheAppsNameAndWhatItOffersAndCollectsOpens() {
		View more = openMore();
		more.findViewById(R.id.aboutus_text).performClick();
		AboutUsActivity about = startedBy(index, AboutUsActivity.class);
		assertEquals("关于我们", text(about.findViewById(R.id.about_us_title), R.id.tvTitle));
		for (int shown : new int[] { R.string.app_name, R.string.about_detail }) {
			ArrayList<View> found = new ArrayList<View>();
			// Finds any view showing the given string and requires the first match to be visible.
			about.getWindow().getDecorView().findViewsWithText(found, about.getString(shown), View.FIND_VIEWS_WITH_TEXT);
			assertTrue(found.get(0).isShown());
		}
		// The left title button finishes the screen.
		about.findViewById(R.id.btnLeft1).performClick();
		assertTrue(about.isFinishing());
		more.findViewById(R.id.collect_text).performClick();
		// Only the launch intent is checked here, so the collects screen itself is not built.
		assertEquals(CollectsActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTextSizeChoiceIsStoredAndShownAgain() {
		openMore().findViewById(R.id.textsize_text).performClick();
		TextSizeChoiseActivity sizes = startedBy(index, TextSizeChoiseActivity.class);
		// Before any choice is made, the medium size is marked.
		assertTrue(sizes.findViewById(R.id.mid_text_image).isShown());
		// up_layout selects BIG, moving the mark from medium to big.
		sizes.findViewById(R.id.up_layout).performClick();
		assertTrue(sizes.findViewById(R.id.big_text_image).isShown());
		assertFalse(sizes.findViewById(R.id.mid_text_image).isShown());
		assertEquals(TextSizeChoiseActivity.BIG, prefs().getTextSize());
		// A new instance rereads the stored size, so big must still be marked.
		sizes = Robolectric.buildActivity(TextSizeChoiseActivity.class).setup().get();
		assertTrue(sizes.findViewById(R.id.big_text_image).isShown());
		// down_layout selects SMALL and removes the big mark.
		sizes.findViewById(R.id.down_layout).performClick();
		assertEquals(TextSizeChoiseActivity.SMALL, prefs().getTextSize());
		assertFalse(sizes.findViewById(R.id.big_text_image).isShown());
	}
}
