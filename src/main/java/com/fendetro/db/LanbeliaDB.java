/*
 * Wraps one process-wide SQLite database behind static fields shared by every instance, with
 * insert, query, update and delete methods for the law info, fire info and collects tables. A
 * caller constructs an instance with a Context, then calls open before any table method, because
 * those methods use the shared database handle directly. The nested open helper creates every
 * registered table from the contract's create statements, and on a version change it drops them
 * all and recreates them. The transaction methods pass straight through to the shared handle and
 * must be used in begin, successful, end order.
 */
package com.fendetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.db.LanbeliaContract.Tables;
import com.fendetro.db.LanbeliaContract.Tables.AbstractTable;
import com.fendetro.db.LanbeliaContract.Tables.CollectsTable;
import com.fendetro.db.LanbeliaContract.Tables.FireContralTable;
import com.fendetro.db.LanbeliaContract.Tables.LawInfoTable;

/**
 * 数据库操作类。
 * 
 */
public class LanbeliaDB {
	private static final String TAG = LanbeliaDB.class.getSimpleName();
	/** 数据库的名称 */
	private static final String DATABASE_NAME = "lanbelia.db";

	/**
	 * These are static and shared by every LanbeliaDB instance. Each constructor call replaces
	 * mContext for all of them.
	 */
	private static SQLiteDatabase mSQLiteDB = null;
	private static LanbeliaDBOpenHelper mDBOpenHelper = null;
	private static Context mContext;

	/**
	 * Only stores the context; no database is opened until open is called.
	 */
	public LanbeliaDB(Context context) {
		mContext = context;
	}

	/**
	 * Static entry that reopens only when there is no handle or it has been closed, independent of
	 * instances. It replaces the shared helper and handle, so instance methods afterwards use
	 * whatever this call opened.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		if (mSQLiteDB == null || !mSQLiteDB.isOpen()) {
			mDBOpenHelper = new LanbeliaDBOpenHelper(context, DATABASE_NAME, null,
					LanbeliaContract.DB_VERSION);
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB;
	}
	
	/**
	 * Builds a new helper on every call and replaces the shared one, closing the one before.
	 */
	public LanbeliaDB open() {
		// SQLiteOpenHelper.close closes the database it opened, so a handle or cursor taken from
		// the previous open stops working after this call.
		if (mDBOpenHelper != null) {
			mDBOpenHelper.close();
		}
		mDBOpenHelper = new LanbeliaDBOpenHelper(mContext, DATABASE_NAME, null,
				LanbeliaContract.DB_VERSION);
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Requires open or getDatabase to have run first, since the helper is null until then.
	 */
	public void close() {
		mDBOpenHelper.close();
	}
	
	/**
	 * 如果大于一定数量 则清除部分值
	 * @param tableName 表名
	 * @param totalNumber 总量
	 * @param deleteNumber 要删除的数量
	 */
	public void cleanTable(String tableName,int totalNumber,int deleteNumber){
		// select count always returns exactly one row, so the getCount and moveToFirst checks
		// guard only against an unexpected empty result.
		Cursor cursor = mSQLiteDB.rawQuery("select count(_id) from "+tableName, null);
		if(cursor.getCount()!=0){
			if(cursor.moveToFirst()&&!cursor.isAfterLast()){
				int rowCount = cursor.getInt(0);
				// With totalNumber 100, deleteNumber 20 and 120 rows, the 20 rows with the
				// smallest _id are deleted, leaving 100. With 99 rows nothing is deleted.
				if(rowCount>=totalNumber){
					String sql = "delete from "+tableName+" where _id in (select _id from "+tableName+" order by _id   limit "+deleteNumber+" )";
					mSQLiteDB.execSQL(sql);
				}
			}
		}
		cursor.close();
	}

	/**
	 * 开始一个事务
	 */
	public void beginTransaction() {
		mSQLiteDB.beginTransaction();
	}

	/**
	 * 事务成功，在调用该方法前已经完成所需操作。
	 */
	public void setTransactionSuccessful() {
		// Without this call before endTransaction, the work done since beginTransaction is rolled
		// back instead of committed.
		mSQLiteDB.setTransactionSuccessful();
	}

	/**
	 * 结束一个事务
	 */
	public void endTransaction() {
		// The inTransaction guard makes a call without a matching beginTransaction a no-op rather
		// than an error.
		if (mSQLiteDB.inTransaction())
			mSQLiteDB.endTransaction();
	}

	/**
	 * 数据库创建或者升级时的帮助类 <br>
	 * 注意：这个类不处理onDowngrade <br>
	 * 更新数据库时将以前的数据库表都删除，然后新建最新数据库表。<br>
	 */
	private static final class LanbeliaDBOpenHelper extends SQLiteOpenHelper {
		public LanbeliaDBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * A failure in one table is logged and the loop moves on to the next table, but the
		 * remaining statements of the failed table, such as its indexes, are skipped.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			for (Class<? extends AbstractTable> table : Tables.getTables()) {
				try {
					for (String sql : Tables.getCreateStatments(table)) {
						Log.d(TAG, sql);
						db.execSQL(sql);
					}
				} catch (Throwable ex) {
					Log.e(TAG, "Can't create table " + table.getSimpleName());
				}
			}
		}

		/**
		 * Upgrade discards all stored rows: every registered table is dropped and then rebuilt
		 * empty through onCreate. Tables not in the registry are left alone.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "onUpgrade: " + oldVersion + " >> " + newVersion);
			for (Class<? extends AbstractTable> table : Tables.getTables()) {
				try {
					db.execSQL("DROP TABLE IF EXISTS "
							+ Tables.getTableName(table));
				} catch (Throwable ex) {
					Log.e(TAG, "Can't create table " + table.getSimpleName());
				}
			}
			onCreate(db);
		}
	}
	
	/**
	 * 法律资讯表的插入
	 * @param values 新增加的行
	 * @return 插入的结果，可能为行数或者主键
	 */
	public long addLawInfos(ContentValues values) {
		// Acts only when values carry _id: it first updates the row with that _id and inserts only
		// if no row matched. Without _id nothing is written and 0 is returned. On success the
		// result is either the updated row count or the new row id.
		long aff = 0;
		if (values.containsKey(LawInfoTable._ID)) {
			String[] id = { values.getAsString(LawInfoTable._ID) };
			aff = updateLawInfos(values, LawInfoTable._ID + "=?", id);
			if (aff == 0) {
				return mSQLiteDB.insert(LawInfoTable.TABLE_NAME, "", values);
			}
		}

		return aff;
	}
	
	/**
	 * 法律资讯表的查询
	 */
	public Cursor getLawInfos(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {
		// Reopens through the existing helper if the handle was closed; the helper must therefore
		// still be set.
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.query(LawInfoTable.TABLE_NAME, projection, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	/**
	 * 法律资讯表的更新
	 */
	public int updateLawInfos(ContentValues values, String selection,
			String[] selectionArgs) {
		return mSQLiteDB.update(LawInfoTable.TABLE_NAME, values, selection,
				selectionArgs);
	}

	/**
	 * 法律资讯表的删除
	 */
	public int deleteLawInfos(String selection, String[] selectionArgs) {
		return mSQLiteDB.delete(LawInfoTable.TABLE_NAME, selection, selectionArgs);
	}
	
	/**
	 * 消防常识表的插入
	 * @param values 新增加的行
	 * @return 插入的结果，可能为行数或者主键
	 */
	public long addFireInfos(ContentValues values) {
		// Same update-then-insert rule as addLawInfos, applied to the fire info table.
		long aff = 0;
		if (values.containsKey(FireContralTable._ID)) {
			String[] id = { values.getAsString(FireContralTable._ID) };
			aff = updateFireInfos(values, FireContralTable._ID + "=?", id);
			if (aff == 0) {
				return mSQLiteDB.insert(FireContralTable.TABLE_NAME, "", values);
			}
		}

		return aff;
	}
	
	/**
	 * 消防常识表的查询
	 */
	public Cursor getFireInfos(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.query(FireContralTable.TABLE_NAME, projection, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	/**
	 * 消防常识表的更新
	 */
	public int updateFireInfos(ContentValues values, String selection,
			String[] selectionArgs) {
		return mSQLiteDB.update(FireContralTable.TABLE_NAME, values, selection,
				selectionArgs);
	}

	/**
	 * 消防常识表的删除
	 */
	public int deleteFireInfos(String selection, String[] selectionArgs) {
		return mSQLiteDB.delete(FireContralTable.TABLE_NAME, selection, selectionArgs);
	}
	
	/**
	 * 收藏夹表的插入
	 * @param values 新增加的行
	 * @return 插入的结果，可能为行数或者主键
	 */
	public long addCollects(ContentValues values) {
		// Same rule as the other add methods; the result is kept in aff rather than returned at
		// once so the log line below also reports insert results.
		long aff = 0;
		if (values.containsKey(CollectsTable._ID)) {
			String[] id = { values.getAsString(CollectsTable._ID) };
			aff = updateCollects(values, CollectsTable._ID + "=?", id);
			if (aff == 0) {
				aff = mSQLiteDB.insert(CollectsTable.TABLE_NAME, "", values);
			}
		}
		LogUtil.i("dbg", "addCollects--aff==" + aff);
		return aff;
	}
	
	/**
	 * 收藏夹表的查询
	 */
	public Cursor getCollects(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.query(CollectsTable.TABLE_NAME, projection, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	/**
	 * 收藏夹表的更新
	 */
	public int updateCollects(ContentValues values, String selection,
			String[] selectionArgs) {
		return mSQLiteDB.update(CollectsTable.TABLE_NAME, values, selection,
				selectionArgs);
	}

	/**
	 * 收藏夹表的删除
	 */
	public int deleteCollects(String selection, String[] selectionArgs) {
		return mSQLiteDB.delete(CollectsTable.TABLE_NAME, selection, selectionArgs);
	}

}
