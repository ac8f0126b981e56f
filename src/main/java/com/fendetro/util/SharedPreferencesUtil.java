/*
 * Keeps user, registration and display settings in one private preferences file, with a getter and
 * a setter per key. getInstance must first be called with a non-null context: it opens the file
 * and a single shared editor into static fields, and every method of the one instance reads or
 * writes through them. Each setter commits at once, and each getter falls back to a default when
 * its key is absent.
 */
package com.fendetro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的使用
 */
public final class SharedPreferencesUtil {
	/**
	 * The one instance handed out; it holds no state of its own, since all data lives in the
	 * static fields below.
	 */
	private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	/**
	 * Null until getInstance opens the file; every getter reads from it.
	 */
	private static SharedPreferences saveInfo = null;
	/**
	 * One editor shared by all setters; each setter commits after its put, so nothing stays
	 * pending between calls.
	 */
	private static SharedPreferences.Editor saveEditor = null;
	/**
	 * Overwritten on every getInstance call, but only the first non-null context is used to open
	 * the file.
	 */
	private static Context myContext;

	/**
	 * Name of the preferences file; the constants below are its keys.
	 */
	private static final String NAME = "fendetro";
	private static final String LIGHT_MODE = "light_mode";// 首页菜单中是否设置了“亮色模式”
	private static final String TEXT_SIZE = "text_size";// 字体大小
	private static final String NICK = "nick";// 用户昵称
	private static final String END_TIME = "end_time";// 课程有效时间
	private static final String USERNAME = "username";// 用户名（姓名）
	private static final String ID = "id_card";// 用户身份证
	private static final String MAIL = "mail";// 电子邮箱
	private static final String JOB = "job";// 工作单位
	private static final String WORK = "work";// 职业
	private static final String LEAVE_DATE = "leave_date";// 首页的数据请求时间（中国法制报的首页jsonArray数据）
	private static final String REGISTER_IMEI = "register_imei";// 注册用户的机器IMEI(必须)
	private static final String REGISTER_PHONE = "register_phone";// 用户注册的手机号(必须)
	private static final String REGISTER_PROVINCE = "register_province";// 省份(必须)
	private static final String REGISTER_POSITION = "register_position";// 单位(必须)
	private static final String PEPLE_NUM = "peple_num";// 支付拿到的电子订单号(必须)
	private static final String HELP1 = "help1";// 首页说明1
	private static final String SINA_WEIBO_USERNAME = "sina_weibo_username";// 保存新浪微博的用户名
	private static final String QQ_WEIBO_USERNAME = "qq_weibo_username";// 保存qq微博的用户名
	private static final String QIKAN_TEXT_SIZE_MODEL = "qikan_textsize_mode";// 保存期刊的字体
	private static final String QQ_WEIBO_JSON = "qq_weibo_json";// 保存qq微博的用户json数据
	private static final String QIKAN_SCREEN_BRIGHTNESS = "qikan_screen_brightness";// 保存期刊的屏幕亮度
	private static final String NOPIC_MODE = "nopic_mode";// 是否是无图模式

	/**
	 * 构造函数
	 */
	private SharedPreferencesUtil() {
	}

	/**
	 * 获取SharedPreferencesUtil的实例
	 * 
	 * @param context
	 * @return SharedPreferencesUtil
	 */
	public static SharedPreferencesUtil getInstance(Context context) {
		// Later calls with another context reuse the file opened on the first call; if no non-null
		// context has been passed yet, saveInfo stays null and any getter or setter then fails.
		myContext = context;

		if ((saveInfo == null) && (myContext != null)) {
			saveInfo = myContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}

		return sharedPreferencesUtil;
	}

	/**
	 * 清空本地的用户信息
	 */
	public void clearUserInfo() {
		// Removes only the ID number, mail and job; name, phone and the other registration fields
		// stay, and one commit writes all three removals together.
		saveEditor.remove(ID);
		saveEditor.remove(MAIL);
		saveEditor.remove(JOB);
		saveEditor.commit();
	}

	public long getEndTime() {
		// 0 means no end time has been stored.
		return saveInfo.getLong(END_TIME, 0L);
	}

	public String getHelp1() {
		// Returns the string "true" (show the guide) until setHelp1 stores "false".
		return saveInfo.getString(HELP1, "true");
	}

	/**
	 * 获取身份证的号码
	 * 
	 * @return String
	 */
	public String getIdNum() {
		// Like the other string getters, this returns an empty default when nothing is stored.
		return saveInfo.getString(ID, "");
	}

	/**
	 * 获取工作单位
	 * 
	 * @return String
	 */
	public String getJob() {
		return saveInfo.getString(JOB, "");
	}

	public boolean getLightMode() {
		// False until setLightMode stores a value.
		return saveInfo.getBoolean(LIGHT_MODE, false);
	}

	/**
	 * 获取邮箱的地址
	 * 
	 * @return String
	 */
	public String getMail() {
		return saveInfo.getString(MAIL, "");
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return String
	 */
	public String getNick() {
		return saveInfo.getString(NICK, "");
	}

	// 是否是无图模式
	public boolean getNopic_Mode() {
		return saveInfo.getBoolean(NOPIC_MODE, false);
	}

	/**
	 * 获取人数
	 * 
	 * @return String
	 */
	public String getPepleNum() {
		return saveInfo.getString(PEPLE_NUM, "");
	}

	/**
	 * 获取qq微博访问json数据
	 */
	public String getQQWeiBoJson() {
		return saveInfo.getString(QQ_WEIBO_JSON, "");
	}

	/**
	 * 获取QQ的用户名
	 */
	public String getQQWeiboUsername() {
		return saveInfo.getString(QQ_WEIBO_USERNAME, "");
	}

	/**
	 * 获取屏幕的亮度
	 * 
	 * @return int
	 */
	public int getQiKanScreenBrightness() {
		// -1 means no brightness has been saved yet.
		return saveInfo.getInt(QIKAN_SCREEN_BRIGHTNESS, -1);
	}

	/**
	 * 获取期刊的字体模式，为0的时候使用webview渲染,为1的时候不适用webview渲染,为-1时没有设置
	 * 
	 * @return int
	 */
	public int getQikanTextSizeModel() {
		return saveInfo.getInt(QIKAN_TEXT_SIZE_MODEL, -1);
	}

	public boolean getReadedNews(String id) {
		// News ids are used directly as keys in the same file as the named entries above; 1 marks
		// an article as read, and an absent id reads as 0 and gives false.
		int isReaded = (saveInfo.getInt(id, 0));
		if (isReaded == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取注册用户的机器IMEI
	 * 
	 * @return String
	 */
	public String getRegisterIMEI() {
		return saveInfo.getString(REGISTER_IMEI, "");
	}

	/**
	 * 获取用户注册的手机号
	 * 
	 * @return String
	 */
	public String getRegisterPhone() {
		return saveInfo.getString(REGISTER_PHONE, "");
	}

	/**
	 * 获取单位
	 * 
	 * @return String
	 */
	public String getRegisterPosition() {
		return saveInfo.getString(REGISTER_POSITION, "");
	}

	/**
	 * 获取省份
	 * 
	 * @return String
	 */
	public String getRegisterProvince() {
		return saveInfo.getString(REGISTER_PROVINCE, "");
	}

	/**
	 * 获取微博用户名
	 */
	public String getSinaWeiboUsername() {
		return saveInfo.getString(SINA_WEIBO_USERNAME, "");
	}

	/**
	 * 获取字体大小
	 * 
	 * @return String
	 */
	public String getTextSize() {
		return saveInfo.getString(TEXT_SIZE, "");
	}

	public String getUserName() {
		return saveInfo.getString(USERNAME, "");
	}

	/**
	 * 获取职业
	 * 
	 * @return String
	 */
	public String getWork() {
		return saveInfo.getString(WORK, "");
	}

	public void putReadedNews(String id) {
		// Stores 1 under the article id, which getReadedNews then reports as true.
		saveEditor.putInt(id, 1);
		saveEditor.commit();
	}

	/**
	 * 设置用户有效的结束时间
	 * 
	 * @param endTime
	 */
	public void setEndTime(Long endTime) {
		// endTime is unboxed here, so a null value throws before anything is written.
		saveEditor.putLong(END_TIME, endTime);
		saveEditor.commit();
	}

	public void setHelp1(String help1) {
		// Stored as a string, not a boolean; getHelp1 returns whatever string was last saved.
		saveEditor.putString(HELP1, help1);
		saveEditor.commit();
	}

	/**
	 * 设置用户的身份证号码
	 * 
	 * @param id
	 */
	public void setIdNum(String id) {
		saveEditor.putString(ID, id);
		saveEditor.commit();
	}

	/**
	 * 设置用户的工作单位
	 * 
	 * @param job
	 */
	public void setJob(String job) {
		saveEditor.putString(JOB, job);
		saveEditor.commit();
	}

	/**
	 * 设置灯光的模式
	 * 
	 * @param lightMode
	 */
	public void setLightMode(boolean lightMode) {
		saveEditor.putBoolean(LIGHT_MODE, lightMode);
		saveEditor.commit();
	}

	/**
	 * 设置用户的邮箱
	 * 
	 * @param mail
	 */
	public void setMail(String mail) {
		saveEditor.putString(MAIL, mail);
		saveEditor.commit();
	}

	public void setNick(String nick) {
		saveEditor.putString(NICK, nick);
		saveEditor.commit();
	}

	// 是否是无图模式
	public void setNopic_Mode(boolean noPicMode) {
		saveEditor.putBoolean(NOPIC_MODE, noPicMode);
		saveEditor.commit();
	}

	/**
	 * 设置人数
	 * 
	 * @param pepleNum
	 */
	public void setPepleNum(String pepleNum) {
		saveEditor.putString(PEPLE_NUM, pepleNum);
		saveEditor.commit();
	}

	/**
	 * 把获取到的qq用户json保存起来
	 * 
	 * @param json
	 */
	public void setQQWeiBoJson(String json) {
		saveEditor.putString(QQ_WEIBO_JSON, json);
		saveEditor.commit();
	}

	/**
	 * 保存qq分享到微博的用户名
	 * 
	 * @param weiboName
	 */
	public void setQQWeiBoName(String weiboName) {
		saveEditor.putString(QQ_WEIBO_USERNAME, weiboName);
		saveEditor.commit();
	}

	/**
	 * 设置屏幕的亮度
	 * 
	 * @param screeBrightness
	 */
	public void setQiKanScreenBrightness(int screeBrightness) {
		// The value is stored as given, so saving -1 reads back the same as never having saved.
		saveEditor.putInt(QIKAN_SCREEN_BRIGHTNESS, screeBrightness);
		saveEditor.commit();

	}

	/**
	 * 设置期刊的字体样式
	 * 
	 * @param testSize
	 *            0为默认模式，1为精简模式
	 */
	public void setQiKanTextSizeMode(int testSize) {
		saveEditor.putInt(QIKAN_TEXT_SIZE_MODEL, testSize);
		saveEditor.commit();
	}

	/**
	 * 设置用注册用户的单位
	 * 
	 * @param position
	 */
	public void setRegistPosition(String position) {
		saveEditor.putString(REGISTER_POSITION, position);
		saveEditor.commit();
	}

	/**
	 * 设置注册用户的省份
	 * 
	 * @param province
	 */
	public void setRegistProvince(String province) {
		saveEditor.putString(REGISTER_PROVINCE, province);
		saveEditor.commit();
	}

	/**
	 * 设置注册用户的IMEI
	 * 
	 * @param imei
	 */
	public void setRegisterIMEI(String imei) {
		saveEditor.putString(REGISTER_IMEI, imei);
		saveEditor.commit();
	}

	/**
	 * 设置注册用户的手机
	 * 
	 * @param phone
	 */
	public void setRegisterPhone(String phone) {
		saveEditor.putString(REGISTER_PHONE, phone);
		saveEditor.commit();
	}

	/**
	 * 保存新浪微博的用户名
	 * 
	 * @param weiboName
	 */
	public void setSinaWeiBoUserName(String weiboName) {
		saveEditor.putString(SINA_WEIBO_USERNAME, weiboName);
		saveEditor.commit();
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(String textSize) {
		// Kept as a string, unlike the journal text-size mode, which is stored as an int.
		saveEditor.putString(TEXT_SIZE, textSize);
		saveEditor.commit();
	}

	/**
	 * 设置用户名字
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		saveEditor.putString(USERNAME, userName);
		saveEditor.commit();
	}

	/**
	 * 设置用户的职业
	 * 
	 * @param work
	 */
	public void setWork(String work) {
		saveEditor.putString(WORK, work);
		saveEditor.commit();
	}
}
