/*
 * Records each activity lifecycle callback as a text line handed to a consumer, so a test can
 * compare the sequence of events with an expected list of strings.
 */
package com.calbetra.agileplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.function.Consumer;

/** Hands each activity lifecycle event on as a line "event ActivityName". */
public class LifecycleLog implements Application.ActivityLifecycleCallbacks {
    private final Consumer<String> mOut;

    public LifecycleLog(Consumer<String> out) {
        mOut = out;
    }

    /**
     * Uses the simple class name, so a nested class gives only its own name, without the outer
     * class or package.
     */
    private void log(String event, Activity activity) {
        mOut.accept(event + " " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log("created", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log("started", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log("resumed", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log("paused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log("stopped", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // This event word holds a space, so a line cannot be split on its first space to recover
        // the activity name.
        log("saved state", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log("destroyed", activity);
    }
}
