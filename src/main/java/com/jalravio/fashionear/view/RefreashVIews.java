/*
 * A ListView with a pull-down header and a pull-up footer, both hidden at first by negative
 * padding equal to their measured height. onScroll arms a header or footer state when the list
 * sits at its top or bottom, and onInterceptTouchEvent turns that armed state into a pull state on
 * ACTION_DOWN. onTouchEvent passes each ACTION_MOVE's change in Y to the padding methods, which
 * clamp the padding and switch between pull and release at half the view's height. On ACTION_UP
 * the padding snaps back, and a header release calls the refresh listener until refreashFinsh
 * hides the header again.
 */
package com.jalravio.fashionear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravio.fashionear.R;

//1.我们的header也是一个需要打到listview中，那么我们就需要来将header布局方到listview中
//2.我们的listview就需要处理他的触摸事件onTouchEvent
//3.他的触摸事件如果是在拉动的时候，我们就需要改变header布局的paddingTop值
//4.如果放开的时候我们就需要让他弹回去
public class RefreashVIews extends ListView implements AbsListView.OnScrollListener {

    private TextView mFootTextView;
    private View mFootView;
    private int footHeight;
    private View mView;
    private int measuredHeight;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Raw screen Y of the last down or move event; it is reset after each move so offsets are per
     * event, not cumulative.
     */
    private float mTouchDownY;
    /**
     * State codes; other methods also compare mState with the literals 2 to 7, which match these
     * fields.
     */
    private int STATE_NORML = 1;
    private int STATE_HEADER_PULL = 2;
    private int STATE_FOOTER_PULL = 3;
    private int STATE_HEADER_CHANGE = 4;
    private int STATE_FOOTER0_CHANGE = 5;
    private int STATE_HEADER_RELASE = 6;
    private int STATE_FOOTER_RELASE = 7;
    private int mDownY;
    private int mState = STATE_NORML;

    public RefreashVIews(Context context) {
        super(context);
        initView();
    }

    public RefreashVIews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreashVIews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnScrollListener(this);
        //获取header,布局，然后再记载header
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listview_header, null);
        mHeaderProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        mHeaderTextView = (TextView) mView.findViewById(R.id.progress_bar_text);

        //获取footview,布局，然后再记载footview
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listview_header, null);
        mHeaderProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress_bar);
        mFootTextView = (TextView) mFootView.findViewById(R.id.progress_bar_text);
        // measure(0, 0) passes an UNSPECIFIED spec, giving the footer's natural height before any
        // layout pass so it can be hidden by padding.
        mFootView.measure(0, 0);
        footHeight = mFootView.getMeasuredHeight();

        mView.measure(0, 0);
        measuredHeight = mView.getMeasuredHeight();
        //5.刚开始的时候我们应该是看不到的，所以我们的paddingtop应该是负的自己的高度
        mFootView.setPadding(0, 0, 0, -footHeight);
        // A top padding of minus the header's height pushes its content fully above the list's top
        // edge.
        mView.setPadding(0, -measuredHeight, 0, 0);
        addFooterView(mFootView);
        addHeaderView(mView);
    }


    //按下时记录位置，并把可拉动的状态切换为拉动状态
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchDownY = ev.getRawY();
            // 4 and 5 are the header and footer CHANGE states set by onScroll; a touch-down turns
            // them into the PULL states 2 and 3.
            if (mState == 4) {
                mState = 2;
            } else if (mState == 5) {
                mState = 3;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Adds the finger offset to the current top padding; once padding reaches twice the header
     * height, downward moves count a third, e.g. height 100, padding 250, offset 30 gives 260
     * after int truncation. The result is clamped to the range from -height to 5 times height.
     */
    private void setHeaderPaddinr(float offect) {
        int paddingTop = mView.getPaddingTop();
        //假如是向下拉动(大于0),并且padding已经大于等于一定的高度,就减缓增长
        if (offect > 0 && paddingTop >= measuredHeight * 2) {
            paddingTop += offect / 3;
        } else {
            paddingTop += offect;
        }
        if (paddingTop < -measuredHeight) {
            paddingTop = -measuredHeight;
        } else if (paddingTop > measuredHeight * 5) {
            paddingTop = measuredHeight * 5;
        }

        // With a height of 100 the threshold is -50: padding at or above it moves to release (6),
        // and dropping below moves back to pull (2).
        if (mState == STATE_HEADER_PULL && paddingTop >= -measuredHeight / 2) {
            mState = 6;
            mHeaderTextView.setBackgroundResource(R.color.colorAccent);
            mHeaderTextView.setText(R.string.refreach_down);
        } else if (mState == STATE_HEADER_RELASE && paddingTop < -measuredHeight / 2) {
            mState = 2;
            mHeaderTextView.setText(R.string.refreach_loading);
        }
        mView.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * Mirrors the header logic with the sign flipped, so upward finger motion (negative offset)
     * grows the bottom padding; the limits use the header's measured height.
     */
    private void setBottomPadding(float offect) {
        int paddingBottom = mFootView.getPaddingBottom();
        if (offect < 0 && paddingBottom >= measuredHeight * 2) {
            paddingBottom -= offect / 3;
        } else {
            paddingBottom -= offect;
        }

        if (paddingBottom < -measuredHeight) {
            paddingBottom = -measuredHeight;
        } else if (paddingBottom > measuredHeight * 5) {
            paddingBottom = measuredHeight * 5;
        }

        if (mState == STATE_FOOTER_PULL && paddingBottom >= -measuredHeight / 2) {
            mState = 7;
            mFootTextView.setText(R.string.refreach_loading);
        } else if (mState == STATE_FOOTER_RELASE && paddingBottom < -measuredHeight / 2) {
            mState = 3;
            mFootTextView.setText(R.string.refreach_down);
        }
        mFootView.setPadding(0, 0, 0, paddingBottom);

        // While any of the footer shows, selecting past the last visible child keeps the list
        // pinned to its bottom as the footer grows.
        if (paddingBottom > -footHeight) {
            setSelection(getFirstVisiblePosition() + getChildCount());
        }
    }

    // 当我们的触摸事件要往下拉动的时候,我们让paddingTop增加一个值，那么header布局就可以看见了
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            // Positive when the finger moved down since the previous event.
            float offect = ev.getRawY() - mTouchDownY;

            if (mState == STATE_HEADER_PULL || mState == STATE_HEADER_RELASE) {
                setHeaderPaddinr(offect);
            } else if (mState == STATE_FOOTER_PULL || mState == STATE_FOOTER_RELASE) {
                setBottomPadding(offect);
            }
            mTouchDownY = ev.getRawY();
            if (mState == STATE_NORML) {
                if ((mState == STATE_FOOTER_PULL || mState == STATE_FOOTER_RELASE)
                        && (offect < 0 || mFootView.getPaddingBottom() != -footHeight)) {
                    return true;
                }
            } else if ((mState == STATE_HEADER_PULL || mState == STATE_HEADER_RELASE)
                    && (offect > 0 || mView.getPaddingTop() != -measuredHeight)) {
                // Consuming the move keeps the ListView from scrolling its items while the header
                // is dragged; once the header is fully hidden and the finger moves up, the event
                // goes on to normal scrolling.
                return true;
            }
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            // A pull that never crossed the threshold snaps back to hidden; a release shows the
            // view at its natural size with padding 0.
            if (mState == STATE_FOOTER_PULL) {
                mFootView.setPadding(0, 0, 0, -footHeight);
            } else if (mState == STATE_FOOTER_RELASE) {
                mFootView.setPadding(0, 0, 0, 0);
            } else if (mState == STATE_HEADER_RELASE) {
                // onScroll arms the header states only while a refresh listener is set; mState
                // stays at header release until refreashFinsh resets it.
                mView.setPadding(0, 0, 0, 0);
                mOnRefreashListener.onRefreash();
            } else if (mState == STATE_HEADER_PULL) {
                mView.setPadding(0, -measuredHeight, 0, 0);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Only promotes from normal to an armed state, so scroll callbacks during a drag cannot
     * overwrite a pull or release state.
     */
    private void changState(int state) {

        if ((state == STATE_FOOTER0_CHANGE || state == STATE_HEADER_CHANGE) && mState == STATE_NORML) {
            mState = state;
        }
    }

    //什么时候需要刷新
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The header check comes first, so a short list showing both ends arms the header.
        if (firstVisibleItem == 0 && mOnRefreashListener != null) {
            changState(STATE_HEADER_CHANGE);
        } else if (firstVisibleItem + visibleItemCount == totalItemCount && mOnLoadListener != null) {
            changState(STATE_FOOTER0_CHANGE);
        } else if(firstVisibleItem + visibleItemCount<totalItemCount-1) {
            mState = STATE_NORML;
        }
    }

    /**
     * The host calls this once refreshing is done, hiding the header and allowing onScroll to arm
     * states again.
     */
    public void refreashFinsh() {
        mView.setPadding(0, -measuredHeight, 0, 0);
        mState = STATE_NORML;
    }

    /**
     * Hides the footer using the header's measured height and leaves mState unchanged.
     */
    public void loadFinsh() {
        mFootView.setPadding(0, 0, 0, -measuredHeight);
    }

    public void setListViewRefreashListener(OnRefreashListener listViewRefreashListener) {
        mOnRefreashListener = listViewRefreashListener;
    }

    private OnRefreashListener mOnRefreashListener;

    public interface OnRefreashListener {
        void onRefreash();
    }

    private OnLoadListener mOnLoadListener;

    public void setListViewLoadListener(OnLoadListener listViewLoadListener) {
        this.mOnLoadListener = listViewLoadListener;
    }

    private interface OnLoadListener {
        void onLoad();
    }

}
