package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;

/**
 * The type Scene ext po.
 *
 */
public class SceneExtPO implements Serializable {
    /**
     * 场景
     */
    public String scene;
    /**
     * 场景信息
     */
    public String sceneConfig;
    /**
     * 游戏数据
     */
    public String gameData;
    /**
     * 宽度
     */
    public int width;
    /**
     * 高度
     */
    public int height;
}
