/*
 * Input widget backed by a GameEditText whose text is transparent and whose cursor is hidden, so
 * typed characters are not visible while GameEditText forwards them. A focus change records the
 * state on the item, hides the soft keyboard, reloads the background image and moves the caret to
 * the end. On gaining focus it also reports the widget to the scene manager, and a later click
 * shows the soft keyboard.
 */
package com.alibaba.cloudgame.plugin.scene.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.yunos.tv.bitmap.ImageLoader;
import com.yunos.tv.bitmap.ImageUser;

public class InputWidget extends BaseWidget implements View.OnClickListener {
    private final String TAG = "InputWidget";
    private GameEditText mEditText;

    private InputMethodManager mInputMethodManager;
    private String lastText;

    public InputWidget(SceneItemPO sceneItemPO) {
        super(sceneItemPO);
    }


    @Override
    public void initView(int screenWidth, int screenHeight, Context context) {
        super.initView(screenWidth, screenHeight, context);


        // With a null context no view is built and mView stays null, so getView returns null for
        // this widget.
        if (context != null) {

            mEditText = new GameEditText(context);

            mEditText.setFocusable(mSceneItemPO.focusable);

            if (mSceneItemPO.hasFocus) {
                // Focus is requested through post instead of directly, deferring it until the
                // view's queue runs the action.
                mEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        mEditText.requestFocus();
                    }
                });

            }

            mEditText.setTextColor(context.getResources().getColor(android.R.color.transparent));
            mEditText.setCursorVisible(false);

            mEditText.setOnFocusChangeListener(this);
            mEditText.setOnClickListener(this);
            mEditText.setBackgroundDrawable(null);

            mView = mEditText;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        LogUtil.d("CGScene", "load image url=" + mSceneItemPO.resourceUrl);

        // Unlike ImageWidget, a failed load leaves the current background in place.
        ImageLoader.create(mContext).load(getImageUrl(mSceneItemPO.hasFocus))
                .into(new ImageUser() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        mEditText.setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onLoadFail(Exception e, Drawable drawable) {

                    }
                }).start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (mSceneItemPO != null) {
            mSceneItemPO.hasFocus = hasFocus;
        }

        switchInputMethod(false);
        super.onFocusChange(v, hasFocus);

        if (mEditText != null && mEditText.getText() != null) {
            // Keeping the caret at the end means new input is appended, so the span GameEditText
            // forwards starts at the end of the existing text.
            mEditText.setSelection(mEditText.getText().toString().length());
        }

        LogUtil.d("CGScene", "onFocusChange focus=" + hasFocus);

        if (hasFocus) {
            SceneConfigSdk.instance()
                    .getSceneManager()
                    .onFocusClick(this);
        }

    }

    /**
     * Fetches the input method service on every call and keeps it in mInputMethodManager, which
     * onClick depends on; with a null mContext nothing happens.
     */
    public void switchInputMethod(boolean open) {
        if (mContext != null) {
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                if (open) {
                    mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                } else {
                    mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The manager is set only after switchInputMethod has run, which onFocusChange does, so a
        // click before any focus change shows nothing.
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }
}
