/*
 * Base scene widget built from a SceneItemPO: initView turns the item's position into pixel bounds
 * and stores the context, subclasses then create mView, and loadData is their hook for filling it.
 * On each focus change the widget loads either the focus image or the normal image into mView's
 * background, cancelling any load still in flight. initView must run first, because focus handling
 * does nothing until mContext and mView are set.
 */
package com.alibaba.cloudgame.plugin.scene.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.cloudgame.plugin.scene.data.po.SceneItemPO;
import com.alibaba.cloudgame.plugin.scene.utils.DimensionUtils;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.yunos.tv.bitmap.ImageLoader;
import com.yunos.tv.bitmap.ImageUser;
import com.yunos.tv.bitmap.Ticket;

public class BaseWidget implements View.OnFocusChangeListener {
    private final String TAG = "BaseWidget";
    public SceneItemPO mSceneItemPO;
    public int x;
    public int y;
    public int width;
    public int height;

    public View mView;

    protected Context mContext;

    public BaseWidget(SceneItemPO sceneItemPO) {
        this.mSceneItemPO = sceneItemPO;
    }

    /**
     * Left and width are scaled against the screen width, top and height against the screen
     * height; a missing item or a non-positive screen size returns before anything is set, leaving
     * mContext null.
     */
    public void initView(int screenWidth, int screenHeight, Context context) {
        if (mSceneItemPO == null || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        x = DimensionUtils.getPixel(mSceneItemPO.position.left, screenWidth);
        y = DimensionUtils.getPixel(mSceneItemPO.position.top, screenHeight);
        width = DimensionUtils.getPixel(mSceneItemPO.position.width, screenWidth);
        height = DimensionUtils.getPixel(mSceneItemPO.position.height, screenHeight);

        mContext = context;

        LogUtil.d("CGScene", "addWidget type=" + mSceneItemPO.type + ",x=" + x + ",y=" + y + ",w=" + width + ",h=" + height);
    }

    public View getView() {
        return mView;
    }

    public void loadData() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (getView() == null || this.mContext == null) {
            return;
        }
        // Cancelling the previous ticket matters when focus flips quickly: without it a slower
        // earlier load could finish last and leave the wrong image showing.
        if (mFocusTicket != null) {
            mFocusTicket.cancel();
            mFocusTicket = null;
        }
        mFocusTicket = ImageLoader.create(this.mContext)
                .load(getImageUrl(hasFocus))
                .into(new ImageUser() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        getView().setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onLoadFail(Exception e, Drawable drawable) {
                        getView().setBackgroundDrawable(null);
                    }
                }).start();
    }
    public void clearWidgetBg(){
        if (getView()!=null){
            LogUtil.d(TAG, "75------:清空背景");
            getView().setBackgroundDrawable(null);
        }
    }

    /**
     * Only an item marked focusable gets the focus image; a focused but non-focusable item still
     * gets resourceUrl, and a null item yields null.
     */
    public String getImageUrl(boolean focused) {
        if (mSceneItemPO != null) {
            if (focused && mSceneItemPO.focusable) {
                return mSceneItemPO.focusUrl;
            } else {
                return mSceneItemPO.resourceUrl;
            }
        }

        return null;
    }

    private Ticket mFocusTicket;



    public boolean isBackPressed() {
        return false;
    }
}
