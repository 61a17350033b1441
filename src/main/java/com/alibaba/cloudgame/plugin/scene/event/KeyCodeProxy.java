/*
 * Builds CGKeyMapTarget input events: a left-button mouse event at a screen point, or a key event
 * carrying a caller-given key code. The type field tells the two kinds apart, and the caller
 * supplies the action.
 */
package com.alibaba.cloudgame.plugin.scene.event;

import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;

public class KeyCodeProxy {

    public static final int EVENT_TYPE_GAMEPAD = 0;
    public static final int EVENT_TYPE_MOUSE = 2;
    public static final int MOUSE_LBUTTON = 8194;

    /**
     * 获取鼠标模拟点击事件
     */
    public static CGKeyMapTarget getMouseClickEvent(float x, float y, int action) {
        CGKeyMapTarget model = new CGKeyMapTarget();
        model.action = action;
        model.type = EVENT_TYPE_MOUSE;
        model.event = MOUSE_LBUTTON;
        // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        model.xValue = (int)x;
        model.yValue = (int)y;
        return model;
    }

    /**
     * 获取键盘按键事件
     */
    public static CGKeyMapTarget getKeyEvent(int keyCode, int action) {
        CGKeyMapTarget model = new CGKeyMapTarget();
        model.action = action;
        model.type = EVENT_TYPE_GAMEPAD;
        model.event = keyCode;
        return model;
    }

}
