/*
 * Sends Android activity callbacks on to a set of responders, and routes JSON requests and
 * responses between the host and those responders. The constructor asks the subclass for class
 * names, builds each responder by reflection, links it back to this manager and keys it by the
 * name the responder reports. Each lifecycle method passes its callback to every stored responder.
 * handleRequest picks one responder by the request's "name" field. sendResponse packs a reply into
 * JSON and passes it to the subclass's sendResponse(String) through Utils.runOnDrawFrame.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.k3k.lib.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponderManager {
    /**
     * Keyed by Responder.getName(), not by the class name from getResponderList. HashMap has no
     * iteration order, so responders get each callback in an unspecified order.
     */
    protected HashMap<String, Responder> mResponders;

    protected ResponderManager() {
        mResponders = new HashMap<String, Responder>();
        // Runs before any subclass constructor body, so getResponderList must not rely on subclass
        // instance fields having been set.
        loadResponders();
    }

    public final void onCreate(Activity activity) {
        // Each responder gets the activity before its onCreate runs, so it can use the activity
        // there. Null entries are skipped here and in every method below that passes on a
        // callback.
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.setActivity(activity);
                responder.onCreate();
            }
        }
    }

    public final void onNewIntent(Intent intent) {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onNewIntent(intent);
            }
        }
    }

    public final void onStart() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onStart();
            }
        }
    }

    public final void onStop() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onStop();
            }
        }
    }

    public final void onRestart() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onRestart();
            }
        }
    }

    public final void onPause() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onPause();
            }
        }
    }

    public final void onResume() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onResume();
            }
        }
    }

    public final void onDestroy() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onDestroy();
            }
        }
    }

    public final void onBackPressed() {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onBackPressed();
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("ResponderManager", "onRequestPermissionsResult   requestCode:" + requestCode);
        for (Map.Entry<String, Responder> e : mResponders.entrySet()) {
            Responder responder = e.getValue();
            if (responder != null) {
                responder.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Throws for an unknown name; canHandleRequest is the check that does not throw.
     */
    public final Responder getResponder(String name) throws RuntimeException {
        Responder responder = mResponders.get(name);
        if (responder == null) {
            throw new RuntimeException("Responder is not exist, name = " + name + ".");
        }
        return responder;
    }

    public final boolean canHandleRequest(String name) {
        return (name != null && !name.isEmpty() && mResponders.get(name) != null);
    }

    public final String handleRequest(String request) {
        // Returns "false" in these cases: the request is null or empty, is not valid JSON, lacks a
        // string "name" or an int "requestType", or names no loaded responder. Missing keys raise
        // JSONException, which is only printed.
        String result = "false";
        if (request != null && !request.isEmpty()) {
            try {
                JSONObject params = new JSONObject(request);
                String name = params.getString("name");
                if (name != null && !name.isEmpty()) {
                    Responder responder = mResponders.get(name);
                    if (responder != null) {
                        // requestType is read only after a responder is found. For example,
                        // {"name":"X","requestType":4} calls X's handleRequest(4, params) with the
                        // whole parsed object and returns X's result.
                        int requestType = params.getInt("requestType");
                        result = responder.handleRequest(requestType, params);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final boolean sendResponse(String name, int requestType, String errorCode, String[] keys, Object[] values) {
        // keys and values must both be null, or both be non-null with equal length. For example, 2
        // keys with 1 value returns false before anything is built.
        if (!((keys == null && values == null) || (keys != null && values != null && keys.length == values.length))) {
            return false;
        }
        final String response;

        JSONObject json = null;
        // The three fixed entries go in first, so a caller key named "name", "requestType" or
        // "errorCode" replaces its value.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("requestType", requestType);
        params.put("errorCode", errorCode);
        if (keys != null) {
            for (int idx = 0; idx < keys.length; ++idx) {
                params.put(keys[idx], values[idx]);
            }
        }
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            response = json.toString();
        } else {
            response = null;
        }
        // true means a non-empty JSON string was built and passed to Utils.runOnDrawFrame inside a
        // Runnable; it says nothing about delivery.
        if (response != null && response.length() != 0) {
            Utils.runOnDrawFrame(new Runnable() {
                @Override
                public void run() {
                    sendResponse(response);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Fully qualified class names of the responders to load; null or empty loads none.
     */
    protected abstract ArrayList<String> getResponderList();

    protected abstract void sendResponse(String response);

    private void loadResponders() {
        ArrayList<String> responderList = getResponderList();
        if (responderList != null && responderList.size() != 0) {
            for (String name : responderList) {
                Responder responder = createResponder(name);
                // With assertions off, a failed creation is skipped, and a responder that reports
                // a name already in use replaces the earlier one.
                assert (null != responder);
                if (responder != null) {
                    String responderName = responder.getName();
                    assert (null == mResponders.get(responderName));
                    mResponders.put(responderName, responder);
                }
            }
        }
    }

    private Responder createResponder(String name) {
        Responder responder = null;
        if (name != null && !name.isEmpty()) {
            try {
                // Class.forName needs the fully qualified name, and newInstance needs an
                // accessible no-argument constructor. A class that is not a Responder, or any
                // exception, leaves the result null.
                Class<?> target = Class.forName(name);
                if (Responder.class.isAssignableFrom(target)) {
                    responder = (Responder) target.newInstance();
                    if (responder != null) {
                        // The manager link is set before the responder is stored and before any of
                        // its callbacks run.
                        responder.setManager(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responder;
    }
}
