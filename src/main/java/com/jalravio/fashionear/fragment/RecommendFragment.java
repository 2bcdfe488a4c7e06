/*
 * Shows one song list: its introduction, collect count, review count and tracks, loaded from a
 * server using the list's id and the user's id. The caller hands over a SongList through
 * setmSongList; onCreateView then inflates and binds the layout, wires the listeners and runs
 * initData, which shows the passed values and starts getNetList. The request callback parses the
 * JSON, replaces mSongList with the server's copy and sends the tracks through mHandler, whose
 * message refills musicEntityList and the adapter. The like button flips mIsCollect and calls
 * postCollect, whose reply moves the shown count; the list button and the rows queue tracks on the
 * shared SingleMediaPlayer.
 */
package com.jalravio.fashionear.fragment;

import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.jalravio.fashionear.adapter.SingleMusicAdapter;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and row listener; initClick routes every button to onClick, which
 * switches on the view id.
 */
public class RecommendFragment extends BasrFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    @Bind(R.id.recommend_music_list_bg)
    ImageView mRecommendMusicListBg;
    @Bind(R.id.recommend_music_like)
    TextView mRecommendMusicLike;
    @Bind(R.id.recommend_music_discuss)
    TextView mRecommendMusicDiscuss;
    @Bind(R.id.recommend_message)
    TextView mRecommendMessage;

    @Bind(R.id.recommend_text_open_close)
    TextView mRecommendTextOpenClose;
    @Bind(R.id.recommend_music_listview)
    ListView mRecommendMusicListview;

    //布局只加载一次
    private View view;
    /**
     * Full line count of the introduction, measured once in initData and used to expand the text
     * back out of its three-line clamp.
     */
    private int mLineCount;
    /**
     * Must be set through setmSongList before onCreateView, since initData reads it without a null
     * check; getNetList later replaces it with the server's copy.
     */
    private SongList mSongList;

    @Bind(R.id.bar_back_recommend)
    ImageView mBarBackRecommend;
    @Bind(R.id.bar_text_recommend)
    TextView mBarTextRecommend;
    @Bind(R.id.recommend_music_share)
    ImageView mRecommendMusicShare;
    @Bind(R.id.recommend_music_list)
    ImageView mRecommendMusicList;
    @Bind(R.id.list_view_song_sheet_album)
    RoundImageView mListViewSongSheetAlbum;
    @Bind(R.id.list_view_song_sheet_tittle)
    TextView mListViewSongSheetTittle;
    @Bind(R.id.list_view_song_sheet_day)
    TextView mListViewSongSheetDay;

    /**
     * Count shown on the like button, taken from the song list and then moved by one for each
     * successful add or delete in postCollect.
     */
    private int mCollectNum;
    private RequestQueue mQueue;
    /**
     * Query key prefix for the song list request; getNetList appends the id right after it.
     */
    private String mSongid = "songlistId=";
    private boolean isOpen = false;
    @Bind(R.id.pro_bar)
    ProgressBar mProBar;
    private int userId;
    /**
     * Set true by the server's isCollect flag, and flipped by the like button before its request
     * is sent so that postCollect's reply knows which way to move the count.
     */
    private boolean mIsCollect = false;
    /**
     * Shared URL builder for collect requests; each branch empties it with setLength(0) after
     * sending.
     */
    private StringBuffer mSb = new StringBuffer();
    private ShareDialog mShareDialog;
    private DissCussFragment dissCussFragment;

    public void setmSongList(SongList songList) {
        this.mSongList = songList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation happens only when no view is cached; onDestroyView clears view, so a recreated
        // view goes through binding and setup again.
        if (view == null) {
            mShareDialog = new ShareDialog(getContext());
            view = inflater.inflate(R.layout.activity_recommend, container, false);
            // Binding has to come before initClick and initData, because both use the bound
            // fields.
            ButterKnife.bind(this, view);
            userId = StringLoginModel.getUserId(getContext());
            initClick();
            initData();
        }

        return view;
    }


    private void initClick() {
        mRecommendTextOpenClose.setOnClickListener(this);
        mRecommendMusicList.setOnClickListener(this);
        mRecommendMusicLike.setOnClickListener(this);
        mRecommendMusicShare.setOnClickListener(this);
        mBarBackRecommend.setOnClickListener(this);
        mRecommendMusicDiscuss.setOnClickListener(this);
        mRecommendMusicListview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

        // Restores the like button's selected state from mIsCollect, which outlives a destroyed
        // and recreated view.
        if (mIsCollect) {
            if (mRecommendMusicLike != null) {
                mRecommendMusicLike.setSelected(true);
            }
        } else {
            if (mRecommendMusicLike != null) {
                mRecommendMusicLike.setSelected(false);
            }
        }

        // Registers on the shared player so the track list redraws when the playing track changes
        // or advances; the adapter checks cover events that arrive before the first response or
        // after onDestroyView.
        SingleMediaPlayer.getInstance().setOnStart(new SingleMediaPlayer.OnMusicStartListern() {
            @Override
            public void onIndexChanged(MusicEntity m) {
                if (mOffLineAdapter != null) {
                    mOffLineAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onDownSucces(File file) {

            }

            @Override
            public void onNext() {
                if (mOffLineAdapter != null) {
                    mOffLineAdapter.notifyDataSetChanged();
                }
            }
        });


        /**
         *标题栏显示
         */
        mBarTextRecommend.setText(R.string.string_song_item);
        mRecommendMessage.setText(mSongList.getSonglistIntroduce());
        // getLineCount depends on the text having been laid out, so the measurement is posted to
        // run after the current setup. For example, a five-line introduction sets mLineCount to 5,
        // clamps the view to 3 lines and shows the open toggle, while a two-line one hides the
        // toggle.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLineCount = mRecommendMessage.getLineCount();
                if (mLineCount > 3) {
                    mRecommendMessage.setLines(3);
                    mRecommendTextOpenClose.setVisibility(View.VISIBLE);
                    mRecommendTextOpenClose.setText(R.string.string_open);
                } else {
                    mRecommendTextOpenClose.setVisibility(View.GONE);
                }
            }
        });

        mCollectNum = mSongList.getCollectNum();

        mRecommendMusicLike.setText(mCollectNum + "");

        // getNetList and postCollect both use this queue, so they rely on initData having run;
        // onResume, which also calls getNetList, comes after onCreateView.
        mQueue = Volley.newRequestQueue(getContext());
        getNetList();
    }


    //获得歌单列表
    private void getNetList() {

        StringBuffer sb = new StringBuffer();
        // The query reads songlistId=<list id>&userId=<user id>; song list 7 and user 3, for
        // example, give songlistId=7&userId=3.
        sb.append("http://203.0.113.10:8080/app/songlist/songlistid?")
                .append(mSongid).append(mSongList.getSonglistId()).append("&")
                .append("userId=").append(StringLoginModel.getUserId(getContext()));
        Log.e("tag1", sb.toString());
        StringRequest stringRequest = new StringRequest(sb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null progress bar means unbind has already run, so the response is dropped
                    // instead of being written to views that are gone.
                    if (mProBar != null) {
                        mProBar.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        int isCollect = jsonObject.getInt("isCollect");

                        JSONObject songlist = jsonObject.getJSONObject("songlist");
                        JSONArray music = jsonObject.getJSONArray("music");
                        JSONArray collection = jsonObject.getJSONArray("collection");

                        mRecommendMusicDiscuss.setText(jsonObject.getInt("reviewNum")+"");

                        List<MusicEntity> musicEntityList = gson.fromJson(music.toString(), new TypeToken<List<MusicEntity>>() {
                        }.getType());

                        boolean isLoadTitleBg = false;

                        if (mSongList != null && mSongList.getSonglistImage() == null) {
                            isLoadTitleBg = true;
                        }


                        /*
                        加载歌曲列表信息
                         */

                        mSongList = gson.fromJson(songlist.toString(), new TypeToken<SongList>() {
                        }.getType());

                        //收藏数量
                        mCollectNum = mSongList.getCollectNum();
                        // mSongList has just been replaced by the server's copy, so the count,
                        // title, introduction and date shown here come from the response.
                        mRecommendMusicLike.setText(mCollectNum + "");

                        //标题
                        mListViewSongSheetTittle.setText(mSongList.getSonglistTitle());
                        //简介
                        mRecommendMessage.setText(mSongList.getSonglistIntroduce());
                        //日期
                        mListViewSongSheetDay.setText(TimeToDay.timeToStr(mSongList.getSonglistTime() + ""));


                        // Each track gets the media prefix on its avatar path and is marked
                        // collected if its id appears in the collection array. With collection [4,
                        // 9] and tracks 4 and 5, only track 4 is marked. The cast requires the
                        // collection entries to be integers.
                        for (int i = 0; i < musicEntityList.size(); i++) {
                            musicEntityList.get(i).setAvatar("http://media.example/" + musicEntityList.get(i).getAvatar());
                            for (int j = 0; j < collection.length(); j++) {
                                if (musicEntityList.get(i).getMusicId() == (Integer) collection.get(j)) {
                                    musicEntityList.get(i).setColle(true);
                                }
                            }
                        }
                        // The parsed tracks and the isCollect flag travel to mHandler in one
                        // message, with arg1 carrying the flag.
                        Message message = mHandler.obtainMessage();
                        message.obj = musicEntityList;
                        message.arg1 = isCollect;
                        mHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged; the progress bar has already been
                    // hidden by then.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is skipped once the fragment is detached and has no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }


            }
        });

        mQueue.add(stringRequest);

    }

    /**
     * Built by the first handled response and cleared in onDestroyView, so the next response
     * attaches a new adapter to the new ListView.
     */
    private SingleMusicAdapter mOffLineAdapter;
    /**
     * Track list shown in the rows and handed to the player; it starts empty and mHandler refills
     * it in place.
     */
    List<MusicEntity> musicEntityList = new ArrayList<>();

    private List<SongList> songLists = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * each message is handled there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The field starts as an empty list, so normally the else branch runs: it clears and
            // refills the same list object, and the reference already given to the adapter and
            // player stays valid.
            if (musicEntityList == null) {
                musicEntityList = (List<MusicEntity>) msg.obj;

            } else {
                musicEntityList.clear();
                musicEntityList.addAll((List<MusicEntity>) msg.obj);
            }


            // Only a flag of 1 changes state here; any other value leaves mIsCollect as it was.
            if (msg.arg1 == 1) {  //背景收藏
                mIsCollect = true;
                if (mRecommendMusicLike != null) {
                    mRecommendMusicLike.setSelected(true);
                }
            }


            if (musicEntityList != null) {


                // The adapter is made once per view, using the image URL of the freshly parsed
                // mSongList; later responses only notify it.
                if (mOffLineAdapter == null) {
                    mOffLineAdapter = new SingleMusicAdapter(musicEntityList, getContext(), "http://media.example/" + mSongList.getSonglistImage());

                    if (mRecommendMusicListview != null) {
                        mRecommendMusicListview.setAdapter(mOffLineAdapter);
                    }

                }
                mOffLineAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, which picks up counts and collect marks changed elsewhere.
        getNetList();
        if (mOffLineAdapter != null) {
            mOffLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view and the adapter before unbinding makes the next onCreateView inflate and
        // bind a fresh layout, and makes the next response build a fresh adapter.
        view = null;
        mOffLineAdapter = null;
        ButterKnife.unbind(this);

    }

    private Gson gson = new Gson();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // Expanding applies the full measured line count and collapsing returns to 3, so with
            // mLineCount 6 the text alternates between 6 and 3 lines.
            case R.id.recommend_text_open_close:  //展开/收起简介
                if (isOpen) {
                    isOpen = false;
                    mRecommendTextOpenClose.setText(R.string.string_open);
                    mRecommendMessage.setLines(3);
                } else {
                    isOpen = true;
                    mRecommendTextOpenClose.setText(R.string.string_close);
                    mRecommendMessage.setLines(mLineCount);
                }
                break;

            case R.id.recommend_music_like:  //收藏
                // The user id is read again at click time, because the user may have logged in
                // after the view was created.
                userId = StringLoginModel.getUserId(getContext());

                // mIsCollect is flipped before the request so that postCollect's success branch
                // moves the count in the right direction. A logged-out user, whose id is 0, is
                // sent to LoginActivity instead of a delete request being made.
                if (mIsCollect) {
                    if(StringLoginModel.getUserId(getContext())!=0){
                        mIsCollect = false;
                        mSb.append("http://203.0.113.10:8080/app/user/deletecollect?")
                                .append("userId=").append(userId).append("&type=3").append("&songlistId=")
                                .append(mSongList.getSonglistId());
                        postCollect(mSb.toString());
                        Log.e("url", mSb.toString());
                        mSb.setLength(0);
                    }else {
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                } else {
                    // Adding marks the list collected only for a logged-in user; the request is
                    // sent either way, and the server's code decides whether the count changes.
                    mIsCollect = userId != 0;
                    Log.e("url", mSb.toString());
                    mSb.append("http://203.0.113.10:8080/app/user/addcollect?").append("userId=").append(userId).append("&type=3").append("&songlistId=")
                            .append(mSongList.getSonglistId());
                    postCollect(mSb.toString());
                    mSb.setLength(0);
                }
                break;
            case R.id.recommend_music_discuss:  //评论
                // The current song list goes into the bundle under the key songlist; the bundle
                // becomes this fragment's arguments and also the extras of the started intent.
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("songlist", mSongList);
                setArguments(bundle1);
                dissCussFragment = new DissCussFragment();


                Intent intent = new Intent(getActivity(), dissCussFragment.getClass());
                intent.putExtras(bundle1);
                startActivity(intent);

                break;
            case R.id.recommend_music_share: //分享
                mShareDialog.showDialog(getContext(), mSongList);
                break;
            case R.id.bar_back_recommend:
                getActivity().getSupportFragmentManager().popBackStack();//回退
                break;
            case R.id.recommend_music_list:  //把首个加入队列
                mShareDialog.showAnim(getActivity(), mRecommendMusicList);
                // The whole track list goes to the player, but only its first track is queued; the
                // size check skips queueing while the list is still empty.
                SingleMediaPlayer.getInstance().setmMusicEntity(musicEntityList);
                if (musicEntityList != null && musicEntityList.size() > 0) {
                    SingleMediaPlayer.getInstance().addMusicList(musicEntityList.get(0));
                }
                if (mOffLineAdapter != null) {
                    mOffLineAdapter.notifyDataSetChanged();
                }

                break;
        }


    }

    /**
     * Sends a collect add or delete URL. On reply it shows the server's msg, and only when code
     * equals UserIsLogin.RESULT_CODE_OK does it move mCollectNum by one in the direction
     * mIsCollect already holds, so 12 becomes 13 after an add. A network error shows nothing and
     * leaves the count unchanged.
     */
    void postCollect(String url) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Returning when detached avoids showing a toast with no context.
                if (getContext() == null) {
                    return;
                }
                try {
                    Toast.makeText(getContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The code arrives as a string and is parsed to an int for the comparison.
                    if (Integer.parseInt(response.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                        if (mIsCollect) {
                            mCollectNum = mCollectNum + 1;
                            mRecommendMusicLike.setText(mCollectNum + "");
                            mRecommendMusicLike.setSelected(true);
                        } else {
                            mCollectNum = mCollectNum - 1;
                            mRecommendMusicLike.setText(mCollectNum + "");
                            mRecommendMusicLike.setSelected(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mQueue.add(jsonObjectRequest);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes musicEntityList directly, the same list that backs the rows, and the
        // queueing animation starts from the tapped row.
        SingleMediaPlayer.getInstance().addMusicList(musicEntityList.get(i));
        mShareDialog.showAnim(getActivity(), view);
        mOffLineAdapter.notifyDataSetChanged();

    }
}
