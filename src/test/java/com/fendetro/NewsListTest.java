/*
 * Drives the law-information and fire-control news lists against the backend's news data. Each
 * test opens a screen, either from Home's buttons (fromHome) or directly (lawInfo), and waits
 * through show until the list holds the expected number of article rows. It then checks the
 * header, paging, clicks, the local cache, and the read and no-picture styling. Row positions
 * count the list's header rows: position 1 is the picture header and articles start at position 2,
 * which is why title adds 2.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetro.activity.FireControlActivity;
import com.fendetro.activity.LawInfomationActivity;
import com.fendetro.bean.NewsBeanData;
import com.fendetro.db.DBUtil;
import com.fendetro.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class NewsListTest extends NewsTestCase {
	/**
	 * The PullToRefreshListView every news screen here uses; list() unwraps the ListView inside
	 * it.
	 */
	private static final int LIST = R.id.pull_refresh_list;

	/**
	 * Title of article `row`, counted from zero; the +2 skips the header positions, so row 0 reads
	 * adapter position 2 and row 11 reads position 13.
	 */
	private static String title(ListView list, int row) {
		return text(row(list, row + 2), R.id.title_text);
	}

	/**
	 * Builds Home fully and clicks `button` inside the fragment shown in index_fraelayout. Home
	 * then goes to show, which takes the activity Home queued, checks that it is `screen`, and
	 * waits for exactly `rows` article rows.
	 */
	private static <T extends Activity> T fromHome(int button, Class<T> screen, int rows) throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout).getView().findViewById(button)
				.performClick();
		return show(index, null, screen, s -> rows(list(s, LIST)) == rows).get();
	}

	/**
	 * Starts the law screen from its own intent rather than through Home, and waits for its first
	 * page of 10 rows.
	 */
	private static LawInfomationActivity lawInfo() throws Exception {
		return show(null, new Intent(RuntimeEnvironment.getApplication(), LawInfomationActivity.class),
				LawInfomationActivity.class, s -> rows(list(s, LIST)) == 10).get();
	}

	@Test
	public void lawInfoShowsTheHeaderAndNewestRowsPagesAndOpensArticles() throws Exception {
		LawInfomationActivity law = fromHome(R.id.pufa_layout, LawInfomationActivity.class, 10);
		final ListView list = list(law, LIST);
		assertEquals("全民普法知识竞赛开赛", text(row(list, 1), R.id.pic_title));
		assertEquals("邻里纠纷的调解途径", title(list, 0));
		assertEquals("借条怎么写才有效", title(list, 1));

		// A pull with false loads the next page, taking the rows from 10 to 12 (the last is index
		// 11). A pull with true reloads page one, so the count falls back to 10.
		pull(law, LIST, false);
		waitUntil("the second page", () -> rows(list) == 12);
		assertEquals("宪法宣传周活动启动", title(list, 11));
		pull(law, LIST, true);
		waitUntil("the reload", () -> rows(list) == 10);

		// Adapter position 3 is article row 1 (position minus 2), and the started detail intent
		// carries that article's id.
		list.performItemClick(null, 3, 0);
		assertEquals("111", shadowOf(law).getNextStartedActivity().getStringExtra("newsId"));
		// the header row around the picture, and the footer
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, list.getCount() - 1, 0);
		// Neither the header nor the footer position starts anything, so no intent is queued after
		// the two clicks.
		assertNull(shadowOf(law).getNextStartedActivity());
		// The header picture opens the recommended article itself; detail waits until the
		// article's name is filled.
		law.findViewById(R.id.main_pic).performClick();
		assertEquals("全民普法知识竞赛开赛", text(detail(law, null).getWindow().getDecorView(), R.id.detail_name_new));
	}

	@Test
	public void fireControlShowsItsOwnArticles() throws Exception {
		// The fire screen gets three article rows of its own, none of the law screen's.
		FireControlActivity fire = fromHome(R.id.xiaofang_layout, FireControlActivity.class, 3);
		ListView list = list(fire, LIST);
		assertEquals("消防安全宣传月", text(row(list, 1), R.id.pic_title));
		assertEquals("灭火器的正确使用方法", title(list, 0));
		assertEquals("家庭用电防火常识", title(list, 2));
		// Position 2 is the first article row, and its id differs from the law ids.
		list.performItemClick(null, 2, 0);
		assertEquals("203", shadowOf(fire).getNextStartedActivity().getStringExtra("newsId"));
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(fire).getNextStartedActivity());
	}

	@Test
	public void aPageWithoutARecommendedArticleShowsItsRowsUnderAnEmptyHeader() throws Exception {
		// Dropping the recommend field from this article leaves the fire page with no recommended
		// article. The article then joins the rows (4 instead of 3) and the picture header's title
		// stays empty.
		backend.data("news").getAsJsonArray("articles").get(13).getAsJsonObject().remove("recommend");
		FireControlActivity fire = fromHome(R.id.xiaofang_layout, FireControlActivity.class, 4);
		assertEquals("", text(row(list(fire, LIST), 1), R.id.pic_title));
	}

	@Test
	public void theFirstPageIsCachedShownOnTheNextVisitAndReplacedByTheReply() throws Exception {
		// A first visit stores page one in the local cache, which the second visit reads.
		lawInfo();
		// 112, the newest row, is withdrawn
		backend.data("news").getAsJsonArray("articles").get(12).getAsJsonObject().addProperty("type", 0);

		// Only create() runs here, so the list can be checked while it still shows cached rows,
		// before the fresh reply replaces them.
		ActivityController<LawInfomationActivity> screen = Robolectric.buildActivity(LawInfomationActivity.class).create();
		LawInfomationActivity law = screen.get();
		final ListView list = list(law, LIST);
		assertEquals(10, rows(list));
		assertEquals("全民普法知识竞赛开赛", text(row(list, 1), R.id.pic_title));
		assertEquals("邻里纠纷的调解途径", title(list, 0));
		// The cached page still begins with the withdrawn article's title; once the reply arrives,
		// the next article takes row 0.
		waitUntil("the reply", () -> title(list, 0).equals("借条怎么写才有效"));
		// The rest of the lifecycle runs only after the reply; a next-page pull then brings the
		// count to 11.
		screen.start().postCreate(null).resume().visible();
		pull(law, LIST, false);
		waitUntil("the second page", () -> rows(list) == 11);

		// Each cached row is read back as its id joined to its recommend flag, so the checks cover
		// both which articles were stored and how they were marked.
		ArrayList<String> cached = new ArrayList<String>();
		for (NewsBeanData row : DBUtil.getLawInfos(law)) {
			cached.add(row.getNewid() + row.getIsRecommend());
		}
		assertEquals(11, cached.size());
		// newest first, as DBUtil asks
		assertEquals("120yes", cached.get(0));
		assertEquals("102no", cached.get(10));
		assertTrue(cached.contains("120yes") && cached.contains("102no"));
		// Neither the withdrawn 112 nor 101 is kept in the cache.
		assertFalse(cached.contains("112no") || cached.contains("101no"));
	}

	@Test
	public void readRowsTurnGreyAndNoPictureModeHidesThePictures() throws Exception {
		// Marks 111 read and turns on no-picture mode before the screen loads, so the first
		// binding already uses both settings.
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putReadedNews("111");
		prefs.setNopic_Mode(true);
		ListView list = list(lawInfo(), LIST);
		int grey = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_list_gray);
		// Position 3 is article 111, as in the first test, and is greyed; position 2 is unread and
		// keeps its colour.
		assertEquals(grey, ((TextView) row(list, 3).findViewById(R.id.title_text)).getCurrentTextColor());
		assertNotEquals(grey, ((TextView) row(list, 2).findViewById(R.id.title_text)).getCurrentTextColor());
		// In no-picture mode the row's logo takes no space at all (GONE rather than INVISIBLE).
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.newinformationact_listview_item_logoR).getVisibility());
	}
}
