package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景信息
 *
 */
public class ScenePO implements Serializable {
    /**
     * 场景
     */
    public String scene;

    /**
     * 场景类型
     */
    public String type;

    /**
     * 卡片类型
     */
    public String cardType;

    /**
     * 窗口列表
     */
    public List<SceneItemPO> items = new ArrayList<>();

    /**
     * 广播信息
     */
    public NotificationPO broadcast = new NotificationPO();
}
