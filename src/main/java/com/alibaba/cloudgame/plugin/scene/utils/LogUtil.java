/*
 * Keeps one process-wide switch and one sink in static fields; d and e check the switch and read
 * the sink on every call, so setEnabled and setLogout work in either order and take effect for the
 * next line.
 */
package com.alibaba.cloudgame.plugin.scene.utils;

import android.util.Log;

import com.alibaba.cloudgame.service.plugin_protocol.scene.ISceneLog;

/**
 * Plugin log: while isLog is on, each line goes to android.util.Log and to the host's sink when
 * one is set.
 */
public class LogUtil {
    private static final String TAG = "CGScene";

    public static boolean isLog = false;

    private static ISceneLog sSceneLog;

    public static void setEnabled(boolean enabled) {
        isLog = enabled;
    }

    public static void setLogout(ISceneLog sceneLog) {
        sSceneLog = sceneLog;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!isLog) return;
        Log.d(tag, msg);
        // The sink is read once into a local so the null check and the call use the same value
        // even if setLogout runs in between.
        ISceneLog sceneLog = sSceneLog;
        if (sceneLog != null) {
            sceneLog.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!isLog) return;
        Log.e(tag, msg);
        ISceneLog sceneLog = sSceneLog;
        if (sceneLog != null) {
            sceneLog.e(tag, msg);
        }
    }

    public static void printError(Throwable throwable) {
        e(TAG, Log.getStackTraceString(throwable));
    }
}
