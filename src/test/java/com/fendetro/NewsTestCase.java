/*
 * Shared helpers for the news and article screens. show builds a screen from the intent another
 * screen queued (or from a given intent), runs it through resume, and waits on a condition before
 * making it visible. list, rows and row then read the pull-to-refresh list the screen shows.
 * Callers pass conditions built from rows or text, so each screen is inspected only after its
 * first reply.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendetro.activity.NewsDetails_NewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** The news screens' helpers: starting a screen that loads over AsyncHttpClient, reading its list. */
public abstract class NewsTestCase extends AppTestCase {

	/**
	 * Starts the screen `from` started (or, with `from` null, `intent`), waits for what its first
	 * reply shows (`loaded`), then makes it visible. android-async-http 1.4.4 holds a response
	 * handler only weakly until its reply is handled, so a reply left waiting while setup() keeps
	 * the main thread busy can be collected and lost; here the looper runs once the request is out.
	 */
	static <T extends Activity> ActivityController<T> show(Activity from, Intent intent, Class<T> type,
			Predicate<T> loaded) throws Exception {
		// With a caller, the queued intent is taken off and its target checked, so a wrong screen
		// fails here instead of timing out in the wait.
		if (from != null) {
			intent = shadowOf(from).getNextStartedActivity();
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		final ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start()
				.postCreate(null).resume();
		waitUntil("the reply", () -> loaded.test(screen.get()));
		return screen.visible();
	}

	/** The article screen `from` started (or `intent` starts), once it shows the article. */
	static NewsDetails_NewActivity detail(Activity from, Intent intent) throws Exception {
		return show(from, intent, NewsDetails_NewActivity.class,
				s -> !text(s.getWindow().getDecorView(), R.id.detail_name_new).isEmpty()).get();
	}

	static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list's own rows, its header and footer rows left out. */
	static int rows(ListView list) {
		// A list of ten articles plus its header and footer rows gives 10, whatever the header
		// count.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row `position` of the list as its adapter shows it (header rows counted). */
	static View row(ListView list, int position) {
		// A fresh view is bound on each call (null convertView), so reading it reflects the
		// adapter's current data rather than a recycled row.
		return list.getAdapter().getView(position, null, list);
	}
}
