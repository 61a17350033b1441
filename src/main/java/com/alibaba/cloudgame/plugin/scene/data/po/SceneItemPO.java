package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;
import java.util.List;

/**
 * 窗口信息
 *
 */
public class SceneItemPO implements Serializable {

    /**
     * 类型
     */
    public String type;

    /**
     * ID
     */
    public String id;

    /**
     * 位置
     */
    public ScenePositionPO position;

    /**
     * 资源地址
     */
    public String resourceUrl;

    /**
     * 文本
     */
    public String text;

    /**
     * 主要使用于input
     */
    public List<SceneControllerPO> controllers;

    /**
     * 高亮图片
     */
    public String focusUrl;

    /**
     * 是否高亮
     */
    public boolean hasFocus = false;

    /**
     * 是否可高亮
     */
    public boolean focusable = true;

    /**
     * 是否立即隐藏
     */
    public boolean immediatelyHidden = false;
}
