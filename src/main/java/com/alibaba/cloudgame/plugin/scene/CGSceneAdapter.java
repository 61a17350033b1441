/*
 * Implements CGSceneProtocol by forwarding each call to the shared SceneConfigSdk singleton, so
 * callers that only hold the protocol interface reach the one SceneManager it owns. Scene calls go
 * to that instance. The two logging switches, setLogout and setLogEnabled, go to static LogUtil
 * paths and need no instance state.
 */
package com.alibaba.cloudgame.plugin.scene;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.service.plugin_protocol.scene.CGSceneProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.ISceneLog;
import com.alibaba.cloudgame.service.plugin_protocol.scene.OnKeyEvent;

/**
 * The type Cg scene adapter.
 *
 */
public class CGSceneAdapter implements CGSceneProtocol {

    @Override
    public void init(Activity activity) {
        // Uses the one-argument init, so the plugin context stays whatever setPluginContext stored
        // before.
        SceneConfigSdk.instance().init(activity);
    }

    @Override
    public void destroy() {
        SceneConfigSdk.instance().destroy();
    }

    @Override
    public void setEnabled(boolean enable) {
        SceneConfigSdk.instance().setEnabled(enable);
    }

    @Override
    public void setFocusable(boolean focusable) {
        SceneConfigSdk.instance().setFocusable(focusable);
    }

    @Override
    public void dispatchKeyEvent(int keyCode, KeyEvent event) {
        SceneConfigSdk.instance().dispatchKeyEvent(keyCode, event);
    }

    @Override
    public boolean isFocusMode() {
        return SceneConfigSdk.instance().isFocusMode();
    }

    @Override
    public boolean onBackPressed() {
        return SceneConfigSdk.instance().onBackPressed();
    }

    @Override
    public void registerMouseEvent(OnKeyEvent onKeyEvent) {
        // Replaces any earlier listener, because SceneConfigSdk writes it straight into the event
        // manager's single field.
        SceneConfigSdk.instance().registerMouseEvent(onKeyEvent);
    }

    @Override
    public void setLogout(ISceneLog sceneLog) {
        // Goes directly to LogUtil, the same target as the static SceneConfigSdk.setLogout.
        LogUtil.setLogout(sceneLog);
    }

    @Override
    public boolean isEnabled() {
        return SceneConfigSdk.instance().isEnabled();
    }

    @Override
    public void setLogEnabled(boolean enable) {
        SceneConfigSdk.setLogEnabled(enable);
    }
}
