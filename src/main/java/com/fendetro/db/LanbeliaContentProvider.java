/*
 * Serves three database tables through one content authority, sending each matched URI to the
 * matching LanbeliaDB method for insert, bulk insert, query, update and delete. The LanbeliaDB
 * opened in onCreate is the only database handle and is shared by every call. A URI that matches
 * none of the three paths makes insert, query, update and delete throw IllegalArgumentException,
 * while bulkInsert hands it to the framework's default.
 */
package com.fendetro.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Routes the law_info, fire_info and collects URIs to LanbeliaDB. Observers are notified only after
 * a change that reports affected rows.
 */
public class LanbeliaContentProvider extends ContentProvider {

	/**
	 * Match codes returned by sURIMatcher; their values only need to differ from one another and
	 * from NO_MATCH.
	 */
	private static final int LAW_INFO_DB = 11;
	private static final int FIRE_INFO_DB = 12;
	private static final int COLLECTS_DB = 13;
	private LanbeliaDB lanbeliaDB;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lanbelia.db";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/lanbelia.db";
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sURIMatcher.addURI("com.lanbelia.db.fendetro",
				"law_info/", LAW_INFO_DB);
		sURIMatcher.addURI("com.lanbelia.db.fendetro",
				"fire_info/", FIRE_INFO_DB);
		sURIMatcher.addURI("com.lanbelia.db.fendetro",
				"collects/", COLLECTS_DB);
	}

	/**
	 * Adds the new row id as the last path segment, so row 5 of "collects/" gives a URI whose
	 * final segment is 5.
	 */
	private Uri buildResultUri(String path, long rowid) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("content").authority("com.lanbelia.db.fendetro")
				.path(path).appendPath(String.valueOf(rowid));
		return uriBuilder.build();
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		switch (sURIMatcher.match(uri)) {
		case LAW_INFO_DB:
			// non-recommended rows are replaced by the new batch
			lanbeliaDB.deleteLawInfos(
					"isrecommend=?",
					new String[] { "no" });
			lanbeliaDB.beginTransaction();
			for (ContentValues value : values) {
				lanbeliaDB.addLawInfos(value);
			}
			lanbeliaDB.setTransactionSuccessful();
			lanbeliaDB.endTransaction();
			// Counts every value in the batch without checking what addLawInfos returned; an empty
			// batch still clears the non-recommended rows but returns 0, so no observer is told.
			numInserted = values.length;
			break;

		case FIRE_INFO_DB:
			lanbeliaDB.deleteFireInfos(
					"isrecommend=?",
					new String[] { "no" });
			lanbeliaDB.beginTransaction();
			for (ContentValues value : values) {
				lanbeliaDB.addFireInfos(value);
			}
			lanbeliaDB.setTransactionSuccessful();
			lanbeliaDB.endTransaction();
			numInserted = values.length;
			break;

		default:
			// Other URIs, collects included, use ContentProvider's default bulkInsert, which calls
			// insert once per value.
			numInserted = super.bulkInsert(uri, values);
		}
		if (numInserted > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return numInserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (sURIMatcher.match(uri)) {
		case LAW_INFO_DB:
			count = lanbeliaDB.deleteLawInfos(selection, selectionArgs);
			break;

		case FIRE_INFO_DB:
			count = lanbeliaDB.deleteFireInfos(selection, selectionArgs);
			break;

		case COLLECTS_DB:
			count = lanbeliaDB.deleteCollects(selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		sURIMatcher.match(uri);
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowid = 0;
		Uri result = null;
		switch (sURIMatcher.match(uri)) {
		case LAW_INFO_DB:
			rowid = lanbeliaDB.addLawInfos(values);
			result = buildResultUri("law_info/",
					rowid);
			break;
		case FIRE_INFO_DB:
			rowid = lanbeliaDB.addFireInfos(values);
			result = buildResultUri("fire_info/",
					rowid);
			break;
		case COLLECTS_DB:
			rowid = lanbeliaDB.addCollects(values);
			result = buildResultUri("collects/",
					rowid);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// A row id of 0 or -1 is treated as a failed insert, so the caller gets null and nothing
		// is notified; otherwise observers are told about the new row's URI, not the table URI.
		if ((rowid != 0) && (rowid != -1)) {
			getContext().getContentResolver().notifyChange(result, null);
		} else {
			result = null;
		}

		return result;
	}

	@Override
	public boolean onCreate() {
		// One LanbeliaDB is opened here and shared by every call for the provider's lifetime.
		lanbeliaDB = new LanbeliaDB(getContext());
		lanbeliaDB.open();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		switch (sURIMatcher.match(uri)) {
		// Group-by and having are always null, so only projection, selection, arguments and sort
		// order pass through; the returned cursor is left open for the caller to close.
		case LAW_INFO_DB:
			cursor = lanbeliaDB.getLawInfos(projection, selection, selectionArgs,
					null, null, sortOrder);
			break;

		case FIRE_INFO_DB:
			cursor = lanbeliaDB.getFireInfos(projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case COLLECTS_DB:
			cursor = lanbeliaDB.getCollects(projection, selection, selectionArgs,
					null, null, sortOrder);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		switch (sURIMatcher.match(uri)) {
		case LAW_INFO_DB:
			count = lanbeliaDB.updateLawInfos(values, selection, selectionArgs);
			break;

		case FIRE_INFO_DB:
			count = lanbeliaDB.updateFireInfos(values, selection, selectionArgs);
			break;

		case COLLECTS_DB:
			count = lanbeliaDB.updateCollects(values, selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
