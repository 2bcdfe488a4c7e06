/*
 * Shows all song sheets in a pull-to-refresh list, fetched from the server page by page. Pulling
 * down sets starNum to 1 and reloads. Load-more, which the first refresh enables, raises starNum
 * and fetches the next page. Each response is parsed with Gson and passed to a Handler, which
 * clears musicList on page 1, otherwise appends, and then notifies the adapter. Item clicks give
 * the chosen sheet to a single reused RecommendFragment.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.HomeSongListAdapter;
import com.jalravio.fashionear.entity.SongList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongSheetFragment extends BasrFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Bind(R.id.bar_back)
    ImageView barBack;
    @Bind(R.id.bar_text)
    TextView barText;
    @Bind(R.id.fragment_home_song_sheet)
    ListView mHomeSongSheetList;
    @Bind(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private String simpleName;
    private RequestQueue mQueue;
    private Gson mGson = new Gson();
    /**
     * The current page. A value of 1 means the next result replaces the list instead of being
     * appended.
     */
    private int starNum = 1;
    /**
     * Page size. A response with fewer rows than this is treated as the last page.
     */
    private int lenght = 10;
    private List<SongList> musicList;
    private HomeSongListAdapter adapter;
    /**
     * One instance is reused for every item click.
     */
    private RecommendFragment mRecommendFragment = new RecommendFragment();
    View mView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding and setup run only while mView is null. onDestroyView resets it, so a
        // recreated view is built again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_song_sheet, container, false);
            ButterKnife.bind(this, mView);
            Log.w("mView", "" + mView);
            // Sets the title on barText, so it must run after ButterKnife.bind.
            initData();
            musicList = new ArrayList<>();
            // musicList is created here and handed to the adapter. The handler later fills it and
            // calls notifyDataSetChanged.
            adapter = new HomeSongListAdapter(musicList, getContext(), true);
            initClick();
            initView();
        }
        return mView;
    }

    /**
     * 初始化刷新布局
     */
    private void initView() {
        mHomeSongSheetList.setAdapter(adapter);
        ProgressLayout headView = new ProgressLayout(getContext());
        headView.setColorSchemeColors(0xff4cc15e);
        BallPulseView ballPulseView = new BallPulseView(getContext());
        ballPulseView.setAnimatingColor(0xff4cc15e);
        refreshLayout.setHeaderView(headView);
        refreshLayout.setBottomView(ballPulseView);
        refreshLayout.setFloatRefresh(true);
        // Load-more stays off until the first pull-down refresh turns it on.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.setEnableLoadmore(true);
                starNum = 1;
                gatData(starNum, lenght);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                starNum++;
                gatData(starNum, lenght);
            }
        });
        // Triggers onRefresh, which requests page 1 and shows the header indicator.
        refreshLayout.startRefresh();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null list means the view has been destroyed, and in that case refreshLayout is
            // null too.
            if (mHomeSongSheetList == null) {
                return;
            }
            // Both calls are made, so whichever indicator is running stops.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            List<SongList> recommendEntityList = (List<SongList>) msg.obj;
            // A null result from a JSON error, or an empty page, leaves musicList unchanged.
            if (recommendEntityList != null && recommendEntityList.size() > 0) {
                if (starNum == 1) {
                    musicList.clear();
                }
                musicList.addAll(recommendEntityList);
                // Example: page 3 returns 4 rows, which is fewer than 10. The rows are still
                // appended and a no-more-data toast is shown.
                if (recommendEntityList.size() < lenght) {
                    Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        // While still on the first page, every resume reloads page 1. After a load-more, starNum
        // is above 1 and this step is skipped.
        if (starNum == 1) {
            gatData(starNum, lenght);
        }
        super.onResume();
    }


    /**
     * The final starNum parameter shadows the field, so the error listener can compare the
     * requested page with the current one.
     */
    private void gatData(final int starNum, int lenght) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        StringRequest stringRequest = new StringRequest("http://203.0.113.10:8080/chaoerAppTest/songlist/allsonglist?page=" + starNum + "&rows=" + lenght, new Response.Listener<String>() {
            private JSONArray list;

            @Override
            public void onResponse(String response) {
                // Stays null when parsing fails. The null is still posted, so the handler stops
                // the indicators.
                List<SongList> recommendEntityList = null;
                try {
                    list = new JSONObject(response).getJSONObject("data").getJSONArray("list");
                    recommendEntityList = mGson.fromJson(list.toString(), new TypeToken<List<SongList>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = mHandler.obtainMessage();
                message.obj = recommendEntityList;
                mHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Example: load-more raised the field to 3 and the request for page 3 fails. Since
                // 3 > 1 and the field is still 3, it drops back to 2, and the next load-more asks
                // for page 3 again. If a refresh has already reset the field to 1, it is left
                // alone.
                if (starNum > 1 && SongSheetFragment.this.starNum == starNum) {
                    SongSheetFragment.this.starNum--;
                }
                if (getActivity() != null) {
                    // The toast and indicator updates are posted to the UI thread. refreshLayout
                    // may already be null from unbinding.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                            if (refreshLayout == null) {
                                return;
                            }
                            refreshLayout.finishRefreshing();
                            refreshLayout.finishLoadmore();
                        }
                    });
                }
            }
        });
        mQueue.add(stringRequest);
    }

    private void initClick() {
        mHomeSongSheetList.setOnItemClickListener(this);
        barBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        simpleName = getClass().getSimpleName();
        // Sets the bar title to the song-sheet string.
        barText.setText(R.string.string_song_item);
    }

    /**
     * 点击回退监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                // Goes back by popping the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached root makes the next onCreateView inflate, bind and load again.
        mView = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes musicList, which is the list handed to the adapter.
        mRecommendFragment.setmSongList(musicList.get(position));
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mRecommendFragment).addToBackStack(getClass().getSimpleName()).commit();
    }
}
