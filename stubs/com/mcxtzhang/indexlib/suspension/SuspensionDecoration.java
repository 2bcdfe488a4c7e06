/*
 * Stand-in for SuspensionIndexBar's SuspensionDecoration (com.mcxtzhang.indexlib.suspension), which
 * no registry serves: a RecyclerView.ItemDecoration that puts a title bar with the group's tag above
 * the first item of each group, and keeps the current group's title pinned at the top of the list,
 * pushed up by the next group's title as it arrives.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final int TITLE_BACKGROUND = 0xFFDFDFDF;
    private static final int TITLE_FONT_COLOR = 0xFF999999;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextLeft;
    private List<? extends ISuspensionInterface> mDatas;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used directly as an index into mDatas; the library first
        // subtracts a header-view count that its caller can set, and this stub has no such count.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (startsGroup(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        if (!isShown(position)) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        int top = parent.getPaddingTop();
        // The next group's title pushes this one up.
        if (isShown(position + 1) && tag != null && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private boolean isShown(int position) {
        return mDatas != null && position >= 0 && position < mDatas.size() && mDatas.get(position).isShowSuspension();
    }

    private boolean startsGroup(int position) {
        if (!isShown(position)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        return tag != null && !tag.equals(mDatas.get(position - 1).getSuspensionTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(TITLE_BACKGROUND);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        if (tag == null) {
            return;
        }
        mPaint.setColor(TITLE_FONT_COLOR);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTextLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
