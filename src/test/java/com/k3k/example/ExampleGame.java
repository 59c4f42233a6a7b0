package com.k3k.example;

import android.app.Activity;

import com.k3k.sdk.base.SDKManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, as a game would do it: creates the manager, hands the Activity lifecycle on,
 * passes each request (one JSON a line) and prints each response. Not run by the test command:
 * mvn -q test -Dtest=ExampleGame -Drequests=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager manager = new SDKManager() {
            @Override
            protected void sendResponse(String response) {
                System.out.println("response: " + response);
            }
        };
        manager.onCreate(activity);
        manager.onStart();
        manager.onResume();
        for (String request : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            if (!request.isBlank()) {
                System.out.println("request: " + request + " -> " + manager.handleRequest(request));
            }
        }
        manager.onPause();
        manager.onStop();
        manager.onDestroy();
    }
}
