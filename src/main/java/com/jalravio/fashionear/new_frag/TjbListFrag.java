/*
 * Shows a paged list of recommendation entries loaded over HTTP, with pull-to-refresh and
 * load-more. Views are bound when the view is created, but loading data and attaching listeners
 * wait until the enter animation ends. Each response's data.list array is parsed with Gson and
 * appended to mRecommendEntities, the list the adapter displays and item clicks index into. That
 * list, startpage and isLoadMore form the paging state: refresh resets it and load-more advances
 * it. Tapping an item posts a JumpListEvent on RxBus instead of navigating from here.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.new_adapter.TjbListAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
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

public class TjbListFrag extends SupportFragment {
    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.bar_text)
    TextView tv_title;
    @Bind(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.rv_musiclist)
    RecyclerView mRecyclerView;

    private TjbListAdapter mTjbListAdapter;

    private int startpage = 1;
    /**
     * Page size, sent as the rows parameter of each request.
     */
    private int lenth = 10;
    /**
     * Set to false by the first empty page. Until a refresh resets it, every completed request ends
     * load-more on the adapter.
     */
    private boolean isLoadMore = true;
    /**
     * Holds every page loaded since the last refresh. The same list is given to the adapter, so
     * adapter positions index directly into it.
     */
    private List<RecommendEntity> mRecommendEntities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pub_list, container, false);
        ButterKnife.bind(this, rootView);
        // mRecyclerView is only non-null after the bind call above, so the layout manager has to
        // be set after binding.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, and the request callbacks use a null mProgressBar
        // to tell that the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // initData must run before setListener, because it creates mTjbListAdapter and setListener
        // dereferences it.
        initData();
        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                FragStackManager.getInstance().pop(TjbListFrag.this);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the accumulated list and resets paging to page 1 with load-more enabled,
                // so the reload rebuilds the list from the start.
                mRecommendEntities.clear();
                startpage = 1;
                isLoadMore = true;
                initData();
                // initData creates a new adapter, so the item-click and load-more listeners have
                // to be attached again to that adapter. The back and refresh listeners are simply
                // set again.
                setListener();
            }
        });
        mTjbListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexing mRecommendEntities by adapter position works because that list is the
                // adapter's data.
                RxBus.getInstance().post(new JumpListEvent(mRecommendEntities.get(position), "tjb_list_to_tjb_before"));
            }
        });
        mTjbListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Increments before requesting. For example, the initial load asks for page 1, and the
        // first load-more then asks for page 2 with 10 rows.
        startpage++;
        loadData();
    }

    private void initData() {
        tv_title.setText(R.string.string_check_tjb);
        mTjbListAdapter = new TjbListAdapter(R.layout.listview_song_sheet, mRecommendEntities);
        mRecyclerView.setAdapter(mTjbListAdapter);
        // Keeps up to 120 off-screen item views cached rather than recycling them.
        mRecyclerView.setItemViewCacheSize(120);
        loadData();
    }

    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/recommend/all", RequestMethod.GET);
        // page is added as a string, while rows is passed as an int through another add overload.
        stringRequest.add("page", startpage + "");
        stringRequest.add("rows", lenth);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                JSONArray list = null;
                try {
                    // Expects a body shaped like {"data":{"list":[...]}}. A malformed body or a
                    // missing key throws JSONException, which leaves list null.
                    list = new JSONObject(mStringResponse.get()).getJSONObject("data").getJSONArray("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list == null) {
                    // When parsing fails, nothing is appended and the adapter is left unchanged.
                    return;
                }
                // The anonymous TypeToken subclass carries the generic List<RecommendEntity> type
                // that Gson needs to build typed elements.
                List<RecommendEntity> mEntities = new Gson().fromJson(list.toString(), new TypeToken<List<RecommendEntity>>() {
                }.getType());
                if (mEntities.size() > 0) {
                    mRecommendEntities.addAll(mEntities);
                } else {
                    // An empty page means there is nothing left to load
                    isLoadMore = false;
                }
                // Each time, the adapter receives the whole accumulated list, not only the newly
                // loaded page.
                mTjbListAdapter.setNewData(mRecommendEntities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
                // This is null once onDestroyView has unbound the views, so the callback returns
                // without touching views of a destroyed fragment.
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                mSmartRefreshLayout.finishRefresh();
                // Ends the current load-more without calling loadMoreEnd, so a failed request does
                // not mark the list as finished.
                mTjbListAdapter.loadMoreComplete();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                mSmartRefreshLayout.finishRefresh();
                if (!isLoadMore) {
                    mTjbListAdapter.loadMoreComplete();
                    mTjbListAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Keeps the inherited animator and overrides only its enter and exit values.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
