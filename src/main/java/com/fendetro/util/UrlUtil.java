/*
 * Builds each server endpoint URL by appending a fixed path to the root that getRootURL returns.
 * That root is the test root when isTest is set and otherwise root_url, which the static
 * initializer reads once when the class loads, so a later change to the property does not reach
 * these URLs.
 */
package com.fendetro.util;

import com.lanbelia.android.utils.UrlManagerUtil;

/**
 * URL工具
 * 
 * 
 */
public class UrlUtil {

	/**
	 * Private and never reassigned in this class, so getRootURL always returns root_url.
	 */
	private static boolean isTest = false;// 测试环境是否启动

	/**
	 * Used only while isTest is true.
	 */
	private static String test_root_url = "http://www.test-host.example/index.php/";
	/**
	 * Both roots end in "/" because each getter appends its path directly. url.properties'
	 * root.url, where set, replaces the default.
	 */
	private static String root_url = UrlManagerUtil.getString("root.url", "http://www.app-host.example/index.php/");

	public static String getActionCountInfoUrl() {
		return getRootURL() + "exam/actioncount";
	}

	/**
	 * 获取广告信息的URL
	 * 
	 * @return String
	 */
	public static String getAdUrl() {
		return getRootURL() + "exam/getad";
	}

	public static String getAppVersionUrl() {
		return getRootURL() + "help/version";
	}

	public static String getBetchExamUrl() {
		return getRootURL() + "exam/betchexam";
	}

	public static String getCommentListUrl() {
		return getRootURL() + "new/commentList";
	}

	public static String getExamLogUrl() {
		return getRootURL() + "exam/examlog";
	}

	public static String getExamRankUrl() {
		return getRootURL() + "exam/examrank";
	}

	public static String getExamUrl() {
		return getRootURL() + "exam/getexam";
	}

	/**
	 * Uses the same path as getHeaderUrl, so both return an identical URL.
	 */
	public static String getGuideUrl() {
		return getRootURL() + "new/getheader";
	}

	/**
	 * 获取首页头部jsonArray的url
	 * 
	 * @return String
	 */
	public static String getHeaderUrl() {
		return getRootURL() + "new/getheader";
	}

	public static String getHomeVideoUrl() {
		return getRootURL() + "video/all";
	}

	public static String getNewNewsinfoUrl() {
		return getRootURL() + "new/getNewsContent";
	}

	public static String getNewsUrl() {
		return getRootURL() + "new/getnews";
	}

	public static String getNewsinfoUrl() {
		return getRootURL() + "new/getnewsinfo";
	}

	public static String getPersonInfoUrl() {
		return getRootURL() + "message/message";
	}

	public static String getPushMessageUrl() {
		return getRootURL() + "message/index";
	}

	public static String getReviewExamUrl() {
		return getRootURL() + "exam/reviewexam";
	}

	/**
	 * 获取ROOTURL
	 * 
	 * @return String
	 */
	public static String getRootURL() {
		// Reads only static fields, so every getter in this class shares the same root on every
		// call.
		if (isTest) {
			return test_root_url;
		} else {
			return root_url;
		}
	}

	public static String getSendDiscussUrl() {
		return getRootURL() + "new/comment";
	}

	public static String getSystemInfoUrl() {
		return getRootURL() + "message/system";
	}

	public static String getUpdateUserInfoUrl() {
		return getRootURL() + "exam/updateuser";
	}

	public static String getUserInfoUrl() {
		return getRootURL() + "exam/getuser";
	}

	public static String getVideoMore() {
		return getRootURL() + "video/one";
	}

}
