/*
 * Holds the scene overlay state for one activity: screen size, current scene name, focus mode, and
 * the widgets built from scene data. init creates the SceneView layer and registers a local
 * broadcast receiver. Messages the receiver accepts are parsed into scene data and handed to
 * loadScene, which callers may also invoke directly. loadScene rebuilds views and widgets only
 * when the scene name differs from the current one. SceneEventManager reads the widget list to
 * resolve keys and clicks, so the list must stay in step with the views. destroy undoes init.
 */
package com.alibaba.cloudgame.plugin.scene.scene;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.data.SceneDataManager;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneControllerPO;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneDataPO;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneExtPO;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.data.po.ScenePO;
import com.alibaba.cloudgame.plugin.scene.event.NotificationMananager;
import com.alibaba.cloudgame.plugin.scene.event.SceneEventManager;
import com.alibaba.cloudgame.plugin.scene.layer.SceneView;
import com.alibaba.cloudgame.plugin.scene.monitor.SceneEventReport;
import com.alibaba.cloudgame.plugin.scene.utils.BytesUtils;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.plugin.scene.utils.StringUtils;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;
import com.alibaba.cloudgame.plugin.scene.widget.ImageWidget;
import com.alibaba.cloudgame.plugin.scene.widget.InputWidget;
import com.alibaba.cloudgame.plugin.scene.widget.TextWidget;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SceneManager {

    private final String TAG = "SceneManager";
    /**
     * Gates setFocusable and isTestMode.
     */
    private boolean mEnabled;
    private SceneView mOperateView;
    /**
     * Built with the field, so constructing a SceneManager also registers the key-map adapter.
     */
    private SceneEventManager mSceneEventManager = new SceneEventManager(this);
    private NotificationMananager mNotificationMananager = new NotificationMananager();
    /**
     * Compared against incoming scene names to skip reloading the same scene. reset sets it to ""
     * so the next scene always loads.
     */
    private String mCurrentSceneName = "";
    private List<BaseWidget> mWidgetList = new ArrayList<>();
    private int mWidth; //屏幕宽度
    private int mHeight; //屏幕高度
    /**
     * True only while the loaded scene's type is "focus".
     */
    private boolean mFocusMode;
    private boolean mTestMode = false;
    private boolean mFocusable = true;
    /**
     * The view that had focus when focus was blocked, so it can regain focus on re-enable.
     */
    private View mLastView;

    public SceneManager() {

    }

    public void init(Activity activity) {
        if(activity == null) return;
        // init can be called again. The earlier layer and receiver are dropped first, and clearing
        // the scene name makes the next loadScene rebuild even when the scene has the same name.
        if (mOperateView != null) destroy();
        reset();
        mOperateView = new SceneView();
        mOperateView.setActivity(activity);
        // Screen size is captured once per init. Every widget is laid out against these values,
        // and controller targets are scaled by them.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mWidgetList.clear();
        LogUtil.d("CGScene", "SceneManager init w=" + mWidth + ",h=" + mHeight);
        // The receiver is registered only when the SDK has a context. destroy unregisters it
        // through that same context.
        if(SceneConfigSdk.instance().getContext() != null) {
            LogUtil.d("CGScene", "SceneManager init AccsReceiver");
            mAccsReceiver = new AccsReceiver();
            IntentFilter filter = new IntentFilter("ACTION_ACG_GAMEEVENT");
            LocalBroadcastManager.getInstance(SceneConfigSdk.instance().getContext()).registerReceiver(mAccsReceiver, filter);
        }
    }

    /**
     * Must follow init. If the layer is null the first line throws, the exception is printed, and
     * the reset and unregister steps are skipped.
     */
    public void destroy() {
        try {
            mOperateView.destroy();
            mOperateView = null;
            reset();
            LocalBroadcastManager.getInstance(SceneConfigSdk.instance().getContext()).unregisterReceiver(mAccsReceiver);
            mAccsReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the name lets a scene with the same name load again; focus mode is cleared until a
     * new scene sets it.
     */
    private void reset() {
        LogUtil.d("-----------reset");
        mCurrentSceneName = "";
        mFocusMode = false;
    }

    public void loadScene(SceneExtPO scene) {
        if(scene == null || scene.sceneConfig == null) {
            LogUtil.d(TAG, "112-------loadScene: 出现数据为空，停止加载本地场景数据......");
            return;
        }
        // Checking here as well avoids parsing sceneConfig when the scene has not changed.
        if (mCurrentSceneName != null && mCurrentSceneName.equals(scene.scene)) {
            //当前场景没有变化
            LogUtil.e("CGEvent", "-----------scenePO not change" + scene.scene);
            return;
        }
        LogUtil.e("-------loadScene");
        ScenePO scenePO = SceneDataManager.loadData(scene.sceneConfig);
        LogUtil.d("CGScene", "loadScene scenePO=" + scenePO);
        if(scenePO == null) {
            return;
        }
        // The name from the ext wrapper overrides the parsed one, so the overload compares and
        // stores this name.
        scenePO.scene = scene.scene;
        LogUtil.d("CGScene", "loadScene scenePO1=" +scenePO);
        loadScene(scenePO, scene);
    }

    /**
     * Needs init first, because the layer is used without a null check.
     */
    public void loadScene(ScenePO scenePO, SceneExtPO extDataPO) {
        if (scenePO == null) {
            LogUtil.e("CGScene", "scenePO null");
            return;
        }
        if (mCurrentSceneName != null && mCurrentSceneName.equals(scenePO.scene)) {
            //当前场景没有变化
            return;
        }
        // The name is recorded before the widgets are built, so a repeat load of the same scene
        // returns early even if building below fails.
        mCurrentSceneName = scenePO.scene;
        if ("focus".equals(scenePO.type)) {
            mFocusMode = true;
        } else {
            mFocusMode = false;
        }
        LogUtil.d("CGScene", "loadScene scene=" + mCurrentSceneName + " mFocusMode=" + mFocusMode);
        SceneEventReport.reportSceneMonitorEvent(mCurrentSceneName);
        // Views and the widget list are cleared together so event lookups never see widgets from
        // the previous scene.
        mOperateView.removeAllViews();
        mWidgetList.clear();
        //放置数据
        if (scenePO.items != null && scenePO.items.size() > 0) {
            for (SceneItemPO item : scenePO.items) {
                addWidget(item);
            }
        }

        // extDataPO is dereferenced only here, so it must be non-null whenever the scene names a
        // broadcast.
        if (scenePO.broadcast != null && !TextUtils.isEmpty(scenePO.broadcast.name)) {
            mNotificationMananager.process(scenePO.broadcast.name, scenePO.broadcast.dataList, extDataPO.gameData);
        }
        // The test-mode label is posted to the scene view so it runs on that view's thread.
        if(isTestMode() && !TextUtils.isEmpty(mCurrentSceneName) && mOperateView.getSceneView() != null) {
            mOperateView.getSceneView().post(new Runnable() {
                @Override
                public void run() {
                    mOperateView.setTestModeText("场景:" + mCurrentSceneName);
                }
            });
        }
    }

    /**
     * Only the types "text", "input" and "image" produce widgets; any other type adds nothing.
     */
    private void addWidget(SceneItemPO item) {
        if (item == null) return;
        BaseWidget widget = null;
        switch (item.type) {
            case "text":
                widget = new TextWidget(item);
                break;
            case "input":
                widget = new InputWidget(item);
                break;
            case "image":
                widget = new ImageWidget(item);
                break;
            default:
                break;
        }
        if (widget != null) {
            // initView runs before the widget is added, using the screen size from init and the
            // layer's context.
            widget.initView(mWidth, mHeight, mOperateView.getContext());
            mWidgetList.add(widget);
            mOperateView.addView(widget);
        }
    }

    public void dispatchKeyEvent(int keyCode, KeyEvent event) {
        mSceneEventManager.dispatchActivityKeyEvent(keyCode, event);
    }

    /**
     * Outside focus mode this returns false. In focus mode, the press counts as handled when any
     * widget has a controller bound to KEYCODE_B (0x61, which is 97). No event is sent either way.
     */
    public boolean onBackPressed() {
        if(!isFocusMode()) return false;
        //击键
        BaseWidget widget = getWidgetByCode(SceneEventManager.KEYCODE_B);
        LogUtil.e("onBackPressed widget=" + widget);
        if (widget != null) {
            //处理事件
           return true;
        }
        return false;
    }

    /**
     * Focus mode applies only if the scene is a focus scene and focus has not been switched off
     * with setFocusable.
     */
    public boolean isFocusMode() {
        return mFocusMode && mFocusable;
    }


    /**
     * Returns the first widget, in list order, with a controller whose source key code equals the
     * decimal string of keyCode.
     */
    private BaseWidget getWidgetByCode(int keyCode) {
        String keycodeStr = String.valueOf(keyCode);
        for (BaseWidget item : mWidgetList) {
            SceneItemPO sceneItem = item.mSceneItemPO;
            if (sceneItem.controllers != null)
                for (SceneControllerPO curController : sceneItem.controllers) {
                    if (curController.source != null && keycodeStr.equals(curController.source.keyCode)) {
                        return item;
                    }
                }
        }
        return null;
    }

    public SceneEventManager getSceneEventManager() {
        return mSceneEventManager;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }


    private AccsReceiver mAccsReceiver;
    /**
     * Acts only on event type 40 with event code "403010" and a non-null message. Any other
     * broadcast is ignored, and any exception is logged.
     */
    public class AccsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                try {
                    int eventType = intent.getIntExtra("EVENT_TYPE", 0);
                    String eventCode = intent.getStringExtra("EVENT_CODE");
                    String message = "";
                    if (40 == eventType && "403010".equals(eventCode)) {
                        byte[] eventMessage = intent.getByteArrayExtra("EVENT_MESSAGE");
                        if(eventMessage == null) return;
                        //过滤掉默认消息对应"\"default\""
                        try {
                            // A message that contains this byte sequence anywhere is dropped
                            // without loading a scene. If the search itself throws, the message is
                            // still processed.
                            byte[] defaultFilter = new byte[]{0x5C, 0x22, 0x64, 0x65, 0x66, 0x61, 0x75, 0x6C, 0x74, 0x5C, 0x22};
                            int defaultIndex = BytesUtils.getByteIndexOf(eventMessage, defaultFilter, 0, eventMessage.length);
                            LogUtil.e("AccsReceiver  find default index=" + defaultIndex);
                            if(defaultIndex >=0) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Decodes with the platform default charset. If that throws,
                            // StringUtils is tried; if both fail, message stays an empty string.
                            message = new String(eventMessage);
                        } catch (Exception e) {
                            LogUtil.printError(e);
                            LogUtil.e("AccsReceiver  error");
                            try {
                                message = StringUtils.newStringFromBytes(eventMessage);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        LogUtil.d("CGEvent", "code=" + eventCode + " type=" + eventType + " accs message=" + message);
                        loadSceneDataStr(message);

                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        }
    }

    /**
     * Expects a JSON object with a gameData string, which SceneDataManager parses. The resulting
     * ext part goes to loadScene, which still skips a scene whose name matches the current one.
     */
    public void loadSceneDataStr(String dataStr) {
        JSONObject sceneJson = JSONObject.parseObject(dataStr);
        String gameData = sceneJson.getString("gameData");
        LogUtil.d("CGEvent", "gameData--------------" + gameData);
        SceneDataPO dataPO = SceneDataManager.loadAccsData(gameData);
        if (dataPO != null) {
            loadScene(dataPO.ext);
        }
    }

    /**
     * Clicks the widget through its controller that has no source key code, or at its centre when
     * there is none. Any exception is logged and not rethrown.
     */
    public void onFocusClick(BaseWidget widget) {
        try {
            SceneControllerPO focusPO = mSceneEventManager.getControllerPO("", widget);
            mSceneEventManager.sendClickEvent(widget, focusPO);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public List<BaseWidget> getWidgetList() {
        return mWidgetList;
    }

    public SceneView getOperateView() {
        return mOperateView;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enable) {
        LogUtil.d("setEnabled=" + enable);
        mEnabled = enable;
    }

    /**
     * Ignored while disabled or when the value is unchanged. The view work is posted to the scene
     * view's thread.
     */
    public void setFocusable(final boolean enable) {
        if(!mEnabled || mFocusable == enable) return;
        mFocusable = enable;
        LogUtil.d("scene setFocusable2=" + mFocusable);
        if(mOperateView != null && mOperateView.getSceneView() != null){
            mOperateView.getSceneView().post(new Runnable()
            {
                @Override
                public void run() {
                    if(!enable) {
                        // The focused view is saved before descendants are blocked, because
                        // blocking would otherwise lose the focus to restore.
                        mLastView = mOperateView.getSceneView().findFocus();
                    }
                    // Blocking descendants stops the widgets taking focus;
                    // FOCUS_BEFORE_DESCENDANTS lets them take it again.
                    mOperateView.getSceneView().setDescendantFocusability(enable ? ViewGroup.FOCUS_BEFORE_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    if(mLastView != null && enable) {
                        mLastView.requestFocus();
                    }
                }
            });
        }

    }

    /**
     * True when any widget's type is "input", ignoring case. SceneEventManager uses this to
     * swallow menu and back.
     */
    public boolean isEditMode() {
        List<BaseWidget> items = SceneConfigSdk.instance().getSceneManager().getWidgetList();
        if (items == null) return false;
        for (BaseWidget item : items) {
            SceneItemPO sceneItem = item.mSceneItemPO;
            if ("input".equalsIgnoreCase(sceneItem.type)) return true;
        }
        return false;
    }

    /**
     * True only when the test flag is set and the manager is enabled.
     */
    public boolean isTestMode() {
        return mTestMode && isEnabled();
    }
}
