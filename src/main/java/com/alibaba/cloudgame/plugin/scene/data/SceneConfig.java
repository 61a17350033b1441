package com.alibaba.cloudgame.plugin.scene.data;

/**
 * The type Scene config.
 *
 */
public final class SceneConfig {
    /**
     * The constant LOGIN_SCENE_KEYBOARD_SHOW_KEY_A.
     */
    public static final String LOGIN_SCENE_KEYBOARD_SHOW_KEY_A = "login_keyboard_show_a_key";

    /**
     * The constant LOGIN_SCENE_KEYBOARD_SHOW_KEY_B.
     */
    public static final String LOGIN_SCENE_KEYBOARD_SHOW_KEY_B = "login_keyboard_show_b_key";
}
