/*
 * Reports class names for subclasses of Activity, Service, BroadcastReceiver and ContentProvider
 * with one trailing underscore removed. This happens only in plugin mode with the isOptStartUp
 * flag set, and all other classes keep their names.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

public class Class {

    public static String getName(java.lang.Class clz) {
        if (Redirect.isPluginMode() && Redirect.isPluginOptStartUp()) {
            String name = clz.getName();
            // Example: a class a.b.Main_ that extends Activity is reported as a.b.Main. Only the
            // final underscore is dropped, so Main__ becomes Main_.
            if (name.endsWith("_")) {
                if (asSubComponent(clz)) {
                    return name.substring(0, name.length() - 1);
                }
            }
        }

        return clz.getName();
    }

    public static String getSimpleName(java.lang.Class clz) {
        String simpleName = clz.getSimpleName();
        if (Redirect.isPluginMode() && Redirect.isPluginOptStartUp() && simpleName.endsWith("_")) {
            if (asSubComponent(clz)) {
                return simpleName.substring(0, simpleName.length() - 1);
            }
        }

        return simpleName;
    }

    /**
     * True for any subclass of the four component types, including those types themselves.
     */
    private static boolean asSubComponent(java.lang.Class<?> clz) {
        return android.app.Activity.class.isAssignableFrom(clz)
                || Service.class.isAssignableFrom(clz)
                || BroadcastReceiver.class.isAssignableFrom(clz)
                || ContentProvider.class.isAssignableFrom(clz);
    }
}
