package com.k3k.lib.base;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Utils {
    /**
     * Runs the Runnable on the game's draw frame, that is on the engine's GL thread.
     */
    public static void runOnDrawFrame(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
