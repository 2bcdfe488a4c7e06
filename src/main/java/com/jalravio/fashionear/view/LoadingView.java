/*
 * Draws an animated loading spinner: a faint full ring with a 90-degree accent arc that turns once
 * per second. init prepares a stroke paint and an endless linear animator from 0 to 360; each
 * update stores the angle and redraws. The animator starts on attach and is cancelled on detach,
 * so it runs only while the view is in a window. onMeasure asks for a 60dp square, and onDraw
 * centres the ring within the smaller side.
 */
package com.jalravio.fashionear.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "please wait" spinner of ProgressDialog: a 60 dp square with an arc turning round a faint
 * circle while the view is attached.
 */
public class LoadingView extends View {

    private static final int SIZE_DP = 60;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;
    /**
     * Screen density is read once in init and used to turn dp values into pixels.
     */
    private float mDensity;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        // The 4dp stroke width also serves as the ring's inset in onDraw.
        mPaint.setStrokeWidth(4 * mDensity);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this gives 120px; resolveSize keeps it unless the parent gives an EXACTLY
        // spec or a smaller AT_MOST spec.
        int size = (int) (SIZE_DP * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the half of the stroke that lies outside the
        // oval inside the view.
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        mPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#95BD54"));
        // Canvas angle 0 points to three o'clock, so subtracting 90 starts the arc at the top when
        // mAngle is 0; it then sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, mAngle - 90, 90, false, mPaint);
    }
}
