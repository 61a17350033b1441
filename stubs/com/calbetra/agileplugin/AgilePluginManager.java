/*
 * Stand-in for the plugin host app's plugin manager (not part of this project). It loads a
 * plugin's application the way the host does.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.calbetra.agileplugin.component.AgilePluginApplication;

import java.lang.reflect.Method;
import java.util.Map;

public class AgilePluginManager {
    private static final AgilePluginManager sInstance = new AgilePluginManager();

    public static AgilePluginManager instance() {
        return sInstance;
    }

    /**
     * Creates the application that packageInfo names, hands it its package, plugin info and host,
     * attaches the host's base context to it, then calls onCreate.
     */
    public AgilePluginApplication loadPlugin(Application host, PackageInfo packageInfo,
                                             Map<String, Object> pluginInfo) throws Exception {
        AgilePluginApplication plugin = (AgilePluginApplication) Class.forName(
                packageInfo.applicationInfo.className).getDeclaredConstructor().newInstance();
        plugin.setPackageInfo(packageInfo);
        plugin.setPluginInfo(pluginInfo);
        plugin.setHostApplication(host);
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(plugin, host.getBaseContext());
        plugin.onCreate();
        return plugin;
    }
}
