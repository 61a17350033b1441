/*
 * Stand-in for the plugin host app's proxy activity (not part of this project). It creates the
 * plugin activity that its intent names, hands it this activity and the plugin application
 * through initContext, and forwards its own lifecycle, key and touch callbacks to it. The plugin
 * activity calls back into the superXxx members, each of which runs the Activity's own callback
 * on this proxy.
 */
package com.calbetra.agileplugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AgileProxyActivity extends Activity {
    /** Intent extra: the class name of the plugin activity to show. */
    public static final String EXTRA_PLUGIN_ACTIVITY = "agile_plugin_activity";

    private AgilePluginActivity mPluginActivity;

    public Activity getPluginActivity() {
        return mPluginActivity;
    }

    public int getActivityType() {
        return 2;
    }

    /** Calls a protected Activity callback on the plugin activity, as a host in another package does. */
    private void forward(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Activity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(mPluginActivity, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Class<?>[] NONE = {};
    private static final Class<?>[] BUNDLE = {Bundle.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            mPluginActivity = (AgilePluginActivity) Class.forName(getIntent().getStringExtra(EXTRA_PLUGIN_ACTIVITY))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPluginActivity.initContext(this, AgilePluginManager.instance().getPluginApplication());
        forward("onCreate", BUNDLE, savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        forward("onPostCreate", BUNDLE, savedInstanceState);
    }

    @Override
    protected void onStart() {
        forward("onStart", NONE);
    }

    @Override
    protected void onRestart() {
        forward("onRestart", NONE);
    }

    @Override
    protected void onResume() {
        forward("onResume", NONE);
    }

    @Override
    protected void onPostResume() {
        forward("onPostResume", NONE);
    }

    @Override
    protected void onPause() {
        forward("onPause", NONE);
    }

    @Override
    protected void onStop() {
        forward("onStop", NONE);
    }

    @Override
    protected void onDestroy() {
        forward("onDestroy", NONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        forward("onSaveInstanceState", BUNDLE, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        forward("onRestoreInstanceState", BUNDLE, savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mPluginActivity.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPluginActivity.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPluginActivity.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mPluginActivity.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return mPluginActivity.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onBackPressed() {
        mPluginActivity.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mPluginActivity.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPluginActivity.onTouchEvent(event);
    }

    // The members the plugin activity reaches through SuperPluginActivity.Super.

    public void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void superOnStart() {
        super.onStart();
    }

    public void superOnRestart() {
        super.onRestart();
    }

    public void superOnResume() {
        super.onResume();
    }

    public void superOnPostResume() {
        super.onPostResume();
    }

    public void superOnPause() {
        super.onPause();
    }

    public void superOnStop() {
        super.onStop();
    }

    public void superOnDestroy() {
        super.onDestroy();
    }

    public void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void superOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void superOnLowMemory() {
        super.onLowMemory();
    }

    public void superOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void superOnAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    public void superOnWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    public View superOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return super.dispatchKeyShortcutEvent(event);
    }

    public boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public boolean superDispatchTrackballEvent(MotionEvent event) {
        return super.dispatchTrackballEvent(event);
    }

    public boolean superDispatchGenericMotionEvent(MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }

    public boolean superDispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean superOnKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public boolean superOnKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean superOnTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    public boolean superOnGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }
}
