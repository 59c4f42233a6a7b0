/*
 * Drives the Baidu bridge through TestGame and the stub BDGameSDK, which answers each call at
 * once. setUp resets the stub's static result codes and flags before each test, because static
 * values would otherwise carry over between tests. Each test then sets result codes, sends JSON
 * requests through handleRequest, and checks two things: what the bridge handed the SDK, and the
 * response JSON the game received. Covered are init from sdk_config.json and the Activity
 * lifecycle, the mapping of login and pay result codes to Constants error codes, the pay fields
 * that are required, exit, re-login after session expiry, and account switches.
 */
package com.k3k.sdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.k3k.sdk.base.TestGame;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKBaiduTest {
    private static final String LOGIN = "{\"name\":\"Baidu\",\"requestType\":1}";
    /**
     * All five pay fields are present. The price 600 must arrive as totalPriceCent 600, so it is
     * passed on as cents without scaling.
     */
    private static final String PAY = "{\"name\":\"Baidu\",\"requestType\":4,\"userID\":\"u1\",\"orderID\":\"o1\","
            + "\"subject\":\"Gems\",\"price\":600,\"extInfo\":\"x\"}";

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Built afresh in setUp, after the stub is reset.
     */
    private TestGame mGame;

    @Before
    public void setUp() {
        BDGameSDK.initCode = 0;
        BDGameSDK.loginCode = 0;
        // With this default, a pay that leaves payCode alone reports failure, as
        // paysAndReportsEachPayResult expects first.
        BDGameSDK.payCode = BDGameSDK.PAY_UNPAID;
        BDGameSDK.floatViewShown = false;
        // Only exits sets this flag, so it must be cleared before the next test.
        Cocos2dxHelper.terminated = false;
        mGame = new TestGame();
    }

    /**
     * Checks the name, type and error code of the newest response, then returns it for further
     * checks. optString turns a missing key into "", so the comparison fails instead of throwing.
     */
    private JSONObject lastResponse(int requestType, String errorCode) {
        JSONObject response = mGame.lastResponse();
        assertEquals(Constants.SDK_NAME, response.optString("name"));
        assertEquals(requestType, response.optInt("requestType"));
        assertEquals(errorCode, response.optString("errorCode"));
        return response;
    }

    @Test
    public void initialisesFromTheSettingsAndFollowsTheActivity() {
        // onCreate runs the SDK's init with settings read from sdk_config.json, which the stub
        // keeps in BDGameSDK.setting.
        mGame.onCreate(mActivity);
        assertEquals(1000001, BDGameSDK.setting.appID);
        assertEquals("k3k-baidu-app-key", BDGameSDK.setting.appKey);
        assertEquals(BDGameSDKSetting.Domain.DEBUG, BDGameSDK.setting.domain);
        mGame.onResume();
        assertTrue(BDGameSDK.resumed);
        mGame.onPause();
        assertFalse(BDGameSDK.resumed);
        mGame.handleRequest(LOGIN);
        // A successful login shows the float view, and onDestroy must close it again.
        assertTrue(BDGameSDK.floatViewShown);
        mGame.onDestroy();
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void refusesLoginUntilInitSucceeds() {
        // Before onCreate, login is refused.
        assertEquals("false", mGame.handleRequest(LOGIN));
        // A non-zero init code counts as a failed init, and login stays refused afterwards.
        // Neither refusal sends a response.
        BDGameSDK.initCode = -10;
        mGame.onCreate(mActivity);
        assertEquals("false", mGame.handleRequest(LOGIN));
        assertTrue(mGame.responses.isEmpty());
    }

    @Test
    public void logsInAndReportsEachLoginResult() {
        mGame.onCreate(mActivity);
        // Codes and expected errors pair up by index: -21 failed, -20 canceled, -1 failed, 0
        // succeeded.
        int[] codes = { -21, -20, -1, 0 };
        String[] errors = { Constants.ERR_FAILED, Constants.ERR_CANCELED, Constants.ERR_FAILED, Constants.ERR_SUCCEED };
        for (int idx = 0; idx < codes.length; ++idx) {
            BDGameSDK.loginCode = codes[idx];
            assertEquals("true", mGame.handleRequest(LOGIN));
            JSONObject response = lastResponse(1, errors[idx]);
            // Only code 0 signs in, so only then must userID and token equal the stub's current
            // account; otherwise both keys must be absent or empty.
            assertEquals(codes[idx] == 0 ? BDGameSDK.getLoginUid() : "", response.optString(Constants.KEY_USERID));
            assertEquals(codes[idx] == 0 ? BDGameSDK.getLoginAccessToken() : "", response.optString(Constants.KEY_TOKEN));
        }
    }

    @Test
    public void paysAndReportsEachPayResult() {
        mGame.onCreate(mActivity);
        // handleRequest answers "true" even though the default unpaid code ends in ERR_FAILED.
        assertEquals("true", mGame.handleRequest(PAY));
        assertEquals("u1", BDGameSDK.order.cpUid);
        assertEquals("o1", BDGameSDK.order.cooperatorOrderSerial);
        assertEquals("Gems", BDGameSDK.order.productName);
        assertEquals(600, BDGameSDK.order.totalPriceCent);
        assertEquals("x", BDGameSDK.order.extInfo);
        // The callback URL must come out exactly as given.
        assertEquals("http://localhost:8080/baidu/pay", BDGameSDK.callbackUrl);
        // A failed pay carries only name, requestType and errorCode.
        assertEquals(3, lastResponse(4, Constants.ERR_FAILED).length());
        int[] codes = { -32, -30, 0, 7 };
        // Pairs by index: -32 order true, -30 canceled, 0 succeeded, and code 7 must give
        // ERR_UNKNOWN.
        String[] errors = { Constants.ERR_ORDERTRUE, Constants.ERR_CANCELED, Constants.ERR_SUCCEED, Constants.ERR_UNKNOWN };
        for (int idx = 0; idx < codes.length; ++idx) {
            BDGameSDK.payCode = codes[idx];
            // Only the response is checked here, not the returned string.
            mGame.handleRequest(PAY);
            lastResponse(4, errors[idx]);
        }
    }

    @Test
    public void refusesPayWithAFieldMissingAndUnknownRequests() throws Exception {
        mGame.onCreate(mActivity);
        for (String key : new String[] { Constants.KEY_USERID, Constants.KEY_ORDER_ID, Constants.KEY_SUBJECT,
                Constants.KEY_PRICE, Constants.KEY_EXT_INFO }) {
            JSONObject request = new JSONObject(PAY);
            // Exactly one required field is removed each time, and any one missing must refuse the
            // pay.
            request.remove(key);
            assertEquals(key, "false", mGame.handleRequest(request.toString()));
        }
        // A type the bridge does not handle is refused as well. None of these refusals may send a
        // response.
        assertEquals("false", mGame.handleRequest("{\"name\":\"Baidu\",\"requestType\":102}"));
        assertTrue(mGame.responses.isEmpty());
    }

    @Test
    public void exits() {
        mGame.onCreate(mActivity);
        // Logging in first shows the float view, so the check that exit closes it means something.
        mGame.handleRequest(LOGIN);
        // Exit goes through handleCustom. The stub's exit dialog confirms at once, so the float
        // view is closed and terminateProcess is called within this call.
        assertEquals("true", mGame.handleRequest("{\"name\":\"Baidu\",\"requestType\":" + Constants.REQUEST_TYPE_EXIT + "}"));
        assertFalse(BDGameSDK.floatViewShown);
        assertTrue(Cocos2dxHelper.terminated);
    }

    @Test
    public void logsInAgainWhenTheSessionExpires() {
        mGame.onCreate(mActivity);
        mGame.handleRequest(LOGIN);
        String uid = BDGameSDK.getLoginUid();
        // Fires the listener the bridge registered. The bridge must show the exact toast text and
        // log in again.
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        assertEquals("会话失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // The stub numbers its accounts, so a second sign-in gives a different uid.
        assertNotEquals(uid, BDGameSDK.getLoginUid());
        assertEquals(BDGameSDK.getLoginUid(), lastResponse(1, Constants.ERR_SUCCEED).optString(Constants.KEY_USERID));
    }

    @Test
    public void reportsEachAccountSwitch() {
        mGame.onCreate(mActivity);
        mGame.handleRequest(LOGIN);
        String uid = BDGameSDK.getLoginUid();
        // Code 0 signs in another account. The bridge must report it as a successful login (type
        // 1) carrying the new uid.
        BDGameSDK.switchAccount(0);
        assertNotEquals(uid, lastResponse(1, Constants.ERR_SUCCEED).optString(Constants.KEY_USERID));
        assertEquals(BDGameSDK.getLoginUid(), mGame.lastResponse().optString(Constants.KEY_USERID));
        // Failed switches map like failed logins: -21 failed, -20 canceled, -1 failed.
        int[] codes = { -21, -20, -1 };
        String[] errors = { Constants.ERR_FAILED, Constants.ERR_CANCELED, Constants.ERR_FAILED };
        for (int idx = 0; idx < codes.length; ++idx) {
            BDGameSDK.switchAccount(codes[idx]);
            lastResponse(1, errors[idx]);
        }
    }
}
