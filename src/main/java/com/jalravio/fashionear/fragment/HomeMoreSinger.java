/*
 * Shows every singer in an alphabetical list, with a letter side bar for jumping to a letter.
 * onCreateView inflates the layout once and keeps it, and on that first pass initData fetches the
 * whole catalogue with one Volley request. The response is read letter by letter, from A to Z,
 * into mAllSingerList and handed to mhandler. The handler tags each singer with a first letter,
 * sorts the list with # last, builds the side bar letters and sets the adapter. Touching the side
 * bar moves the list through SideBarAdapter, and tapping a row opens that singer's page.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.RecommendSingerFragment;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.utils.PinYinUtils;
import com.jalravio.fashionear.view.SideBar;
import com.jalravio.fashionear.view.SideBarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMoreSinger extends BasrFragment implements View.OnClickListener {
    /**
     * Holds only the most recent letter's singers parsed from the response, while mAllSingerList
     * collects all of them.
     */
    private List<SingerBean> mSingerList;
    /**
     * First-letter tag for names whose first spell does not start with an uppercase A–Z. Both
     * sorts place it after Z.
     */
    private final String NAME_OTHOR = "#";
    private SideBarAdapter mSideBarAdapter;
    private List<SingerBean> mAllSingerList;
    /**
     * The inflated root is kept across onCreateView calls, so the layout and the loaded data
     * survive a return from the back stack. It is set to null when a response arrives after
     * unbinding.
     */
    private View view;
    private Gson gson;
    /**
     * Keys read from the response's data object, in this order.
     */
    private static final String[] INDEXES = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.lv_company)
    ListView mLvCompany;
    @Bind(R.id.tv_indicator)
    TextView mTvIndicator;
    @Bind(R.id.bar_indicator)
    SideBar mIbIndicator;
    @Bind(R.id.sing_pro)
    ProgressBar singPro;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call, or a call after view was dropped, inflates and loads. Later calls
        // reuse the root.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_singer, container, false);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        }
        // Runs on every call so that a reused root gets its fields back after onDestroyView
        // cleared them.
        ButterKnife.bind(this, view);
        return view;
    }

    private void setCallbackInterface() {

        // Registered from handleMessage, after SideBarAdapter exists, because showCurrentLetter
        // calls into mSideBarAdapter.
        mIbIndicator.setOnCurrentLetterListener(new SideBar.OnCurrentLetterListener() {

            @Override
            public void showCurrentLetter(String currentLetter) {
                if (mTvIndicator != null) {
                    mTvIndicator.setVisibility(View.VISIBLE);
                    mTvIndicator.setText(currentLetter);
                }

                // getCurrentLetterPosition returns -1 for a letter with no row, and in that case
                // the list is not moved.
                int position = mSideBarAdapter.getCurrentLetterPosition(currentLetter);
                if (position != -1) {
                    if (mLvCompany == null) {
                        // Fields can be null after unbind, but the cached root still holds the
                        // views, so they are found again directly.
                        mLvCompany = (ListView) view.findViewById(R.id.lv_company);
                    }
                    mLvCompany.setSelection(position);
                }
            }

            @Override
            public void hideCurrentLetter() {
                if (mTvIndicator == null) {
                    mTvIndicator = (TextView) view.findViewById(R.id.tv_indicator);
                }
                mTvIndicator.setVisibility(View.GONE);
            }
        });
    }
    //初始化点击事件
    private void initClick() {
        mBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mLvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAllSingerList. handleMessage sorted that list in place before
                // passing it to SideBarAdapter, so the tapped row and the chosen singer line up.
                RecommendSingerFragment mSingerFragment = new RecommendSingerFragment();
                mSingerFragment.setSingerBean(mAllSingerList.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mSingerFragment).addToBackStack(null).commit();
            }
        });
        // Each load starts with a fresh list, so a reload after view was dropped does not add the
        // singers twice.
        mAllSingerList = new ArrayList<>();
        mBarText.setText(R.string.string_search_hot_singer);
        gson = new Gson();
        // A queue is made for each load and stopped in both callbacks, since it serves only this
        // one request.
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        JsonObjectRequest json = new JsonObjectRequest("http://203.0.113.10:8080/chaoerAppTest/musician/all", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                // A null singPro means the view was unbound. The response is ignored and the
                // cached view is dropped, so the next onCreateView loads the data again.
                if (singPro != null) {
                    //数据加载成功影藏加载
                    singPro.setVisibility(View.GONE);
                    try {
                        JSONObject data = response.getJSONObject("data");
                        // Example: if data has arrays for A and B but none for C, the A and B
                        // singers are added and posted. getJSONArray("C") then throws
                        // JSONException, and the remaining letters are skipped.
                        for (int i = 0; i < INDEXES.length; i++) {
                            JSONArray jsonArray = data.getJSONArray(INDEXES[i]);
                            mSingerList = gson.fromJson(jsonArray.toString(), new TypeToken<List<SingerBean>>() {
                            }.getType());
                            for (int j = 0; j < mSingerList.size(); j++) {
                                mAllSingerList.add(mSingerList.get(j));
                            }
                            // One message goes out per letter. Each message holds the same list
                            // object, not a per-letter copy, and each handled message rebuilds the
                            // sort, the letters and the adapter from it.
                            Message message = mhandler.obtainMessage();
                            message.obj = mAllSingerList;
                            mhandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // getContext is null once the fragment is detached, and then no toast is shown.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(json);

    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the list and view
     * work runs on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the message while the view is unbound.
            if (mLvCompany != null) {
                mAllSingerList = (List<SingerBean>) msg.obj;
                chineseToPinyin(mAllSingerList);
                setCallbackInterface();
                // Collections.sort is stable, so singers that share a letter keep the order the
                // response gave them. Example: singers tagged B, #, A sort to A, B, #.
                Collections.sort(mAllSingerList, new Comparator<SingerBean>() {

                    @Override
                    public int compare(SingerBean lhs, SingerBean rhs) {
                        if (lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                            return 0;
                        } else if (lhs.getFirstLetter().equals(NAME_OTHOR)) {
                            return 1;
                        } else if (rhs.getFirstLetter().equals(NAME_OTHOR)) {
                            return -1;
                        } else {
                            return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                        }

                    }
                });
                //获取A~Z字母
                List<String> getLetter = new ArrayList<String>();
                // The list gets one entry per singer, so repeated letters are expected and are
                // removed below.
                for (int i = 0; i < mAllSingerList.size(); i++) {
                    getLetter.add(mAllSingerList.get(i).getFirstLetter());
                }
                //排序
                Collections.sort(getLetter, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });
                // The HashSet drops the order from the first sort, so the letters are sorted once
                // more with # last. Example: A, A, B, # becomes A, B, #.
                getLetter = removeDuplicate(getLetter);
                Collections.sort(getLetter, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        if (lhs.equals("#")) {
                            return 1;
                        } else if (rhs.equals("#")) {
                            return -1;
                        } else {
                            return lhs.compareTo(rhs);
                        }
                    }
                });
                // The side bar shows only letters that have at least one singer.
                mIbIndicator.setLetter(getLetter);
                // A new adapter is built over the current list on each handled message.
                mSideBarAdapter = new SideBarAdapter(getContext(), mAllSingerList, R.layout.layout_myletter);
                mLvCompany.setAdapter(mSideBarAdapter);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only bar_back has this listener, which is set in initClick.
        switch (v.getId()) {
            case R.id.bar_back:
                //查找后退的栈，执行一次后退
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    //获取list首字母
    public void chineseToPinyin(List<SingerBean> list) {
        String str = "";
        String pinyinName = "";
        for (int i = 0; i < list.size(); i++) {
            SingerBean contactsModel = list.get(i);
            str = list.get(i).getSingerName();
            pinyinName = PinYinUtils.converterToFirstSpell(str);
            // Only the first character counts. It is kept only if it is an uppercase ASCII letter
            // (codes 65 to 90), and a lowercase letter, digit or other sign gives #. Example: a
            // converted name starting with Z is tagged Z, and one starting with 3 is tagged #.
            char headChar = pinyinName.charAt(0);
            int asciiCode = (int) headChar;
            if (asciiCode >= 65 && asciiCode <= 90) {
                contactsModel.setFirstLetter(String.valueOf(headChar));
            } else {
                contactsModel.setFirstLetter(NAME_OTHOR);
            }
        }
    }

    //去除集合中的重复性
    public <T> List<T> removeDuplicate(List<T> list) {
        // Clears and refills the caller's list in place and returns that same list. The set leaves
        // the order of the result unspecified.
        Set<T> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
}
