/*
 * Shows the music results of a search, or the user's collected songs, in a list that loads further
 * pages as the user scrolls. onViewCreated picks the source from the "colle" argument, and
 * getColle or search sends a Volley request, parses the JSON into MusicEntity objects and posts
 * the list to mHandler. The handler either builds a new OffLineAdapter or passes the page to the
 * existing one, depending on isFirst. The scroll listener raises index and repeats the same
 * request when the last row is on screen, while onSearch resets paging for a new query. Tapping a
 * row adds that song to the shared SingleMediaPlayer list.
 */
package com.jalravio.fashionear.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.OffLineAdapter;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.AnminUslis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果 音乐页
 */

public class MusicInfoFragment extends Fragment implements SearchActivity.OnSearchLisher {

    /**
     * Filled by the generated ViewBinder in onCreateView and set back to null in onDestroyView.
     */
    @Bind(R.id.search_result_listview)
    ListView mResultListview;
    @Bind(R.id.search_result_progress)
    ProgressBar mResultProgress;

    private OffLineAdapter offLineAdapter;
    private int type;
    private String mName;
    /**
     * Rows backing the adapter; it is created only when mHandler handles the first page, so it
     * stays null until a response arrives.
     */
    private List<MusicEntity> list;

    private View view;
    /**
     * When false, the next response replaces the list and adapter; when true, it is passed to the
     * existing adapter as a further page.
     */
    private boolean isFirst = false;
    private boolean isSearch = true;
    /**
     * Page number sent as the page parameter; it starts at 1 and rises by one each time the list
     * is scrolled to its end.
     */
    private int index = 1;
    /**
     * Position after the last visible row and the total row count, both taken from the latest
     * onScroll call; they are equal when the final row is on screen.
     */
    private int last_index = 0;
    private int total_index = 0;
    private int DOWN = 1;

    private Gson mGson;
    private RequestQueue mQueue;
    private int mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional at this point; if they are missing, mName stays null.
        Bundle arguments = this.getArguments();
        if (arguments != null){
            mName = arguments.getString("mName");
        }
        mGson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_search_listview, container, false);
        ButterKnife.bind(this, view);
        mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AnminUslis nInstance;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 点击添加进歌单
                int[] mLoc = new int[2];
                SingleMediaPlayer.getInstance().addMusicList(list.get(position));
                nInstance = AnminUslis.getInstance();
                nInstance.setmActivity(getActivity());
                // The row's window coordinates are the starting point passed to playAnimation.
                view.getLocationInWindow(mLoc);
                nInstance.playAnimation(mLoc);
            }
        });
        // Attaches the paging scroll listener and the row click handler that adds the tapped song
        // to the player.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFirst = false;
        // The queue is created only here, so any search call made before this point does nothing
        // because mQueue is still null.
        mQueue = Volley.newRequestQueue(getContext());
        // Needs a "colle" argument holding an integer string: "1" loads the user's collection, and
        // any other number runs a search for mName.
        String colle = this.getArguments().getString("colle");
        if (Integer.parseInt(colle) == 1){
            getColle();
        } else {
            search(mName);
        }
    }

    private void getColle() {
        // Requests the current page of the user's collection with type=1 and 10 rows per page.
        mUserId = StringLoginModel.getUserId(getContext());
        String url = "http://203.0.113.10:8080/chaoerAppTest/user/findcollect?userId=" + mUserId +
                "&type=1&page=" + index + "&rows=10";
        JsonObjectRequest json = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            private List<MusicEntity> musicEntityList;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray data = response.getJSONArray("data");
                    musicEntityList = new ArrayList<MusicEntity>();
                    // Each data entry is parsed twice, once whole into a MusicEntity and once from
                    // its nested "singer" object into a SingerBean, and the singer's id, name and
                    // avatar are then copied onto the music entity.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        MusicEntity musicEntity = mGson.fromJson(jsonObject.toString
                                (), new TypeToken<MusicEntity>() {
                        }.getType());
                        SingerBean singerBean = mGson.fromJson(jsonObject.getJSONObject("singer").toString()
                                , new TypeToken<SingerBean>() {
                        }.getType());
                        musicEntity.setMusicId(musicEntity.getId());
                        musicEntity.setSingerId(singerBean.getSingerId()+"");
                        musicEntity.setSingerName(singerBean.getSingerName());
                        // Relative file and avatar paths get the storage host prefix, and every
                        // collection entry is marked as collected.
                        musicEntity.setMusicFile("http://storage.example/" + musicEntity.getMusicFile());
                        musicEntity.setAvatar("http://storage.example/" + singerBean.getAvatar());
                        musicEntity.setColle(true);
                        musicEntityList.add(musicEntity);
                    }
                    // The parsed page goes through mHandler, so all list and adapter changes
                    // happen in handleMessage.
                    Message message = mHandler.obtainMessage();
                    message.obj = musicEntityList;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    // A malformed response drops the whole page; network errors are ignored below.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(json);
    }

    private void initData() {
        //进入歌曲的点击事件
        mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //当前点击的音乐
                list.get(position).setmAddTime(System.currentTimeMillis());
                // withHost leaves an already-prefixed path unchanged, so tapping the same row
                // twice does not double the host prefix.
                list.get(position).setAvatar(withHost(list.get(position).getAvatar()));
                list.get(position).setMusicFile(withHost(list.get(position).getMusicFile()));
                SingleMediaPlayer.getInstance().addMusicList(list.get(position));
                offLineAdapter.notifyDataSetChanged();
            }
        });

        //listview滚动监听
        mResultListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // For example, firstVisibleItem 5 with 5 visible rows and 10 in total gives 10 ==
                // 10, so an idle stop loads page index+1. Before any rows exist, both values are
                // 0, so an idle state also triggers a load.
                if (last_index == total_index && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    index += 1;
                    String colle = MusicInfoFragment.this.getArguments().getString("colle");
                    if (Integer.parseInt(colle) == 1){
                        getColle();
                    } else {
                        search(mName);
                    }
                    // The next response is then appended to the existing adapter instead of
                    // replacing the rows.
                    isFirst = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
    }

    private static String withHost(String path) {
        if (path != null && path.startsWith("http://storage.example/")) {
            return path;
        }
        return "http://storage.example/" + path;
    }

    //handler进行界面更新
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound list is null, so a response that arrives later is
            // discarded.
            if (mResultListview != null) {
                List<MusicEntity> obj = (List<MusicEntity>) msg.obj;
                if (isFirst) {
                    // 更新
                    offLineAdapter.apapMotify(obj);
                } else {
                    // 初始化 (第一次进入)
                    list = new ArrayList<>();
                    // The new list is copied from the page and handed to the adapter, and the
                    // click handler reads rows from it by position.
                    for (int i = 0; i < obj.size(); i++) {
                        list.add(obj.get(i));
                    }
                    offLineAdapter = new OffLineAdapter(list, getContext(),"");
                    mResultListview.setAdapter(offLineAdapter);
                }

            }
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the rows when the fragment is shown again, as long as a page has already loaded.
        if (!hidden && offLineAdapter != null) {
            offLineAdapter.notifyDataSetChanged();
        }
    }

    //接口
    @Override
    public void onSearch(String name) {
        //接收到搜索框监听的值并请求相应的数据）
        mName = name;
        // A new query restarts at page 1 with isFirst false, so its first response replaces the
        // old rows.
        index = 1;
        isFirst = false;
        search(name);
    }

    @Override
    public void onCancle() {

    }

    public void search(String name){
        if (mQueue != null){
            // The name is URI-encoded, and the page number and the fixed 10-row size drive the
            // paging.
            String s1 = "http://203.0.113.10:8080/chaoerAppTest/search" + "?name=" + Uri.encode(name) + "&type=" + type + "&page=" + index + "&rows=10&userId=" + SearchHomeFragment.USER_ID;
            Log.e("Tag",s1);
            StringRequest stringRequest = new StringRequest(s1,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    List<MusicEntity> list = new ArrayList<MusicEntity>();
                    try {
                        JSONObject mag = new JSONObject(response);
                        // A msg of "null" shows a no-more toast, but parsing still goes on to read
                        // collection and data.
                        if (mag.getString("msg").equals("null")){
                            Toast.makeText(getContext(),R.string.not_more,Toast.LENGTH_SHORT).show();
                        }
                        JSONArray collection = mag.getJSONArray("collection");
                        JSONObject mJsonObject = new JSONObject(response);
                        JSONObject data = mJsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        //遍历解析数据
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MusicEntity musicEntity = mGson.fromJson(jsonObject.toString
                                    (), new TypeToken<MusicEntity>() {
                            }.getType());
                            // collection holds the music ids the user has collected; for
                            // collection [3, 7], a result with musicId 7 is flagged as collected.
                            for (int j = 0; j < collection.length(); j++) {
                                if (musicEntity.getMusicId() == (int)(Integer) collection.get(j)){
                                    musicEntity.setColle(true);
                                }
                            }
                            list.add(musicEntity);
                        }
                        // 进行 handler 更新
                        Message message = mHandler.obtainMessage();
                        message.obj = list;
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getContext is null once the fragment is detached, and the toast is skipped
                    // in that case.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mQueue.add(stringRequest);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, which is what mHandler checks before touching the list.
        super.onDestroyView();
        //注销注解
        ButterKnife.unbind(this);
    }
}
