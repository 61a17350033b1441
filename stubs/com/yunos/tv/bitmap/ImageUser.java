/*
 * Stand-in for the TV image loader library (not part of this project): receives the result of
 * one load.
 */
package com.yunos.tv.bitmap;

import android.graphics.drawable.Drawable;

public interface ImageUser {
    void onImageReady(Drawable drawable);

    void onLoadFail(Exception e, Drawable drawable);
}
