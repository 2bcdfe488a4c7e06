package com.jalravio.fashionear.autoscrollviewpage;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager's scroller with every scroll's duration multiplied by a factor (1.0 by default), so
 * that the banner's automatic page turns can run slower than a swipe.
 */
public class AutoScrollFactorScroller extends Scroller {

    private double mFactor = 1.0;

    public AutoScrollFactorScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFactor(double factor) {
        mFactor = factor;
    }

    public double getFactor() {
        return mFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
    }
}
