/*
 * Shows a list of singers fetched from a server, grouped by first letter, with a sticky letter
 * header per group and a side index bar for jumping between letters. Views are looked up in
 * onCreateView, but the adapter, decoration and request are only set up after the enter animation
 * ends. Listeners are attached after that, because they need the adapter. The response's "data"
 * object is read letter by letter into mAllSingerList, which the adapter, the header decoration
 * and the index bar all share. Tapping a singer posts a JumpListEvent on RxBus rather than
 * navigating directly.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.new_adapter.SingerListAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSingerListFrag extends SupportFragment {


    private ProgressBar progressBar;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_title;
    private ImageView iv_back;
    private SingerListAdapter singerListAdapter;

    /**
     * Scratch list, replaced by each letter's parsed array before its items are copied into
     * mAllSingerList.
     */
    private List<SingerBean> singerList = new ArrayList<>();
    /**
     * Holds every singer in letter order. The adapter, the SuspensionDecoration and the IndexBar
     * are all handed this same list, so an item position is also an index into it.
     */
    private List<SingerBean> mAllSingerList = new ArrayList<>();
    private WrapContentLinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private TextView mTvSideBarHint;  //显示在中间的字母Toast
    private IndexBar mIndexBar;  //竖直方向的bar
    /**
     * Keys read from the response's "data" object. Their order fixes the order of the whole list.
     */
    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O"
            , "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_singer_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        tv_title = (TextView) view.findViewById(R.id.bar_text);
        iv_back = (ImageView) view.findViewById(R.id.bar_back);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);//对话框
        mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);
        // The same manager is given to the index bar and to the RecyclerView, so touching a letter
        // scrolls this list.
        mManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(mManager);
        mRecyclerView.setLayoutManager(mManager);

        return view;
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
        // initData must run first: it creates singerListAdapter, which setListener then registers
        // a click listener on.
        initData();
        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the fragment, then also removes it from FragStackManager's own record.
                pop();
                FragStackManager.getInstance().pop(MoreSingerListFrag.this);
            }
        });
        singerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position is used directly as an index into mAllSingerList, which works because
                // the adapter displays that list.
                RxBus.getInstance().post(new JumpListEvent(mAllSingerList.get(position), "more_singer_to_detail"));
            }
        });
    }

    private void initData() {
        tv_title.setText(getResources().getString(R.string.string_search_hot_singer));
        singerListAdapter = new SingerListAdapter(R.layout.item_singer_list, mAllSingerList);
        mRecyclerView.setAdapter(singerListAdapter);
        // The decoration starts with the still-empty list and is given the loaded list again in
        // loadData.
        mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), mAllSingerList));
        // Runs once per enter-animation end. Loaded items are appended and the list is never
        // cleared first.
        loadData();
    }

    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/musician/all", RequestMethod.GET);
        RxNoHttp.request(getContext(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("singer", stringResponse.get());
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.get()).getJSONObject("data");
                    // If a letter key is missing or is not an array, getJSONArray throws and the
                    // loop ends there. Only the letters before it are kept, and the UI update
                    // below still runs.
                    for (int i = 0; i < INDEXES.length; i++) {
                        JSONArray jsonArray = jsonObject.getJSONArray(INDEXES[i]);
                        // Example: if "data" holds two singers under "A" and one under "B", then
                        // after the second pass mAllSingerList has three entries, the A ones
                        // first.
                        singerList = gson.fromJson(jsonArray.toString(), new TypeToken<List<SingerBean>>() {
                        }.getType());
                        for (int j = 0; j < singerList.size(); j++) {
                            mAllSingerList.add(singerList.get(j));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                // Re-binds the adapter, index bar and decoration to the filled list, so the rows,
                // letter headers and index entries appear together.
                singerListAdapter.setNewData(mAllSingerList);
                mIndexBar.setmSourceDatas(mAllSingerList)
                        .invalidate();
                mDecoration.setmDatas(mAllSingerList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("e", "request failed", e);
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }
}
