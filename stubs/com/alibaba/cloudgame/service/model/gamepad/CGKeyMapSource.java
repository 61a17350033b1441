/*
 * Stand-in for the cloud game service SDK's key map model (not part of this project): the gamepad
 * key that the service asks about.
 */
package com.alibaba.cloudgame.service.model.gamepad;

public class CGKeyMapSource {
    public int keyCode;
    public int action;
}
