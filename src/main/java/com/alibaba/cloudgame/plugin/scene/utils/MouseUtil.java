package com.alibaba.cloudgame.plugin.scene.utils;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Builds the raw events that the host's OnKeyEvent sends on to the remote game.
 */
public class MouseUtil {

    /**
     * A mouse press (down) or release (up) of the primary button at x, y.
     */
    public static MotionEvent getMouseClickEvent(float x, float y, boolean down) {
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now,
                down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0);
        // Marked as mouse input so that it is told apart from touch.
        event.setSource(InputDevice.SOURCE_MOUSE);
        return event;
    }

    public static KeyEvent getKeyEvent(int keyCode, boolean down) {
        return new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keyCode);
    }
}
