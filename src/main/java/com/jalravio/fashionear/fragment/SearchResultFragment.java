/*
 * Shows search results in three tabbed pages: music, album and singer. onCreate takes the search
 * word from the arguments. onCreateView binds the layout, hides bat_layout and sets the bar title,
 * then builds the three child fragments. All three share the one arguments bundle and sit in a
 * pager linked to the tabs. The "colle" argument picks the adapter type and whether bat_layout
 * shows. Later searches come in through onSearch and go to all three pages, and the back button
 * pops the activity's back stack.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.TabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索界面，包含专辑，歌手，单曲
 */

public class SearchResultFragment extends Fragment implements View.OnClickListener, SearchActivity.OnSearchLisher {
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.search_result_viewpager)
    ViewPager mSearchResultViewpager;
    @Bind(R.id.search_result_tablayout)
    TabLayout mSearchResultTablayout;
    @Bind(R.id.bat_layout)
    LinearLayout mBatLayout;
    private View view;
    private List<Fragment> list;
    private AlbumFragment albumFragment;
    private SingerFragment singerFragment;
    private MusicInfoFragment musicInfoFragment;
    public SearchResultFragment() {
    }

    private String mName;
    /**
     * Stays 0 unless the "colle" argument is "1". It is passed to the adapter and makes bat_layout
     * visible.
     */
    private int type = 0;
    private TabViewPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // mName stays null when the arguments carry no "mName".
            mName = b.getString("mName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_result, container, false);
        ButterKnife.bind(this, view);
        mBatLayout.setVisibility(View.GONE);
        mBarText.setText(R.string.string_main_collect);
        initData();
        initClick();
        return view;
    }

    private void initClick() {
        mBarBack.setOnClickListener(this);
    }

    public void initData() {
        // Passes this fragment as the OnSearchLisher to onSearch of a newly created SearchActivity
        // instance.
        new SearchActivity().onSearch(this);
        // Arguments must be set and hold "colle": a null bundle throws here, and a missing "colle"
        // makes parseInt throw.
        Bundle arguments = getArguments();
        // The same bundle object is given to all three child fragments below, so each sees mName
        // and colle.
        arguments.putString("mName",mName);
        list = new ArrayList<>();
        albumFragment = new AlbumFragment();
        singerFragment = new SingerFragment();
        musicInfoFragment = new MusicInfoFragment();
        // This list order, music, album then singer, is the order handed to the adapter.
        list.add(musicInfoFragment);
        list.add(albumFragment);
        list.add(singerFragment);
        // Both branches build the adapter the same way and differ only in type. For example,
        // "colle" = "1" gives type 1 and a visible bat_layout, while "0" keeps type 0 and
        // bat_layout hidden.
        if (Integer.parseInt(arguments.getString("colle")) == 1) {
            type = 1;
            //给tablout设置布局，和adapter
            adapter = new TabViewPagerAdapter(getChildFragmentManager(), getContext(), list, type);
            adapter.notifyDataSetChanged();
        } else {
           adapter = new TabViewPagerAdapter(getChildFragmentManager(), getContext(), list,type);
            adapter.notifyDataSetChanged();
        }
        albumFragment.setArguments(arguments);
        singerFragment.setArguments(arguments);
        musicInfoFragment.setArguments(arguments);

        if (type == 1) {
            mBatLayout.setVisibility(View.VISIBLE);
        }
        // With three pages, a limit of 2 keeps every page alive, so each child exists when
        // onSearch forwards to it.
        mSearchResultViewpager.setOffscreenPageLimit(2);
        mSearchResultViewpager.setAdapter(adapter);
        mSearchResultTablayout.setupWithViewPager(mSearchResultViewpager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set in onCreateView, which runs before onResume.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        getActivity().getSupportFragmentManager().popBackStack();
    }



    @Override
    public void onSearch(String name) {
        // All three children are created together in initData, so checking one guards calls made
        // before the view exists.
        if (albumFragment != null) {
            albumFragment.onSearch(name);
            singerFragment.onSearch(name);
            musicInfoFragment.onSearch(name);
        }

    }

    @Override
    public void onCancle() {

    }


}
