/*
 * Pages over a fixed list of views from the caller: each page adds its view to the pager and
 * removes it when the pager drops it.
 */
package com.jalravio.fashionear.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The guide pages of HanYingActivity: one given view per page.
 */
public class IndexVIewPager extends PagerAdapter {

    /**
     * Kept as given. A view must have no other parent when its page is built, because addView
     * fails on a child that already has one.
     */
    private List<View> mViews;

    public IndexVIewPager(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view, so the match is by identity.
        return view == object;
    }
}
