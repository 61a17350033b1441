/*
 * Image widget whose ImageView shows the item's normal or focus picture as its background.
 * initView builds and optionally focuses the view and registers a soft-keyboard listener on the
 * window's decor view. loadData fetches the picture for the stored focus state, and onFocusChange
 * records the new state on the item before the base class reloads the picture. Items with the ids
 * login_keyboard_show_a_key and login_keyboard_show_b_key stay hidden until the soft keyboard
 * opens and hide again when it closes.
 */
package com.alibaba.cloudgame.plugin.scene.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.utils.KeyboardStateListener;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.yunos.tv.bitmap.ImageLoader;
import com.yunos.tv.bitmap.ImageUser;

public class ImageWidget extends BaseWidget {
    private final String TAG = "ImageWidget";
    private ImageView mImg;
    private KeyboardStateListener mKeyboardStateListener;

    public ImageWidget(SceneItemPO sceneItemPO) {
        super(sceneItemPO);
    }

    @Override
    public void initView(int screenWidth, int screenHeight, Context context) {
        super.initView(screenWidth, screenHeight, context);

        mImg = new ImageView(context);
        mImg.setTag(mSceneItemPO.id);
        if (mSceneItemPO.focusable) {
            LogUtil.d("CGScene", "load image setOnFocusChangeListener  " + mSceneItemPO.position);
            mImg.setOnFocusChangeListener(this);
            mImg.setFocusable(true);
        }
        if (mSceneItemPO.hasFocus) {
            mImg.requestFocus();
        }

        mView = mImg;
        if ("login_keyboard_show_a_key".equals(mSceneItemPO.id)||"login_keyboard_show_b_key".equals(mSceneItemPO.id)){
            mView.setVisibility(View.GONE);
        }
        // context must be an Activity here, otherwise the cast throws; the keyboard listener is
        // attached only when the decor view is a FrameLayout.
        Window window = ((Activity) context).getWindow();
        View decorView = window.getDecorView();
        if (decorView instanceof FrameLayout) {
            FrameLayout content = (FrameLayout) decorView;
            // The listener object is kept in the field, so calling initView again reuses it and
            // adds one more state callback rather than creating a second listener.
            if (mKeyboardStateListener == null) {
                mKeyboardStateListener = new KeyboardStateListener(content, context);
            }
            mKeyboardStateListener.addSoftKeyboardStateListener(new KeyboardStateListener.onStateListener() {
                @Override
                public void onOpen() {
                    LogUtil.d("ImageWidget", "键盘打开,当前控件tag:" + mSceneItemPO.id);
                    if ("login_keyboard_show_a_key".equals(mSceneItemPO.id)||"login_keyboard_show_b_key".equals(mSceneItemPO.id)){
                        mView.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onClose() {
                    LogUtil.d("ImageWidget", "键盘关闭");
                    if ("login_keyboard_show_a_key".equals(mSceneItemPO.id)||"login_keyboard_show_b_key".equals(mSceneItemPO.id)){
                        mView.setVisibility(View.GONE);
                    }
                }
            });
        }


    }

    @Override
    public void loadData() {
        super.loadData();
        LogUtil.d("CGScene", "load image url=" + mSceneItemPO.resourceUrl);

        // Uses the stored hasFocus flag: an item that starts focused loads focusUrl if it is
        // focusable, and others load resourceUrl. A failed load clears the background.
        ImageLoader.create(mContext).load(getImageUrl(mSceneItemPO.hasFocus))
                .into(new ImageUser() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        mImg.setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onLoadFail(Exception e, Drawable drawable) {
                        mImg.setBackgroundDrawable(null);
                    }
                }).start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        LogUtil.d("CGScene", "load image onFocusChange isFocus=" + hasFocus + " " + mSceneItemPO.position);

        // Storing the state on the item keeps a later loadData in step with the view's actual
        // focus.
        if (mSceneItemPO != null) {
            mSceneItemPO.hasFocus = hasFocus;
        }

        super.onFocusChange(v, hasFocus);
    }


}
