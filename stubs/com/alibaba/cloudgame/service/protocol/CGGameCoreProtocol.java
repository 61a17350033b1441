/*
 * Stand-in for the cloud game service SDK's game core protocol (not part of this project): sends
 * a text command to the remote game.
 */
package com.alibaba.cloudgame.service.protocol;

public interface CGGameCoreProtocol {
    void serviceSendCommand(String command);
}
