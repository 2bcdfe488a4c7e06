/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: a
 * RelativeLayout around one scrolling child. Pulling the child down from its top refreshes, pulling
 * it up at its end loads more (when enabled); the header view shows while refreshing and the bottom
 * view while loading more, until finishRefreshing / finishLoadmore.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private View mChildView;
    private View mHeaderView;
    private View mBottomView;
    private RefreshListenerAdapter mRefreshListener;
    private boolean mFloatRefresh;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private int mPull = PULL_NONE;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    /** Shown at the top while refreshing. */
    public void setHeaderView(View headerView) {
        mHeaderView = replaceView(mHeaderView, headerView, ALIGN_PARENT_TOP);
    }

    /** Shown at the bottom while loading more. */
    public void setBottomView(View bottomView) {
        mBottomView = replaceView(mBottomView, bottomView, ALIGN_PARENT_BOTTOM);
    }

    /** true: the header shows over the content; false: the content moves down below it. */
    public void setFloatRefresh(boolean floatRefresh) {
        mFloatRefresh = floatRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /** The stand-in has no over-scroll bounce, which is what false asks for. */
    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    /** The stand-in has no over-scroll bounce, so it shows no refresh view on one either. */
    public void setOverScrollRefreshShow(boolean showRefreshingWhenOverScroll) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** Refreshes as a pull down would: shows the header and calls onRefresh. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        settleChild();
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.setVisibility(GONE);
        }
        settleChild();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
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
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull != PULL_NONE || startPull(dy)) {
                    mChildView.setTranslationY(mPull == PULL_DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = PULL_NONE;
                settleChild();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= mTriggerDistance) {
                    if (pull == PULL_DOWN) {
                        refresh();
                    } else if (pull == PULL_UP) {
                        loadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startPull(float dy) {
        if (mChildView == null || mRefreshing || mLoadingMore) {
            return false;
        }
        if (dy > mTouchSlop && !mChildView.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !mChildView.canScrollVertically(1)) {
            mPull = PULL_UP;
        }
        return mPull != PULL_NONE;
    }

    private void refresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
            if (!mFloatRefresh && mChildView != null) {
                mHeaderView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshing) {
                            mChildView.setTranslationY(mHeaderView.getHeight());
                        }
                    }
                });
            }
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        mLoadingMore = true;
        if (mBottomView != null) {
            mBottomView.setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore(this);
        }
    }

    private void settleChild() {
        if (mChildView != null && !(mRefreshing && !mFloatRefresh)) {
            mChildView.animate().translationY(0).setDuration(200).start();
        }
    }

    private View replaceView(View oldView, View newView, int verb) {
        if (oldView != null) {
            removeView(oldView);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(verb);
        params.addRule(CENTER_HORIZONTAL);
        newView.setVisibility(GONE);
        addView(newView, params);
        return newView;
    }
}
