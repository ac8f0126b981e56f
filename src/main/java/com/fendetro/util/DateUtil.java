/*
 * Converts times to display strings: a millisecond timestamp formatted by a pattern, an
 * elapsed-seconds count turned into a coarse "ago" label, and a remaining-seconds count split into
 * days, hours, minutes and seconds. The three static methods are independent and keep no state.
 */
package com.fendetro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳工具类
 * 
 * 
 */
public class DateUtil {

	/**
	 * timeStamp is in milliseconds; a bad pattern or a null argument is caught and the method
	 * returns "".
	 */
	public static String TimeStamp2Date(Long timeStamp, String format) {
		Date date;
		SimpleDateFormat sdf = null;
		String ret = "";
		try {
			sdf = new SimpleDateFormat(format, Locale.getDefault());
			date = new Date(timeStamp);
			ret = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 消息请离开多久时间
	 * 
	 * @param leaveTime
	 * @return String
	 */
	public static String getLeaveTime(int leaveTime) {
		String _time = "";
		if (leaveTime < 60) {
			_time = "刚刚";
		} else if (leaveTime < 3600) {
			_time = (leaveTime / 60) + "分钟前";
		} else if (leaveTime < 86400) {
			_time = (leaveTime / 60 / 60) + "小时前";
		} else if (leaveTime < 604800) {
			_time = (leaveTime / 60 / 60 / 24) + "天前";
		} else if (leaveTime < 2592000) {
			_time = (leaveTime / 60 / 60 / 24 / 7) + "周前";
		} else {
			_time = (leaveTime / 60 / 60 / 24 / 30) + "月前";
		}
		return _time;
	}

	/**
	 * 获取离结束还有多久时间
	 * 
	 * @param leaveTime
	 * @param showSeconds
	 *            是否显示秒
	 * @return String
	 */
	public static String getLeftTime(long leaveTime, boolean showSeconds) {
		long day = leaveTime / (60 * 60 * 24);
		long hour = (leaveTime % (60 * 60 * 24)) / (60 * 60);
		long minour = ((leaveTime % (60 * 60 * 24)) % (60 * 60)) / 60;
		long seconds = ((leaveTime % (60 * 60 * 24)) % (60 * 60)) % 60;

		String _time = day + "天" + hour + "小时";
		if (showSeconds) {
			_time = day + "天" + hour + "时" + minour + "分" + seconds + "秒";
		}

		// Under 3600 seconds both day and hour are 0, so this message replaces the text even when
		// minutes or seconds remain.
		if (day == 0 && hour == 0) {
			_time = "本周活动已结束";
		}

		return _time;
	}
}
