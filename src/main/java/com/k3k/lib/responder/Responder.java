/*
 * Base for components that a ResponderManager creates, keys by getName, passes Activity lifecycle
 * hooks to and routes parsed JSON requests to through handleRequest. Each hook is an empty default
 * to override, and replies go back through sendResponse.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class Responder {
    protected ResponderManager mManager;
    protected Activity mActivity;

    protected Responder() {
    }

    /**
     * Called by the manager right after it creates the instance; the assert allows only one
     * non-null manager.
     */
    protected void setManager(ResponderManager mgr) {
        assert mManager == null && mgr != null;
        mManager = mgr;
    }

    public void setActivity(Activity activity) {
        assert mActivity == null && activity != null;
        mActivity = activity;
    }

    public void onCreate() {}

    public void onNewIntent(Intent intent) {}

    public void onStart() {}

    public void onStop() {}

    public void onRestart() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}

    public void onBackPressed() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * Tags the reply with this responder's name. A responder with no manager set throws
     * NullPointerException here.
     */
    public final boolean sendResponse(int requestType, String errorCode, String[] keys, Object[] values) {
        return mManager.sendResponse(getName(), requestType, errorCode, keys, values);
    }

    protected abstract String getName();

    public abstract String handleRequest(int requestType, JSONObject params);
}
