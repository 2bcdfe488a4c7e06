/*
 * Runs a radio screen: a horizontal pager of channel cards that loads a track list for the chosen
 * channel and drives a shared singleton media player, with play/pause, next and favourite buttons.
 * initData builds the card list and registers a track-change listener on the player. A card
 * callback (onDown) sets the channel's background and calls play, which fetches JSON over Volley,
 * hands the tracks to the player and caches them through mHandler. Two broadcast receivers,
 * registered on the hosting activity, keep the play icon and the favourite toggle in step with
 * playback changes and with favourite changes made elsewhere. isColle and mMusic are shared
 * between the click handler, the player listener and both receivers.
 */
package com.jalravio.fashionear.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.adapter.FmAdapter;
import com.jalravio.fashionear.entity.FmEntity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.ToastUtils;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FmFragment extends BasrFragment implements ViewPager.OnPageChangeListener, FmAdapter.OnDownLishtern, View.OnClickListener {


    /**
     * Set from the selected pager position; because every position is below the list size, the
     * modulo leaves it unchanged.
     */
    private int pageIndex;
    @Bind(R.id.fm_music_name)
    TextView mFmMusicName;
    @Bind(R.id.fm_music_author)
    TextView mFmMusicAuthor;
    @Bind(R.id.fm_glide)
    ViewPager mFmGlide;
    @Bind(R.id.fm_bg_img)
    ImageView fmBgImg;
    @Bind(R.id.fm_bg)
    ImageView fmBg;
    @Bind(R.id.fm_sc)
    ImageView fmSc;
    @Bind(R.id.fm_play)
    ImageView fmPlay;
    @Bind(R.id.fm_next)
    ImageView mFmNext;
    /**
     * Local copy of whether the current track is a favourite. The favourite button reads it to
     * decide between the add and remove requests, and the player listener and both receivers
     * overwrite it.
     */
    private boolean isColle = false;
    /**
     * Track list of the last channel fetched, written only by mHandler. MyLike searches it to
     * decide whether a like or unlike broadcast is about the track now playing.
     */
    private List<MusicEntity> musicEntityList;

    /**
     * Cached root view, so onCreateView inflates and wires the layout only once per view lifetime.
     * onDestroyView resets it to null, which forces a fresh build.
     */
    private View view;
    private List<FmEntity> mFmEntities;
    private FmAdapter mFmAdapter;
    private RequestQueue queue;
    private SingleMediaPlayer mInstance;
    /**
     * User id read once in initData and baked into every channel URL, so a later login does not
     * change URLs that were already built.
     */
    private int mId;
    private List<Integer> mTittle;
    private MusicEntity mMusic;
    private int userId;
    private MyLike myLike;
    private MyPlay myPlay;

    /**
     * False until this fragment has started or detected FM playback. While false, the play button
     * starts channel 1 instead of toggling pause and resume.
     */
    private boolean isFirst = false;

    /**
     * Handler built with the no-argument constructor, so it runs on the looper of the thread that
     * creates the fragment. play posts each fetched list here as msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 用于判断用户否曾经收藏过这首歌
             */
            musicEntityList = (List<MusicEntity>) msg.obj;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receivers are registered only when their fields are null, so a rebuilt view does not
        // register a second copy alongside one from onResume.
        if (view == null) {
            if (myLike == null) {
                initMyLike();
            }
            if (myPlay == null) {
                initMyPlay();
            }
            view = inflater.inflate(R.layout.fragment_fm, container, false);
            //找到控件
            mFmMusicName = (TextView) view.findViewById(R.id.fm_music_name);
            mFmMusicAuthor = (TextView) view.findViewById(R.id.fm_music_author);
            mFmGlide = (ViewPager) view.findViewById(R.id.fm_glide);
            fmBgImg = (ImageView) view.findViewById(R.id.fm_bg_img);
            loadBigImage(fmBgImg, R.mipmap.caoyaun);
            loadBigImage(fmBgImg, R.mipmap.fm_cyy);
            loadBigImage(fmBgImg, R.mipmap.fm_yg);
            loadBigImage(fmBgImg, R.mipmap.fm_mg);
            loadBigImage(fmBgImg, R.mipmap.fm_yst);
            loadBigImage(fmBgImg, R.mipmap.fm_rap);
            fmSc = (ImageView) view.findViewById(R.id.fm_sc);
            fmPlay = (ImageView) view.findViewById(R.id.fm_play);
            mFmNext = (ImageView) view.findViewById(R.id.fm_next);
            fmBg = (ImageView) view.findViewById(R.id.fm_bg);
            // initData must run before initClick and after the lookups above, because both use the
            // views assigned here.
            initData();
            initClick();

        }
        return view;
    }

    /**
     * Unregisters from the activity each receiver that registerReceiver was called with, then
     * nulls the fields so onResume or onCreateView would register fresh ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myLike != null) {
            getActivity().unregisterReceiver(myLike);
            myLike = null;
        }

        if (myPlay != null) {
            getActivity().unregisterReceiver(myPlay);
            myPlay = null;
        }
        // The player is a process-wide singleton; clearing its listener and view references stops
        // it from updating this fragment's views after destruction.
        if (mInstance != null) {
            mInstance.setOnStart(null);
            mInstance.setmPlayImg(null);
            mInstance.setmFmSc(null);
        }
    }

    private void initClick() {
        /**
         * 添加点击事件
         */
        fmPlay.setOnClickListener(this);
        mFmNext.setOnClickListener(this);
        fmSc.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        //后台回来之后重新注册广播
        super.onResume();
        // Null checks make this a no-op while the receivers from onCreateView are still
        // registered, so each receiver is registered at most once at a time.
        if (myLike == null) {
            initMyLike();
        }
        if (myPlay == null) {
            initMyPlay();
        }
    }

    /**
     * Listens for the broadcast action "like"; MyLike then branches on the "name" extra.
     */
    void initMyLike() {
        myLike = new MyLike();
        IntentFilter register = new IntentFilter();
        register.addAction("like");
        getActivity().registerReceiver(myLike, register);
    }

    /**
     * Listens for the broadcast action "myplay", handled by MyPlay.
     */
    void initMyPlay() {
        myPlay = new MyPlay();
        IntentFilter myplay = new IntentFilter();
        myplay.addAction("myplay");
        getActivity().registerReceiver(myPlay, myplay);
    }

    /**
     * Builds 350 channel cards from seven titles, sets up the pager and, when the player is
     * already playing FM, restores the current track's text, play icon and background.
     */
    @Override
    public void initData() {
        //初始化实例
        mInstance = SingleMediaPlayer.getInstance();
        //设置播放图片
        mInstance.setmPlayImg(fmPlay);
        // Runs on each track change in the player and refreshes the favourite toggle and the title
        // and singer text. The view null checks cover calls that arrive after ButterKnife.unbind
        // has cleared the fields.
        mInstance.setOnStart(new SingleMediaPlayer.OnMusicStartListern() {
            @Override
            public void onIndexChanged(MusicEntity m) {
                //正在播放的歌曲信息
                mMusic = m;

                //判断歌曲是否被收藏
                if (m.isColle()) {
                    isColle = true;
                    if (fmSc != null)
                        fmSc.setSelected(true);
                } else {
                    isColle = false;
                    if (fmSc != null)
                        fmSc.setSelected(false);
                }
                if (mFmMusicName != null) {
                    mFmMusicName.setSelected(true);
                    mFmMusicName.setText(m.getMusicName());
                }
                if (mFmMusicAuthor != null) {
                    mFmMusicAuthor.setText(m.getSingerName());
                }


            }

            @Override
            public void onDownSucces(File file) {
            }

            @Override
            public void onNext() {

            }
        });
        //初始化数据
        mId = UserIsLogin.getUserId(getContext());

        // Fifty rounds of the same seven title resources give 350 entries in a fixed repeating
        // order.
        mTittle = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(getContext());
        mFmEntities = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            mTittle.add(R.string.string_check_cyy);
            mTittle.add(R.string.string_check_cyjq);
            mTittle.add(R.string.string_check_rock);
            mTittle.add(R.string.string_check_mgf);
            mTittle.add(R.string.string_check_yst);
            mTittle.add(R.string.string_check_mg);
            mTittle.add(R.string.string_check_rap);
        }
        // j counts 0 to 6 and wraps, so the card at position i gets id i % 7. For example, i = 13
        // gives id 6 and i = 14 gives id 0, which matches the title order.
        int j = 0;
        for (int i = 0; i < mTittle.size(); i++) {
            FmEntity fm = new FmEntity();
            View view = from.inflate(R.layout.layout_fm, null);
            fm.setId(j);
            if (++j > 6) {
                j = 0;
            }

            //判断是否为第一个进行初始化准备播放
            if (fm.getId() == 1) {
                fm.setPlay(true);
            } else {
                fm.setPlay(false);
            }
            /**
             * 初始化view
             */
            fm.setView(view);

            /**
             * 初始化标题
             */
            fm.setTittle(getResources().getString(mTittle.get(i)));
            // Each title is URL-encoded and put in the typeword query parameter together with the
            // user id. Cards that share an id therefore get the same URL.
            String typeword = URLEncoder.encode(getResources().getString(mTittle.get(i)));
            fm.setUrl("http://203.0.113.10:8080/chaoerAppTest/fm?typeword=" + typeword + "&userId=" + mId);
            mFmEntities.add(fm);
        }
        mFmAdapter = new FmAdapter(mFmEntities, getContext());

        /**
         * 设置预加载页数3
         */
        mFmGlide.setOffscreenPageLimit(3);
        /**
         * 设置间距
         */
        mFmGlide.setPageMargin(-10);
        // The start item is 350 / 2 = 175, and 175 % 7 = 0, so the first card shown is a channel-0
        // card with room to swipe in both directions.
        mFmGlide.setAdapter(mFmAdapter);
        /**
         * 设置默认展示页面
         */
        mFmGlide.setCurrentItem(mFmEntities.size() / 2);
        /**
         * 设置监听回调
         */
        mFmAdapter.setDonwListern(this);
        mFmGlide.addOnPageChangeListener(this);
        //判断是否处于播放状态
        if (mInstance.isFm() && mInstance.isPlaying()) {
            // Reached when the view is rebuilt during FM playback. Setting isFirst makes the play
            // button toggle the current track, and the background follows the channel the player
            // last stored.
            mMusic = mInstance.getMusicEntity();
            isFirst = true;
            fmPlay.setImageResource(R.mipmap.play_stop);
            mFmMusicName.setText(mMusic.getMusicName());
            mFmMusicAuthor.setText(mMusic.getSingerName());
            setFMBg(mInstance.getFmEntity().getId());
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        view = null;
    }

    /**
     * Redraws the pager on every scroll step while the view still exists.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mFmGlide != null) {
            mFmGlide.invalidate();
        }
    }

    /**
     * Example: position 175 with 350 cards gives pageIndex 175.
     */
    @Override
    public void onPageSelected(int position) {
        /**
         * 获得页码
         */
        pageIndex = position % mFmEntities.size();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches the track list for the entry at index, hands it to the shared player and queues its
     * first track. Callers pass a channel id from 0 to 6, and that entry has the same title and
     * URL as any page with the same id. All calls share one request queue.
     */
    private void play(final int index) {


        // One request queue is created lazily on the first call and reused for every later fetch.
        if (queue == null)
            queue = Volley.newRequestQueue(getContext());
        Log.e("FmFragment", "play(" + index + "):" + mFmEntities.get(index).getUrl());
        JsonObjectRequest json = new JsonObjectRequest(mFmEntities.get(index).getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //获得返回数据
                    Gson gson = new Gson();
                    // The response's "data" array is parsed into MusicEntity objects. A missing or
                    // non-array key throws JSONException, which the catch below logs, and none of
                    // the following player updates happen.
                    List<MusicEntity> musicEntityList = gson.fromJson(response.getJSONArray("data").toString(),
                            new TypeToken<List<MusicEntity>>() {
                            }.getType());
                    // The list is also routed through mHandler into musicEntityList so that MyLike
                    // can match broadcasts against it.
                    Message message = mHandler.obtainMessage();
                    message.obj = musicEntityList;
                    mHandler.sendMessage(message);
                    // The player gets the whole list, but only the first track is queued here, and
                    // only when the list is non-empty.
                    mInstance.setmMusicEntity(musicEntityList);

                    //加音乐到队列
                    if (!musicEntityList.isEmpty())
                        mInstance.addMusicList(true, musicEntityList.get(0));
                    //点击后切换按钮
                    mInstance.setmFmSc(fmSc);

                    /**
                     * 保存FmEntity实体，用于判断更换背景图标题等。
                     */
                    mInstance.setFmEntity(mFmEntities.get(index));
                } catch (JSONException e) {
                    // On a parse failure the player keeps its previous list and channel.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() is null once the fragment is detached, so a late error shows no
                // toast.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        queue.add(json);
    }


    /**
     * Card callback: the background and the request use the channel id, and the pager moves
     * separately by card position.
     */
    @Override
    public void onDown(int id, int index) {
        setFMBg(id);
        play(id);
        // Moves the pager one position back from the tapped card, or to 0 when the tapped card is
        // at position 0.
        mFmGlide.setCurrentItem(index > 0 ? index - 1 : 0);
        isFirst = true;
    }


    /**
     * Maps channel ids 0–6 to a background colour and a large image; any other value leaves both
     * as they are. fmBg is checked for null, and loadBigImage checks its own view.
     */
    private void setFMBg(int index) {
        switch (index) {
            case 0:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorChunYinYue);
                loadBigImage(fmBgImg, R.mipmap.fm_cyy);
                break;
            case 1:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorCaoYuan);
                loadBigImage(fmBgImg, R.mipmap.caoyaun);

                break;
            case 2:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorYaoGun);
                loadBigImage(fmBgImg, R.mipmap.fm_yg);
                break;
            case 3:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorMengGuFeng);
                loadBigImage(fmBgImg, R.mipmap.fm_mg);
                break;
            case 4:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorYuanShengTai);
                loadBigImage(fmBgImg, R.mipmap.fm_yst);
                break;
            case 5:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorMinGe);
                loadBigImage(fmBgImg, R.mipmap.fm_mg);
                break;
            case 6:
                if (fmBg != null)
                    fmBg.setImageResource(R.color.colorRap);
                loadBigImage(fmBgImg, R.mipmap.fm_rap);
                break;
        }
    }

    /**
     * The user id and current track are re-read on every click, so login changes and track changes
     * are seen without a refresh.
     */
    @Override
    public void onClick(View view) {
        //获取ID用于判断该正在播放的用户收藏了该音乐
        userId = UserIsLogin.getUserId(getContext());
        mMusic = mInstance.getMusicEntity();


        switch (view.getId()) {
            case R.id.fm_play://播放
                // Once started, the button toggles pause and resume, and the icon is switched
                // before the player call.
                if (isFirst) {
                    if (mInstance.getMediaPlayerState() == MediaPlayerState.Playing) {
                        //图片切换

                        if (fmPlay != null)
                            fmPlay.setImageResource(R.mipmap.play_while);
                        mInstance.pause();

                    } else {
                        // With no track list in the player there is nothing to resume, so a toast
                        // is shown instead.
                        if (mInstance.getmMusicEntity() == null) {
                            ToastUtils.showToast(getContext());
                        } else {
                            if (fmPlay != null)
                                fmPlay.setImageResource(R.mipmap.play_stop);
                            mInstance.reStart();
                        }
                    }
                } else {
                    // First tap starts channel 1, the entry at list position 1, without changing
                    // the background.
                    isFirst = true;
                    if (fmPlay != null)
                        fmPlay.setImageResource(R.mipmap.play_while);
                    play(1);
                }
                break;
            // Favourite toggle: the local state and icon flip at once, and the add or remove
            // request is built from the current track and user id.
            case R.id.fm_sc:
                //判断用户是否登录
                if (userId != 0) {
                    //判断播放队列中的音乐是否为空
                    if (mMusic != null) {
                        if (isColle) {//歌曲处于收藏状态
                            isColle = false;
                            fmSc.setSelected(false);
                            DrawStart.postCollect(StringLoginModel.getRemoveCollectUrl(mMusic, userId), getContext());
                        } else {//歌曲处于未收藏状态
                            isColle = true;
                            fmSc.setSelected(true);
                            DrawStart.postCollect(StringLoginModel.getAddCollectUrl(mMusic, userId), getContext());
                        }
                    } else {
                        Toast.makeText(getContext(), "暂无歌曲", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A user id of 0 is treated as not logged in.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Asks the shared player to move to its next track. The track text then updates
            // through the player listener or MyPlay.
            case R.id.fm_next://下一首
                if (mInstance != null) {
                    mInstance.down();
                }
                break;
        }
    }

    /**
     * 大图片加载工具类，用于显示大图片
     *
     * @param ivPic
     * @param path
     */
    private void loadBigImage(ImageView ivPic, int path) {
        //使用Glide框架加载图片
        //步骤一：判断当前的环境
        if (this == null) {
            return;
        }
        // A null view, such as one cleared by unbinding, skips the load. Glide.with(this) ties the
        // request to the fragment's lifecycle.
        if (ivPic == null) {
            return;
        }
        //步骤二：开始加载图片
        Glide
                .with(this)//传递上下文
                .load(path)//传递资源id
                .into(ivPic);//显示到控件
    }


    /**
     * Handles "like" and "unlike", which set the favourite toggle when the playing track matches
     * an entry in musicEntityList by either of its ids. It also handles "stop" and "play", which
     * only swap the play icon.
     */
    public class MyLike extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getExtras().getString("name");
            if (name.equals("like")) {
                // The scan goes through the whole list without stopping at the first match; it
                // does nothing while no list has been fetched.
                for (int i = 0; musicEntityList != null && i < musicEntityList.size(); i++) {
                    if (SingleMediaPlayer.getInstance().getMusicEntity().getMusicId() == musicEntityList.get(i).getMusicId()
                            || SingleMediaPlayer.getInstance().getMusicEntity().getId() == musicEntityList.get(i).getMusicId()) {
                        if (fmSc != null)
                            fmSc.setSelected(true);
                        isColle = true;
                    }
                }
            } else if (name.equals("stop")) {
                // "stop" shows the paused icon and "play" shows the playing icon, the same pair
                // the play button uses.
                if (fmPlay != null)
                    fmPlay.setImageResource(R.mipmap.play_while);
            } else if (name.equals("play")) {
                if (fmPlay != null)
                    fmPlay.setImageResource(R.mipmap.play_stop);
            } else if (name.equals("unlike")) {
                for (int i = 0; musicEntityList != null && i < musicEntityList.size(); i++) {
                    if (SingleMediaPlayer.getInstance().getMusicEntity().getMusicId() == musicEntityList.get(i).getMusicId()
                            || SingleMediaPlayer.getInstance().getMusicEntity().getId() == musicEntityList.get(i).getMusicId()) {
                        if (fmSc != null)
                            fmSc.setSelected(false);
                        isColle = false;
                    }
                }
            }
        }
    }


    /**
     * 接收播放状态变化，更新界面
     */
    public class MyPlay extends BroadcastReceiver {
        /**
         * Any "pause" extra, whatever its value, means paused. Otherwise the intent is treated as
         * playback of the player's current track.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 暂停时切换播放按钮图标，否则显示当前歌曲信息
             */
            if (intent.getStringExtra("pause") != null) {
                if (fmPlay != null)
                    fmPlay.setImageResource(R.mipmap.play_while);

            } else {
                // The current track is read from the singleton rather than from the intent, so the
                // screen shows whatever the player holds when the broadcast arrives.
                mMusic = SingleMediaPlayer.getInstance().getMusicEntity();
                //判断歌曲是否被收藏
                if (mMusic.isColle()) {
                    isColle = true;
                    if (fmSc != null) {
                        fmSc.setSelected(true);
                    }
                } else {
                    isColle = false;
                    if (fmSc != null) {
                        fmSc.setSelected(false);
                    }
                }
                if (fmPlay != null) {
                    fmPlay.setImageResource(R.mipmap.play_stop);
                }


                if (mFmMusicName != null) {
                    mFmMusicName.setSelected(true);
                }
                if (mFmMusicName != null) {
                    mFmMusicName.setText(mMusic.getMusicName());
                }
                if (mFmMusicAuthor != null) {
                    mFmMusicAuthor.setText(mMusic.getSingerName());
                }

            }
        }
    }
}
