/*
 * Adds a translucent green, single-line text label on top of an activity's content and lets other
 * code write status text into it. Tapping the label sends a local broadcast with action
 * "CGScene.Event.SendData" whose "gameData" extra is a fixed JSON string with taskDone set to
 * true. The label lives in one static field, so init must run before destroy, and setText does
 * nothing before init or after destroy.
 */
package com.alibaba.cloudgame.plugin.scene.debug;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;

public class TestProxy {

    /**
     * Static, so one label is shared by every caller at a time.
     */
    private static TextView mTestText;
    public static void init(Activity activity) {
        mTestText = new TextView(activity);
        mTestText.setTextColor(Color.WHITE);
        mTestText.setTextSize(14);
        mTestText.setBackgroundColor(0x5500FF00);
        mTestText.setMaxLines(1);
        mTestText.setEllipsize(TextUtils.TruncateAt.END);
        // These ints are raw pixels: a 320 by 70 box, 10 from the left and 340 from the top.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(320, 70);
        flp.leftMargin = 10;
        flp.topMargin = 340;
        activity.addContentView(mTestText, flp);

        mTestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("CGScene.Event.SendData");
                intent.putExtra("gameData", "{\"taskDone\":true}");
                // The broadcast goes out through the SDK's stored context rather than the tapped
                // view's activity.
                LocalBroadcastManager.getInstance(SceneConfigSdk.instance().getContext()).sendBroadcast(intent);
                LogUtil.d("CGScene", "initFloatView sent test broadcast");
            }
        });
    }

    public static void destroy(Activity activity) {
        ((ViewGroup)mTestText.getParent()).removeView(mTestText);
        // Clearing the field is what turns later setText calls into no-ops.
        mTestText = null;
    }

    public static void setText(String text) {
        if (mTestText != null) {
            mTestText.setText(text);
        }
    }

}
