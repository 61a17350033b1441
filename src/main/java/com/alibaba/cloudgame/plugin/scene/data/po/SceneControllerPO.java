package com.alibaba.cloudgame.plugin.scene.data.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data object for scene configuration key event info
 *
 */
public class SceneControllerPO implements Serializable {

    /**
     * From console controller keyCode
     */
    public SceneKeyEventPO source = new SceneKeyEventPO();

    /**
     * To handset controller keyCode
     */
    public List<SceneKeyEventPO> target = new ArrayList<>();

    /**
     * Gets target.
     *
     * @return the target
     */
    public SceneKeyEventPO getTarget() {
        // Only the first target is used; a null or empty list gives null.
        return target != null && target.size() > 0 ? target.get(0) : null;
    }
}
