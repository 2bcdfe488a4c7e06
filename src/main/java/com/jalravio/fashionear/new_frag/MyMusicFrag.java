/*
 * Shows a fixed three-row "my music" menu: offline, collected and now playing. ButterKnife fills
 * the view fields in onCreateView. initData then builds the rows and adapter, and setListener
 * attaches the back and row handlers, in that order because the item listener needs the adapter.
 * Row taps post JumpListEvent tags on RxBus. The collected row first checks for a logged-in user
 * and opens LoginActivity when there is none.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.MineItem;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.MineAdapter;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MyMusicFrag extends SupportFragment {

    @Bind(R.id.bar_text)
    TextView tv_title;
    @Bind(R.id.bar_back)
    ImageView iv_back;

    @Bind(R.id.mine_music_list)
    RecyclerView mRecyclerView;

    private MineAdapter mMineAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_my_music, container, false);
        // Must come before initData, which uses tv_title and mRecyclerView; these fields are null
        // until bound.
        ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binder, so they must not be touched after
        // the view is destroyed.
        ButterKnife.unbind(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                // After popping this fragment, also drops it from the stack kept by
                // FragStackManager.
                FragStackManager.getInstance().pop(MyMusicFrag.this);
            }
        });
        mMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position matches the order of mineMusicTittle in initData: 0 is offline, 1
                // is collected, 2 is now playing. Any other position does nothing.
                switch (i) {
                    case 0:
                        RxBus.getInstance().post(new JumpListEvent("mine_list_to_outline_list"));
                        break;
                    case 1:
                        if (isLogin()) {
                            //已经登陆
                            RxBus.getInstance().post(new JumpListEvent("mine_list_to_collect_list"));
                        } else {
                            // Not logged in: opens the login screen and posts no event.
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    case 2:
                        RxBus.getInstance().post(new JumpListEvent("mine_list_to_late"));
                        break;
                }
            }
        });
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The row order here defines the positions the item-click switch relies on, so reordering
        // the rows means updating that switch too.
        int[] mineMusicTittle = new int[]{
                R.string.string_main_offline,
                R.string.string_main_collect,
                R.string.string_now_playing
        };
        List<MineItem> mapList = new ArrayList<>();
        for (int i = 0; i < mineMusicTittle.length; i++) {
            MineItem mineItem = new MineItem();
            mineItem.setTittle(mineMusicTittle[i]);
            mapList.add(mineItem);
        }
        mMineAdapter = new MineAdapter(R.layout.item_mine, mapList);
        mRecyclerView.setAdapter(mMineAdapter);
        tv_title.setText(R.string.string_mine_my_music);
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
        // Does nothing beyond the superclass, since all setup already happened in onCreateView.
        super.onEnterAnimationEnd(savedInstanceState);
    }

    private boolean isLogin() {
        // A stored user id of 0 is treated as not logged in; any other value counts as logged in.
        return StringLoginModel.getUserId(getContext()) != 0;
    }
}
