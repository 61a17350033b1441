/*
 * Holds process-wide state for plugin mode. init captures the Application, its Resources, and the
 * plugin info map and PackageInfo obtained by reflectively calling getPluginInfo and
 * getPackageInfo on the application's class. Plugin mode turns on at the first init call and stays
 * on, and later calls change nothing. The other redirect classes read this state through
 * package-private getters.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import java.util.Map;

public class Redirect {

    private static boolean sHasInit = false;
    private static boolean sInPluginMode = false;
    private static Resources sResources;
    private static Map sPluginInfo;
    private static Application sApplication;
    private static PackageInfo sPackageInfo;

    static boolean isPluginMode() {
        return sInPluginMode;
    }

    /**
     * Synchronized together with the sHasInit flag so that concurrent first calls capture the
     * state only once. If a reflective method is missing, its field stays null but plugin mode is
     * still enabled.
     */
    public synchronized static void init(Application application) {
        if (!sHasInit) {
            sHasInit = true;
            sApplication = application;
            sResources = sApplication.getResources();
            try {
                sPluginInfo = (Map) application.getClass().getMethod("getPluginInfo").invoke(sApplication);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sPackageInfo = (PackageInfo) application.getClass().getMethod("getPackageInfo").invoke(sApplication);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sInPluginMode = true;
        }
    }

    static boolean isPluginOptStartUp() {
        if (sPluginInfo == null) {
            return false;
        }
        // A missing map or missing key reads as false; otherwise the stored value is unboxed as a
        // Boolean.
        Object enable = sPluginInfo.get("isOptStartUp");
        if (enable == null) {
            return false;
        }
        return (boolean) enable;
    }

    static Object getPluginInfo(String key) {
        return sPluginInfo.get(key);
    }

    static Application getApplication() {
        return sApplication;
    }

    static Context getContext() {
        return sApplication;
    }

    static Resources getResources() {
        return sResources;
    }

    static PackageInfo getPackageInfo() {
        return sPackageInfo;
    }

}
