/*
 * Wraps android.content.ContentResolver calls so that every URI passes through convertUri before
 * it reaches the real resolver. convertUri loads the plugin manager class through the
 * application's class loader, trying the underscore-suffixed name before the plain one. It caches
 * the manager instance and its conversion method in public static fields shared by all callers.
 * Conversion uses the plugin name stored in Redirect's plugin info under agile_plugin_name. When
 * conversion throws or returns null, the original URI is passed on unchanged.
 */
package com.calbetra.agileplugin.redirect;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 兼容插件ContentProvider所用的protocol
 */
public class ContentResolver {

    /**
     * Key looked up in Redirect's plugin info map to get the plugin name handed to the conversion
     * method.
     */
    public static final String INTENT_KEY_PLUGIN_NAME = "agile_plugin_name";

    public static Object mPluginManger = null;
    /**
     * Both fields are looked up reflectively only while this method reference is still null, so a
     * failed lookup is retried on the next call.
     */
    public static Method mUriConvertMethod = null;

    public static Uri convertUri(Uri uri) {
        if (mUriConvertMethod == null) {
            java.lang.Class clz = null;
            try {
                clz = Redirect.getApplication().getClassLoader().loadClass("com.calbetra.agileplugin.AgilePluginManager_");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Falls back to the plain class name only when the underscore-suffixed one could not
            // be loaded.
            if (clz == null) {
                try {
                    clz = Redirect.getApplication().getClassLoader().loadClass("com.calbetra.agileplugin.AgilePluginManager");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            try {
                // instance is invoked with a null receiver, so it is a static method that returns
                // the manager object.
                mPluginManger = clz.getMethod("instance").invoke(null);
                mUriConvertMethod = clz.getMethod("pluginProviderUriToDynamicUri", String.class, Uri.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AgileContentResolver", "get convertUri method error!");
            }
        }
        try {
            // The manager method takes the plugin name as a String and the original Uri. If the
            // lookup failed, the null method reference throws here and the catch below keeps the
            // original uri.
            Uri u = (Uri) mUriConvertMethod.invoke(mPluginManger, Redirect.getPluginInfo(INTENT_KEY_PLUGIN_NAME), uri);
            if (u != null) {
                return u;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AgileContentResolver", "convertUri error!");
        }
        return uri;
    }

    public static Cursor query(android.content.ContentResolver resolver, Uri uri,
                               String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Each wrapper forwards its arguments to the real resolver unchanged, apart from the
        // converted URI.
        return resolver.query(convertUri(uri), projection, selection, selectionArgs, sortOrder);
    }

    public static String getType(android.content.ContentResolver resolver, Uri url) {
        return resolver.getType(convertUri(url));
    }

    public static Uri insert(android.content.ContentResolver resolver, Uri url, ContentValues values) {
        return resolver.insert(convertUri(url), values);
    }

    public static int delete(android.content.ContentResolver resolver, Uri url, String where, String[] selectionArgs) {
        return resolver.delete(convertUri(url), where, selectionArgs);
    }

    public static int update(android.content.ContentResolver resolver, Uri uri,
                             ContentValues values, String where, String[] selectionArgs) {
        return resolver.update(convertUri(uri), values, where, selectionArgs);
    }

    public static String[] getStreamTypes(android.content.ContentResolver resolver, Uri url, String mimeTypeFilter) {
        return resolver.getStreamTypes(convertUri(url), mimeTypeFilter);
    }

    public static void notifyChange(android.content.ContentResolver resolver, final Uri uri, final ContentObserver observer) {
        resolver.notifyChange(convertUri(uri), observer);
    }

    public static void notifyChange(android.content.ContentResolver resolver, Uri uri, ContentObserver observer, boolean syncToNetwork) {
        resolver.notifyChange(convertUri(uri), observer, syncToNetwork);
    }

    public static void startSync(android.content.ContentResolver resolver, Uri url, Bundle extras) {
        resolver.startSync(convertUri(url), extras);
    }

    public static void cancelSync(android.content.ContentResolver resolver, Uri uri) {
        resolver.cancelSync(convertUri(uri));
    }
}
