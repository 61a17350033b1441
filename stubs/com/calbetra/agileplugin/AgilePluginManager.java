/*
 * Stand-in for the plugin host app's plugin manager (not part of this project). It loads a
 * plugin's application the way the host does, and maps the plugin's content provider uris onto
 * the one provider authority that the host declares.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.calbetra.agileplugin.component.AgilePluginApplication;

import java.lang.reflect.Method;
import java.util.Map;

public class AgilePluginManager {
    /** The authority of the host's provider, which serves the plugins' providers. */
    public static final String HOST_PROVIDER_AUTHORITY = "com.calbetra.agileplugin.host.provider";

    private static final AgilePluginManager sInstance = new AgilePluginManager();

    private AgilePluginApplication mPluginApplication;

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
        mPluginApplication = plugin;
        return plugin;
    }

    /** The plugin application last loaded, which the proxy activity hands to plugin activities. */
    public AgilePluginApplication getPluginApplication() {
        return mPluginApplication;
    }

    /**
     * content://authority/path?query of plugin pluginName becomes
     * content://HOST_PROVIDER_AUTHORITY/pluginName/authority/path?query; null for a uri that names
     * no provider or a missing plugin name.
     */
    public Uri pluginProviderUriToDynamicUri(String pluginName, Uri uri) {
        if (pluginName == null || uri == null || !"content".equals(uri.getScheme()) || uri.getAuthority() == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(HOST_PROVIDER_AUTHORITY)
                .appendPath(pluginName).appendPath(uri.getAuthority());
        String path = uri.getEncodedPath();
        if (path != null && path.length() > 1) {
            builder.appendEncodedPath(path.substring(1));
        }
        return builder.encodedQuery(uri.getEncodedQuery()).build();
    }
}
