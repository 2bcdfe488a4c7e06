/*
 * Makes a ViewPager loop endlessly and advance on a timer. The caller's adapter is wrapped in an
 * AutoScrollPagerAdapter whose positions are the real ones shifted by one. The wrapper's first and
 * last pages stand for the last and first real pages. setCurrentItem adds one, while
 * getCurrentItem and the page-change callbacks map back, and settling on an edge page jumps
 * without animation to the matching real page. A Handler message moves one page forward and
 * reschedules itself; touch-down pauses it, lifting resumes it, and a tap within the touch slop is
 * reported as a page click.
 */
package com.jalravio.fashionear.autoscrollviewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private final static int MSG_AUTO_SCROLL = 0;
    /**
     * Delay used when no interval has been set, that is while mIntervalInMillis is 0.
     */
    private final static int DEFAULT_INTERNAL_IM_MILLIS = 2000;
    private H mHandler;
    private int mIntervalInMillis;
    private InnerOnPageChangeListener mListener;
    private AutoScrollFactorScroller mScroller;
    /**
     * The caller's adapter, which getAdapter returns.
     */
    private PagerAdapter mWrappedPagerAdapter;
    /**
     * The wrapper actually installed on the ViewPager; its positions are the real ones plus one.
     */
    private PagerAdapter mWrapperPagerAdapter;
    private OnPageClickListener mOnPageClickListener;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Touch-down point; reset to 0 once the finger moves past the slop, which cancels the pending
     * click.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * True between startAutoScroll and stopAutoScroll; lifting a finger resumes scrolling only
     * when set.
     */
    private boolean mAutoScroll = false;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        mListener = new InnerOnPageChangeListener();
        // Registered with super so the caller's listener, stored inside this one, receives real
        // positions rather than wrapper positions.
        super.addOnPageChangeListener(mListener);
        mHandler = new H();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending step so the handler stops scrolling a detached view.
        mHandler.removeMessages(MSG_AUTO_SCROLL);
    }

    public void startAutoScroll() {
        // For example, an interval of 0 falls back to 2000 ms.
        startAutoScroll(mIntervalInMillis != 0 ? mIntervalInMillis : DEFAULT_INTERNAL_IM_MILLIS);
    }
    public void startAutoScroll(int delayTimeInMills) {
        // With one page or none, nothing is scheduled and the interval and flag stay unchanged.
        if (getCount() > 1) {
            mIntervalInMillis = delayTimeInMills;
            mAutoScroll = true;
            // Clears any pending step first so repeated starts do not queue two loops.
            mHandler.removeMessages(MSG_AUTO_SCROLL);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, delayTimeInMills);
        }
    }
    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeMessages(MSG_AUTO_SCROLL);
    }
    public void setInterval(int interval) {
        mIntervalInMillis = interval;
    }
    public void setScrollFactgor(double scrollFactgor) {
        setScrollerIfNeeded();
        mScroller.setFactor(scrollFactgor);
    }
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener.setOnPageChangeListener(listener);
    }
    @Override
    public void setAdapter(PagerAdapter adapter) {
        mWrappedPagerAdapter = adapter;
        // A null adapter leaves both fields null and clears the pager.
        mWrapperPagerAdapter = mWrappedPagerAdapter == null ? null : new AutoScrollPagerAdapter(adapter);
        super.setAdapter(mWrapperPagerAdapter);

        // Posted to run on a later turn of the UI thread. It shows real page 0, which is wrapper
        // page 1, instead of the leading edge page.
        if(adapter != null && adapter.getCount() != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(0,false);
                }
            });
        }
    }
    @Override
    public PagerAdapter getAdapter() {
        return mWrappedPagerAdapter;
    }
    @Override
    public void setCurrentItem(int item) {
        // Converts a real position to a wrapper position: real 2 becomes wrapper 3.
        super.setCurrentItem(item + 1);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item +1 ,smoothScroll);
    }
    @Override
    public int getCurrentItem() {
        int currentItem = super.getCurrentItem();
        // Edge pages map to their real counterparts, and other pages shift down by one. For
        // example, wrapper 0 maps to the last real page, the wrapper's last page maps to 0, and
        // wrapper 2 maps to 1. With one page or none, the wrapper position is returned unchanged.
        if(mWrappedPagerAdapter != null && mWrappedPagerAdapter.getCount() > 1) {
            if(currentItem == 0) {
                currentItem = mWrappedPagerAdapter.getCount() -1;
            } else if(currentItem == mWrapperPagerAdapter.getCount() - 1) {
                currentItem = 0;
            } else {
                currentItem -= 1;
            }
        }
        return currentItem;
    }
    public OnPageClickListener getOnPageClickListener() {
        return mOnPageClickListener;
    }
    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from intercepting the drag while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                // When resting on an edge page, snaps to its real counterpart first so the drag
                // has a neighbour on both sides.
                if (getCurrentItemOfWrapper() + 1 ==getCountOfWrapper()) {
                    setCurrentItem(0, false);
                } else if (getCurrentItemOfWrapper() == 0){
                    setCurrentItem(getCount() - 1, false);
                }
                mHandler.removeMessages(MSG_AUTO_SCROLL);

                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mAutoScroll) {
                    startAutoScroll();
                }

                // The factor is forced to 1.0 for the scroll that follows release and restored by
                // a posted runnable.
                if (mScroller!= null) {
                    final double lastFactor = mScroller.getFactor();
                    mScroller.setFactor(1.0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mScroller.setFactor(lastFactor);
                        }
                    });
                }

                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();

                // Counts as a click only if a start point is recorded and not cancelled, and the
                // finger stayed within the touch slop on both axes. A touch-down at exactly x or y
                // 0 never counts, since 0 marks no start point.
                if((int)mInitialMotionX != 0 && (int)mInitialMotionY != 0 &&
                        ((int)Math.abs(mLastMotionX - mInitialMotionX)) < mTouchSlop &&
                        ((int)Math.abs(mLastMotionY - mInitialMotionY)) < mTouchSlop) {
                    mInitialMotionX = mInitialMotionY = 0;
                    mLastMotionX = mLastMotionY = 0;
                    if(mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(this, getCurrentItem());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();

                // Moving past the slop zeroes the start point, cancelling the pending click.
                if ((int)Math.abs(mLastMotionX - mInitialMotionX) > mTouchSlop
                        || (int) Math.abs(mLastMotionY - mInitialMotionY) > mTouchSlop) {
                    mInitialMotionX = mInitialMotionY = 0;
                }
                break;
        }
        // The event is passed on in every case so ViewPager still handles dragging.
        return super.onTouchEvent(ev);
    }

    private int getCurrentItemOfWrapper() {
        return super.getCurrentItem();
    }
    private int getCountOfWrapper() {
        return mWrapperPagerAdapter != null ? mWrapperPagerAdapter.getCount() : 0 ;
    }

    private int getCount() {
        return mWrappedPagerAdapter != null ? mWrappedPagerAdapter.getCount() : 0;
    }
    /**
     * Replaces ViewPager's private mScroller with an AutoScrollFactorScroller built with the
     * class's private sInterpolator. On any exception the trace is printed and mScroller stays
     * null.
     */
    private void setScrollerIfNeeded() {
        if (mScroller == null) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                mScroller = new AutoScrollFactorScroller(getContext(),
                        (Interpolator) interpolatorField.get(null));
                field.set(this, mScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollViewPager, int page);
    }
    /**
     * Sits between ViewPager and the caller's listener, translating wrapper positions into real
     * ones.
     */
    private class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private ViewPager.OnPageChangeListener mListener;
        private int mLastSelectedPage = -1;

        public InnerOnPageChangeListener() {

        }

        public InnerOnPageChangeListener(OnPageChangeListener listener) {
            mListener = listener;
        }
        public void setOnPageChangeListener(OnPageChangeListener listener) {
            mListener = listener;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE. Once a swipe settles on an edge page, the pager jumps
            // silently to the real page it mirrors.
            if(state == 0 && AutoScrollViewPager.this.getCount() > 1) {
                    if(getCurrentItemOfWrapper() == 0) {
                        setCurrentItem(getCount() - 1, false);
                    } else if(getCurrentItemOfWrapper() == getCountOfWrapper() - 1) {
                        setCurrentItem(0, false);
                    }
            }

            if(mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll progress is forwarded only for wrapper positions 1 to count-1, shifted down
            // by one. Movement starting from the leading edge page or from the last real page is
            // not reported.
            if(mListener != null && position > 0 && position < AutoScrollViewPager.this.getCount()) {
                mListener.onPageScrolled(position-1, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if(mListener != null) {
                final int pos;
                if(position == 0) {
                    pos = AutoScrollViewPager.this.getCount() -1;
                } else if(position == getCountOfWrapper() - 1 ) {
                    pos = 0;
                } else {
                    pos = position - 1;
                }
                mLastSelectedPage = pos;
                // Delivered on a later turn of the UI thread rather than inside ViewPager's own
                // callback.
                AutoScrollViewPager.this.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPageSelected(pos);
                    }
                });
            }
        }
    }
    /**
     * Handler created on the thread that builds the pager. Each message advances one page and
     * schedules the next, so the loop runs until stopAutoScroll, a touch or detaching removes the
     * pending message.
     */
    private class H extends Handler{
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    // getCurrentItem is real and setCurrentItem adds one, so this animates to the
                    // next wrapper page. From the last real page that is the trailing edge page,
                    // which the idle callback then swaps for real page 0.
                    setCurrentItem(getCurrentItem() + 1);
                    sendEmptyMessageDelayed(MSG_AUTO_SCROLL,mIntervalInMillis);
                    break;
                default :
                    super.handleMessage(msg);
            }
        }
    }
}
