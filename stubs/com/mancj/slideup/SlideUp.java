/*
 * Stand-in for SlideUp-Android's SlideUp (com.mancj.slideup 2.2.x), which no registry serves: slides
 * a view in from the bottom (or top) edge and out again, by its translation; a hidden slider is GONE.
 * With gestures, dragging the slider towards its edge hides it and dragging the other view away
 * from that edge pulls the slider in.
 */
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Takes no slide or visibility listeners, interpolator or touchable area in this stub, unlike the
 * library's SlideUp, whose builder sets these, and every animated slide lasts a fixed 300 ms.
 */
public class SlideUp {
    private static final String TAG = "SlideUp";
    private static final long DURATION_MS = 300;

    public enum State {
        HIDDEN, SHOWED
    }

    private final View mSliderView;
    private final int mDirection;
    private final boolean mLoggingEnabled;
    private final int mTouchSlop;
    private State mState;

    SlideUp(SlideUpBuilder builder) {
        mSliderView = builder.sliderView;
        // +1: the hidden slider sits below its place; -1: above it.
        mDirection = builder.startGravity == Gravity.TOP ? -1 : 1;
        mLoggingEnabled = builder.loggingEnabled;
        mTouchSlop = ViewConfiguration.get(mSliderView.getContext()).getScaledTouchSlop();
        mState = builder.startState;
        mSliderView.setVisibility(mState == State.HIDDEN ? View.GONE : View.VISIBLE);
        if (builder.gesturesEnabled) {
            mSliderView.setOnTouchListener(new DragListener(true));
            if (builder.alsoScrollView != null) {
                builder.alsoScrollView.setOnTouchListener(new DragListener(false));
            }
        }
    }

    public void show() {
        if (mSliderView.getVisibility() != View.VISIBLE) {
            mSliderView.setVisibility(View.VISIBLE);
            mSliderView.setTranslationY(mDirection * hiddenDistance());
        }
        mState = State.SHOWED;
        log("show");
        mSliderView.animate().cancel();
        mSliderView.animate().translationY(0).setDuration(DURATION_MS).setListener(null).start();
    }

    public void hide() {
        mState = State.HIDDEN;
        log("hide");
        mSliderView.animate().cancel();
        mSliderView.animate().translationY(mDirection * hiddenDistance()).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mState == State.HIDDEN) {
                            mSliderView.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    /** Whether the slider is on screen (shown, or sliding). */
    public boolean isVisible() {
        return mSliderView.getVisibility() == View.VISIBLE;
    }

    private float hiddenDistance() {
        View parent = (View) mSliderView.getParent();
        int height = mSliderView.getHeight() > 0 ? mSliderView.getHeight() : parent != null ? parent.getHeight() : 0;
        return height;
    }

    private void log(String action) {
        if (mLoggingEnabled) {
            Log.d(TAG, action + ", state " + mState);
        }
    }

    /** Follows a drag across the slider's direction, and settles it shown or hidden on release. */
    private class DragListener implements View.OnTouchListener {
        private final boolean mOnSlider;
        private float mDownY;
        private boolean mDragging;

        DragListener(boolean onSlider) {
            mOnSlider = onSlider;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Distance moved towards the hidden side.
            float towardsEdge = mDirection * (event.getRawY() - mDownY);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    mDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float moved = mOnSlider ? towardsEdge : -towardsEdge;
                    if (!mDragging && moved > mTouchSlop) {
                        mDragging = true;
                        mSliderView.animate().cancel();
                        mSliderView.setVisibility(View.VISIBLE);
                    }
                    if (mDragging) {
                        float hidden = hiddenDistance();
                        float offset = mOnSlider ? Math.max(0, moved) : Math.max(0, hidden - moved);
                        mSliderView.setTranslationY(mDirection * Math.min(offset, hidden));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        if (Math.abs(mSliderView.getTranslationY()) > hiddenDistance() / 4) {
                            hide();
                        } else {
                            show();
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
