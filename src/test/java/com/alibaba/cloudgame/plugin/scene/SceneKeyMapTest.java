/*
 * Checks how the key-map protocol turns gamepad keys into clicks and keys for the remote game, and
 * how focus mode, back handling and setFocusable behave. Each test pushes a scene built from
 * fractions onto the 1000 x 500 px host and then asks map for the target list, so a fraction f
 * becomes f × 1000 across and f × 500 down.
 */
package com.alibaba.cloudgame.plugin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SceneKeyMapTest extends SceneHostTestBase {

    private static final int DOWN = KeyEvent.ACTION_DOWN;
    private static final int UP = KeyEvent.ACTION_UP;

    /** A focused confirm button, a back button on key 97 and a jump key on 99. */
    private static final String GAME = scenePO("focus",
            item("image", "ok", "0.1,0.2,0.2,0.2", "'hasFocus':true,'controllers':[" + controller("", "mouse", "0.5", "0.6") + "]"),
            item("image", "back", "0.8,0.1,0.1,0.1", "'focusable':false,'controllers':[" + controller("97", "mouse", "0.8", "0.1") + "]"),
            item("image", "jump", "0.8,0.8,0.1,0.1", "'focusable':false,'controllers':[" + controller("99", "62", "0", "0") + "]"));

    /**
     * Exactly one target is expected, and a mouse target must carry the fixed type and event
     * values listed here plus pixel coordinates.
     */
    private static void assertMouse(List<CGKeyMapTarget> targets, int action, int x, int y) {
        assertEquals(1, targets.size());
        CGKeyMapTarget t = targets.get(0);
        assertEquals(Arrays.asList(action, 2, 8194, x, y), Arrays.asList(t.action, t.type, t.event, t.xValue, t.yValue));
    }

    /**
     * Key targets are type 0 and carry the key code as their event; coordinates aren't checked.
     */
    private static void assertKey(List<CGKeyMapTarget> targets, int action, int keyCode) {
        assertEquals(1, targets.size());
        CGKeyMapTarget t = targets.get(0);
        assertEquals(Arrays.asList(action, 0, keyCode), Arrays.asList(t.action, t.type, t.event));
    }

    @Test
    public void gamepadKeysMapToClicksAndKeys() {
        push("game", GAME);

        // DPAD_CENTER down and BUTTON_A up both confirm the focused ok widget, whose controller
        // has an empty source, and the action is kept: target 0.5, 0.6 gives 500, 300. BUTTON_B is
        // key code 97, so it clicks back at 0.8 × 1000 = 800, 0.1 × 500 = 50; BUTTON_X is 99 and
        // maps to key 62, KEYCODE_SPACE.
        assertMouse(map(KeyEvent.KEYCODE_DPAD_CENTER, DOWN), DOWN, 500, 300);
        assertMouse(map(KeyEvent.KEYCODE_BUTTON_A, UP), UP, 500, 300);
        assertMouse(map(KeyEvent.KEYCODE_BUTTON_B, DOWN), DOWN, 800, 50);
        assertKey(map(KeyEvent.KEYCODE_BUTTON_X, DOWN), DOWN, KeyEvent.KEYCODE_SPACE);
        // No controller names 8200 or L1, so both give null rather than an empty list.
        assertNull(map(8200, DOWN));
        assertNull(map(KeyEvent.KEYCODE_BUTTON_L1, DOWN));

        // Disabling the scene turns mapping off altogether, even for the confirm key.
        scene.setEnabled(false);
        assertNull(map(KeyEvent.KEYCODE_DPAD_CENTER, DOWN));
    }

    @Test
    public void confirmFallsBackToCentreThenToKeyMapping() {
        // A focused widget with no controller is clicked at its centre.
        push("one", scenePO("focus", item("image", "ok", "0.1,0.2,0.2,0.2", "'hasFocus':true")));
        // Centre of 0.1,0.2,0.2,0.2: x = (0.1 + 0.1) × 1000 = 200, y = (0.2 + 0.1) × 500 = 150.
        assertMouse(map(KeyEvent.KEYCODE_BUTTON_A, DOWN), DOWN, 200, 150);

        // Without a focused widget, the first controller that names the key wins.
        push("two", scenePO("focus",
                item("image", "a", "0.1,0.1,0.1,0.1", "'controllers':[" + controller("96", "", "0.3", "0.4") + "]"),
                item("image", "b", "0.5,0.5,0.1,0.1", "'controllers':[" + controller("96", "mouse", "0.5", "0.5") + "]")));
        // Key 96 is BUTTON_A, named by both a and b; a comes first, and its empty target still
        // gives a mouse click at 0.3 × 1000 = 300, 0.4 × 500 = 200. DPAD_CENTER is named by
        // neither, so it gets null.
        assertMouse(map(KeyEvent.KEYCODE_BUTTON_A, DOWN), DOWN, 300, 200);
        assertNull(map(KeyEvent.KEYCODE_DPAD_CENTER, DOWN));
    }

    @Test
    public void confirmOnImmediatelyHiddenWidgetClearsItsBackground() {
        push("one", scenePO("focus", item("image", "ok", "0.1,0.2,0.2,0.2", "'hasFocus':true,'immediatelyHidden':true")));
        View view = widget("ok").getView();
        // Pending main-looper work from the push runs first, so the background set next is the one
        // the confirm key has to clear.
        idle();
        view.setBackground(new ColorDrawable(0xff00ff00));
        assertMouse(map(KeyEvent.KEYCODE_DPAD_CENTER, DOWN), DOWN, 200, 150);
        assertNull(view.getBackground());
    }

    @Test
    public void menuAndBackAreSwallowedOnlyWhileAnInputIsShown() {
        push("game", GAME);
        assertNull(map(KeyEvent.KEYCODE_BACK, DOWN));
        assertNull(map(KeyEvent.KEYCODE_MENU, DOWN));

        // Once the scene has an input widget, BACK and MENU map to a KEYCODE_UNKNOWN key target
        // that keeps the pressed action, instead of null.
        push("login", scenePO("focus", item("input", "account", "0.2,0.4,0.4,0.2", "")));
        assertKey(map(KeyEvent.KEYCODE_BACK, UP), UP, KeyEvent.KEYCODE_UNKNOWN);
        assertKey(map(KeyEvent.KEYCODE_MENU, DOWN), DOWN, KeyEvent.KEYCODE_UNKNOWN);
    }

    @Test
    public void focusModeBackAndFocusable() {
        // Of the four cases, onBackPressed is true just for the focus-type GAME scene while
        // focusable; a normal-type scene with the same key-97 controller and a focus-type scene
        // with no controller both give false.
        push("game", GAME);
        assertTrue(scene.isFocusMode());
        assertTrue(scene.onBackPressed());

        scene.setFocusable(false);
        // idle lets any posted focus change run before the check.
        idle();
        assertFalse(scene.isFocusMode());
        assertFalse(scene.onBackPressed());
        // Restored before the next push so the later scenes are judged as focusable.
        scene.setFocusable(true);

        push("plain", scenePO("normal", item("image", "back", "0.8,0.1,0.1,0.1",
                "'controllers':[" + controller("97", "mouse", "0.8", "0.1") + "]")));
        assertFalse(scene.isFocusMode());
        assertFalse(scene.onBackPressed());

        push("nothing", scenePO("focus", item("image", "ok", "0.1,0.2,0.2,0.2", "")));
        assertTrue(scene.isFocusMode());
        assertFalse(scene.onBackPressed());
    }

    @Test
    public void setFocusableBlocksAndRestoresWidgetFocusWhileEnabled() {
        // The input starts focused because of hasFocus; blocking descendants while not focusable
        // and then restoring gives focus back to the same input.
        push("login", scenePO("focus", item("input", "account", "0.2,0.4,0.4,0.2", "'hasFocus':true")));
        ViewGroup layer = manager().getOperateView().getSceneView();
        View input = widget("account").getView();
        assertTrue(input.hasFocus());

        scene.setFocusable(false);
        idle();
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, layer.getDescendantFocusability());
        // Focus cleared while descendants are blocked stays gone until setFocusable(true).
        input.clearFocus();
        assertFalse(input.hasFocus());

        scene.setFocusable(true);
        idle();
        assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, layer.getDescendantFocusability());
        assertTrue(input.hasFocus());

        // While disabled, setFocusable(false) changes nothing: the layer keeps
        // FOCUS_BEFORE_DESCENDANTS and focus mode stays on.
        scene.setEnabled(false);
        scene.setFocusable(false);
        idle();
        assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, layer.getDescendantFocusability());
        assertTrue(scene.isFocusMode());
    }
}
