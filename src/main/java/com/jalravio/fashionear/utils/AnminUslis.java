package com.jalravio.fashionear.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalravio.fashionear.R;

/**
 * The "added to the play list" animation: a dot flies on a curve from the tapped row to the
 * mini-player disc that MainActivity hands over with setmCircle, then disappears.
 */
public class AnminUslis {
    private static AnminUslis anminUslis;
    private Activity mActivity;
    private View mCircle;

    public static AnminUslis getInstance() {
        if (anminUslis == null) {
            anminUslis = new AnminUslis();
        }
        return anminUslis;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setmCircle(View circle) {
        mCircle = circle;
    }

    /**
     * @param startLoc the tapped view's location in the window, from getLocationInWindow
     */
    public void playAnimation(int[] startLoc) {
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int size = (int) (16 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        final View dot = new View(mActivity);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(mActivity.getResources().getColor(R.color.colorAccent));
        dot.setBackground(shape);
        decor.addView(dot, new FrameLayout.LayoutParams(size, size));

        int[] endLoc = new int[2];
        mCircle.getLocationInWindow(endLoc);
        // Window and decor view share coordinates; the dot ends on the disc's centre.
        final float startX = startLoc[0];
        final float startY = startLoc[1];
        final float endX = endLoc[0] + (mCircle.getWidth() - size) / 2f;
        final float endY = endLoc[1] + (mCircle.getHeight() - size) / 2f;
        // A quadratic Bezier curve whose control point lies level with the start, above the disc.
        final float controlX = endX;
        final float controlY = startY;
        dot.setX(startX);
        dot.setY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                dot.setX(u * u * startX + 2 * u * t * controlX + t * t * endX);
                dot.setY(u * u * startY + 2 * u * t * controlY + t * t * endY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(dot);
            }
        });
        animator.start();
    }
}
