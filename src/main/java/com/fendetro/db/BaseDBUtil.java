/*
 * Caches downloaded images under a URL key in one of two ways: as PNG bytes in a database row, or
 * as a PNG file on external storage whose path is kept in a row. Every store and lookup passes the
 * URL through urlEncode, so the encoded form is the key that writers and readers share. Writes go
 * through the content resolver's insert and reads through query with a "url=?" selection, and the
 * two conversion helpers turn stored blobs into Bitmaps and back.
 */
package com.fendetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseDBUtil {

	public static final Uri PICTURE_DB_URI = build("picture_db/");
	public static final Uri PICTURE_SDCARD_URI = build("picture_sdcard/");

	/**
	 * Returns a content URI with just this path; PICTURE_DB_URI and PICTURE_SDCARD_URI are built
	 * this way when the class loads.
	 */
	public static Uri build(String path) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("content").authority("com.lanbelia.db.fendetro")
				.path(path);
		return uriBuilder.build();
	}

	/**
	 * Same as the one-argument form, with subPath added as one more path segment after path.
	 */
	public static Uri build(String path, String subPath) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("content").authority("com.lanbelia.db.fendetro")
				.path(path).appendPath(subPath);
		return uriBuilder.build();
	}

	
	/**
	 * 保存图片到数据库中
	 * 
	 * @param context
	 * @param url
	 * @param mBitmap
	 */
	public static void addDBPicture(Context context, String url,
			Bitmap mBitmap) {
		ContentValues values = new ContentValues();
		// Every lookup encodes the URL the same way, so the key written here must pass through
		// urlEncode too, or getDBPicture will not find it.
		values.put("url", urlEncode(url));
		values.put("byteStr", changeBitmapToByte(mBitmap));

		context.getContentResolver().insert(PICTURE_DB_URI, values);
	}

	/**
	 * 保存图片到SD卡,并将路径保存到数据库中
	 * 
	 * @param context
	 * @param url
	 * @param mBitmap
	 * @return
	 */
	public static boolean addSDPicture(Context context, Bitmap mBitmap,
			String url, String path) {
		// Stays false unless compress reports success, so an IOException or a failed compress
		// returns false and writes no database row.
		boolean isSave = false;
		try {

			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fOutputStream = new FileOutputStream(file);
			isSave = mBitmap
					.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
			fOutputStream.flush();
			fOutputStream.close();
			// The path row is added only after the PNG has been written and the stream closed.
			if (isSave) {
				ContentValues values = new ContentValues();
				values.put("path", path);
				values.put("url", urlEncode(url));
				context.getContentResolver().insert(PICTURE_SDCARD_URI, values);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSave;
	}

	/**
	 * 对数据库取得数组进行 Bitmap转化为byte[]
	 * 
	 * @param mBitmap
	 */
	public static byte[] changeBitmapToByte(Bitmap mBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; the whole encoded image is held in
		// memory as the returned array.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 对数据库取得数组进行 byte[]转化为Bitmap
	 * 
	 * @param b
	 * @return
	 */
	public static Bitmap changeByteToBitmap(byte[] b) {
		// An empty array yields null without decoding; decodeByteArray itself returns null for
		// bytes it cannot decode.
		return (b.length != 0) ? BitmapFactory.decodeByteArray(b, 0, b.length)
				: null;
	}

	/**
	 * 从数据库中取得指定url的图片
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static Bitmap getDBPicture(Context context, String url) {
		Bitmap bitmap = null;
		Cursor cursor = context.getContentResolver().query(PICTURE_DB_URI,
				null, "url=?", new String[] { urlEncode(url) }, null);
		// Only the first matching row is read, and no match gives null.
		if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
			byte[] b = cursor
					.getBlob(cursor
							.getColumnIndex("byteStr"));
			bitmap = changeByteToBitmap(b);
		}

		if (cursor != null) {
			cursor.close();
		}

		return bitmap;
	}

	/**
	 * 从SD卡中取得指定url的图片
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static Bitmap getSDPicture(Context context, String url) {
		Bitmap bitmap = null;
		String sdPath = null;
		Cursor c = context.getContentResolver().query(PICTURE_SDCARD_URI, null,
				"url=?", new String[] { urlEncode(url) }, null);

		if (c != null) {
			// Each row overwrites sdPath, so when several rows share the URL the last one returned
			// wins.
			while (c.moveToNext()) {
				sdPath = c
						.getString(c
								.getColumnIndex("path"));
			}
			c.close();
		}

		if (sdPath != null) {

			File f = new File(sdPath);
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height, so an 800x600 file becomes 400x300; a
				// missing file, a read error or running out of memory all give null.
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(in,
						null, options);
			} catch (IOException e) {
				bitmap = null;
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}
		}

		return bitmap;
	}
	
	/**
	 * Returns the stored path for the URL, last matching row winning as in getSDPicture, or null
	 * when none matches; the file itself is not checked.
	 */
	public static String getSDpath(Context context, String url) {
		String sdPath = null;
		Cursor c = context.getContentResolver().query(PICTURE_SDCARD_URI, null,
				"url=?", new String[] { urlEncode(url) }, null);
		
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				sdPath = c
						.getString(c
								.getColumnIndex("path"));
			}
		}
		if (c != null) {
			c.close();
		}
		return sdPath;
	}

	// URL-encodes the string as UTF-8.
	public static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If UTF-8 is unsupported, the input comes back unencoded.
		return url;
	}

}
