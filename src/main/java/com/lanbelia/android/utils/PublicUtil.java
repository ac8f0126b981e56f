/*
 * Static helpers with no shared state, covering timestamps, file writing, input checks, network
 * state and SD card state.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公用工具
 */
public class PublicUtil {

	/**
	 * 秒级时间戳转为日期字符串
	 */
	public static String TimeStamp2Date(String timestampString, String formats) {
		// Appends three zeros instead of multiplying: "1500" becomes "1500000" ms. A null argument
		// becomes "null000", which fails parsing and gives "".
		return timeStamp2DateFormatString(timestampString + "000", formats);
	}

	/**
	 * 毫秒级时间戳转为日期字符串，不是数字时返回空串
	 */
	public static String timeStamp2DateFormatString(String timestampString, String formats) {
		try {
			long timestamp = Long.parseLong(timestampString);
			// An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is
			// not caught here.
			return new SimpleDateFormat(formats, Locale.CHINA).format(new Date(timestamp));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Overwrites the file at path with the UTF-8 text. Null data or no SD card writes nothing, and
	 * write errors are only logged, never thrown.
	 */
	public static void saveDatatoLocalFile(String data, String path) {
		if (data == null || !isHaveSDCard()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.e("PublicUtil", "saveDatatoLocalFile: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 全是数字时原样返回，否则返回"0"
	 */
	public static String isNum(String str) {
		// matches requires the whole string to be digits: "007" is kept, while "12a" and "" give
		// "0".
		if (str != null && str.matches("\\d+")) {
			return str;
		}
		return "0";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isHaveSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean isCellphone(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}
}
