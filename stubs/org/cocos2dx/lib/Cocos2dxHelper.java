// Stand-in for the Cocos2d-x engine's helper: there is no engine or GL thread here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    /** Set once the game asked to end its process; the JVM goes on. */
    public static boolean terminated = false;

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public static void terminateProcess() {
        Log.i("Cocos2dxHelper", "terminateProcess");
        terminated = true;
    }
}
