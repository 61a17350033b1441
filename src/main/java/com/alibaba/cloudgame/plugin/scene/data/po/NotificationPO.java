package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播
 *
 */
public class NotificationPO implements Serializable {
    /**
     * 广播名称
     */
    public String name;

    /**
     * 广播参数
     */
    public List<NotificationParamPO> dataList = new ArrayList<>();
}
