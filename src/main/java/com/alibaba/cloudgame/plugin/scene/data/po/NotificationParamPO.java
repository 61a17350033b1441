package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;

/**
 * 广播参数
 *
 */
public class NotificationParamPO implements Serializable {
    /**
     * 参数key
     */
    public String key;

    /**
     * 参数value
     */
    public String value;
}
