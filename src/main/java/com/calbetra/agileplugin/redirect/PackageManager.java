package com.calbetra.agileplugin.redirect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageManager {

    /**
     * In plugin mode, a request naming the plugin's own package is answered from Redirect instead
     * of asking the system; flags are ignored for that match. Without package info the system is asked.
     */
    public static PackageInfo getPackageInfo(android.content.pm.PackageManager pm, String packageName, int flags) throws android.content.pm.PackageManager.NameNotFoundException {
        if (Redirect.isPluginMode() && Redirect.getPackageInfo() != null) {
            PackageInfo pi = Redirect.getPackageInfo();
            // A match on either the application's package name or the package's own name counts.
            if (pi.applicationInfo.packageName.equals(packageName) || pi.packageName.equals(packageName)) {
                return pi;
            }
        }
        return pm.getPackageInfo(packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(android.content.pm.PackageManager pm, String packageName, int flags) throws android.content.pm.PackageManager.NameNotFoundException {
        // The same package-name match as getPackageInfo, returning only the application info part.
        if (Redirect.isPluginMode() && Redirect.getPackageInfo() != null) {
            PackageInfo pi = Redirect.getPackageInfo();
            if (pi.applicationInfo.packageName.equals(packageName) || pi.packageName.equals(packageName)) {
                return pi.applicationInfo;
            }
        }
        return pm.getApplicationInfo(packageName, flags);
    }

}
