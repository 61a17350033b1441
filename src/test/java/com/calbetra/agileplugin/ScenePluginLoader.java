package com.calbetra.agileplugin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.cloudgame.plugin.scene.ScenePluginApplication;
import com.calbetra.agileplugin.component.AgilePluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * What the plugin host does: loads the scene plugin's application in plugin mode, with start-up
 * optimised names. Redirect keeps the first plugin it sees, so every load gives the same info.
 */
public class ScenePluginLoader {
    public static final String PACKAGE = "com.alibaba.cloudgame.scene";

    /**
     * Builds the package info by hand; the tests expect a ScenePluginApplication in plugin mode
     * back.
     */
    public static AgilePluginApplication load(Application host) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        // PluginRuntimeTest asserts this version name.
        packageInfo.versionName = "1.0";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        packageInfo.applicationInfo.className = ScenePluginApplication.class.getName();
        Map<String, Object> pluginInfo = new HashMap<>();
        // The "scene" segment that redirected content uris carry after the host authority.
        pluginInfo.put("agile_plugin_name", "scene");
        // Makes component names like Main_ lose their suffix through redirect Class.
        pluginInfo.put("isOptStartUp", true);
        return AgilePluginManager.instance().loadPlugin(host, packageInfo, pluginInfo);
    }
}
