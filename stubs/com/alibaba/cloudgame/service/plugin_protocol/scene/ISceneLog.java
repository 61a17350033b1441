/*
 * Stand-in for the cloud game service SDK's log sink (not part of this project): the host's
 * logger that the scene plugin writes its lines to.
 */
package com.alibaba.cloudgame.service.plugin_protocol.scene;

public interface ISceneLog {
    void d(String tag, String msg);

    void e(String tag, String msg);
}
