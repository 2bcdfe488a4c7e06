package com.jalravio.fashionear.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The small "equalizer" shown on the row that is playing: four bars rising and falling. start()
 * sets them moving, stop() holds them where they are; both may be called any number of times.
 */
public class BarChartView extends View {

    private static final int BAR_COUNT = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;
    private boolean mRunning;

    public BarChartView(Context context) {
        super(context);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.parseColor("#95BD54"));
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        mRunning = true;
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        mRunning = false;
        mAnimator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled row comes back attached without a new start() call.
        if (mRunning && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        // Bars and gaps share the width: four bars with three gaps of half a bar.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        float bottom = top + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar runs a quarter turn behind the previous one, between 30% and 100% height.
            float level = 0.3f + 0.7f * Math.abs((float) Math.sin(mPhase + i * Math.PI / 4));
            float x = left + i * barWidth * 1.5f;
            canvas.drawRect(x, bottom - height * level, x + barWidth, bottom, mPaint);
        }
    }
}
