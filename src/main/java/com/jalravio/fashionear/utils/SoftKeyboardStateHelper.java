/*
 * Watches the global layout passes of a root view and reports the soft keyboard opening or closing
 * to registered listeners. The constructor registers this object with the view tree observer. Each
 * pass compares the root's height with the window's visible frame, and callbacks fire only when
 * the open or closed state changes.
 */
package com.jalravio.fashionear.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起: the keyboard counts as open while the window's visible frame is more
 * than 100dp shorter than the root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Holds the last reported state, so listeners hear each opening or closing once rather than on
     * every layout pass.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // This is the height hidden from the visible frame: a root of 2000px with a visible frame
        // of 1200px gives 800.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // This is 100dp in pixels: at density 3 it is 300, so the 800 above counts as open.
        int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        // A difference exactly equal to the threshold matches neither branch, so the state stays
        // unchanged.
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * A listener added later hears only later changes; adding the same listener twice makes it
     * receive each callback twice.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
