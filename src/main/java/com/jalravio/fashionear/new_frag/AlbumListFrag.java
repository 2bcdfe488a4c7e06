/*
 * Shows a singer's albums as a paged, pull-to-refresh list and opens an album's detail page on
 * tap. The singer id arrives through the arguments bundle. Once the enter animation ends, initData
 * builds the adapter over mAlbumAllList and fetches page 1, and setListener wires refresh,
 * load-more and item taps to that adapter. Every page fetched is appended to mAlbumAllList, which
 * the adapter displays directly, so a tap position indexes the same list. starNum tracks the page
 * being requested: it moves up on load-more and back down when a load fails.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.os.Handler;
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
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.new_adapter.AlbumListAdapter;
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

/**
 * 专辑列表
 */
public class AlbumListFrag extends SupportFragment {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private AlbumListAdapter albumListAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private String singerId;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * 1-based page number sent as "page". It starts at 1 and a refresh resets it to 1.
     */
    private int starNum = 1;
    /**
     * Page size, sent as "rows" with each request.
     */
    private int lenght = 10;
    /**
     * Holds every album loaded so far. The adapter is created over this same list instance, so
     * adding items here and notifying the adapter is enough to show the new rows.
     */
    private List<AlbumBean> mAlbumAllList = new ArrayList<AlbumBean>();
    /**
     * Set once the server reports that there is no next page. Only a refresh clears it.
     */
    private boolean isLoadEnd = false;

    /**
     * The value is stored under the key "singer" and read back in initData as the singer id sent
     * with each request.
     */
    public static AlbumListFrag newInstance(String songList) {
        AlbumListFrag fragment = new AlbumListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("singer", songList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_album_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        tv_title = (TextView) rootView.findViewById(R.id.bar_text);
        iv_back = (ImageView) rootView.findViewById(R.id.bar_back);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Both enter and exit are set to 0, overriding whatever the base animator supplied.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // initData must run before setListener, because setListener attaches listeners to the
        // adapter that initData creates. In the other order albumListAdapter would still be null.
        initData();
        setListener();
    }


    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                // Pops this page from the fragment stack, then drops it from FragStackManager so
                // that record stays in step with the push made when the page was opened.
                FragStackManager.getInstance().pop(AlbumListFrag.this);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over: page 1, end flag cleared, list emptied. initData then
                // builds a fresh adapter on the emptied list and fetches again, and setListener
                // runs again so the load-more and item listeners attach to that new adapter.
                starNum = 1;
                isLoadEnd = false;
                mAlbumAllList.clear();
                initData();
                setListener();
            }
        });

        albumListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        albumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the album at this position with "albumlist_to_albumdetail", which
                // ContainerFrag answers by starting the detail page from this fragment.
                RxBus.getInstance().post(new JumpListEvent(mAlbumAllList.get(position), "albumlist_to_albumdetail"));
            }
        });
    }


    private void initData() {
        tv_title.setText(getResources().getString(R.string.string_more_album));
        singerId = getArguments().getString("singer");
        albumListAdapter = new AlbumListAdapter(R.layout.listview_search_album, mAlbumAllList);
        // Asks the adapter to request the next page once scrolling comes within 3 items of the
        // end.
        albumListAdapter.setAutoLoadMoreSize(3);
        mRecyclerView.setAdapter(albumListAdapter);
        loadData();
    }

    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/singer/morealbum", RequestMethod.GET);
        stringRequest.add("singerId", singerId);
        // For example, after two load-more calls the request carries page=3 and rows=10.
        stringRequest.add("page", starNum);
        stringRequest.add("rows", lenght);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.get());
                    // Expects a "data" object holding "list" and "hasNextPage". A missing key
                    // throws JSONException, which is printed, and the page is treated as failed.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    List<AlbumBean> albumBeen = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<AlbumBean>>() {
                    }.getType());
                    boolean hasnext = jsonObject.getJSONObject("data").getBoolean("hasNextPage");
                    // A false hasNextPage marks the end, but this page's items are still added
                    // below.
                    if (!hasnext) {
                        isLoadEnd = true;
                    }
                    mAlbumAllList.addAll(albumBeen);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                    return;
                }
                // On the last page the new rows are shown with notifyDataSetChanged. The load-more
                // state is closed in a Runnable posted to the current thread's message queue, so
                // it runs after this callback returns. loadMoreEnd(true) then tells the adapter
                // that no further pages exist.
                if (isLoadEnd) {
                    albumListAdapter.notifyDataSetChanged();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            albumListAdapter.loadMoreComplete();
                            albumListAdapter.loadMoreEnd(true);
                        }
                    });
                } else {
                    // Otherwise the accumulated list is handed back to the adapter with
                    // setNewData.
                    albumListAdapter.setNewData(mAlbumAllList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                onLoadFailed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // In RxJava, onCompleted is not called after onError, so the spinner and the
                // refresh animation are cleared here on success and in onError on failure.
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    private void loadMore() {
        // Moves to the next page before fetching. onLoadFailed undoes this step if the fetch
        // fails.
        starNum++;
        loadData();
    }

    private void onLoadFailed() {
        // Rolls the page back so the next load-more asks for the same page again. For example, if
        // page 3 fails, starNum returns to 2 and the retry requests 3. Page 1 is never
        // decremented, so starNum stays at least 1.
        if (starNum > 1) {
            starNum--;
        }
        // onNext also reaches this method when the JSON can't be parsed, so both network and parse
        // failures put the adapter into its load-more failure state.
        albumListAdapter.loadMoreFail();
    }

}
