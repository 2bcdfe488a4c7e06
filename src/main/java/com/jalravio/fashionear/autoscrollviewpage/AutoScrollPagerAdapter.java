package com.jalravio.fashionear.autoscrollviewpage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * What AutoScrollViewPager gives ViewPager: the caller's pages with a copy of the last page in
 * front and a copy of the first page behind, so scrolling past either end lands on a copy of the
 * page that comes next. With 3 pages, positions 0..4 show pages 2,0,1,2,0. With fewer than two
 * pages nothing is added.
 */
public class AutoScrollPagerAdapter extends PagerAdapter {

    private PagerAdapter mWrappedAdapter;

    public AutoScrollPagerAdapter(PagerAdapter wrappedAdapter) {
        mWrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getCount() {
        int count = mWrappedAdapter.getCount();
        return count > 1 ? count + 2 : count;
    }

    private int toRealPosition(int position) {
        int count = mWrappedAdapter.getCount();
        if (count <= 1) {
            return position;
        }
        if (position == 0) {
            return count - 1;
        } else if (position == count + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mWrappedAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mWrappedAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mWrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mWrappedAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mWrappedAdapter.finishUpdate(container);
    }
}
