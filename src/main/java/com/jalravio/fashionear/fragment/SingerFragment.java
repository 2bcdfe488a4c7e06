/*
 * Shows either a paged list of singers that match a search name or the logged-in user's collected
 * song lists, depending on the "colle" argument. Each request goes through a Volley queue. Its
 * listener parses the JSON with Gson and posts the parsed list to a Handler, which builds a new
 * adapter when isFirst is false and appends to the existing adapter when it is true. A scroll
 * listener asks for the next page once the list comes to rest on its last row. Item clicks open a
 * detail fragment using mAllList or mAllSongList, whose positions match the adapter rows. The
 * hosting search screen calls onSearch to restart paging in singer mode.
 */
package com.jalravio.fashionear.fragment;

import android.content.Intent;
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
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.RecommendSingerFragment;
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.HomeSongListAdapter;
import com.jalravio.fashionear.adapter.SingerAdapter;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.model.StringLoginModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerFragment extends Fragment implements SearchActivity.OnSearchLisher {
    private String mName;
    /**
     * Holds every singer page received so far, so a clicked row position indexes the right singer.
     * onSearch clears it.
     */
    List<SingerBean> mAllList = new ArrayList<>();//所有的歌手
    /**
     * Holds every collected song-list page received so far, indexed by the collection-mode click
     * listener.
     */
    List<SongList> mAllSongList = new ArrayList<>();//收藏的所有歌单
    /**
     * The most recent singer page delivered to the handler.
     */
    List<SingerBean> list;
    List<SongList> mSongLists;

    @Bind(R.id.search_result_progress)
    ProgressBar mResultProgress;
    @Bind(R.id.search_result_listview)
    ListView mResultListview;
    private RequestQueue mQueue;
    private SingerAdapter mSingerAdapter;
    /**
     * Sent as the type parameter of the search URL. It stays 2 in this class.
     */
    private int type = 2;//搜索歌手
    /**
     * False makes the next handler message build a fresh adapter. True makes it append to the
     * current one. Scroll-triggered loads set it to true, and onSearch sets it back to false.
     */
    private boolean isFirst = false;
    private HomeSongListAdapter mHomeSongListAdapter;
    //判断是搜索还是收藏
    private boolean isColle = false;
    /**
     * Page number sent with each request. It starts at 1, goes up by one per load-more, and
     * onSearch resets it.
     */
    private int index = 1;//搜索页数默认
    /**
     * onScroll updates these two fields. They are equal when the last visible row is the last row
     * of the adapter.
     */
    private int last_index = 0;
    private int total_index = 0;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments mName stays null, which search() handles by putting the unencoded null
        // into the URL.
        if (arguments != null) {
            mName = arguments.getString("mName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_search_listview, container, false);
        ButterKnife.bind(this, view);
        mQueue = Volley.newRequestQueue(getContext());

        // Needs arguments that hold "colle" as a decimal integer string, or parseInt throws. The
        // value 1 selects collection mode. Any other number runs a search for mName.
        if (Integer.parseInt(getArguments().getString("colle")) == 1) {
            isColle = true;
            getColle();
        } else {
            isColle = false;
            search(mName);
        }
        //数据的处理
        initData();
        return view;
    }

    /**
     * Zero means StringLoginModel reported no logged-in user.
     */
    private int mUserId = 0;

    /**
     * With a user id, requests page index of that user's collection with type 3 and 10 rows. With
     * no user id, it opens LoginActivity and sends no request.
     */
    private void getColle() {
        mUserId = StringLoginModel.getUserId(getContext());
        if (mUserId != 0) {
            String url = "http://203.0.113.10:8080/chaoerAppTest/user/findcollect?userId=" + mUserId + "&type=" + 3 + "&page=" + index + "&rows=" + 10;
            JsonObjectRequest json = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                private List<SongList> songLists;

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A msg of "null" shows the no-more toast, but the data array is still
                        // parsed and posted. A missing msg or data key throws JSONException, and
                        // then nothing is posted.
                        if (response.getString("msg").equals("null")) {
                            Toast.makeText(getContext(), R.string.not_more, Toast.LENGTH_SHORT).show();
                        }
                        JSONArray data = response.getJSONArray("data");
                        Gson gson = new Gson();
                        // Gson converts the whole data array into a List<SongList> in one step,
                        // and the handler receives it as message.obj.
                        songLists = gson.fromJson(data.toString(),
                                new TypeToken<List<SongList>>() {
                                }.getType());
                        Message message = mHandler.obtainMessage();
                        message.obj = songLists;
                        mHandler.sendMessage(message);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the only visible effect is the toast. No message reaches
                    // the handler.
                    Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(json);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void initData() {
        //数据的初始化
        if (isColle) {
            // In collection mode a click opens RecommendFragment with the song list at that
            // position of the accumulated list.
            mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendFragment recommendFragment = new RecommendFragment();
                    recommendFragment.setmSongList(mAllSongList.get(position));
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, recommendFragment, getClass().getSimpleName()).addToBackStack(null).commit();
                }
            });
        } else {
            mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendSingerFragment recommendSingerFragment = new RecommendSingerFragment();
                    recommendSingerFragment.setSingerBean(mAllList.get(position));
                    // The back stack entry is named after this class, so Back returns to these
                    // results.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, recommendSingerFragment).addToBackStack(getClass().getSimpleName()).commit();
                }
            });
        }
        mResultListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: 10 rows are loaded and rows 3 to 10 are visible, so firstVisible 2 plus
                // visible 8 gives 10, which equals the total of 10. When scrolling stops, index
                // goes from 1 to 2 and page 2 is requested. Both fields start at 0, so the
                // condition also holds before onScroll has reported any rows.
                if (last_index == total_index && scrollState == SCROLL_STATE_IDLE) {
                    // Setting this makes the handler append the coming page instead of replacing
                    // the adapter.
                    isFirst = true;
                    index++;
                    if (isColle) {
                        getColle();
                    } else {
                        search(mName);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the list is null, so late responses are dropped.
            if (mResultListview != null) {

                if (isColle) {
                    // The mode decides the cast: collection responses carry List<SongList> and
                    // search responses carry List<SingerBean>.
                    mSongLists = (List<SongList>) msg.obj;
                    // Rows are added to the accumulated list together with the adapter update, so
                    // click positions stay aligned.
                    mAllSongList.addAll(mSongLists);
                    if (isFirst) {
                        // Appending depends on an adapter that an earlier message created while
                        // isFirst was false.
                        mHomeSongListAdapter.addList(mSongLists);
                    } else {
                        mHomeSongListAdapter = new HomeSongListAdapter(mSongLists, getContext());
                        mResultListview.setAdapter(mHomeSongListAdapter);
                        mHomeSongListAdapter.notifyDataSetChanged();
                    }
                } else {
                    list = (List<SingerBean>) msg.obj;
                    mAllList.addAll(list);
                    if (isFirst) {
                        mSingerAdapter.addList(list);
                    } else {
                        mSingerAdapter = new SingerAdapter(list, getContext());
                        if (mResultListview != null) {
                            mResultListview.setAdapter(mSingerAdapter);
                        }
                        mSingerAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views. Stopping the queue and setting it to null makes search()
        // do nothing until onCreateView builds a new queue.
        ButterKnife.unbind(this);
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    @Override
    public void onSearch(String s) {
        // A search string has no effect in collection mode.
        if (isColle) {
            return;
        }
        mName = s;
        // Resetting the page, the append flag and the accumulated list makes the coming response
        // start a new adapter at page 1.
        index = 1;
        isFirst = false;
        mAllList.clear();
        search(s);
    }

    @Override
    public void onCancle() {

    }

    /**
     * Does nothing while mQueue is null. The name is URL-encoded as UTF-8. A null name is not
     * encoded, and string concatenation turns it into "null".
     */
    public void search(String name) {
        if (mQueue != null) {
            String encodedName = name;
            if (name != null) {
                try {
                    encodedName = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Rows per page are fixed at 10, and the user id is read from
            // SearchHomeFragment.USER_ID.
            String url = "http://203.0.113.10:8080/chaoerAppTest/search?name=" + encodedName + "&type=" + type + "&page=" + index + "&rows=" + 10 + "&userId=" + SearchHomeFragment.USER_ID;
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Each response builds its own local list, separate from the field of the same
                    // name, and posts it to the handler.
                    List<SingerBean> list = new ArrayList<SingerBean>();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Expects the singers under data.list. Gson converts each element on its
                        // own into a SingerBean.
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            SingerBean singerBean = gson.fromJson(jsonObject2.toString(),
                                    new TypeToken<SingerBean>() {
                                    }.getType());
                            list.add(singerBean);
                        }
                        Message message = mHandler.obtainMessage();
                        message.obj = list;
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        // A JSON error is only logged. No message is posted, so the list on screen
                        // stays unchanged.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(stringRequest);

        }
    }
}
