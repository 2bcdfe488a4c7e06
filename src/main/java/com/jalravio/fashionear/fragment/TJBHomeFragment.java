/*
 * Shows a paged list of recommendations fetched with Volley, ten rows a page, and opens a detail
 * fragment when a row is tapped. onCreateView inflates and binds, then initData starts the first
 * request and initClick wires the back, item and scroll listeners. Each response is parsed in the
 * Volley listener, turned into RecommendEntity objects by Gson and passed through mHandler, which
 * builds the adapter or appends to it. Scrolling to the end and stopping raises mIndex, sets
 * isFirst and calls reData again; a failed later page lowers mIndex back.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.TjbBottomMoreAdapter;
import com.jalravio.fashionear.entity.RecommendEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description： fragment-推荐夹
 */
public class TJBHomeFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    private View view;
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.tjb_home_listview)
    ListView mTjbHomeListview;
    RecommendEntity mRecommendEntity;
    private Gson mGson = new Gson();
    private String simpleName;
    private TjbBottomMoreAdapter mTjbAdapter;
    private RequestQueue mQueue;
    /**
     * Bound to the looper of the thread that constructs the fragment, and each parsed page is
     * posted here. After onDestroyView has unbound the views, mTjbHomeListview is null and the
     * page is dropped.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mTjbHomeListview!=null) {
                mRecommendEntityList = (List<RecommendEntity>) msg.obj;
                // While isFirst is false, a page builds a new adapter and sets it on the list.
                // After the first scroll to the end it is true, and pages are appended to the
                // existing adapter.
                if (isFirst) {
                    mTjbAdapter.addList(mRecommendEntityList);
                }else {
                    if (mRecommendEntityList != null) {
                        mTjbAdapter = new TjbBottomMoreAdapter(mRecommendEntityList, getContext());
                        if (mTjbHomeListview!=null) {
                            mTjbHomeListview.setAdapter(mTjbAdapter);
                        }
                    }
                }
            }

        }
    };
    List<RecommendEntity> mRecommendEntityList;
    /**
     * Page number sent in the request, starting at 1. It is raised by the scroll listener and
     * lowered again when a later page fails.
     */
    private int mIndex=1;
    /**
     * Filled by onScroll: last_index is the first visible position plus the visible count, and
     * total_index is the item count.
     */
    private int last_index;
    private int total_index;
    private boolean isFirst=false;

    public void setRecently(RecommendEntity recently) {
        mRecommendEntity = recently;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is kept in a field, so inflating and the first request happen only on the
        // first call; the fields are bound again each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_tjb, container, false);

            ButterKnife.bind(this, view);

            initData();

            initClick();
        } else {
            ButterKnife.bind(this, view);
        }

        return view;
    }

    private void initClick() {
        mBarBack.setOnClickListener(this);
        mTjbHomeListview.setOnItemClickListener(this);
        mTjbHomeListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // At the bottom the next page is requested once the list has stopped. For example,
                // rows 5 to 9 visible of 10 give 5 + 5 = 10. Each stop at the bottom sends another
                // request, and an empty list also matches because 0 equals 0.
                if (last_index==total_index) {
                    if (scrollState==SCROLL_STATE_IDLE) {
                        mIndex++;
                        isFirst=true;
                        reData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index =totalItemCount;
            }
        });
    }

    private void initData() {
        simpleName = getClass().getSimpleName();
        mBarText.setText(R.string.string_check_tjb);
        // The queue is made once per inflated view, since initData runs only on the first
        // onCreateView.
        mQueue = Volley.newRequestQueue(getContext());
        reData();
    }

    private void reData() {

        // Requests page mIndex with ten rows. The response is read as an object whose data.list
        // holds the recommendations.
        StringRequest stringRequest =
            new StringRequest("http://203.0.113.10:8080/chaoerAppTest/recommend/all?page="+mIndex+"&rows=10", new Response.Listener<String>() {
                    // Each request builds its own listener, so this starts null. It stays null
                    // when data or list is missing, and such a response is then ignored.
                    private JSONArray list;

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            list = data.getJSONArray("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (list == null) {
                            return;
                        }

                        // The TypeToken keeps the generic element type, so Gson builds
                        // RecommendEntity objects rather than plain maps.
                        List<RecommendEntity> recommendEntityList = mGson.fromJson(
                                list.toString(), new TypeToken<List<RecommendEntity>>() {
                                }.getType());
                        // The list reaches the adapter only through mHandler, which chooses
                        // between creating and appending.
                        Message message = mHandler.obtainMessage();
                        message.obj = recommendEntityList;
                        mHandler.sendMessage(message);

                    }

            }, new Response.ErrorListener() {
                // The list keeps what it already shows; a later page is asked for again on the next
                // scroll to the end.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Undoes the increment made by the scroll listener. The first request had no
                    // increment, so its index is left at 1.
                    if (isFirst) {
                        mIndex--;
                    }
                }
            });
        mQueue.add(stringRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view references are cleared. The view field survives, so a return from the back
        // stack rebinds the same layout without a new request.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // mQueue is null only if no view was ever created. Stopping halts this fragment's own
            // queue.
            mQueue.stop();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NowTJBFragment nowTJBFragment = new NowTJBFragment();
        // The tapped entity is handed to a new NowTJBFragment that replaces main_content. The
        // back-stack entry lets back return to this list with its loaded pages.
        nowTJBFragment.setRecently(mTjbAdapter.getItem(i));
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content,
                nowTJBFragment).addToBackStack(getClass().getSimpleName()).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                // Pops the top entry of the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
