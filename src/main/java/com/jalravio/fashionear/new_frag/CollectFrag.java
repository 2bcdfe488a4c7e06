/*
 * Shows a favorites page with a back button and three tabs in a ViewPager. Each tab is a
 * PubListFrag built from the tab's title and the "from" value passed in the arguments. The tabs
 * are created after the enter animation ends. A result returned from a page started for result can
 * replace the stored from value.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.new_adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 收藏
 */
public class CollectFrag extends SupportFragment {
    private ImageView iv_back;
    private TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private ArrayList<String> titles;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Records where this page was opened from. initData first reads it from the arguments, and
     * ContainerFrag passes "homefrag".
     */
    private String from;

    public static CollectFrag newInstance(String from) {
        CollectFrag fragment = new CollectFrag();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_collect, container, false);
        iv_back = (ImageView) rootView.findViewById(R.id.bar_back);
        tv_title = (TextView) rootView.findViewById(R.id.bar_text);
        tabLayout = (TabLayout) rootView.findViewById(R.id.shoucang_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.shoucang_viewpager);

        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the page and removes it from FragStackManager, matching the push made when
                // the page was started.
                pop();
                FragStackManager.getInstance().pop(CollectFrag.this);
            }
        });
    }

    private void initData() {
        from = getArguments().getString("from");
        tv_title.setText(getResources().getString(R.string.string_main_collect));
        // The order of these three titles fixes the tab order and which fragment each tab holds.
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.string_search_music));
        titles.add(getResources().getString(R.string.string_search_album));
        titles.add(getResources().getString(R.string.string_check_music_list));

        // fragments is appended to, not reset, so each call adds one PubListFrag per title.
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(PubListFrag.newInstance(titles.get(i), from));
        }
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // With three pages, a limit of 3 keeps every other page alive, so no tab's fragment is
        // torn down when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        // The tabs take their labels from the adapter's page titles, which come from the same
        // titles list passed in above.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 301: 从首页返回，302: 从我的返回
        if (requestCode == 301 && resultCode == RESULT_OK) {
            from = "homefrag";
        } else if (requestCode == 302 && resultCode == RESULT_OK) {
            from = "minefrag";
        }
    }
}
