/*
 * Stand-in for the cloud game service SDK's input listener (not part of this project): the host
 * sends these events on to the remote game.
 */
package com.alibaba.cloudgame.service.plugin_protocol.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface OnKeyEvent {
    void sendKeyEvent(KeyEvent event);

    void sendMouseEvent(MotionEvent event);
}
