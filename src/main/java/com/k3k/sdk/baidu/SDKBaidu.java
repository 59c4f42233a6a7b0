/*
 * Connects the Baidu game SDK to the responder framework. Lifecycle callbacks go to BDGameSDK,
 * while login, pay and a custom exit request start SDK calls whose results come back later through
 * sendResponse. onCreate starts initialization, and the init callback sets mInitSuccess, which
 * handleLogin requires. The login and pay callbacks map SDK result codes to the Constants error
 * strings and send them with request types 1 and 4. The first successful login also registers the
 * account-switch and session-invalid listeners, which report further logins through the same login
 * response.
 */
package com.k3k.sdk.baidu;

import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.k3k.sdk.base.SDKBase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBaidu extends SDKBase {

    /**
     * Written only by the init callback. It stays false until init reports 0, and returns to false
     * on -10.
     */
    private boolean mInitSuccess = false;
    /**
     * Nothing in this class clears it, so the one-time setup runs at most once per instance.
     */
    private boolean mShowSdk = false;

    @Override
    public void onCreate() {
        // initBDGameSDK throws NumberFormatException here if AppID is null or not integer text.
        BDGameSDK.initApplication(this.mActivity.getApplication());
        initBDGameSDK();
        BDGameSDK.getAnnouncementInfo(this.mActivity);
    }

    @Override
    public void onPause() {
        BDGameSDK.onPause(mActivity);
    }

    @Override
    public void onResume() {
        BDGameSDK.onResume(mActivity);
    }

    @Override
    public void onDestroy() {
        BDGameSDK.closeFloatView(mActivity);
    }

    @Override
    protected String getName() {
        return Constants.SDK_NAME;
    }

    @Override
    protected String handleLogin(JSONObject params) {
        // "true" only means the login was posted to the UI thread; the outcome comes later through
        // sendLoginResponse. Before init reports success, this returns "false" and sends nothing.
        // params is never read, so null is accepted.
        String ok = "false";
        if (mInitSuccess) {
            ok = "true";
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BDGameSDK.login(mActivity, new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            switch (resultCode) {
                                // -21 and any unlisted code map to ERR_FAILED, -20 to
                                // ERR_CANCELED, and 0 to ERR_SUCCEED with the uid and access
                                // token. Failures send empty strings for both values.
                                case -21: {
                                    sendLoginResponse(Constants.ERR_FAILED, "", "");
                                }
                                break;
                                case -20: {
                                    sendLoginResponse(Constants.ERR_CANCELED, "", "");
                                }
                                break;
                                case 0: {
                                    String userID = BDGameSDK.getLoginUid();
                                    String token = BDGameSDK.getLoginAccessToken();
                                    // The float view and both listeners are set up on the first
                                    // successful login only; every successful login is reported.
                                    if (!mShowSdk) {
                                        mShowSdk = true;
                                        BDGameSDK.showFloatView(mActivity);
                                        setSuspendWindowChangeAccountListener();
                                        setSessionInvalidListener();
                                    }
                                    sendLoginResponse(Constants.ERR_SUCCEED, userID, token);
                                }
                                break;
                                default: {
                                    sendLoginResponse(Constants.ERR_FAILED, "", "");
                                }
                                break;
                            }
                        }
                    });
                }
            });
        }
        return ok;
    }

    @Override
    protected String handlePay(JSONObject params) {
        String ok = "false";
        // A missing key, or a price that is not a number, throws JSONException. In that case
        // "false" is returned and pay is never called.
        try {
            String userID = params.getString(Constants.KEY_USERID);
            String orderID = params.getString(Constants.KEY_ORDER_ID);
            String subject = params.getString(Constants.KEY_SUBJECT);
            long price = params.getLong(Constants.KEY_PRICE);
            String extInfo = params.getString(Constants.KEY_EXT_INFO);
            ok = pay(userID, orderID, subject, price, extInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ok;
    }

    @Override
    protected String handleCustom(int requestType, JSONObject params) {
        String ok = "false";
        switch (requestType) {
            // Any other type returns "false".
            case Constants.REQUEST_TYPE_EXIT: {
                ok = exit();
            }
            break;
        }
        return ok;
    }

    private String pay(String userID, String orderID, String subject, long price, String extInfo) {
        String callbackUrl;
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setCpUid(userID);
        orderInfo.setCooperatorOrderSerial(orderID);
        orderInfo.setProductName(subject);
        // The price is passed on unchanged, so 600 stays 600, and the ratio is fixed at 1.
        orderInfo.setTotalPriceCent(price);
        orderInfo.setExtInfo(extInfo);
        orderInfo.setRatio(1);
        // Release mode passes no callback URL. Any other mode passes DebugCallbackUrl, which is
        // null if it is not configured.
        if (Constants.DOMAIN_RELEASE.equals(Constants.Domain)) {
            callbackUrl = null;
        } else {
            callbackUrl = Constants.DebugCallbackUrl;
        }
        // The string returned reflects only this immediate boolean; the payment result arrives
        // later through sendPayResponse.
        boolean ok = BDGameSDK.pay(mActivity, orderInfo, callbackUrl, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                switch (resultCode) {
                    // -32 maps to ERR_ORDERTRUE, -31 to ERR_FAILED, -30 to ERR_CANCELED, 0 to
                    // ERR_SUCCEED, and any other code to ERR_UNKNOWN.
                    case -32: {
                        sendPayResponse(Constants.ERR_ORDERTRUE);
                    }
                    break;
                    case -31: {
                        sendPayResponse(Constants.ERR_FAILED);
                    }
                    break;
                    case -30: {
                        sendPayResponse(Constants.ERR_CANCELED);
                    }
                    break;
                    case 0: {
                        sendPayResponse(Constants.ERR_SUCCEED);
                    }
                    break;
                    default: {
                        sendPayResponse(Constants.ERR_UNKNOWN);
                    }
                    break;
                }
            }
        });
        return (ok ? "true" : "false");
    }

    private String exit() {
        // Returns "true" at once. The process ends only if the SDK calls onGameExit, which closes
        // the float view first.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.gameExit(mActivity, new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        BDGameSDK.closeFloatView(mActivity);
                        Cocos2dxHelper.terminateProcess();
                    }
                });
            }
        });
        return "true";
    }

    private boolean sendLoginResponse(final String errCode, final String userID, final String token) {
        String[] keys = { Constants.KEY_USERID, Constants.KEY_TOKEN};
        Object[] values = { userID, token};
        // Login responses use request type 1, and both keys always carry a value.
        return sendResponse(1, errCode, keys, values);
    }

    private boolean sendPayResponse(String errCode) {
        // Pay responses use request type 4 and add no extra keys.
        return sendResponse(4, errCode, null, null);
    }

    private void initBDGameSDK() {
        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(Integer.valueOf(Constants.AppID));
        bdGameSDKSetting.setAppKey(Constants.AppKey);
        BDGameSDKSetting.Domain domain;
        if (Constants.DOMAIN_RELEASE.equals(Constants.Domain)) {
            domain = BDGameSDKSetting.Domain.RELEASE;
        } else {
            domain = BDGameSDKSetting.Domain.DEBUG;
        }
        bdGameSDKSetting.setDomain(domain);
        bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        BDGameSDK.init(mActivity, bdGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Codes other than -10 and 0 leave mInitSuccess unchanged.
                switch (resultCode) {
                    case -10: {
                        mInitSuccess = false;
                    }
                    break;
                    case 0: {
                        mInitSuccess = true;
                    }
                    break;
                    default: {

                    }
                }
            }
        });
    }

    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 shows the toast and restarts login. handleLogin still needs
                // mInitSuccess to be true.
                if (resultCode == 0) {
                    Toast.makeText(mActivity.getApplicationContext(), "会话失效,请重新登录", Toast.LENGTH_LONG).show();
                    // Restarts login; a successful re-login sends a new login response.
                    handleLogin(null);
                }
            }
        });
    }

    private void setSuspendWindowChangeAccountListener() {
        // Registered only from the first successful login in handleLogin, so account switches
        // before then are not reported.
        BDGameSDK.setSuspendWindowChangeAccountListener(mActivity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Like handleLogin, every successful switch reports the new user ID and token.
                switch (resultCode) {
                    case -21: {
                        sendLoginResponse(Constants.ERR_FAILED, "", "");
                    }
                    break;
                    case -20: {
                        sendLoginResponse(Constants.ERR_CANCELED, "", "");
                    }
                    break;
                    case 0: {
                        String userID = BDGameSDK.getLoginUid();
                        String token = BDGameSDK.getLoginAccessToken();
                        sendLoginResponse(Constants.ERR_SUCCEED, userID, token);
                    }
                    break;
                    default: {
                        sendLoginResponse(Constants.ERR_FAILED, "", "");
                    }
                    break;
                }
            }
        });
    }
}
