/*
 * Shows a three-column grid of song lists that loads page by page from a server and supports
 * pull-to-refresh and load-more. Loading starts once the enter animation finishes: initData builds
 * the adapter and fetches the first page, then setListener wires clicks, refresh and back. Each
 * response's JSON "data.list" is turned into SongList objects and appended to the shared
 * musicList. A refresh clears that list and resets the page to 1. It then builds a new adapter,
 * and responses meant for the old adapter are dropped. Clicking an item posts a JumpListEvent on
 * RxBus.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.new_adapter.MoreGDAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class PubMoreListFrag extends SupportFragment {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    /**
     * The same list object is given to every adapter created in initData and to setNewData, so
     * pages pile up here and a refresh empties it before reloading.
     */
    private List<SongList> musicList = new ArrayList<>();
    private MoreGDAdapter moreGDAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * One-based page number sent as "page": loadMore raises it, a refresh resets it to 1, and a
     * failed request lowers it again when it is above 1.
     */
    private int starPage = 1;
    /**
     * Page size sent as "rows" with every request.
     */
    private int lenght = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pub_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        iv_back = (ImageView) rootView.findViewById(R.id.bar_back);
        tv_title = (TextView) rootView.findViewById(R.id.bar_text);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));// 布局管理器。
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
        // setListener must run after initData, because the adapter it attaches the item-click
        // listener to is only created there.
        initData();
        setListener();
    }

    private void setListener(){

        moreGDAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取点击的歌单，跳到详情
                RxBus.getInstance().post(new JumpListEvent(musicList.get(position), "pub_more_list_frag"));
            }
        });

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                musicList.clear();
                starPage = 1;
                initData();
                // Called again because initData just built a new adapter with no item-click
                // listener; the refresh and back listeners are simply set again on the same views.
                setListener();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                pop();
                FragStackManager.getInstance().pop(PubMoreListFrag.this);
            }
        });
    }

    private void initData(){
        tv_title.setText("推荐歌单");
        // A new adapter is built on every call; loadData compares against this reference to drop
        // stale responses.
        moreGDAdapter = new MoreGDAdapter(R.layout.listview_song_sheet, musicList);
        moreGDAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }); // 设置加载更多监听  参数是监听接口。
        // Pre-load threshold, so the next page is requested before the user reaches the very last
        // item.
        moreGDAdapter.setAutoLoadMoreSize(3); // 预加载数量
        mRecyclerView.setAdapter(moreGDAdapter); // 添加适配器。
        loadData();//获取数据
    }

    private void loadData(){
        Request<String> request = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/songlist/allsonglist",RequestMethod.POST);
        //参数传递
        request.add("page", starPage);
        request.add("rows", lenght);

        // Captured so that a response arriving after a refresh has replaced the adapter is
        // ignored, rather than appended to the freshly cleared list.
        final MoreGDAdapter adapter = moreGDAdapter;
        RxNoHttp.request(getActivity(),request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                if (adapter != moreGDAdapter) {
                    return;
                }
                JSONArray data = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONObject dataobj = jsonObject.getJSONObject("data");
                    data = dataobj.getJSONArray("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a network failure: toast, load-more failure
                    // and page rollback.
                    onError(e);
                    return;
                }
                //利用Gson解析json数据
                List<SongList> temp = new Gson().fromJson(data.toString(),new TypeToken<List<SongList>>(){}.getType());
                // Pages are appended, so after pages 1 and 2 the list holds up to 20 items.
                musicList.addAll(temp);
                // The adapter data is set only once the list holds at least one item. The spinner
                // and refresh indicator are cleared on every response.
                if(!musicList.isEmpty()){
                    moreGDAdapter.setNewData(musicList);
                }
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                // An empty page means the server has no more rows, so load-more is ended; a
                // non-empty page leaves load-more open for the next scroll.
                if (temp.isEmpty()){
                    moreGDAdapter.loadMoreEnd(true);//结束加载更多
                    moreGDAdapter.loadMoreComplete();
                }
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (adapter != moreGDAdapter) {
                    return;
                }
                Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                //当获取数据失败时 ，调用失败方法，再显示一次失败View
                moreGDAdapter.loadMoreFail();
                // Example: load-more moves the page from 1 to 2 and the request fails, so the page
                // goes back to 1 and the next load-more asks for page 2 again instead of skipping
                // it. A failed first page stays at 1.
                if (starPage > 1) starPage--;
                smartRefreshLayout.finishRefresh();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadMore(){
        // Incremented before the request is sent; onError undoes it if the request fails.
        starPage++;
        loadData();
    }
}
