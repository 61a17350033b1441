/*
 * Shared setup for the scene tests: before each test it fetches the scene protocol, builds an
 * activity on a 1000 x 500 px screen, initialises and enables the scene and records host-bound
 * events; after each test it resets the scene and unregisters the services. The static helpers
 * build scene JSON from fractions and key codes, wrap a scene into the service's event message and
 * deliver it by local broadcast, idling the main looper so the plugin has handled it before the
 * test asserts. Lookups go through SceneConfigSdk's scene manager and the key-map service, as the
 * service does.
 */
package com.alibaba.cloudgame.plugin.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.cloudgame.plugin.scene.scene.SceneManager;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapSource;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;
import com.alibaba.cloudgame.service.plugin_protocol.CGKeyMapProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.CGSceneProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.OnKeyEvent;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the plugin's hosts: Robolectric creates ScenePluginApplication from the manifest, and this
 * base does what the cloud game service does, on a 1000 x 500 px host activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h500dp-mdpi")
public abstract class SceneHostTestBase {
    protected Activity activity;
    protected CGSceneProtocol scene;
    /** Key and mouse events that reached the host's OnKeyEvent. */
    protected final List<Object> hostEvents = new ArrayList<>();

    /**
     * Runs before each test with a fresh activity; since scene comes from the static service
     * registry, anything one test leaves set would reach the next without stopHost.
     */
    @Before
    public void startHost() {
        scene = (CGSceneProtocol) CloudGameService.getService(CGSceneProtocol.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        scene.init(activity);
        scene.setEnabled(true);
        scene.registerMouseEvent(new OnKeyEvent() {
            @Override
            public void sendKeyEvent(KeyEvent event) {
                hostEvents.add(event);
            }

            @Override
            public void sendMouseEvent(MotionEvent event) {
                hostEvents.add(event);
            }
        });
    }

    /**
     * Puts back every switch the tests change, focusable and enabled included, and clears the
     * OnKeyEvent, the log sink and the registered services, so no test sees another's listeners.
     */
    @After
    public void stopHost() {
        scene.setFocusable(true);
        scene.destroy();
        scene.setEnabled(false);
        scene.registerMouseEvent(null);
        scene.setLogEnabled(false);
        scene.setLogout(null);
        CloudGameService.registerService(CGGameCoreProtocol.class, null);
        CloudGameService.registerService(CGGameEventReportProtocol.class, null);
    }

    /** Test JSON is written with single quotes. */
    protected static String json(String text) {
        // Every single quote becomes a double quote, so a value can't hold an apostrophe; the
        // helpers build single-quoted text and scenePO converts it once.
        return text.replace('\'', '"');
    }

    /** One scene item at fractions of the screen, with more fields in extra. */
    protected static String item(String type, String id, String position, String extra) {
        // position is left,top,width,height as fractions, and fewer than four parts throws
        // ArrayIndexOutOfBoundsException; item("image","ok","0.1,0.2,0.2,0.2","") gives
        // {'type':'image','id':'ok','position':{'left':0.1,'top':0.2,'width':0.2,'height':0.2}}
        // with no trailing comma.
        String[] p = position.split(",");
        return "{'type':'" + type + "','id':'" + id + "','position':{'left':" + p[0] + ",'top':" + p[1]
                + ",'width':" + p[2] + ",'height':" + p[3] + "}" + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    /** A controller from a source key code to one target. */
    protected static String controller(String source, String target, String x, String y) {
        // Key codes are written as strings and an empty source or target is passed through as an
        // empty string; x and y are fractions of the screen.
        return "{'source':{'keyCode':'" + source + "'},'target':[{'keyCode':'" + target + "','x':" + x
                + ",'y':" + y + "}]}";
    }

    protected static String scenePO(String type, String... items) {
        return json("{'type':'" + type + "','items':[" + String.join(",", items) + "]}");
    }

    /** The service's scene event message: gameData holds the ext with the scene config. */
    public static byte[] message(String name, String sceneConfig, String gameData) {
        // Two levels: ext holds the scene name, its config and gameData, while the top-level
        // gameData is a string containing ext's wrapper as JSON text rather than an object. A null
        // gameData is stored as JSON null.
        JsonObject ext = new JsonObject();
        ext.addProperty("scene", name);
        ext.addProperty("sceneConfig", sceneConfig);
        ext.addProperty("gameData", gameData);
        JsonObject data = new JsonObject();
        data.add("ext", ext);
        JsonObject root = new JsonObject();
        root.addProperty("gameData", data.toString());
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected void push(byte[] message) {
        push(activity, message);
    }

    /** Sends the message as the service does and lets the plugin handle it. */
    public static void push(Context context, byte[] message) {
        Intent intent = new Intent("ACTION_ACG_GAMEEVENT");
        intent.putExtra("EVENT_TYPE", 40);
        intent.putExtra("EVENT_CODE", "403010");
        intent.putExtra("EVENT_MESSAGE", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // LocalBroadcastManager.sendBroadcast only queues delivery on the main looper, so without
        // idle the receiver wouldn't have run when the test asserts.
        idle();
    }

    protected void push(String name, String sceneConfig) {
        push(message(name, sceneConfig, null));
    }

    /**
     * Runs every task already queued on the main looper, including broadcast deliveries and posted
     * view work.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SceneManager manager() {
        return SceneConfigSdk.instance().getSceneManager();
    }

    /**
     * Linear search by item id; the first widget with that id wins, and null means none.
     */
    protected static BaseWidget widget(String id) {
        for (BaseWidget widget : manager().getWidgetList()) {
            if (id.equals(widget.mSceneItemPO.id)) return widget;
        }
        return null;
    }

    /** What the service gets back for a gamepad key. */
    protected static List<CGKeyMapTarget> map(int keyCode, int action) {
        CGKeyMapSource source = new CGKeyMapSource();
        source.keyCode = keyCode;
        source.action = action;
        return ((CGKeyMapProtocol) CloudGameService.getService(CGKeyMapProtocol.class)).getMappingKeyModel(source);
    }
}
