/*
 * Lists one singer's albums page by page, ten per page, for the singer id passed in the "singId"
 * argument. The refresh layout drives loading: a pull or the initial startRefresh calls gatData
 * for page one, and a load-more calls it for the next page. Each Volley response is parsed and
 * posted to mHandler, which stops the animations and then clears or extends mAlbumAllList. The
 * inflated view, adapter and list are kept when the view is re-created, so returning from an
 * album's detail screen shows the same items without a reload. Tapping an album opens
 * AblumMessageFragment in the main content area with a back stack entry.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.AlbumAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.SingerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListFragment extends BasrFragment implements View.OnClickListener {
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.fragment_home_song_sheet)
    ListView mHomeSongSheetList;
    @Bind(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private List<AlbumBean> mAlbumBeanList;
    private AlbumAdapter mSingerAlbumAdapter;
    private RequestQueue mQueue;
    private View view;

    private SingerBean mSingerBean;

    public void setSinger(SingerBean singer) {
        mSingerBean = singer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and sets things up. Later calls rebind the cached view,
        // because onDestroyView unbound it, and the loaded albums are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_song_sheet, container, false);
            ButterKnife.bind(this, view);
            mQueue = Volley.newRequestQueue(getContext());
            mAlbumAllList = new ArrayList<>();
            // The adapter shares mAlbumAllList, so changes to that list appear after
            // notifyDataSetChanged.
            mSingerAlbumAdapter = new AlbumAdapter(mAlbumAllList, getContext(), 1);
            initData();
            initClick();
        } else {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    private int singId;

    private void initClick() {
        mHomeSongSheetList.setAdapter(mSingerAlbumAdapter);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(0xff4cc15e);
        BallPulseView bottomView = new BallPulseView(getContext());
        bottomView.setAnimatingColor(0xff4cc15e);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setFloatRefresh(true);
        // Load more stays off until the first refresh switches it on.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.setEnableLoadmore(true);
                // A refresh always restarts at page one, which tells the handler to clear the list
                // before adding.
                starNum = 1;
                gatData(starNum, lenght);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                starNum++;
                gatData(starNum, lenght);

            }
        });
        // Starting a refresh here triggers onRefresh, so the first page loads as soon as the
        // screen is set up.
        refreshLayout.startRefresh();
        mHomeSongSheetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fragment = new AblumMessageFragment();
                // The position indexes mAlbumAllList, the same list the adapter shows.
                fragment.setmAlbum(mAlbumAllList.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment)
                        .addToBackStack(this.getClass().getSimpleName())
                        .commit();
            }
        });
    }

    private int starNum = 1;
    private int lenght = 10;

    /**
     * The parameters shadow the fields with the same names, so the error listener names
     * AlbumListFragment.this.starNum to reach the field.
     */
    private void gatData(int starNum, int lenght) {
        //按页获取歌手的更多专辑
        singId = getArguments().getInt("singId");
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        String str = "http://203.0.113.10:8080/chaoerAppTest/singer/morealbum?singerId=" +
                singId + "&page=" + starNum + "&rows=" + lenght;
        Log.i("AlbumListFragment", "gatData:" +str);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(str, new Response.Listener<JSONObject>() {
            private JSONArray list;

            @Override
            public void onResponse(JSONObject response) {
                Log.e("加载", "" + response);
                try {
                    JSONObject  data = response.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    List<AlbumBean>  albumBeen = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<AlbumBean>>() {
                    }.getType());
                    Message message = mHandler.obtainMessage();
                    message.obj = albumBeen;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without data.list ends up here. The animations are stopped only while
                    // the views are still bound.
                    if (refreshLayout != null) {
                        Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page is stepped back so the next load more asks for it again. For
                // example, if page 3 fails, the counter goes back to 2 and the next load asks for
                // 3; page 1 stays at 1.
                if (AlbumListFragment.this.starNum > 1) {
                    AlbumListFragment.this.starNum--;
                }
                if (getActivity()!= null){
                    // The toast and the finish calls are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishRefreshing();
                            refreshLayout.finishLoadmore();
                        }
                    });
                }
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The views are null after onDestroyView, so a late response neither touches them nor
            // adds its albums.
            if (mHomeSongSheetList != null) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                List<AlbumBean> albumBeen = (List<AlbumBean>) msg.obj;
                // starNum here is the field, so this checks the page of the latest request; page
                // one replaces the list.
                if (albumBeen != null && starNum == 1) {
                    mAlbumAllList.clear();
                    mSingerAlbumAdapter.notifyDataSetChanged();
                }
                if (albumBeen != null && albumBeen.size() > 0) {
                    mAlbumAllList.addAll(albumBeen);
                    // A short page marks the end. With lenght at 10, a page of 4 albums is added
                    // and a toast says there is no more data; an empty page adds nothing and shows
                    // no toast.
                    if(albumBeen.size()<lenght){
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    mSingerAlbumAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    private int mIndex = 1;
    private Gson mGson = new Gson();
    private List<AlbumBean> mAlbumAllList;
    boolean isFirst = false;
    private int last_index;//当前屏幕数量
    private int total_index;//总数量
    private AblumMessageFragment fragment;

    @Override
    public void initData() {
        // Sets the title and the back button; onCreateView calls this only on the first inflate.
        mBarText.setText(R.string.string_more_album);
        mBarBack.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                // The back button pops this screen off the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
