/*
 * Stand-in for TwinklingRefreshLayout's BallPulseView footer, which no registry serves: three balls
 * that pulse one after another while a TwinklingRefreshLayout loads more.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BallPulseView extends View {
    private static final long PERIOD_MS = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallPulseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpace = 6 * density;
        mPaint.setColor(0xffeeeeee);
    }

    public void setAnimatingColor(int animatingColor) {
        // Here the one paint colour is drawn at all times, so this changes the balls at once; the
        // library keeps a separate normal colour and uses this one only while its animation runs.
        mPaint.setColor(animatingColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (6 * mRadius + 2 * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float x = (getWidth() - (6 * mRadius + 2 * mSpace)) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * PERIOD_MS / 6) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.3f + 0.7f * Math.abs((float) Math.cos(Math.PI * phase));
            canvas.drawCircle(x + i * (2 * mRadius + mSpace), y, mRadius * scale, mPaint);
        }
        if (isShown()) {
            postInvalidateDelayed(50);
        }
    }
}
