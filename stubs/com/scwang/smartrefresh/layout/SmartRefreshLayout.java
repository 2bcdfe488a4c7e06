/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout 1.1.x), which no registry serves:
 * a FrameLayout around one scrolling child. Pulling the child down from its top far enough shows a
 * spinner at the top and calls the OnRefreshListener; finishRefresh hides the spinner. Nothing in
 * the app sets a load-more listener, and the stand-in has no load-more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final ProgressBar mHeaderView;
    private View mContentView;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
        mHeaderView = new ProgressBar(context);
        mHeaderView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        addView(mHeaderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        // The spinner disappears at once here, whereas the library animates its header closed.
        mHeaderView.setVisibility(GONE);
        return this;
    }

    /** The stand-in has no load-more; nothing in the app turns it on. */
    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** The stand-in has no load-more, so none starts by itself either. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || startPull(dy)) {
                    mContentView.setTranslationY(Math.max(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = mPulling && ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= mTriggerDistance;
                mPulling = false;
                if (mContentView != null) {
                    mContentView.animate().translationY(0).setDuration(200).start();
                }
                if (pulled) {
                    mRefreshing = true;
                    mHeaderView.setVisibility(VISIBLE);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startPull(float dy) {
        if (mContentView != null && !mRefreshing && dy > mTouchSlop && !mContentView.canScrollVertically(-1)) {
            mPulling = true;
        }
        return mPulling;
    }
}
