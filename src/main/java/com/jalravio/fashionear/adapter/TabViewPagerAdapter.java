/*
 * Gives a tabbed pager a fixed list of fragments and titles each tab from string resources. Type 1
 * uses three titles: music, album and music list. Any other type uses four, adding singer as the
 * third.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravio.fashionear.R;

import java.util.List;

public class TabViewPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Titles for the four-tab layout, in page order.
     */
    private final String[] strings;

    /**
     * Titles for the three-tab layout used when type is 1.
     */
    private final String[] stringss;

    private int mType ;

    private List<Fragment> fragments;

    private Context context;

    public TabViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments,int type) {
        super(fm);
        this.context = context;
        strings = new String[]{
                context.getResources().getString(R.string.string_search_music),
                context.getResources().getString(R.string.string_search_album),
                context.getResources().getString(R.string.string_search_singer),
                context.getResources().getString(R.string.string_check_music_list)
        };

        stringss = new String[]{
                context.getResources().getString(R.string.string_search_music),
                context.getResources().getString(R.string.string_search_album),
                context.getResources().getString(R.string.string_check_music_list)
        };

        mType = type;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages come straight from the supplied list; the adapter never creates fragments itself.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the fragment list must follow the same order. It
        // can hold at most 3 pages for type 1 and 4 otherwise, or the lookup goes out of bounds.
        if(mType==1){
            return stringss[position];
        }else{
            return strings[position];
        }
    }
}
