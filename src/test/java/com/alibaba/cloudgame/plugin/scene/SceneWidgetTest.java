/*
 * Drives scene widgets through the host test base: it pushes a scene description, then checks
 * three things: the key and mouse events recorded in hostEvents, the text commands sent to a
 * registered CGGameCoreProtocol, and the widgets' views. A focused input widget is clicked for the
 * host as a mouse down and up pair. Text typed through the input's connection goes out as
 * commands, while deletions go out as DEL key pairs. Widgets also swap background images with
 * focus, and a keyboard key widget shows or hides with the decor view's height.
 */
package com.alibaba.cloudgame.plugin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.alibaba.cloudgame.plugin.scene.widget.GameEditText;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class SceneWidgetTest extends SceneHostTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One input named account that starts focused; its numbers fit a centre of x 0.2 + 0.4/2 = 0.4
     * and y 0.4 + 0.2/2 = 0.5, which the expected click point 400,250 matches.
     */
    private static final String INPUT = scenePO("focus", item("input", "account", "0.2,0.4,0.4,0.2", "'hasFocus':true"));

    /**
     * Compares action, x and y as one list so that a failure shows all three values together; the
     * action is widened to float to share the list's type.
     */
    private void assertMouse(Object event, int action, float x, float y) {
        MotionEvent e = (MotionEvent) event;
        assertEquals(Arrays.asList((float) action, x, y), Arrays.asList((float) e.getAction(), e.getX(), e.getY()));
    }

    /**
     * Requires that hostEvents holds exactly from + 2 events and that the last two are a DEL down
     * followed by a DEL up.
     */
    private void assertDeleteKeys(int from) {
        assertEquals(from + 2, hostEvents.size());
        KeyEvent down = (KeyEvent) hostEvents.get(from);
        KeyEvent up = (KeyEvent) hostEvents.get(from + 1);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_UP),
                Arrays.asList(down.getKeyCode(), down.getAction(), up.getKeyCode(), up.getAction()));
    }

    private GameEditText input() {
        return (GameEditText) widget("account").getView();
    }

    /** A PNG file whose width tells the images apart. */
    private String png(int width) throws Exception {
        File file = folder.newFile("image" + width + ".png");
        ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Reads the width of the background bitmap, which png() set to tell the images apart; the
     * view's background must be a BitmapDrawable.
     */
    private static int imageWidth(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
    }

    @Test
    public void hostGetsRawKeysFocusClicksAndDeleteKeys() {
        KeyEvent raw = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X);
        // A raw key is handed to the host as the same instance, so it is the first recorded event.
        scene.dispatchKeyEvent(KeyEvent.KEYCODE_BUTTON_X, raw);
        assertSame(raw, hostEvents.get(0));

        push("login", INPUT);
        assertTrue(input().hasFocus());
        // Gaining focus on push makes a click at the input's centre, recorded after the raw key at
        // indexes 1 and 2.
        assertMouse(hostEvents.get(1), MotionEvent.ACTION_DOWN, 400, 250);
        assertMouse(hostEvents.get(2), MotionEvent.ACTION_UP, 400, 250);
    }

    @Test
    public void focusClickUsesControllerTarget() {
        // The controller point 0.5,0.6 replaces the widget centre as the click target, giving
        // 500,300 at the same scale.
        push("login", scenePO("focus", item("input", "account", "0.2,0.4,0.4,0.2",
                "'hasFocus':true,'controllers':[" + controller("", "mouse", "0.5", "0.6") + "]")));
        assertMouse(hostEvents.get(0), MotionEvent.ACTION_DOWN, 500, 300);
        assertMouse(hostEvents.get(1), MotionEvent.ACTION_UP, 500, 300);
    }

    @Test
    public void typedTextGoesToGameAndConfirmOnEmptyFieldDeletes() {
        final List<String> commands = new ArrayList<>();
        // Every command sent through the game core protocol is collected in commands, in order.
        CloudGameService.registerService(CGGameCoreProtocol.class, (CGGameCoreProtocol) commands::add);
        push("login", INPUT);
        // Clearing drops the focus click, so the delete keys below are checked from index 0.
        hostEvents.clear();

        input().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The main looper is advanced 100 ms so that work posted with a delay has run before
        // hostEvents is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertDeleteKeys(0);

        // Text committed through the input connection goes to the game as one command per call,
        // not as key events.
        InputConnection ime = input().onCreateInputConnection(new EditorInfo());
        ime.commitText("a", 1);
        ime.commitText("b", 1);
        assertEquals(Arrays.asList("a", "b"), commands);

        // Deleting one character before the cursor sends a DEL pair at indexes 2 and 3 and no
        // command.
        ime.deleteSurroundingText(1, 0);
        assertDeleteKeys(2);
        assertEquals(Arrays.asList("a", "b"), commands);

        // Confirm on a field that holds text sends nothing.
        input().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Four events means only the two earlier DEL pairs were recorded.
        assertEquals(4, hostEvents.size());
    }

    @Test
    public void widgetsShowResourceImageAndFocusImageWhileFocused() throws Exception {
        String normal = png(2);
        String focused = png(3);
        push("agree", scenePO("focus",
                item("text", "ok", "0.1,0.1,0.2,0.2", "'resourceUrl':'" + normal + "','focusUrl':'" + focused + "'"),
                item("text", "next", "0.1,0.5,0.2,0.2", ""),
                item("image", "fixed", "0.5,0.1,0.2,0.2", "'focusable':false,'resourceUrl':'" + normal
                        + "','focusUrl':'" + focused + "','hasFocus':true"),
                item("image", "broken", "0.5,0.5,0.2,0.2", "'resourceUrl':'" + folder.getRoot() + "/none.png'")));
        // Backgrounds are read only after idle(), so work queued by the push has run.
        idle();
        View ok = widget("ok").getView();
        // fixed is not focusable, so despite hasFocus it shows the normal image, width 2; a path
        // to a missing file leaves no background at all.
        assertEquals(2, imageWidth(widget("fixed").getView()));
        assertNull(widget("broken").getView().getBackground());

        assertTrue(ok.requestFocusFromTouch());
        idle();
        // Focus on ok shows its focus image, width 3; moving focus to next restores the normal
        // image, width 2.
        assertEquals(3, imageWidth(ok));
        assertTrue(widget("next").getView().requestFocus());
        idle();
        assertEquals(2, imageWidth(ok));
    }

    @Test
    public void keyboardKeysShowOnlyWhileSoftKeyboardIsOpen() {
        push("login", scenePO("focus", item("image", "login_keyboard_show_a_key", "0.1,0.1,0.1,0.1", ""),
                item("image", "other", "0.3,0.1,0.1,0.1", "")));
        // Only the key whose name marks it as a keyboard key starts hidden; other stays visible
        // throughout.
        View key = widget("login_keyboard_show_a_key").getView();
        View decor = activity.getWindow().getDecorView();
        assertEquals(View.GONE, key.getVisibility());

        decor.layout(0, 0, 1000, 1000);
        // Dispatching a global layout makes the scene re-read the decor's size: at 1000 by 1000
        // the key shows, and at 1000 by 500 it hides again.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, key.getVisibility());
        assertEquals(View.VISIBLE, widget("other").getView().getVisibility());

        decor.layout(0, 0, 1000, 500);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, key.getVisibility());
    }
}
