/*
 * Shows a paged list of albums, either from a name search or from the logged-in user's collection,
 * as chosen by the "colle" argument. onViewCreated creates the Volley queue and sends the first
 * page request. Each response is parsed into AlbumBean objects and posted to mHandler, which
 * either builds a new adapter or hands later pages to the existing one. Scrolling to the bottom
 * and stopping raises the shared page counter index and repeats the same kind of request, while
 * onSearch resets it to page one. onDestroyView stops the queue and unbinds the views; search
 * checks for the queue and the handler checks for the bound list before using them.
 */
package com.jalravio.fashionear.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.AlbumAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.model.StringLoginModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFragment extends Fragment implements SearchActivity.OnSearchLisher {
    @Bind(R.id.search_result_progress)
    ProgressBar mResultProgress;
    @Bind(R.id.search_result_listview)
    ListView mResultListview;
    private AlbumAdapter mAlbumAdapter;
    private String mName;
    /**
     * False while the next response should replace the list with a fresh adapter. It becomes true
     * once a scroll-triggered page is requested, so later pages go to the adapter's apapMotify
     * instead.
     */
    boolean isFirst= false;
    private RequestQueue mQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them mName stays null until onSearch sets it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mName = bundle.getString("mName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_search_listview, container, false);
        ButterKnife.bind(this, view);
        // initData runs before initClick, so the item click listener set in initClick is the one
        // the list keeps.
        initData();
        initClick();
        return view;
    }

    private void initClick() {
        //专辑点击事件
        mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AblumMessageFragment ablumMessageFragment = new AblumMessageFragment();
                // The position indexes list, the copy the handler made when it created the
                // adapter.
                ablumMessageFragment.setmAlbum(list.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, ablumMessageFragment, this.getClass().getSimpleName())
                        .addToBackStack(null).commit();

            }
        });
    }

    /**
     * type is sent as the type parameter of every search request. index is the one-based page
     * number shared by both request kinds: the scroll listener raises it, a failed request lowers
     * it and onSearch resets it.
     */
    private int type = 1;
    private int index = 1;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The queue must exist before the first request, because search sends nothing while mQueue
        // is null.
        mQueue = Volley.newRequestQueue(getContext());
        // The arguments must hold a numeric "colle" string, or parseInt throws. A value of 1
        // selects the collection request and any other number selects the name search.
        if(Integer.parseInt(getArguments().getString("colle")) == 1){
            getColle();
        }else {
            search(mName);
        }


    }

    private int mUserId;
    private void getColle() {
        // A user id of 0 counts as not logged in, so the login screen opens instead of a request
        // being sent.
        mUserId = StringLoginModel.getUserId(getContext());
        if(mUserId != 0){
            // Asks for page index of the user's collected items of type 2, ten rows per page.
            String str = "http://203.0.113.10:8080/chaoerAppTest/user/findcollect?userId=" +mUserId +"&type=2&page="+index+"&rows=10";
            JsonObjectRequest json = new JsonObjectRequest(str, new Response.Listener<JSONObject>() {
                private List<AlbumBean> albumBeen;

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray data = response.getJSONArray("data");
                        albumBeen = new Gson().fromJson(data.toString(), new TypeToken<List<AlbumBean>>() {
                        }.getType());
                        for (int i = 0; i < albumBeen.size(); i++) {
                            // Prefixes each thumbnail path with the media host, taking thbum when
                            // it is present and falling back to thumb, so the adapter gets full
                            // URLs.
                            albumBeen.get(i).setThbum("http://oss.media.example/"+(albumBeen.get(i).getThbum()==null?albumBeen.get(i).getThumb():albumBeen.get(i).getThbum()));
                        }
                        // Passing the page through mHandler leaves the list update to
                        // handleMessage, the same path the search response takes.
                        Message message = mHandler.obtainMessage();
                        message.obj = albumBeen;
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Steps the page back after a failure, so the next scroll to the bottom asks
                    // for the same page again. For example, if page 3 fails, index goes back to 2
                    // and the next scroll requests 3 again; page 1 is never lowered.
                    if (index > 1) {
                        index--;
                    }
                    // getContext is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mQueue.add(json);
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }





    //   colle:1  是好友收藏执行收藏的 接口


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound list is null, so a response that arrives late is
            // dropped.
            if (mResultListview != null) {
                List<AlbumBean> obj = (List<AlbumBean>) msg.obj;
                // Later pages go to the existing adapter. The first page, or any page after
                // onSearch, is copied into a new list with a new adapter, which replaces whatever
                // was shown.
                if(isFirst && mAlbumAdapter != null){
                    mAlbumAdapter.apapMotify(obj);
                }else {
                    list = new ArrayList<>();
                    for (int i = 0; i < obj.size(); i++) {
                        list.add(obj.get(i));
                    }
                    mAlbumAdapter = new AlbumAdapter(list, getContext());
                    mResultListview.setAdapter(mAlbumAdapter);
                }
            }
        }
    };


    /**
     * onScroll fills these: the count of items up to the last visible one, and the adapter's total
     * item count.
     */
    private int last_index = 0;//当前屏幕数量
    private int total_index = 0;//总数量
    List<AlbumBean> list;

    private void initData() {
        //专辑点击事件
        mResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AblumMessageFragment ablumMessageFragment = new AblumMessageFragment();
                ablumMessageFragment.setmAlbum(list.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, ablumMessageFragment)
                        .addToBackStack(AlbumFragment.this.getClass().getSimpleName()).commit();

            }
        });
        mResultListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Equal counts mean the last item is on screen. For example, first visible 4 plus
                // 6 visible gives 10, matching 10 items, so page 2 is requested once scrolling
                // stops.
                if (last_index == total_index && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    index += 1;
                    //加载数据
                    if(Integer.parseInt(getArguments().getString("colle")) == 1){
                        getColle();
                    }else {
                        search(mName);
                    }
                    // This is set after the request is queued but before its response arrives, so
                    // that page is appended rather than replacing the list.
                    isFirst = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
    }

    //设置搜索的name
    @Override
    public void onSearch(String name) {
        mName = name;
        // A new name restarts at page one and clears isFirst, so its results replace the old list.
        index = 1;
        isFirst = false;
        search(name);
    }

    @Override
    public void onCancle() {
    }

    //通过接口的数据去加载数据
    public void search(String name) {
        // mQueue is null before onViewCreated and after onDestroyView, so a search that arrives
        // then sends nothing.
        if (mQueue != null) {


            // The name is URL-encoded so that spaces and non-ASCII text survive in the query.
            String str = "http://203.0.113.10:8080/chaoerAppTest/search?name=" +
                    Uri.encode(name) + "&type=" + type + "&page=" + index + "&rows=10&userId=" + SearchHomeFragment.USER_ID;

            StringRequest stringRequest = new StringRequest(str, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Expects an object whose data.list holds the albums, and parses each entry on
                    // its own into an AlbumBean.
                    List<AlbumBean> list = new ArrayList<AlbumBean>();
                    try {
                        JSONObject where = new JSONObject(response);
                        JSONObject data = where.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AlbumBean albumBean = new Gson()
                                    .fromJson(jsonObject.toString(),
                                            new TypeToken<AlbumBean>() {
                                            }.getType());
                            list.add(albumBean);
                        }
                        Message message = mHandler.obtainMessage();
                        message.obj = list;
                        mHandler.sendMessage(message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (index > 1) {
                        index--;
                    }
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mQueue.add(stringRequest);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            // Stopping and dropping the queue ends request handling for this view; the next
            // onViewCreated makes a new one.
            mQueue.stop();
            mQueue = null;
        }
        // Unbinding sets the bound views to null, which the handler's null check relies on.
        ButterKnife.unbind(this);
    }
}
