/*
 * Holds the fixed values the Baidu responder shares: a custom request type, JSON keys for login
 * and payment data, and the error code strings sent back. It also holds four settings read once,
 * at class initialization, from the "Baidu" section of SDKManager's config with a null default.
 */
package com.k3k.sdk.baidu;

import com.k3k.sdk.base.SDKManager;

public class Constants {
    /**
     * The exit request, handled in SDKBaidu.handleCustom.
     */
    public static final int REQUEST_TYPE_EXIT = 101;

    public static final String KEY_USERID = "userID";
    public static final String KEY_ORDER_ID = "orderID";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_PRICE = "price";
    public static final String KEY_EXT_INFO = "extInfo";

    public static final String ERR_SUCCEED = "0";
    public static final String ERR_FAILED = "1";
    public static final String ERR_CANCELED = "2";
    public static final String ERR_ORDERTRUE = "3";
    public static final String ERR_UNKNOWN = "4";

    public static final String KEY_TOKEN = "token";

    public static final String SDK_NAME = "Baidu";

    public static final String DOMAIN_DEBUG = "Debug";
    public static final String DOMAIN_RELEASE = "Release";

    private static final String KEY_APPID = "AppID";
    private static final String KEY_APPKEY = "AppKey";
    private static final String KEY_DEBUG_CALLBACK_URL = "DebugCallbackUrl";
    private static final String KEY_DOMAIN = "Domain";

    /**
     * AppID must be integer text, because SDKBaidu parses it with Integer.valueOf. Only a Domain
     * exactly equal to DOMAIN_RELEASE selects release mode; any other value, null included, gets
     * the debug path.
     */
    public final static String AppID = SDKManager.getConfig(Constants.SDK_NAME, Constants.KEY_APPID, null);
    public final static String AppKey = SDKManager.getConfig(Constants.SDK_NAME, Constants.KEY_APPKEY, null);
    public final static String Domain = SDKManager.getConfig(Constants.SDK_NAME, Constants.KEY_DOMAIN, null);
    public final static String DebugCallbackUrl = SDKManager.getConfig(Constants.SDK_NAME, Constants.KEY_DEBUG_CALLBACK_URL, null);
}
