package com.alibaba.cloudgame.plugin.scene.event;

/**
 * 场景运行时支持的按键
 */
public interface SceneKeyCode {

    /**
     * 鼠标
     */
    String MOUSE = "mouse";
    /**
     * 手柄A键
     */
    String GAMEPAD_A = "a";

}
