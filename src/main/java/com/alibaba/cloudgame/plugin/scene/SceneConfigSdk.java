/*
 * Eagerly created, process-wide holder that keeps the host activity and plugin context as weak
 * references and owns one SceneManager that does the scene work. Key dispatch, back handling,
 * focus and enable calls pass straight through to that manager. The logging switches are static
 * and reach LogUtil without touching instance state. init stores the activity before it
 * initialises the manager and hides the soft keyboard. hiddenSoftInput reads that stored
 * reference, so it relies on init having run.
 */
package com.alibaba.cloudgame.plugin.scene;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.cloudgame.plugin.scene.scene.SceneManager;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.service.plugin_protocol.scene.ISceneLog;
import com.alibaba.cloudgame.service.plugin_protocol.scene.OnKeyEvent;

import java.lang.ref.WeakReference;

/**
 * The type Scene config sdk.
 *
 **/
public class SceneConfigSdk {

    /**
     * Created at class load, so instance() never returns null and every caller shares this one
     * object.
     */
    private static SceneConfigSdk sSceneConfigSdk = new SceneConfigSdk();

    /**
     * Instance scene config sdk.
     *
     * @return the scene config sdk
     */
    public static SceneConfigSdk instance() {
        return sSceneConfigSdk;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        // Returns null before init, and also once the activity behind the weak reference has been
        // collected.
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * Gets plugin context.
     *
     * @return the plugin context
     */
    public Context getPluginContext() {
        return mPluginContext != null ? mPluginContext.get() : null;
    }

    /**
     * Weak references mean this long-lived singleton does not keep the context or activity from
     * being garbage collected.
     */
    private WeakReference<Context> mPluginContext;
    private WeakReference<Activity> mActivity;

    /**
     * Never reassigned, so the same manager is reused across destroy and a later init.
     */
    @NonNull
    private SceneManager mSceneManager = new SceneManager();

    /**
     * 初始化
     *
     * @param activity activity
     */
    public void init(Activity activity, Context context) {
        // A null context leaves any previously stored plugin context in place instead of clearing
        // it.
        if(context != null) {
            mPluginContext = new WeakReference<>(context);
        }
        init(activity);
    }

    public void setPluginContext(Context context) {
        if(context != null) {
            mPluginContext = new WeakReference<>(context);
        }
    }

    /**
     * 初始化
     *
     * @param activity activity
     */
    public void init(Activity activity) {
        LogUtil.d("CGScene", "SceneConfigSdk init");
        // Each init replaces the stored activity, so only the latest activity is seen by
        // getContext and hiddenSoftInput.
        mActivity = new WeakReference<>(activity);
        mSceneManager.init(activity);
        // Runs after the activity reference is set, since hiddenSoftInput reads it back.
        hiddenSoftInput();
    }

    /**
     * 销毁
     */
    public void destroy() {
        LogUtil.e("CGScene", "------destroy");
        // Only the manager is torn down. mActivity is not cleared, so getContext can still return
        // the activity until it is collected.
        mSceneManager.destroy();
    }

    /**
     * 事件分发
     *
     * @param keyCode keyCode
     * @param event   event
     */
    public void dispatchKeyEvent(int keyCode, KeyEvent event) {
        LogUtil.d("CGScene", "------configsdk dispatchActivityKeyEvent keyCode=" + keyCode);
        mSceneManager.dispatchKeyEvent(keyCode, event);
    }

    /**
     * 是否为焦点模式
     *
     * @return 当前是否为焦点模式
     */
    public boolean isFocusMode() {
        return mSceneManager.isFocusMode();
    }


    /**
     * 拦截 返回
     *
     * @return 是否拦截返回键
     */
    public boolean onBackPressed() {
        return mSceneManager.onBackPressed();
    }

    /**
     * 注册鼠标事件监听
     *
     * @param onKeyEvent 监听者
     */
    public void registerMouseEvent(OnKeyEvent onKeyEvent) {
        // Direct field write: a new listener overwrites the old one, and passing null removes it.
        mSceneManager.getSceneEventManager().mOnKeyEvent = onKeyEvent;
    }

    /**
     * 用户获取状态等信息
     *
     * @return 获取SceneManager
     */
    @NonNull
    public SceneManager getSceneManager() {
        return mSceneManager;
    }

    /**
     * 隐藏键盘
     */
    public void hiddenSoftInput() {
        Activity activity = mActivity.get();
        if (activity != null) {
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden whenever this window gains
            // focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * 设置日志
     *
     * @param sceneLog sceneLog
     */
    public static void setLogout(ISceneLog sceneLog){
        LogUtil.setLogout(sceneLog);
    }

    /**
     * 是否启用
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return mSceneManager.isEnabled();
    }

    /**
     * Set enabled.
     *
     * @param enabled 启用
     */
    public void setEnabled(boolean enabled) {
        LogUtil.d("CGScene", "setEnabled enabled=" + enabled);
        mSceneManager.setEnabled(enabled);
    }

    /**
     * Set focusable.
     *
     * @param focusable 高亮
     */
    public void setFocusable(boolean focusable) {
        mSceneManager.setFocusable(focusable);
    }

    /**
     * CGScene日志开启
     * @param enable 是否开启
     */
    public static void setLogEnabled(boolean enable){
        LogUtil.setEnabled(enable);
    }
}
