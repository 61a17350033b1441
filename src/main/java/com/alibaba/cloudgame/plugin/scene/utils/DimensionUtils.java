package com.alibaba.cloudgame.plugin.scene.utils;

/**
 * Scene positions and controller targets are fractions of the screen.
 */
public class DimensionUtils {

    /**
     * The pixel for a fraction of size, truncated toward zero: 0.25 of 1920 gives 480.
     */
    public static int getPixel(float value, int size) {
        // Products beyond the int range clamp to its limits, and NaN gives 0.
        return (int) (value * size);
    }
}
