/*
 * Tests the law video screen opened from the index, its "more" list screen, and the `LawVideoView`
 * section widget against the backend's "videos" data. The video screen shows one featured video
 * and two pagers of thumbnails grouped in threes, each pager with a row of dots. `keep` trims that
 * data by type before a screen is opened, and the page and dot counts follow from what is left.
 * Playing a video is observed through the toast that names its unique id.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendetro.activity.LawVideoActivity;
import com.fendetro.activity.LawVideoMoreActivity;
import com.fendetro.bean.TypeVideoBean;
import com.fendetro.view.LawVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class VideoTest extends AppTestCase {

	/**
	 * With served true it waits for the featured text to appear; with false it waits for the
	 * load-failure toast instead.
	 */
	private LawVideoActivity openVideos(final boolean served) throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.falv_video_layout).performClick();
		final LawVideoActivity videos = startedBy(index, LawVideoActivity.class);
		waitUntil("the videos", new Callable<Boolean>() {
			public Boolean call() {
				return served ? text(videos.findViewById(R.id.video_linearlayout), R.id.lawvideo_text).length() > 0
						: "获取内容失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		return videos;
	}

	private static View thumb(View root, String name) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		// The matched view is the name label; its grandparent is the whole thumbnail cell, which
		// holds the clickable image.
		return (View) found.get(0).getParent().getParent();
	}

	private static void assertPlays(String unique, View thumb) {
		thumb.findViewById(R.id.image_law).performClick();
		assertEquals("播放视频：" + unique, ShadowToast.getTextOfLatestToast());
	}

	private static void assertPages(LawVideoActivity videos, int pager, int dots, int pages) {
		// Every page gets one dot, so the pager's page count and the dot row's child count must
		// match.
		assertEquals(pages, ((ViewPager) videos.findViewById(pager)).getAdapter().getCount());
		assertEquals(pages, ((ViewGroup) videos.findViewById(dots)).getChildCount());
	}

	/** Keeps the stand-in's first n videos of the type. */
	private void keep(String type, int n) {
		Iterator<JsonElement> it = backend.data("videos").getAsJsonArray("videos").iterator();
		while (it.hasNext()) {
			// Because of `&&`, n is decremented only for videos of the given type. With n = 7, the
			// first seven matches see n from 7 down to 1 and stay, and every later match sees n ≤
			// 0 and is removed.
			if (type.equals(it.next().getAsJsonObject().get("video_type").getAsString()) && n-- <= 0) {
				it.remove();
			}
		}
	}

	private static int rows(ListView list) {
		// The list's adapter is wrapped by a `HeaderViewListAdapter`, and counting the wrapped
		// adapter leaves out header and footer rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitUntil(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == rows;
			}
		});
	}

	@Test
	public void theHomeVideoButtonShowsTheFeaturedVideoAndPagersThatPlay() throws Exception {
		LawVideoActivity videos = openVideos(true);
		assertEquals("本周推荐：以案释法", text(videos.findViewById(R.id.video_linearlayout), R.id.lawvideo_text));
		ImageView picture = (ImageView) videos.findViewById(R.id.law_image);
		// The default big picture stays in place, because no image is loaded from the video's
		// address.
		assertEquals(R.drawable.big_pic_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
		picture.performClick();
		assertEquals("播放视频：v101", ShadowToast.getTextOfLatestToast());
		assertPlays("v303", thumb(videos.findViewById(R.id.dongman_pager), "防骗小课堂"));
		ViewPager pager = (ViewPager) videos.findViewById(R.id.paian_pager);
		ViewGroup dots = (ViewGroup) videos.findViewById(R.id.layout_dot);
		// The dot for the current page is disabled. After moving to page index 3, dot 0 is enabled
		// again and dot 3 is disabled.
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(3, false);
		assertPlays("v510", thumb(pager, "物业费该不该交"));
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(3).isEnabled());
		videos.findViewById(R.id.dongman_text_more).performClick();
		// The section's "more" passes its video type, "3", as the extra of the list screen's
		// Intent.
		assertEquals("3", shadowOf(videos).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void moreListsTenAtATimePlaysTheTappedRowAndReloads() throws Exception {
		LawVideoActivity videos = openVideos(true);
		videos.findViewById(R.id.text_more).performClick();
		LawVideoMoreActivity more = startedBy(videos, LawVideoMoreActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) more.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		waitForRows(list, 10);
		View row = list.getChildAt(3);
		assertEquals("网购退货有规定", text(row, R.id.lawvideo_more_list_item_title_text));
		assertEquals("暂无影片概述", text(list.getChildAt(2), R.id.lawvideo_more_list_item_des_text));
		assertEquals("4分钟", text(row, R.id.video_time));
		assertEquals("7M", text(row, R.id.video_size));
		list.performItemClick(row, 3, 3);
		assertEquals("播放视频：v503", ShadowToast.getTextOfLatestToast());
		// Pulling with false loads the next page, taking the list from 10 to 12 rows. A further
		// pull finds nothing more, shows the all-loaded toast and keeps 12. Pulling with true
		// reloads only the first 10.
		pull(more, R.id.pull_refresh_list, false);
		waitForRows(list, 12);
		pull(more, R.id.pull_refresh_list, false);
		waitUntil("all loaded", new Callable<Boolean>() {
			public Boolean call() {
				return "数据已全部加载".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(12, rows(list));
		pull(more, R.id.pull_refresh_list, true);
		waitForRows(list, 10);
	}

	@Test
	public void theSectionViewShowsUpToThreeVideosAndItsMoreListsItsType() throws Exception {
		LawVideoActivity videos = openVideos(true);
		LawVideoView section = new LawVideoView(videos);
		section.setData(new Gson().fromJson("{video_type:'3',type_name:'普法动漫',data:[{video_name:'甲',video_unique:'x1'},"
				+ "{video_name:'乙',video_unique:'x2'}]}", TypeVideoBean.class));
		assertEquals("普法动漫", text(section, R.id.text_title));
		ViewGroup slots = (ViewGroup) section.findViewById(R.id.video_layout);
		assertEquals(3, slots.getChildCount());
		// The section always has three slots. With two videos the third slot is hidden, and its
		// "more" opens a list of the four type-3 videos.
		assertEquals(View.INVISIBLE, slots.getChildAt(2).getVisibility());
		assertPlays("x2", thumb(section, "乙"));
		section.findViewById(R.id.text_more).performClick();
		LawVideoMoreActivity more = startedBy(videos, LawVideoMoreActivity.class);
		waitForRows(((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView(), 4);
	}

	@Test
	public void pagesAndDotsCountTheVideosInThreesRoundedUp() throws Exception {
		// With seven type-5 videos, ⌈7/3⌉ = 3 pages. The last page holds one video, so its slots 1
		// and 2 are hidden. Three type-3 videos fill exactly one page.
		keep("5", 7);
		keep("3", 3);
		LawVideoActivity videos = openVideos(true);
		assertPages(videos, R.id.paian_pager, R.id.layout_dot, 3);
		assertPages(videos, R.id.dongman_pager, R.id.dongman_dot, 1);
		ViewPager pager = (ViewPager) videos.findViewById(R.id.paian_pager);
		pager.setCurrentItem(2, false);
		View last = thumb(pager, "租房押金之争");
		ViewGroup page = (ViewGroup) last.getParent();
		assertEquals(View.INVISIBLE, page.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, page.getChildAt(2).getVisibility());
		assertPlays("v507", last);
		// After `reset`, removing every type-5 video leaves zero pages and dots. The untrimmed
		// type-3 videos give two pages, ⌈4/3⌉ = 2.
		backend.reset();
		keep("5", 0);
		videos = openVideos(true);
		assertPages(videos, R.id.paian_pager, R.id.layout_dot, 0);
		assertPages(videos, R.id.dongman_pager, R.id.dongman_dot, 2);
	}

	@Test
	public void aFailingServerIsToldOnBothScreens() throws Exception {
		// Without the "videos" array both screens fail to load, and each shows its own failure
		// toast.
		backend.data("videos").remove("videos");
		LawVideoActivity videos = openVideos(false);
		videos.findViewById(R.id.text_more).performClick();
		startedBy(videos, LawVideoMoreActivity.class);
		waitUntil("the list failure", new Callable<Boolean>() {
			public Boolean call() {
				return "获取视频列表失败，请检查网络".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
