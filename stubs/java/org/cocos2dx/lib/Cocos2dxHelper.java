package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Java glue's Cocos2dxHelper (org.cocos2dx.lib). There is no engine and so
 * no GL thread here: a task for it runs at once on the caller's thread.
 */
public class Cocos2dxHelper {

    /**
     * The task has finished when this returns; with the engine it is queued and may still be
     * pending.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    /**
     * Ends the (game) process, as the engine's helper does.
     */
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
