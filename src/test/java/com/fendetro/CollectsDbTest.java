/*
 * Stores two collects, reads them back as a list and one by id, deletes one, and checks that only
 * the other remains with its id and title.
 */
package com.fendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendetro.bean.CollectSimpleBean;
import com.fendetro.db.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectsDbTest {

	@Test
	public void collectsAreStoredReadBackAndDeletedThroughTheProvider() {
		Context context = RuntimeEnvironment.getApplication();
		DBUtil.addCollects(context, "101", "{\"title\":\"宪法日\"}", "宪法日");
		DBUtil.addCollects(context, "102", "{\"title\":\"消防安全\"}", "消防安全");

		ArrayList<CollectSimpleBean> all = DBUtil.getAllCollects(context);
		// Two adds with different ids give two separate records.
		assertEquals(2, all.size());
		assertEquals("{\"title\":\"宪法日\"}", DBUtil.getCollects(context, "101"));

		DBUtil.deleteCollect(context, "101");
		all = DBUtil.getAllCollects(context);
		assertEquals(1, all.size());
		assertEquals("102", all.get(0).getNewId());
		assertEquals("消防安全", all.get(0).getTitle());
		// A deleted id reads back as an empty string rather than null, which the isEmpty call
		// depends on.
		assertTrue(DBUtil.getCollects(context, "101").isEmpty());
	}
}
