package com.jalravio.fashionear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the mini player's disc: a faint full circle, with an arc from the top, clockwise,
 * of progress/max of the way round.
 */
public class ProgressBarView extends View {

    private Paint mPaint;
    private RectF mOval = new RectF();
    private int mRoundColor = Color.parseColor("#DDDDDD");
    private int mCricleProgressColor = Color.parseColor("#95BD54");
    private float mRoundWidth = 6;
    private int mMax = 100;
    private int mProgress = 0;

    public ProgressBarView(Context context) {
        super(context);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    /**
     * Values below 0 (the player reports -1 when it is not playing) draw as 0, values above max as
     * a full ring.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setCricleProgressColor(int color) {
        mCricleProgressColor = color;
        postInvalidate();
    }

    /** Ring thickness in pixels. */
    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRoundWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setStrokeWidth(mRoundWidth);

        mPaint.setColor(mRoundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);

        if (mMax > 0 && mProgress > 0) {
            float sweep = 360f * Math.min(mProgress, mMax) / mMax;
            mPaint.setColor(mCricleProgressColor);
            canvas.drawArc(mOval, -90, sweep, false, mPaint);
        }
    }
}
