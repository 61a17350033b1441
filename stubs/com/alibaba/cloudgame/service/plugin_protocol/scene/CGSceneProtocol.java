/*
 * Stand-in for the cloud game service SDK's scene protocol (not part of this project): what the
 * service calls on the scene plugin.
 */
package com.alibaba.cloudgame.service.plugin_protocol.scene;

import android.app.Activity;
import android.view.KeyEvent;

public interface CGSceneProtocol {
    void init(Activity activity);

    void destroy();

    void setEnabled(boolean enable);

    void setFocusable(boolean focusable);

    void dispatchKeyEvent(int keyCode, KeyEvent event);

    boolean isFocusMode();

    boolean onBackPressed();

    void registerMouseEvent(OnKeyEvent onKeyEvent);

    void setLogout(ISceneLog sceneLog);

    boolean isEnabled();

    void setLogEnabled(boolean enable);
}
