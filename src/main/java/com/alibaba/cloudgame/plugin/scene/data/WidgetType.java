package com.alibaba.cloudgame.plugin.scene.data;

/**
 * 窗口类型
 *
 */
public interface WidgetType {
    /**
     * 文本类型
     */
    String TYPE_TEXT = "text";

    /**
     * 图片类型
     */
    String TYPE_IMAGE = "image";

    /**
     * 输入框
     */
    String TYPE_INPUT = "input";

    /**
     * toast类型
     */
    String TYPE_TOAST = "toast";
}
