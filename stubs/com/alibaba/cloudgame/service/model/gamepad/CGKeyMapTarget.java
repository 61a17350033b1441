/*
 * Stand-in for the cloud game service SDK's key map model (not part of this project): one key or
 * mouse event that the service sends to the remote game in place of the source key.
 */
package com.alibaba.cloudgame.service.model.gamepad;

public class CGKeyMapTarget {
    public int action;
    public int type;
    public int event;
    public int xValue;
    public int yValue;
}
