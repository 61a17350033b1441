package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;

/**
 * The type Scene data po.
 *
 */
public class SceneDataPO implements Serializable {
    /**
     * 参数
     */
    public SceneExtPO ext;
}
