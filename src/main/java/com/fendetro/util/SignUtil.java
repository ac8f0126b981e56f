/*
 * Builds a request signature: parameters are sorted by name, their values alone are joined in that
 * order and a fixed key is appended. signParams then lowercases the whole string and hashes it
 * with Md5Util, while signParamsNoMd5 returns the joined string as is.
 */
package com.fendetro.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 对各个请求参数进行签名
 */
public class SignUtil {
	
	private static final String KEY = "YOUR_SIGN_KEY";

	/**
	 * 按照字母表先顺序对参数进行排序
	 * 
	 * @param pairs
	 */
	public static String signParams(List<NameValuePair> pairs) {
		String paramStr = "";
		// A null list yields an empty result; an empty list signs the key alone.
		if (pairs != null) {
			// Sorts the caller's list in place, so its order has changed after the call; every
			// name must be non-null for compareTo.
			if (pairs.size() > 0)
				Collections.sort(pairs, new Comparator<NameValuePair>() {

					@Override
					public int compare(NameValuePair lhs, NameValuePair rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}

				});
			StringBuilder sb = new StringBuilder();

			// Names are left out; for b=2 and a=1 the string is "12" followed by the key.
			for (NameValuePair pair : pairs) {
				sb.append(pair.getValue());
			}
			sb.append(KEY);

			paramStr = sb.toString();
			// Lowercasing happens after the key is appended, so the key is lowercased too.
			paramStr = paramStr.toLowerCase();
			paramStr = Md5Util.getMD5Str(paramStr);
		}
		return paramStr;
	}
	
	/**
	 * 按照字母表先顺序对参数进行排序，不进行md5编码
	 * 
	 * @param pairs
	 */
	public static String signParamsNoMd5(List<NameValuePair> pairs) {
		String paramStr = "";
		if (pairs != null) {
			if (pairs.size() > 0)
				Collections.sort(pairs, new Comparator<NameValuePair>() {

					@Override
					public int compare(NameValuePair lhs, NameValuePair rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}

				});
			StringBuilder sb = new StringBuilder();

			for (NameValuePair pair : pairs) {
				sb.append(pair.getValue());
			}
			sb.append(KEY);

			paramStr = sb.toString();
		}
		return paramStr;
	}

}
