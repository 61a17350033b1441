/*
 * Holds an item's left, top, width and height as floats, read from scene JSON through
 * SceneItemPO.position. toString renders values such as left 10, top 20, width 100, height 50 as
 * ScenePositionPO:l=10.0,t=20.0,w=100.0,h=50.0.
 */
package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;

/**
 * 位置信息
 *
 */
@SuppressWarnings({"checkstyle:MagicNumber","checkstyle:Indentation"})
public class ScenePositionPO implements Serializable {
    public float left;
    public float top;
    public float width;
    public float height;

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ScenePositionPO");
        buffer.append(":");
        buffer.append("l=");
        buffer.append(left);
        buffer.append(",t=");
        buffer.append(top);
        buffer.append(",w=");
        buffer.append(width);
        buffer.append(",h=");
        buffer.append(height);

        return buffer.toString();
    }
}
