/*
 * Drives the scene plugin end to end against one scene file and prints what the hosts would see.
 * The plugin is loaded, the scene protocol is fetched from the service registry, wired to a log
 * sink and an OnKeyEvent printer, and initialised on a plain activity; game-core and event-report
 * services are registered as printers. The scene file is wrapped in the service's event message
 * and pushed as a local broadcast, after which the built widgets are listed and each key from the
 * keys property is run through the key-map protocol. It ends by printing focus mode and back
 * handling, then destroys the scene.
 */
package com.alibaba.cloudgame.example;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.SceneHostTestBase;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapSource;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;
import com.alibaba.cloudgame.service.plugin_protocol.CGKeyMapProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.CGSceneProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.ISceneLog;
import com.alibaba.cloudgame.service.plugin_protocol.scene.OnKeyEvent;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;
import com.calbetra.agileplugin.ScenePluginLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs the scene plugin on a scene file, doing the hosts' part on a 1920 x 1080 TV screen under
 * Robolectric:
 * mvn -B -q test -Dtest=SceneExample -Dscene=examples/sample-scene.json -Dkeys=23,97,4
 * Optional: -DgameData='{"role":{"name":"hero"}}' for the scene's broadcast values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SceneExample {

    @Test
    public void run() throws Exception {
        // Loading happens before any service lookup below; the returned application isn't needed
        // here.
        ScenePluginLoader.load(RuntimeEnvironment.getApplication());
        // setup() brings the activity to resumed, and the qualifiers above give it a 1920 x 1080
        // px screen at mdpi, where one dp is one pixel.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CGSceneProtocol scene = (CGSceneProtocol) CloudGameService.getService(CGSceneProtocol.class);
        // Logging is switched on and the sink set before init, so lines written during init
        // already reach the sink.
        scene.setLogEnabled(true);
        scene.setLogout(new ISceneLog() {
            @Override
            public void d(String tag, String msg) {
                System.out.println("log   " + tag + ": " + msg);
            }

            @Override
            public void e(String tag, String msg) {
                System.out.println("log   " + tag + ": " + msg);
            }
        });
        // init attaches the scene layer to this activity and starts listening for scene
        // broadcasts; destroy at the end undoes both.
        scene.init(activity);
        scene.setEnabled(true);
        // Key and mouse events meant for the remote game are printed with the prefix host.
        scene.registerMouseEvent(new OnKeyEvent() {
            @Override
            public void sendKeyEvent(KeyEvent event) {
                System.out.println("host  key " + KeyEvent.keyCodeToString(event.getKeyCode()) + " action=" + event.getAction());
            }

            @Override
            public void sendMouseEvent(MotionEvent event) {
                System.out.println("host  mouse action=" + event.getAction() + " x=" + event.getX() + " y=" + event.getY());
            }
        });
        // Registered as printers so commands and scene reports from the plugin show up in the
        // output.
        CloudGameService.registerService(CGGameCoreProtocol.class, (CGGameCoreProtocol)
                command -> System.out.println("game  command " + command));
        CloudGameService.registerService(CGGameEventReportProtocol.class, (CGGameEventReportProtocol)
                (id, state, module, page, result, start, end, fields) ->
                        System.out.println("report " + id + " " + state + " " + module + " " + page + " " + fields));

        // What the cloud game service does: pushes the scene as a local broadcast.
        File file = new File(System.getProperty("scene", "examples/sample-scene.json"));
        // Drops only the last extension: sample-scene.json gives sample-scene, a.b.json gives a.b,
        // and a name with no dot stays as it is.
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        String sceneConfig = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The optional gameData property goes into the message unchanged and may be null; push
        // idles the main looper, so the scene is built before the listing below.
        SceneHostTestBase.push(activity, SceneHostTestBase.message(name, sceneConfig, System.getProperty("gameData")));

        System.out.println();
        System.out.println("scene " + name + " from " + file);
        // Positions are in pixels of the 1920 x 1080 screen: a left of 0.25 gives x = 480.
        for (BaseWidget widget : SceneConfigSdk.instance().getSceneManager().getWidgetList()) {
            System.out.println("widget " + widget.mSceneItemPO.type + " id=" + widget.mSceneItemPO.id + " x=" + widget.x
                    + " y=" + widget.y + " width=" + widget.width + " height=" + widget.height);
        }
        CGKeyMapProtocol keyMap = (CGKeyMapProtocol) CloudGameService.getService(CGKeyMapProtocol.class);
        // Each entry is trimmed and parsed with Integer.parseInt, so spaces around commas are fine
        // but a non-number throws NumberFormatException; only the down action is tried.
        for (String key : System.getProperty("keys", "23,97,4").split(",")) {
            CGKeyMapSource source = new CGKeyMapSource();
            source.keyCode = Integer.parseInt(key.trim());
            source.action = KeyEvent.ACTION_DOWN;
            // A null result, printed as null, means the plugin maps nothing for this key, for
            // example when no controller names it.
            List<CGKeyMapTarget> targets = keyMap.getMappingKeyModel(source);
            StringBuilder line = new StringBuilder("key " + source.keyCode + " down ->");
            if (targets == null) {
                line.append(" null");
            } else {
                for (CGKeyMapTarget t : targets) {
                    // Type 2 targets are printed as mouse clicks with pixel coordinates, every
                    // other type as a key event.
                    line.append(t.type == 2 ? " mouse(event=" + t.event + ", x=" + t.xValue + ", y=" + t.yValue + ")"
                            : " key(event=" + t.event + ")").append(" action=").append(t.action);
                }
            }
            System.out.println(line);
        }
        // onBackPressed is called here only to print its answer.
        System.out.println("isFocusMode " + scene.isFocusMode() + ", onBackPressed " + scene.onBackPressed());
        // destroy removes the layer and the broadcast receiver again.
        scene.destroy();
    }
}
