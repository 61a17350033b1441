/*
 * Maps remote key events to actions on the scene overlay's widgets. Construction registers a
 * static adapter as the CGKeyMapProtocol service. That adapter reaches the event manager through
 * the global SceneConfigSdk's scene manager and calls dispatchKeyEvent. dispatchKeyEvent resolves
 * a key either to a click on the focused widget or to the controller bound to that key code.
 * Results come back as CGKeyMapTarget lists, holding either a key code or a mouse click at a pixel
 * point taken from a controller target or a widget's centre. A second path pushes events straight
 * through the public mOnKeyEvent listener, and those methods do nothing until it is assigned.
 */
package com.alibaba.cloudgame.plugin.scene.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneControllerPO;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.scene.SceneManager;
import com.alibaba.cloudgame.plugin.scene.utils.DimensionUtils;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.plugin.scene.utils.MouseUtil;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapSource;
import com.alibaba.cloudgame.service.model.gamepad.CGKeyMapTarget;
import com.alibaba.cloudgame.service.plugin_protocol.CGKeyMapProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.scene.OnKeyEvent;

import java.util.ArrayList;
import java.util.List;

public class SceneEventManager {
    private final String TAG = "SceneEventManager";

    /**
     * Raw key code values. KEYCODE_OK and KEYCODE_A select the confirm path in dispatchKeyEvent.
     * KEYCODE_B is public so SceneManager can find the widget bound to back.
     */
    private static final int KEYCODE_MENU = 0x52;
    private static final int KEYCODE_A = 0x60;
    public static final int KEYCODE_B = 0x61;
    private static final int KEYCODE_X = 0x63;
    private static final int KEYCODE_Y = 0x52;
    private static final int KEYCODE_OK = 23;      //确认键enter

    private static final int KEYCODE_LEFT = 21;       //左箭头
    private static final int KEYCODE_UP = 19;         //向上箭头
    private static final int KEYCODE_RIGHT = 22;      //向右箭头
    private static final int KEYCODE_DOWN = 20;       //向下箭头

    private static final int KEYCODE_LB = 0x66;         //LB
    private static final int KEYCODE_RB = 0x67;         //RB


    private SceneManager mSceneManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The adapter keeps no reference to this instance. Each time it is called, it looks up the
     * event manager through SceneConfigSdk's current scene manager.
     */
    public SceneEventManager(SceneManager sceneManager) {
        mSceneManager = sceneManager;
        CloudGameService.registerService(CGKeyMapProtocol.class, new SceneKeyMapAdapter());
    }

    //键盘监听
    public OnKeyEvent mOnKeyEvent;

    public static class SceneKeyMapAdapter implements CGKeyMapProtocol {
        @Override
        public List<CGKeyMapTarget> getMappingKeyModel(CGKeyMapSource source) {
            List<CGKeyMapTarget> list = null;
            try {
                // Null comes back when the SDK is disabled, for key code 8200, when no widget or
                // controller matches, or when any exception is thrown below.
                if(!SceneConfigSdk.instance().isEnabled()) {
                    return null;
                }
                int keycode = source.keyCode;
                int action = source.action;
                if(keycode == 8200) {
                    return null;
                }
                // Edit mode means an input widget is on screen. In that mode, menu and back are
                // swallowed: the caller gets a single KEYCODE_UNKNOWN target carrying the same
                // action, and scene dispatch is skipped.
                if((keycode == KEYCODE_MENU || keycode == KeyEvent.KEYCODE_BACK) && SceneConfigSdk.instance().getSceneManager().isEditMode()) {
                    LogUtil.d("CGScene", "SceneEventManager ignore getMappingKeyModel keyCode=" + keycode + " action=" + action);
                    list = new ArrayList<>();
                    list.add(KeyCodeProxy.getKeyEvent(KeyEvent.KEYCODE_UNKNOWN, action));
                    return list;
                }
                LogUtil.d("CGScene", "SceneEventManager getMappingKeyModel keycode=" + keycode + " " + source.action);
                // The class is static, so it has no enclosing manager and reaches dispatch through
                // the SDK singleton.
                list = SceneConfigSdk.instance().getSceneManager()
                        .getSceneEventManager().dispatchKeyEvent(keycode, action);
                LogUtil.d("CGScene", "SceneEventManager getMappingKeyModel result=" + list);
            } catch (Exception e) {
                LogUtil.printError(e);
                return null;
            }
            return list;
        }
    }

    /**
     * keyCode is only logged; the KeyEvent itself is what gets forwarded.
     */
    public void dispatchActivityKeyEvent(int keyCode, KeyEvent event) {
        LogUtil.d("CGScene", "------dispatchActivityKeyEvent keyCode=" + keyCode);
        if (mOnKeyEvent == null) {
            LogUtil.e("---dispatchActivityKeyEvent failed");
            return;
        }
        mOnKeyEvent.sendKeyEvent(event);
    }

    /**
     * Sends a full click at once through the listener, unlike the overload below, which only
     * returns a target for the caller to deliver. With a controller, its target x and y are scaled
     * by DimensionUtils.getPixel against the screen width and height. Without one, the widget
     * centre is used: x=100 with width=50 gives 125.
     */
    public void sendClickEvent(BaseWidget widget, SceneControllerPO controller) {
        //点击
        if (mOnKeyEvent == null) return;
        float x;
        float y;
        if(controller != null) {
            x = DimensionUtils.getPixel(controller.getTarget().x, SceneConfigSdk.instance().getSceneManager().getWidth());
            y = DimensionUtils.getPixel(controller.getTarget().y, SceneConfigSdk.instance().getSceneManager().getHeight());
            LogUtil.d("CGScene", "sendClickEvent3---------x=" + x + ",y=" + y);
        } else {
            x = widget.x + widget.width / 2;
            y = widget.y + widget.height / 2;
            LogUtil.d("CGScene", "sendClickEvent4---------x=" + x + ",y=" +y);
        }
        // Down must go before up so the pair reads as one press and release at the same point.
        MotionEvent downEvent = MouseUtil.getMouseClickEvent(x, y, true);
        mOnKeyEvent.sendMouseEvent(downEvent);
        MotionEvent upEvent = MouseUtil.getMouseClickEvent(x, y, false);
        mOnKeyEvent.sendMouseEvent(upEvent);
    }

    /**
     * Produces one mouse-click target for the given action only, so a press and its release each
     * build their own list. widget must be non-null whenever controller is null.
     */
    public List<CGKeyMapTarget> sendClickEvent(int action, final BaseWidget widget, SceneControllerPO controller) {
        //点击
        float x;
        float y;
        if(controller != null) {
            x = DimensionUtils.getPixel(controller.getTarget().x, SceneConfigSdk.instance().getSceneManager().getWidth());
            y = DimensionUtils.getPixel(controller.getTarget().y, SceneConfigSdk.instance().getSceneManager().getHeight());
            LogUtil.d("CGScene", "sendClickEvent1---------x=" + x + ",y=" + y);
        } else {
            x = widget.x + widget.width / 2;
            y = widget.y + widget.height / 2;
            LogUtil.d("CGScene", "sendClickEvent2---------x=" + x + ",y=" +y);
        }
        List<CGKeyMapTarget> list = new ArrayList<>();
        list.add(KeyCodeProxy.getMouseClickEvent(x, y, action));
        return list;
    }

    /**
     * Sends a delete press and then a release. Returns false, sending nothing, when no listener is
     * set.
     */
    public boolean sendDelKeyEvent() {
        LogUtil.d("SceneEventManager", "144-------发送回退按键：" + mOnKeyEvent);
        if(mOnKeyEvent == null) return false;
        KeyEvent event1 = MouseUtil.getKeyEvent(KeyEvent.KEYCODE_DEL, true);
        mOnKeyEvent.sendKeyEvent(event1);
        KeyEvent event2 = MouseUtil.getKeyEvent(KeyEvent.KEYCODE_DEL, false);
        mOnKeyEvent.sendKeyEvent(event2);
        return true;
    }

    /**
     * OK and A first try a click on the focused widget. onConfirmClick returns null only when no
     * widget has focus, and only then does the key fall back to the controller bound to its code.
     * For example, 23 with nothing focused goes to onKeyClick(23, action).
     */
    public List<CGKeyMapTarget> dispatchKeyEvent(int keyCode, int action) {
        LogUtil.d("CGEvent", "---dispatchKeyEvent keyCode=" + keyCode);
        List<CGKeyMapTarget> sourceTargetList;
        switch (keyCode) {
            case KEYCODE_OK:
            case KEYCODE_A:
                List<CGKeyMapTarget> mouseTargetList = onConfirmClick(action);
                if(mouseTargetList == null) {
                    sourceTargetList = onKeyClick(keyCode, action);
                } else {
                    sourceTargetList = mouseTargetList;
                }
                break;
            default:
                sourceTargetList = onKeyClick(keyCode, action);
        }
        return sourceTargetList;
    }

    /**
     * Picks the focused widget's controller that has no source key code; without such a
     * controller, the click lands on the widget centre. A widget flagged immediatelyHidden clears
     * its background before its target is returned.
     */
    public List<CGKeyMapTarget> onConfirmClick(final int action) {
        BaseWidget widget = getFocusWidget();
        if(widget == null) return null;
        if(widget.mSceneItemPO.immediatelyHidden) {
            widget.clearWidgetBg();
        }
        LogUtil.d("CGScene","onConfirmClick widget=" + widget.mSceneItemPO.position);
        return sendClickEvent(action, widget, getControllerPO("", widget));
    }

    /**
     * Matching compares the decimal key code as a string, so 96 matches "96". Widgets are scanned
     * in list order and each widget's controllers in their order, and the first match wins.
     * Returns null when the widget list is null or nothing matches.
     */
    public List<CGKeyMapTarget> onKeyClick(int keyCode, final int action) {
        String keycodeStr = String.valueOf(keyCode);
        List<BaseWidget> items = SceneConfigSdk.instance().getSceneManager().getWidgetList();
        if(items == null) return null;
        for(BaseWidget item : items) {
            SceneItemPO sceneItem = item.mSceneItemPO;
            if(sceneItem != null && sceneItem.controllers != null) {
                List<SceneControllerPO> controllers = sceneItem.controllers;
                for(SceneControllerPO controller : controllers) {
                    LogUtil.d("CGScene", "sendKeyEvent=" + item.mSceneItemPO.hasFocus + " keyCodeStr=" + keycodeStr);
                    if(keycodeStr.equals(controller.source.keyCode)) {
                        return onKeyClick(keyCode, action, item, controller);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A target with a keyCode other than "mouse" emits the target's keyCode. An empty or "mouse"
     * target becomes a click instead. A null controller yields null.
     */
    public List<CGKeyMapTarget> onKeyClick(int keyCode, int action, final BaseWidget widget, SceneControllerPO controller) {
        // A null widget yields null even when a controller is given.
        if (widget == null) return null;
        List<CGKeyMapTarget> onclickTargetList = null;
        //点击控件
        if (controller != null) {
            LogUtil.d("CGScene", "sendKeyEvent---------");
            if (!TextUtils.isEmpty(controller.getTarget().keyCode) && !"mouse".equalsIgnoreCase(controller.getTarget().keyCode)) {
                //执行键盘事件
                onclickTargetList = new ArrayList<>();
                // The target keyCode must parse as a decimal integer. A non-numeric value throws
                // NumberFormatException, which the adapter catches and turns into null.
                onclickTargetList.add(KeyCodeProxy.getKeyEvent(Integer.parseInt(controller.getTarget().keyCode), action));
            } else {
                //处理点击事件
                onclickTargetList = sendClickEvent(action, widget, controller);
            }
        }
        return onclickTargetList;
    }

    /**
     * Returns the first widget whose item has hasFocus set. Returns null when the list is null or
     * no widget has focus.
     */
    public BaseWidget getFocusWidget() {
        LogUtil.d("CGScene", "getFocusWidget--------------");
        List<BaseWidget> items = SceneConfigSdk.instance().getSceneManager().getWidgetList();
        if(items == null) return null;
        BaseWidget widget = null;
        for(BaseWidget item : items) {
            SceneItemPO sceneItem = item.mSceneItemPO;
            if(sceneItem.hasFocus) {
                widget = item;
                break;
            }
        }
        return widget;
    }

    /**
     * An empty keyCode selects the first controller with no source or an empty source key code. A
     * non-empty one selects the first controller whose source key code matches it, ignoring case.
     * Returns null for a missing widget, missing item data, an empty controller list, or no match.
     */
    public SceneControllerPO getControllerPO(String keyCode, BaseWidget widget){
        SceneControllerPO controllerPO = null;
        if(widget == null || widget.mSceneItemPO == null || widget.mSceneItemPO.controllers == null || widget.mSceneItemPO.controllers.size() == 0 ) return null;
        for(SceneControllerPO curController : widget.mSceneItemPO.controllers) {
            if((curController.source == null || TextUtils.isEmpty(curController.source.keyCode)) && TextUtils.isEmpty(keyCode)) {
                controllerPO = curController;
                break;
            }
            if(!TextUtils.isEmpty(keyCode) && curController.source != null && keyCode.equalsIgnoreCase(curController.source.keyCode)) {
                controllerPO = curController;
                break;
            }
        }
        return controllerPO;
    }
}
