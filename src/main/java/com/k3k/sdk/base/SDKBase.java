package com.k3k.sdk.base;

import com.k3k.lib.responder.Responder;

import org.json.JSONObject;

/**
 * Base of the SDK bridges: requestType 1 is login, 4 is pay, and any other goes to handleCustom.
 */
public abstract class SDKBase extends Responder {
    @Override
    public String handleRequest(int requestType, JSONObject params) {
        switch (requestType) {
            case 1:
                return handleLogin(params);
            case 4:
                return handlePay(params);
            default:
                return handleCustom(requestType, params);
        }
    }

    protected abstract String handleLogin(JSONObject params);

    protected abstract String handlePay(JSONObject params);

    protected abstract String handleCustom(int requestType, JSONObject params);
}
