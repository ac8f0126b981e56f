/*
 * Reads and writes three provider tables (law items, fire items and saved collects) through URIs
 * made by BaseDBUtil's build. Single news items go through insert and lists through bulkInsert,
 * which in the provider first deletes the rows whose isrecommend is "no", so each new list
 * replaces the previous non-recommended rows. Reads rebuild NewsBeanData or CollectSimpleBean
 * objects column by column from a cursor and then close it; a null cursor gives an empty list or
 * an empty string. Collects are keyed by the news id in _id, and add, lookup and delete all use
 * that key.
 */
package com.fendetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.bean.CollectSimpleBean;
import com.fendetro.bean.NewsBeanData;

import java.util.ArrayList;

public class DBUtil extends BaseDBUtil {
	public static final Uri LAWINFO_URI = build("law_info/");
	public static final Uri FIRE_URI = build("fire_info/");
	public static final Uri COLLECTS_URI = build("collects/");

	/**
	 * Null or empty arguments are left out of the row rather than stored as empty text, so a
	 * collect with an empty id is inserted without an _id.
	 */
	public static void addCollects(Context context, String newId, String json,
			String title) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(newId)) {
			// stored as a String so that ids beyond the int range still work
			values.put("_id", newId);
		}
		if (!TextUtils.isEmpty(json)) {
			values.put("jsoncontent", json);
		}
		if (!TextUtils.isEmpty(title)) {
			values.put("title", title);
		}

		context.getContentResolver().insert(COLLECTS_URI, values);
	}

	/**
	 * Null input is ignored; the row's columns come from beanToValues.
	 */
	public static void addFireInfo(Context context, NewsBeanData newsBeanData) {
		if (newsBeanData != null) {
			LogUtil.i("cxm", "addLawInfo---" + newsBeanData.getIsRecommend());
			ContentValues values = newsBeanData.beanToValues();
			context.getContentResolver().insert(FIRE_URI, values);
		}
	}

	/**
	 * Does nothing for a null or empty list, so the provider's delete of non-recommended rows only
	 * runs when a new batch arrives; for example, three beans become a three-element array and one
	 * bulkInsert call.
	 */
	public static void addFireInfos(Context context,
			ArrayList<NewsBeanData> newsInfoBeans) {
		if (newsInfoBeans != null && newsInfoBeans.size() > 0) {
			ContentValues[] values = new ContentValues[newsInfoBeans.size()];

			for (int i = 0; i < newsInfoBeans.size(); i++) {
				NewsBeanData newsInfoBean = newsInfoBeans.get(i);
				values[i] = newsInfoBean.beanToValues();
			}

			context.getContentResolver().bulkInsert(FIRE_URI, values);
		}
	}

	public static void addLawInfo(Context context, NewsBeanData newsBeanData) {
		if (newsBeanData != null) {
			LogUtil.i("cxm", "addLawInfo---" + newsBeanData.getIsRecommend());
			ContentValues values = newsBeanData.beanToValues();

			context.getContentResolver().insert(LAWINFO_URI, values);
		}
	}

	public static void addLawInfos(Context context,
			ArrayList<NewsBeanData> newsInfoBeans) {
		if (newsInfoBeans != null && newsInfoBeans.size() > 0) {
			ContentValues[] values = new ContentValues[newsInfoBeans.size()];
			for (int i = 0; i < newsInfoBeans.size(); i++) {
				NewsBeanData newsBeanData = newsInfoBeans.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			context.getContentResolver().bulkInsert(LAWINFO_URI, values);
		}
	}

	/**
	 * A null or empty id deletes nothing; otherwise every collect whose _id equals id is removed.
	 */
	public static void deleteCollect(Context context, String id) {
		if (!TextUtils.isEmpty(id)) {
			context.getContentResolver().delete(COLLECTS_URI,
					"_id=?",
					new String[] { id });
		}
	}

	/**
	 * Returns only titles and ids, in the provider's default order; the stored JSON for an item is
	 * fetched separately with getCollects.
	 */
	public static ArrayList<CollectSimpleBean> getAllCollects(Context context) {
		Cursor cursor = context.getContentResolver().query(COLLECTS_URI, null,
				null, null, null);
		ArrayList<CollectSimpleBean> collectSimpleBeans = new ArrayList<CollectSimpleBean>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CollectSimpleBean collectBean = new CollectSimpleBean();
				collectBean
						.setTitle(cursor
								.getString(cursor
										.getColumnIndex("title")));
				collectBean
						.setNewId(cursor.getString(cursor
								.getColumnIndex("_id")));
				collectSimpleBeans.add(collectBean);
			}
			cursor.close();
		}
		return collectSimpleBeans;
	}

	/**
	 * Returns the jsoncontent of the collect with this id, or an empty string when there is none;
	 * with several matches the last row read wins.
	 */
	public static String getCollects(Context context, String newsId) {
		Cursor cursor = context.getContentResolver().query(COLLECTS_URI, null,
				"_id =?",
				new String[] { newsId }, null);
		String json = "";
		if (cursor != null) {
			while (cursor.moveToNext()) {
				json = cursor
						.getString(cursor
								.getColumnIndex("jsoncontent"));
			}
			cursor.close();
		}
		return json;
	}

	/**
	 * Sorted newest first by descending _id; each row's eight columns go to the bean's setters,
	 * all read as strings, and getLawInfos maps the same columns.
	 */
	public static ArrayList<NewsBeanData> getFireInfos(Context context) {
		Cursor cursor = context.getContentResolver().query(FIRE_URI, null, null,
				null, "_id desc");
		ArrayList<NewsBeanData> beans = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsInfo = new NewsBeanData();
				newsInfo.setNewid(cursor.getString(cursor
						.getColumnIndex("_id")));
				newsInfo.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsInfo.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsInfo.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsInfo.setIntroduction(cursor
						.getString(cursor
								.getColumnIndex("introduction")));
				newsInfo.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsInfo.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsInfo.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				beans.add(newsInfo);
			}
			cursor.close();
		}
		return beans;
	}

	public static ArrayList<NewsBeanData> getLawInfos(Context context) {
		Cursor cursor = context.getContentResolver().query(LAWINFO_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beans = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsInfo = new NewsBeanData();
				newsInfo.setNewid(cursor.getString(cursor
						.getColumnIndex("_id")));
				newsInfo.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsInfo.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsInfo.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsInfo.setIntroduction(cursor
						.getString(cursor
								.getColumnIndex("introduction")));
				newsInfo.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsInfo.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsInfo.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				beans.add(newsInfo);
			}
			cursor.close();
		}
		return beans;
	}

}
