/*
 * Lets the plugin's Application run inside a host Application once plugin mode is on. Any of
 * setPackageInfo, setPluginInfo or setHostApplication turns plugin mode on. One of them must run
 * before attachBaseContext, or Redirect.init is skipped. setHostApplication hooks a listener into
 * the host, so host activity events pass through callLifeCycle. callLifeCycle unwraps each
 * activity through AgilePluginRuntime and forwards only plugin activities to callbacks registered
 * on this object. Outside plugin mode, the callback-registration overrides fall back to the normal
 * Application behaviour.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.calbetra.agileplugin.redirect.Redirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application 插件用的Application
 */

public class AgilePluginApplication extends Application {
    private PackageInfo mPackageInfo; //插件的PackageInfo
    private Map<String, Object> mPluginInfo;  //插件的参数信息，比如采用opt启动优化等
    private Application mHostApplication; //对应的宿主Application
    private boolean mIsPluginMode = false; //是否为PluginMode模式，为true时在attachBaseContext中初始化Redirect

    /**
     * Replaces the info map with a fresh empty one, so entries added earlier by setPluginInfo are
     * lost; call this first and setPluginInfo after it.
     */
    public void setPackageInfo(PackageInfo packageInfo) {
        mPackageInfo = packageInfo;
        mPluginInfo = new HashMap<>();
        mIsPluginMode = true;
    }

    /**
     * Entries are merged only if setPackageInfo already created the map; otherwise they are
     * dropped, yet plugin mode is still switched on. A later put overwrites an equal key, for
     * example the "isOptStartUp" flag that AgilePluginRuntime reads.
     */
    public void setPluginInfo(Map<String, Object> info) {
        if (mPluginInfo != null)
            mPluginInfo.putAll(info);
        mIsPluginMode = true;
    }

    /**
     * 是否是插件模式，仅在插件模式进行重定向
     */
    public boolean isPluginMode() {
        return mIsPluginMode;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public Map<String, Object> getPluginInfo() {
        return mPluginInfo;
    }

    //---------------重载Activity的生命周期转发机制------------------

    private final ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = new ArrayList<ActivityLifecycleCallbacks>();

    //调用Activity对应的Callback
    private void callLifeCycle(Activity activity, int msg, Bundle args) {
        // The host reports its own activity objects; getPluginActivity returns what a public
        // getPluginActivity method yields, or the argument unchanged, so the check below sees that
        // instance.
        activity = AgilePluginRuntime.getPluginActivity(activity);
        // Activities whose getActivityType is missing or is not the plugin type stop here, so
        // callbacks registered on this application hear about plugin activities only.
        if (!AgilePluginRuntime.isPluginActivity(activity)) {
            return;
        }
        ArrayList<ActivityLifecycleCallbacks> callbacks;
        // The list is copied under the lock and iterated outside it, so a callback can register or
        // unregister callbacks during dispatch without a ConcurrentModificationException and
        // without user code running while the lock is held.
        synchronized (mActivityLifecycleCallbacks) {
            callbacks = new ArrayList<ActivityLifecycleCallbacks>(
                    mActivityLifecycleCallbacks.size());
            callbacks.addAll(mActivityLifecycleCallbacks);
        }
        // Only CREATED and SAVE_INSTANCE pass the Bundle on; any other msg value matches no case
        // and dispatches nothing.
        switch (msg) {
            case MSG_LIFE_CYCLE_CREATED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityCreated(activity, args);
                }
                break;
            case MSG_LIFE_CYCLE_STARTED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityStarted(activity);
                }
                break;
            case MSG_LIFE_CYCLE_RESUMED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityResumed(activity);
                }
                break;
            case MSG_LIFE_CYCLE_PAUSED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityPaused(activity);
                }
                break;
            case MSG_LIFE_CYCLE_STOPPED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityStopped(activity);
                }
                break;
            case MSG_LIFE_CYCLE_SAVE_INSTANCE:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivitySaveInstanceState(activity, args);
                }
                break;
            case MSG_LIFE_CYCLE_DESTROYED:
                for (ActivityLifecycleCallbacks c : callbacks) {
                    c.onActivityDestroyed(activity);
                }
                break;
        }

    }

    /**
     * Codes used only inside this class to pick the callback in callLifeCycle; only their
     * distinctness matters.
     */
    private static final int MSG_LIFE_CYCLE_CREATED = 1001;
    private static final int MSG_LIFE_CYCLE_STARTED = 1002;
    private static final int MSG_LIFE_CYCLE_RESUMED = 1003;
    private static final int MSG_LIFE_CYCLE_PAUSED = 1004;
    private static final int MSG_LIFE_CYCLE_STOPPED = 1005;
    private static final int MSG_LIFE_CYCLE_SAVE_INSTANCE = 1006;
    private static final int MSG_LIFE_CYCLE_DESTROYED = 1007;

    /**
     * In plugin mode the component-callback overrides delegate to mHostApplication, so it must be
     * set before they are used.
     */
    public void setHostApplication(Application application) {
        mHostApplication = application;
        mIsPluginMode = true;
        // The listener hears every activity of the host Application and hands each event to
        // callLifeCycle for filtering.
        mHostApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksListener());
    }

    public Application getHostApplication() {
        return mHostApplication;
    }

    /**
     * Turns each framework callback into a msg code plus an optional Bundle, so the unwrap, filter
     * and dispatch steps live in one method.
     */
    private class ActivityLifecycleCallbacksListener implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_CREATED, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_STARTED, null);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_RESUMED, null);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_PAUSED, null);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_STOPPED, null);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_SAVE_INSTANCE, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            callLifeCycle(activity, MSG_LIFE_CYCLE_DESTROYED, null);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Plugin mode is read once, here; a setter called after attach still enables delegation
        // but never triggers Redirect.init.
        if (isPluginMode()) {
            Redirect.init(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //---------------调用HostContext重载接口------------------

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // In plugin mode, registration and removal go to the host Application, so the callback
        // follows the host's component callbacks rather than this object's.
        if (!isPluginMode()) {
            super.registerComponentCallbacks(callback);
        } else {
            mHostApplication.registerComponentCallbacks(callback);
        }

    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (!isPluginMode()) {
            super.unregisterComponentCallbacks(callback);
        } else {
            mHostApplication.unregisterComponentCallbacks(callback);
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (!isPluginMode()) {
            super.registerActivityLifecycleCallbacks(callback);
        } else {
            // Plugin-mode callbacks are kept here, not in the framework list. They fire only
            // through callLifeCycle, that is, for plugin activities after setHostApplication has
            // hooked the host.
            synchronized (mActivityLifecycleCallbacks) {
                mActivityLifecycleCallbacks.add(callback);
            }
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (!isPluginMode()) {
            super.unregisterActivityLifecycleCallbacks(callback);
        } else {
            synchronized (mActivityLifecycleCallbacks) {
                // ArrayList.remove drops the first equal entry and does nothing if it is absent; a
                // callback registered twice fires twice until it is removed twice.
                mActivityLifecycleCallbacks.remove(callback);
            }
        }
    }

    /**
     * Returns this object even outside plugin mode, so code asking for the application context
     * gets this application instead of whatever the base context reports.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
