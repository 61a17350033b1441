/*
 * Keeps a full-screen FrameLayout layer attached to an activity's content and places widgets on it
 * at absolute positions. setActivity builds or reuses the layer, so it must run before addView or
 * removeAllViews, which use the layer directly. The activity is held weakly, and destroy detaches
 * the layer and clears it. In test mode the layer's setup and teardown also drive TestProxy.
 */
package com.alibaba.cloudgame.plugin.scene.layer;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.debug.TestProxy;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.plugin.scene.widget.BaseWidget;

import java.lang.ref.WeakReference;

public class SceneView {
    /**
     * A weak reference, so this object does not keep a finished activity from being garbage
     * collected.
     */
    private WeakReference<Activity> mActivity;
    private FrameLayout mHalfScreenView;

    public Context getContext() {
        return mActivity != null ? mActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
        // initFloatView reads mActivity, so the reference must be set first; the result is null
        // when the activity is null.
        mHalfScreenView = initFloatView();
    }


    /**
     * 添加View
     */
    public void addView(BaseWidget widget) {
        // The widget's x and y become left and top margins inside the full-screen layer; for
        // example x=100, y=50 puts the view 100 px from the left and 50 px from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widget.width, widget.height);
        params.leftMargin = widget.x;
        params.topMargin = widget.y;
        LogUtil.d("CGScene", "--addView " + widget.getView());
        mHalfScreenView.addView(widget.getView(), params);
        // Data loads only after the view is attached to the layer.
        widget.loadData();
    }

    public void removeAllViews() {
        mHalfScreenView.removeAllViews();
    }

    /**
     * 销毁
     */
    public void destroy() {
        try {
            if (mActivity == null) {
                return;
            }
            // destroy returns early when the activity is already gone, leaving mHalfScreenView
            // untouched.
            Activity mActivity2 = mActivity.get();
            if (mActivity2 == null) {
                return;
            }
            if (mHalfScreenView != null) {
                ViewGroup parent = (ViewGroup) mHalfScreenView.getParent();
                // Detaches the layer from the content view it was added to in initFloatView before
                // the field is cleared.
                parent.removeView(mHalfScreenView);
            }
            mHalfScreenView = null;

            if (SceneConfigSdk.instance().getSceneManager().isTestMode()) {
                TestProxy.destroy(mActivity.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FrameLayout initFloatView() {

        LogUtil.d("CGScene", "initFloatView");
        //初始化悬浮窗
        if (mActivity == null) {
            LogUtil.d("CGScene", "initFloatView mActivity null");
            return null;
        }
        Activity mActivity2 = mActivity.get();
        if (mActivity2 == null) {
            LogUtil.d("CGScene", "initFloatView mActivity2 null");
            return null;
        }
        // Creates and attaches the layer once per activity, so repeated calls on the same instance
        // do not stack overlays.
        if (mHalfScreenView == null || mHalfScreenView.getContext() != mActivity2) {

            LogUtil.d("CGScene", "initFloatView mHalfScreenView init");
            mHalfScreenView = new FrameLayout(mActivity2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity2.addContentView(mHalfScreenView, params);
        }

        // Runs on every call, including when an existing layer is reused.
        if (SceneConfigSdk.instance().getSceneManager().isTestMode()) {
            TestProxy.init(mActivity.get());
        }
        return mHalfScreenView;
    }

    public void setTestModeText(String s) {
        TestProxy.setText(s);
    }

    /**
     * Returns null before setActivity has an activity or after destroy.
     */
    public FrameLayout getSceneView() {
        return mHalfScreenView;
    }
}
