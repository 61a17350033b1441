/*
 * Stand-in for the cloud game service SDK's key map protocol (not part of this project): the
 * service asks it which targets replace a gamepad key; null leaves the key unmapped.
 */
package com.alibaba.cloudgame.service.plugin_protocol;

import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapSource;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;

import java.util.List;

public interface CGKeyMapProtocol {
    List<CGKeyMapTarget> getMappingKeyModel(CGKeyMapSource source);
}
