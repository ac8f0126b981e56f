/*
 * Reads typed settings from a url.properties file on the classpath, which is loaded once when the
 * class initialises. getString looks up a key and falls back to the caller's default, and
 * getBoolean and getInt parse the string it returns.
 */
package com.lanbelia.android.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UrlManagerUtil {
    private static Properties properties = null;
    private static String LOG_TAG = "Config";

    static {
        try {
            // The object is created before loading, so after an IOException it stays empty and
            // every lookup returns its default.
            properties = new Properties();
            InputStream in = UrlManagerUtil.class.getResourceAsStream("/res/raw/url.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, "load url.properties error:" + e);
        }
    }

    public static boolean getBoolean(String name, boolean default_value) {
        String value = getString(name, String.valueOf(default_value));

        boolean result = default_value;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Boolean.valueOf does not throw, so any value other than "true", ignoring case,
                // gives false.
                result = Boolean.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtil.e(LOG_TAG, "getBoolean值出错：" + e);
            }
        }

        return result;
    }

    public static int getInt(String name, int default_value) {
        String value = getString(name, String.valueOf(default_value));

        int result = default_value;
        if (!TextUtils.isEmpty(value)) {
            try {
                // A non-numeric value such as "abc" makes getInt("port", 80) log the error and
                // return 80.
                result = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtil.e(LOG_TAG, "getInt值出错：" + e);
            }
        }

        return result;
    }

    public static String getString(String name, String default_value) {
        String value = default_value;

        if (properties != null) {
            String tmp = properties.getProperty(name);
            // A missing key and a key with an empty value both keep the default.
            if (!TextUtils.isEmpty(tmp)) {
                value = tmp;
            }
        }

        return value;
    }

}
