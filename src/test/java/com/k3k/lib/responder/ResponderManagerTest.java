/*
 * Tests ResponderManager through TestGame, an SDKManager that keeps every response it receives, so
 * each check can read the newest one with lastResponse. The cases cover loading the bridges listed
 * in sdk_config.json, routing a JSON request by its "name" and "requestType", refusing bad
 * requests with "false" and no response, forwarding each Activity lifecycle call in order to the
 * responders, building a response from parallel key and value arrays, and reading one SDK's
 * settings. Several cases rely on the test class path's sdk_config.json listing the Baidu bridge
 * and giving it AppID "1000001".
 */
package com.k3k.lib.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.k3k.sdk.baidu.SDKBaidu;
import com.k3k.sdk.base.SDKManager;
import com.k3k.sdk.base.TestGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponderManagerTest {

    /** Records each lifecycle call it receives. */
    public static class Recorder extends Responder {
        /**
         * Package-visible so the lifecycle test can read it after casting getResponder's result.
         * The order of entries is what that test compares.
         */
        final List<String> calls = new ArrayList<String>();

        /**
         * These overrides take no Activity, while the manager's onCreate is handed one.
         */
        @Override public void onCreate() { calls.add("create"); }
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onRestart() { calls.add("restart"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("activityResult"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissionsResult"); }
        @Override public void onBackPressed() { calls.add("backPressed"); }

        @Override
        protected String getName() {
            // Must stay equal to the name forwardsTheLifecycleToEveryResponder passes to
            // getResponder.
            return "Recorder";
        }

        @Override
        public String handleRequest(int requestType, JSONObject params) {
            // No test sends this responder a request; it exists only to record lifecycle calls.
            return "false";
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own Activity, already taken
     * through setup.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadsTheListedBridgesAndRoutesRequests() {
        // The constructor loads the bridges already, so getResponder works before onCreate.
        TestGame game = new TestGame();
        assertTrue(game.getResponder("Baidu") instanceof SDKBaidu);
        game.onCreate(mActivity);
        // Type 1 reaches the login path. Logging in needs onCreate first, because the bridge
        // refuses login until init succeeds.
        assertEquals("true", game.handleRequest("{\"name\":\"Baidu\",\"requestType\":1}"));
        // lastResponse throws on an empty list, so this line also proves the response arrived
        // before handleRequest returned.
        assertEquals(1, game.lastResponse().optInt("requestType"));
    }

    @Test
    public void badRequestsGiveFalse() {
        TestGame game = new TestGame();
        // Null, empty, malformed, no name, empty name, unknown name and no requestType. onCreate
        // is never called here, so the Baidu case also runs against an uninitialised bridge.
        for (String request : new String[] { null, "", "{", "{\"requestType\":1}", "{\"name\":\"\",\"requestType\":1}",
                "{\"name\":\"Other\",\"requestType\":1}", "{\"name\":\"Baidu\"}" }) {
            // The request itself is the assertion message, so a failure names the input.
            assertEquals(request, "false", game.handleRequest(request));
        }
        assertFalse(game.canHandleRequest("Other"));
        // The two lookups differ on an unknown name: canHandleRequest answers false, but
        // getResponder throws.
        assertThrows(RuntimeException.class, () -> game.getResponder("Other"));
        assertTrue(game.responses.isEmpty());
    }

    @Test
    public void forwardsTheLifecycleToEveryResponder() {
        ResponderManager manager = new TestGame() {
            @Override
            protected ArrayList<String> getResponderList() {
                // This runs inside the base constructor, so it may not use fields of this
                // anonymous class. The nested Recorder is listed by its binary name.
                return new ArrayList<String>(Arrays.asList(Recorder.class.getName(), SDKBaidu.class.getName()));
            }
        };
        manager.onCreate(mActivity);
        manager.onNewIntent(new Intent());
        manager.onStart();
        manager.onRestart();
        manager.onResume();
        manager.onPause();
        manager.onStop();
        manager.onDestroy();
        // A null Intent must still be forwarded.
        manager.onActivityResult(1, Activity.RESULT_OK, null);
        manager.onRequestPermissionsResult(1, new String[0], new int[0]);
        manager.onBackPressed();
        assertTrue(manager.canHandleRequest("Baidu"));
        // Each call must reach Recorder exactly once and in the order made; SDKBaidu, also listed,
        // must take the same calls without failing.
        assertEquals(Arrays.asList("create", "newIntent", "start", "restart", "resume", "pause", "stop", "destroy",
                "activityResult", "permissionsResult", "backPressed"), ((Recorder) manager.getResponder("Recorder")).calls);
    }

    @Test
    public void sendsResponsesToTheGame() throws Exception {
        TestGame game = new TestGame();
        // The five-argument sendResponse builds the JSON and hands it, as a string, to TestGame's
        // one-argument sendResponse.
        assertTrue(game.sendResponse("Baidu", 4, "0", new String[] { "orderID" }, new Object[] { "7" }));
        JSONObject response = game.lastResponse();
        assertEquals("Baidu", response.getString("name"));
        assertEquals(4, response.getInt("requestType"));
        assertEquals("0", response.getString("errorCode"));
        assertEquals("7", response.getString("orderID"));
        // Four keys: the three fixed ones plus the single pair.
        assertEquals(4, response.length());
    }

    @Test
    public void responseKeysMustMatchValues() throws Exception {
        TestGame game = new TestGame();
        // A keys array whose length differs from the values array, or a null keys array, gives
        // false and nothing is sent.
        assertFalse(game.sendResponse("Baidu", 4, "0", new String[] { "a" }, new Object[0]));
        assertFalse(game.sendResponse("Baidu", 4, "0", null, new Object[0]));
        assertTrue(game.responses.isEmpty());
        // Extra pairs are applied after the fixed fields, so the key "errorCode" with value "9"
        // replaces the "0" passed as errorCode.
        assertTrue(game.sendResponse("Baidu", 4, "0", new String[] { "errorCode" }, new Object[] { "9" }));
        assertEquals("9", game.lastResponse().getString("errorCode"));
    }

    @Test
    public void readsAnSDKsSettings() {
        // The setting comes back as a string; the bridge turns it into the int 1000001 checked in
        // SDKBaiduTest.
        assertEquals("1000001", SDKManager.getConfig("Baidu", "AppID", null));
        assertEquals("none", SDKManager.getConfig("Baidu", "Missing", "none"));
        assertEquals("none", SDKManager.getConfig("Other", "AppID", "none"));
    }
}
