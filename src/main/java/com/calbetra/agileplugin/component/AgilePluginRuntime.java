/*
 * Reads plugin state by reflection, calling public methods by name on the Application or Activity
 * it is given, so any class exposing them works. Failures are caught and turned into a fallback:
 * false, null, or the argument itself. The Application-side lookups match the getters of
 * AgilePluginApplication. The Activity-side ones let AgilePluginApplication and the fragment
 * classes unwrap and classify activities.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描述：通过反射与插件框架交互的类
 */

public class AgilePluginRuntime {

    /**
     * 获得是否启用Opt启动优化
     */
    public static boolean isPluginOptStartUp(Context context) {
        try {
            Method getPluginInfoMethod = context.getClass().getMethod("getPluginInfo");
            getPluginInfoMethod.setAccessible(true);
            // A missing key yields a null Boolean whose unboxing throws NullPointerException, and
            // a non-Boolean value throws ClassCastException; both are caught, so the result is
            // false.
            return (Boolean) ((Map<String, Object>) getPluginInfoMethod.invoke(context)).get("isOptStartUp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取插件参数
     */
    public static Object getPluginInfo(Application pluginApplication, String key) {
        try {
            Method getPluginInfoMethod = pluginApplication.getClass().getMethod("getPluginInfo");
            getPluginInfoMethod.setAccessible(true);
            // Returns null when the getter is missing, when it returns a null map, as
            // AgilePluginApplication does before setPackageInfo, or when the key is absent.
            return ((Map<String, Object>) getPluginInfoMethod.invoke(pluginApplication)).get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取插件的packageInfo
     */
    public static PackageInfo getPackageInfo(Application pluginApplication) {
        try {
            Method getPackageInfoMethod = pluginApplication.getClass().getMethod("getPackageInfo");
            getPackageInfoMethod.setAccessible(true);
            return (PackageInfo) getPackageInfoMethod.invoke(pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取插件对应的宿主Application，获取失败时返回自己
     */
    public static Application getHostApplication(Application pluginApplication) {
        try {
            Method getHostApplicationMethod = pluginApplication.getClass().getMethod("getHostApplication");
            getHostApplicationMethod.setAccessible(true);
            return (Application) getHostApplicationMethod.invoke(pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falling back to the argument gives callers a usable Application, for example a plain
        // Application with no getHostApplication method.
        return pluginApplication;
    }

    /**
     * When no public getPluginActivity method exists, the miss is only logged at debug level and
     * the argument is returned unchanged.
     */
    public static Activity getPluginActivity(Activity activity) {
        try {
            Method method = activity.getClass().getMethod("getPluginActivity");
            activity = (Activity) method.invoke(activity);
        } catch (Exception e) {
            Log.d("aplugin", "no getPluginActivity method:" + activity.getClass().getName());
        }
        return activity;
    }

    // 类型1表示插件Activity
    public static boolean isPluginActivity(Activity activity) {
        try {
            Method method = activity.getClass().getMethod("getActivityType");
            // A missing method or a null return from getActivityType, which fails unboxing, both
            // end in the catch and give false.
            return ((Integer) method.invoke(activity)) == AgilePluginActivity.ACTIVITY_TYPE_PLUGIN;
        } catch (Exception e) {
            return false;
        }
    }

    // 类型2表示代理Activity
    public static boolean isProxyActivity(Activity activity) {
        try {
            Method method = activity.getClass().getMethod("getActivityType");
            // Same reflective call as isPluginActivity; any failure yields false.
            return ((Integer) method.invoke(activity)) == 2;
        } catch (Exception e) {
            return false;
        }
    }
}
