package com.k3k.sdk.base;

import com.k3k.lib.responder.ResponderManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK side's ResponderManager. Its settings are sdk_config.json on the class path: "SDKs"
 * lists the class names of the SDK bridges to load, and one object per SDK name holds that SDK's
 * keys. The game subclasses it to deliver responses to its own code.
 */
public abstract class SDKManager extends ResponderManager {
    private static final String CONFIG_FILE = "sdk_config.json";
    private static final String KEY_SDKS = "SDKs";

    private static JSONObject sConfig;

    /**
     * A missing SDK or key gives defaultValue.
     */
    public static String getConfig(String sdkName, String key, String defaultValue) {
        JSONObject sdk = getConfig().optJSONObject(sdkName);
        return (sdk != null ? sdk.optString(key, defaultValue) : defaultValue);
    }

    // Reads static state only: it runs inside the base constructor, before this class's fields.
    @Override
    protected ArrayList<String> getResponderList() {
        ArrayList<String> list = new ArrayList<String>();
        JSONArray sdks = getConfig().optJSONArray(KEY_SDKS);
        for (int idx = 0; sdks != null && idx < sdks.length(); ++idx) {
            list.add(sdks.optString(idx));
        }
        return list;
    }

    private static synchronized JSONObject getConfig() {
        if (sConfig == null) {
            sConfig = new JSONObject();
            try (InputStream in = SDKManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                if (in != null) {
                    sConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sConfig;
    }
}
