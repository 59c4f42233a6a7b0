package com.k3k.sdk.base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's part in the tests: it keeps each response that it receives.
 */
public class TestGame extends SDKManager {
    public final List<JSONObject> responses = new ArrayList<JSONObject>();

    @Override
    protected void sendResponse(String response) {
        try {
            responses.add(new JSONObject(response));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    public JSONObject lastResponse() {
        return responses.get(responses.size() - 1);
    }
}
