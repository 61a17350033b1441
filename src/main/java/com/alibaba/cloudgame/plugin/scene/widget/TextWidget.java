/*
 * Text widget showing the item's text centred in white at size 20 on a semi-transparent green
 * background. Focus changes are recorded on the item and handed to the base class, which replaces
 * that background with the item's image.
 */
package com.alibaba.cloudgame.plugin.scene.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;

public class TextWidget extends BaseWidget implements View.OnFocusChangeListener {

    public TextWidget(SceneItemPO sceneItemPO) {
        super(sceneItemPO);
    }

    @Override
    public void initView(int screenWidth, int screenHeight, Context context) {
        super.initView(screenWidth, screenHeight, context);

        TextView view = new TextView(context);
        view.setText(mSceneItemPO.text);

        // Focusability first follows hasFocus, then is forced on for focusable items, which also
        // get the focus listener.
        view.setFocusable(mSceneItemPO.hasFocus);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setBackgroundColor(0xcc00ff00);
        mView = view;

        if (mSceneItemPO.focusable) {
            LogUtil.d("CGScene", "load image setOnFocusChangeListener  " + mSceneItemPO.position);
            mView.setOnFocusChangeListener(this);
            mView.setFocusable(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Recording the state on the item lets the base class and getImageUrl pick the focus or
        // normal image from the item.
        if (mSceneItemPO != null) {
            mSceneItemPO.hasFocus = hasFocus;
        }

        super.onFocusChange(v, hasFocus);
    }
}
