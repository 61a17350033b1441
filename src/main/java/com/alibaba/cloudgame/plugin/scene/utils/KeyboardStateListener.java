package com.alibaba.cloudgame.plugin.scene.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes: on each layout of the root it compares the
 * window's visible frame with the root's height, and a gap over a fifth of the root is taken as
 * the keyboard.
 */
public class KeyboardStateListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface onStateListener {
        void onOpen();

        void onClose();
    }

    private final View mRootView;
    private final List<onStateListener> mListeners = new ArrayList<>();
    /**
     * Starts closed, so a first layout without a keyboard notifies nothing.
     */
    private boolean mOpen;

    public KeyboardStateListener(View rootView, Context context) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(onStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mRootView.getHeight();
        // Integer division: with a 1000 px root and a 700 px visible frame, the 300 px gap exceeds
        // 200, so the keyboard counts as open.
        boolean open = rootHeight - visible.height() > rootHeight / 5;
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        // Iterates a copy, so a listener may add listeners from its callback.
        for (onStateListener listener : new ArrayList<>(mListeners)) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
    }
}
