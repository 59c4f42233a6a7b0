// Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here. It
// answers at once, logs each call, and keeps what it is handed in public fields. Init answers 0,
// login loginCode (0 signs in an account of its own), pay payCode (unpaid unless a test sets it),
// and the exit dialog always confirms.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Tests set initCode, loginCode or payCode beforehand and read the public fields afterwards; all
 * of it is static, so it lasts across calls. A login or a switchAccount with code 0 gives a new
 * uid counting up from 1 and a random token, and switchAccount calls the listener set through
 * setSuspendWindowChangeAccountListener, which must be registered first.
 */
public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    public static final int PAY_UNPAID = -31;

    public static int initCode = 0;
    public static int loginCode = 0;
    public static int payCode = PAY_UNPAID;

    public static BDGameSDKSetting setting;
    public static boolean resumed;
    public static boolean floatViewShown;
    public static PayOrderInfo order;
    public static String callbackUrl;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Void> changeAccountListener;

    private static int sAccounts = 0;
    private static String sUid;
    private static String sToken;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.i(TAG, "init appID=" + setting.appID + " domain=" + setting.domain + ": " + initCode);
        BDGameSDK.setting = setting;
        response.onResponse(initCode, "init", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        resumed = false;
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        resumed = true;
    }

    public static void login(Activity activity, IResponse<Void> response) {
        Log.i(TAG, "login: " + loginCode);
        if (loginCode == 0) {
            signIn();
        }
        response.onResponse(loginCode, "login", null);
    }

    public static String getLoginUid() {
        return sUid;
    }

    public static String getLoginAccessToken() {
        return sToken;
    }

    public static boolean pay(Activity activity, PayOrderInfo order, String callbackUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay " + order.totalPriceCent + " cents for " + order.cooperatorOrderSerial + ": " + payCode);
        BDGameSDK.order = order;
        BDGameSDK.callbackUrl = callbackUrl;
        response.onResponse(payCode, "pay", order);
        return true;
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView");
        floatViewShown = false;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i(TAG, "gameExit: confirmed");
        listener.onGameExit();
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /** The float window's account switch: code 0 signs in another account. */
    public static void switchAccount(int code) {
        Log.i(TAG, "switchAccount: " + code);
        if (code == 0) {
            signIn();
        }
        changeAccountListener.onResponse(code, "switch", null);
    }

    private static void signIn() {
        sUid = String.valueOf(++sAccounts);
        sToken = UUID.randomUUID().toString();
    }
}
