/*
 * Holds app-wide constants and two text helpers. The province table is filled once by the static
 * block and never changed afterwards; getProvince turns server province codes into names with it.
 * getShareString builds the score-sharing sentence used by the share screens.
 */
package com.fendetro;

import android.os.Environment;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class Constant {
	/** 更新安装包的下载目录 */
	public static final String UPDATE_DIR = Environment.getExternalStorageDirectory() + "/fendetro/update";

	/**
	 * Keys are the two-digit code strings, e.g. "11", and values are the names; getProvince only
	 * reads this map.
	 */
	private static final Map<String, String> PROVINCES = new HashMap<String, String>();

	static {
		String[] provinces = { "11", "北京", "12", "天津", "13", "河北", "14", "山西", "15", "内蒙古", "21", "辽宁",
				"22", "吉林", "23", "黑龙江", "31", "上海", "32", "江苏", "33", "浙江", "34", "安徽", "35", "福建",
				"36", "江西", "37", "山东", "41", "河南", "42", "湖北", "43", "湖南", "44", "广东", "45", "广西",
				"46", "海南", "50", "重庆", "51", "四川", "52", "贵州", "53", "云南", "54", "西藏", "61", "陕西",
				"62", "甘肃", "63", "青海", "64", "宁夏", "65", "新疆", "71", "台湾", "81", "香港", "82", "澳门" };
		// The array alternates code and name, so the loop steps by two and pairs element i with
		// element i + 1; the array must keep an even length.
		for (int i = 0; i < provinces.length; i += 2) {
			PROVINCES.put(provinces[i], provinces[i + 1]);
		}
	}

	/**
	 * 服务器的省份代码转为省名；不是代码时原样返回，空时返回空串
	 */
	public static String getProvince(String code) {
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		// A code missing from the table, say "99", comes back unchanged, and so does a name that
		// was already converted.
		String name = PROVINCES.get(code);
		return name == null ? code : name;
	}

	/**
	 * 成绩分享的文字：省内本周排名和下载地址（微信与微博的地址不同）
	 */
	public static String getShareString(String province, String rank, boolean isWeiXin) {
		String text = "我在开心学法答题中获得" + province + "本周个人排行第" + rank + "名，快来一起学法吧！";
		if (isWeiXin) {
			return text + "Android：http://app.example/android，iOS:http://app.example/ios";
		}
		return text + "Android：http://t.cn/8kzLKyn，iOS:http://url.cn/MrAOF7";
	}
}
