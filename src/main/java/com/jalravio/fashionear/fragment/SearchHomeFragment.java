/*
 * Drives the search landing page. When the view is created it requests the hot keyword list over
 * HTTP with Volley and parses the data array with Gson. It then hands the list to a Handler, which
 * turns the words into clickable tags. Search history read from SqlUtil fills a list. Picking an
 * item either shows a SearchResultFragment under a fixed tag or forwards the word to the one
 * already visible. Clear-all empties both the database history and the list, and the singers row
 * replaces the main content with HomeMoreSinger on the back stack.
 */
package com.jalravio.fashionear.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.SearchHisotryAdapter;
import com.jalravio.fashionear.entity.KeyWord;
import com.jalravio.fashionear.utils.SqlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：搜索页面主界面，实现歌手点击，热门搜索点击，以及点击搜索跳转到搜索页面
 */

public class SearchHomeFragment extends BasrFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Bind(R.id.layout_search_singers)
    LinearLayout mLayoutSearchSingers;
    @Bind(R.id.listview_search_clear_item)
    ListView mListviewSearchClearItem;
    @Bind(R.id.search_scroll_linear)
    TagContainerLayout mSearchScrollLinear;
    @Bind(R.id.search_clear_all)
    TextView mSearchClearAll;
    private View view;
    private SearchHisotryAdapter mSearchHisotryAdapter;
    private SearchResultFragment mSearchResultFragment;
    private FragmentManager fm;
    private SearchResultFragment searchResultFragment;
    private String mName;
    /**
     * Static, so every instance shares it. initData refreshes it from the "loginUser" preferences,
     * and it stays 0 when no userId is stored.
     */
    public static int USER_ID = 0;

    /**
     * Reused buffer of tag words, cleared on every keyword message before it is refilled.
     */
    List<String> mTagList = new ArrayList<>();
    private Gson mGson;
    List<KeyWord> mKeyList;
    SqlUtil mQqlUtil;
    private RequestQueue mQueue;
    /**
     * Receives the parsed keyword list in msg.obj and turns it into tags.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mKeyList = (List<KeyWord>) msg.obj;
            // The message is dropped when the list is null or the view has been unbound and
            // mSearchScrollLinear is null.
            if (mKeyList != null && mSearchScrollLinear != null) {
                mTagList.clear();
                for (int i = 0; i < mKeyList.size(); i++) {
                    mTagList.add(mKeyList.get(i).getWord());
                    // setTags runs on every pass with the growing list. For three keywords it is
                    // called three times, and the last call, holding all three words, is what
                    // stays shown.
                    mSearchScrollLinear.setTags(mTagList);
                }
                mSearchScrollLinear.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, String text) {
                        // A tag tap starts the search through SearchActivity and also writes the
                        // word into the history database.
                        SearchActivity.search(text);
                        mQqlUtil.insertData(text);
                    }

                    @Override
                    public void onTagLongClick(int position, String text) {

                    }

                });
            }
        }

    };

    public SearchHomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so they exist before onCreateView and initData use them.
        mQqlUtil = new SqlUtil(getContext());
        fm = getFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layour_search_home, container, false);
        ButterKnife.bind(this, view);
        // A fresh result fragment is made on every view creation, and onItemClick later shows it
        // or forwards to it.
        mSearchResultFragment = new SearchResultFragment();
        initData();
        initCilck();
        return view;
    }

    private void initCilck() {
        mSearchClearAll.setOnClickListener(this);
        mLayoutSearchSingers.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("colle", "0");
        searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        mGson = new Gson();
        //热门搜索数据
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        // A GET request, since no JSON body is passed.
        JsonObjectRequest stringRequest = new JsonObjectRequest("http://203.0.113.10:8080/chaoerAppTest//keyword",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The "data" array is turned back into a string so Gson can map it to
                            // a List<KeyWord>. A missing array throws JSONException, which is only
                            // printed, so no tags appear.
                            String Mresult = response.getJSONArray("data").toString();
                            List<KeyWord> keyList = mGson.fromJson(Mresult, new TypeToken<List<KeyWord>>() {
                            }.getType());
                            Message message = mHandler.obtainMessage();
                            message.obj = keyList;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, and the tag area keeps its earlier contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
        //获取用户登陆时的信息
        USER_ID = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE)
                .getInt("userId", 0);
        //历史搜索记录数据
        List<String> list = mQqlUtil.queryData();
        mSearchHisotryAdapter = new SearchHisotryAdapter(list, getContext());
        mListviewSearchClearItem.setAdapter(mSearchHisotryAdapter);
        mListviewSearchClearItem.setOnItemClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers and clears the field. A new queue would be created if
        // initData ran again.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The history word at the tapped position becomes the search term.
        mName = mSearchHisotryAdapter.getItemString(position);
        // If no result fragment is shown under this tag (none, or one left from before the search
        // page was last rebuilt), the chosen word goes in through arguments. Otherwise the search
        // is passed to mSearchResultFragment directly.
        Fragment searchFragment = fm.findFragmentByTag("mSearchResultFragment");
        if (searchFragment == null || !searchFragment.isVisible()) {
            Bundle bundle = new Bundle();
            bundle.putString("colle", "0");
            bundle.putString("mName", mName);
            mSearchResultFragment.setArguments(bundle);
            // Replaces whatever is in search_home, without adding to the back stack. The tag is
            // how the next tap finds this fragment.
            fm.beginTransaction()
                    .replace(R.id.search_home, mSearchResultFragment, "mSearchResultFragment")
                    .commit();
        } else {
            // Forwards the word, and SearchResultFragment passes it on to its three child pages.
            mSearchResultFragment.onSearch(mName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_all:
                Log.e("tag", "清空全部");
                // Deletes the stored history, then empties the adapter and notifies it so the list
                // redraws empty.
                mQqlUtil.deleteData();
                mSearchHisotryAdapter.clearAll();
                mSearchHisotryAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_search_singers:
                // The transaction is tagged with this class's simple name and added to the back
                // stack, so back returns to the search page.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new HomeMoreSinger(),
                        this.getClass().getSimpleName()).addToBackStack(null).commit();
                onDestroyView();
                break;
        }

    }

}
