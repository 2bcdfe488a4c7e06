package com.jalravio.fashionear.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * A dot that flies along a quadratic Bezier curve from a tapped view to the mini player's disc.
 * The caller adds it to the window's decor view, so both positions are window coordinates; when
 * the flight ends the view removes itself.
 */
public class ShoppingCartAnimationView extends View {

    private static final int DURATION = 500;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point mStartPosition;
    private Point mEndPosition;
    private float mRadius;
    private float mX;
    private float mY;
    private boolean mFlying;

    public ShoppingCartAnimationView(Context context) {
        super(context);
        init();
    }

    public ShoppingCartAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoppingCartAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.parseColor("#95BD54"));
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setStartPosition(Point startPosition) {
        mStartPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        mEndPosition = endPosition;
    }

    public void startBeizerAnimation() {
        final Point start = mStartPosition;
        final Point end = mEndPosition;
        // The control point lies above the higher of the two ends, halfway across, so the dot
        // arcs up and then falls onto the disc.
        final float controlX = (start.x + end.x) / 2f;
        final float controlY = Math.min(start.y, end.y) - 100 * getResources().getDisplayMetrics().density;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                mX = u * u * start.x + 2 * t * u * controlX + t * t * end.x;
                mY = u * u * start.y + 2 * t * u * controlY + t * t * end.y;
                mFlying = true;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFlying = false;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ShoppingCartAnimationView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFlying) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
