/*
 * Checks the scene plugin as the hosts see it: which protocols it registers, how init and destroy
 * attach and detach the layer and broadcast receiver, how a pushed scene becomes widgets at pixel
 * positions, when a push is ignored, how a scene's broadcast fills its values from gameData, where
 * log lines go, and the order of the built-in self-test scenes. Scene reports are collected
 * through a report service registered by each test that needs them, and outgoing broadcasts
 * through a local receiver on the host activity.
 */
package com.alibaba.cloudgame.plugin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.cloudgame.plugin.scene.data.SceneDataManager;
import com.alibaba.cloudgame.plugin.scene.event.SceneEventManager;
import com.alibaba.cloudgame.plugin.scene.layer.SceneView;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;
import com.alibaba.cloudgame.plugin.scene.widget.GameEditText;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.plugin_protocol.CGKeyMapProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScenePluginTest extends SceneHostTestBase {

    private static final String LOGIN = scenePO("focus",
            item("text", "title", "0.1,0.1,0.3,0.1", "'text':'Login'"),
            item("image", "logo", "0.5,0.2,0.2,0.4", ""),
            item("input", "account", "0.25,0.6,0.5,0.1", ""));

    /**
     * Registers a report service that keeps each report's scenename field in order; the returned
     * list fills as scenes are pushed later.
     */
    private List<String> reportedScenes() {
        final List<String> scenes = new ArrayList<>();
        CloudGameService.registerService(CGGameEventReportProtocol.class, (CGGameEventReportProtocol)
                (id, state, module, page, result, start, end, fields) -> scenes.add((String) fields.get("scenename")));
        return scenes;
    }

    /**
     * Collects every local broadcast with this action on the activity's LocalBroadcastManager; the
     * receiver stays registered for the rest of the test.
     */
    private List<Intent> listen(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void startRegistersProtocolsAndPluginContext() {
        // The scene and key-map protocols are the plugin's own adapters, and the plugin context is
        // the Robolectric application itself.
        assertTrue(scene instanceof CGSceneAdapter);
        assertTrue(CloudGameService.getService(CGKeyMapProtocol.class) instanceof SceneEventManager.SceneKeyMapAdapter);
        assertSame(RuntimeEnvironment.getApplication(), SceneConfigSdk.instance().getPluginContext());
    }

    @Test
    public void initAddsLayerAndReceiverAndDestroyRemovesThem() {
        FrameLayout layer = manager().getOperateView().getSceneView();
        // The layer hangs directly under the content frame, and the manager's size is the screen
        // in pixels: 1000 dp at mdpi is 1000 px.
        assertSame(activity.findViewById(android.R.id.content), layer.getParent());
        assertEquals(1000, manager().getWidth());
        assertEquals(500, manager().getHeight());
        // Only the state bits of softInputMode are compared; the mask keeps the adjust bits out.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        List<String> reported = reportedScenes();
        push("login", LOGIN);
        // One child per item: title, logo and account.
        assertEquals(3, layer.getChildCount());

        // After destroy the layer is detached and a new push reaches nobody, so reports still hold
        // only login.
        scene.destroy();
        assertNull(layer.getParent());
        push("agree", LOGIN);
        assertEquals(Arrays.asList("login"), reported);
    }

    @Test
    public void initAgainReplacesLayerAndReceiver() {
        FrameLayout first = manager().getOperateView().getSceneView();
        // A second init on the same activity detaches the first layer; the destroy and push that
        // follow report nothing, so no receiver from the first init is left behind.
        scene.init(activity);
        assertNull(first.getParent());
        List<String> reported = reportedScenes();
        scene.destroy();
        push("login", LOGIN);
        assertTrue(reported.isEmpty());

        // A layer moves to the activity it is given.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Calling setActivity twice moves the same scene view from one content frame to the other.
        SceneView view = new SceneView();
        view.setActivity(activity);
        view.setActivity(other);
        assertSame(other.findViewById(android.R.id.content), view.getSceneView().getParent());
    }

    @Test
    public void scenePushPlacesWidgetsAtPixelPositions() {
        List<String> reported = reportedScenes();
        push("login", LOGIN);

        assertEquals(3, manager().getOperateView().getSceneView().getChildCount());
        FrameLayout.LayoutParams logo = (FrameLayout.LayoutParams) widget("logo").getView().getLayoutParams();
        // logo 0.5,0.2,0.2,0.4 on 1000 x 500: left 500, top 0.2 × 500 = 100, width 200, height 0.4
        // × 500 = 200.
        assertEquals(Arrays.asList(500, 100, 200, 200), Arrays.asList(logo.leftMargin, logo.topMargin, logo.width, logo.height));
        assertEquals("Login", ((TextView) widget("title").getView()).getText().toString());
        assertTrue(widget("account").getView() instanceof GameEditText);
        BaseWidget account = widget("account");
        // The widget's own fields agree: 0.25,0.6,0.5,0.1 gives 250, 300, 500 and 50.
        assertEquals(Arrays.asList(250, 300, 500, 50), Arrays.asList(account.x, account.y, account.width, account.height));
        assertEquals(Arrays.asList("login"), reported);
    }

    @Test
    public void defaultMarkerAndRepeatedSceneNameChangeNothing() {
        List<String> reported = reportedScenes();
        // A scene named default builds no widgets and isn't reported.
        push("default", LOGIN);
        assertTrue(manager().getWidgetList().isEmpty());

        push("login", LOGIN);
        BaseWidget logo = widget("logo");
        // Same name as the current scene: the new items are ignored and logo stays the very same
        // instance.
        push("login", scenePO("focus", item("image", "other", "0.1,0.1,0.1,0.1", "")));
        assertSame(logo, widget("logo"));
        assertEquals(Arrays.asList("login"), reported);

        // A new name replaces every widget and is reported.
        push("agree", scenePO("focus", item("image", "other", "0.1,0.1,0.1,0.1", "")));
        assertNull(widget("logo"));
        assertEquals(Arrays.asList("login", "agree"), reported);
    }

    @Test
    public void sceneBroadcastCarriesValuesAndGameData() {
        List<Intent> received = listen("scene.done");
        // Three kinds of value: a plain string, the whole gameData, and a dotted path into it; the
        // broadcast's name is the action the listener above waits for.
        String config = json("{'type':'normal','items':[],'broadcast':{'name':'scene.done','dataList':["
                + "{'key':'plain','value':'v'},{'key':'all','value':'@data{gameData}'},"
                + "{'key':'deep','value':'@data{gameData.role.name}'}]}}");
        String gameData = json("{'role':{'name':'hero'}}");
        push(message("role", config, gameData));

        assertEquals(1, received.size());
        Intent intent = received.get(0);
        assertEquals("v", intent.getStringExtra("plain"));
        // @data{gameData} gives back the gameData text exactly as pushed.
        assertEquals(gameData, intent.getStringExtra("all"));
        assertEquals("hero", intent.getStringExtra("deep"));
    }

    @Test
    public void dataValueRules() {
        List<Intent> received = listen("rules");
        // Rules: empty stays empty, GAMEDATA in capitals still matches, a missing leaf gives a
        // present extra holding null, an unknown root gives an empty string, a number comes back
        // as its decimal text and an object as its JSON.
        String config = json("{'type':'normal','broadcast':{'name':'rules','dataList':["
                + "{'key':'empty','value':''},{'key':'upper','value':'@data{GAMEDATA}'},"
                + "{'key':'missing','value':'@data{gameData.role.level}'},{'key':'other','value':'@data{user}'},"
                + "{'key':'top','value':'@data{gameData.id}'},{'key':'object','value':'@data{gameData.role}'}]}}");
        String gameData = json("{'id':7,'role':{'name':'hero'}}");
        push(message("one", config, gameData));

        Intent intent = received.get(0);
        assertEquals("", intent.getStringExtra("empty"));
        assertEquals(gameData, intent.getStringExtra("upper"));
        assertTrue(intent.hasExtra("missing"));
        assertNull(intent.getStringExtra("missing"));
        assertEquals("", intent.getStringExtra("other"));
        assertEquals("7", intent.getStringExtra("top"));
        assertEquals(json("{'name':'hero'}"), intent.getStringExtra("object"));

        // A missing object on the path, or no gameData, gives a null value; the broadcast still goes.
        String broken = json("{'type':'normal','items':[" + item("image", "img", "0.1,0.1,0.1,0.1", "")
                + "],'broadcast':{'name':'rules','dataList':[{'key':'k','value':'@data{gameData.team.name}'}]}}");
        push(message("two", broken, gameData));
        push(message("three", broken, null));
        assertEquals(3, received.size());
        assertTrue(received.get(1).hasExtra("k"));
        assertNull(received.get(2).getStringExtra("k"));
        // The broken scene's one image item is still built although its broadcast value came out
        // null.
        assertEquals(1, manager().getWidgetList().size());
    }

    @Test
    public void logLinesGoToHostSinkOnlyWhileEnabled() {
        final List<String> lines = new ArrayList<>();
        scene.setLogout(new com.alibaba.cloudgame.service.plugin_protocol.scene.ISceneLog() {
            @Override
            public void d(String tag, String msg) {
                lines.add(tag + ": " + msg);
            }

            @Override
            public void e(String tag, String msg) {
                lines.add(tag + ": " + msg);
            }
        });
        // Lines go out under LogUtil's CGScene tag; setEnabled is used here only because it writes
        // a line.
        scene.setLogEnabled(true);
        scene.setEnabled(true);
        assertTrue(lines.contains("CGScene: setEnabled enabled=true"));

        lines.clear();
        // With logging off, the same call writes nothing to the sink.
        scene.setLogEnabled(false);
        scene.setEnabled(true);
        assertTrue(lines.isEmpty());
    }

    @Test
    public void selfTestScenesCycleInOrderAndStepBack() {
        SceneDataManager data = new SceneDataManager();
        List<String> names = new ArrayList<>();
        // Ten scenes in a fixed order, and the eleventh load wraps round to the first.
        for (int i = 0; i < 11; i++) {
            names.add(data.loadTestData().scene);
        }
        assertEquals(Arrays.asList("agree", "register", "login", "enter_game", "game", "real_name_authentication",
                "role_choose", "role_name_input", "pay", "pay_cancel", "agree"), names);

        // A fresh manager, so the backward steps start from three forward loads and not from the
        // eleven above; the expected names pin the exact sequence loadLastTestData produces.
        data = new SceneDataManager();
        data.loadTestData();
        data.loadTestData();
        data.loadTestData();
        assertEquals("enter_game", data.loadLastTestData().scene);
        assertEquals("register", data.loadLastTestData().scene);
        assertEquals("game", data.loadLastTestData().scene);
    }
}
