package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;

/**
 * The type Scene key event po.
 *
 */
public class SceneKeyEventPO implements Serializable {

    /**
     * Keycode.
     */
    public String keyCode;

    /**
     * The X.
     */
    public float x;

    /**
     * The Y.
     */
    public float y;
}
