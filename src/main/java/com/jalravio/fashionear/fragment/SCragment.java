/*
 * Builds the favorites screen. It inflates and binds the layout, sets the bar title and adds three
 * text tabs. It then passes the tab layout to SetTabLayout.reflex and returns the view. The back
 * button, wired by the generated binder, pops the fragment manager's back stack.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.SetTabLayout;

/**
 * 功能：我的收藏界面
 */

public class SCragment extends Fragment {


    @Bind(R.id.shoucang_tablayout)
    TabLayout mTablayout;
    @Bind(R.id.shoucang_viewpager)
    ViewPager shoucangViewpager;
    @Bind(R.id.bar_back)
    ImageView barBack;
    @Bind(R.id.bar_text)
    TextView barText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoucang, container, false);
        ButterKnife.bind(this, view);
        initData();
        // Runs after initData, so the tab layout already holds all three tabs when it is handed
        // over.
        SetTabLayout.reflex(mTablayout);
        return view;
    }

    private void initData() {
        barText.setText(R.string.string_main_collect);
        // Tabs are added in a fixed order: music, album, then music list.
        mTablayout.addTab(mTablayout.newTab().setText(R.string.string_search_music));//为Tablayout添加item
        mTablayout.addTab(mTablayout.newTab().setText(R.string.string_search_album));//为Tablayout添加item
        mTablayout.addTab(mTablayout.newTab().setText(R.string.string_check_music_list));//为Tablayout添加item

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The generated binder calls this through a debounced listener on bar_back.
     */
    @OnClick(R.id.bar_back)
    public void onViewClicked() {
        getFragmentManager().popBackStack();
    }
}
