/*
 * Shows a ViewPager of 350 pages built from seven repeated category titles. When a page is picked,
 * or the play button is pressed, it fetches that category's songs from the server and hands them
 * to MusicManager to play. Before each fetch, a stored isWifi preference and the connection type
 * decide whether the user is first asked about mobile data. As a player event listener, it copies
 * the current song's name, artist, cover, play state and favorites flag into the views. The fm_sc
 * button posts add or delete requests and broadcasts the new state on RxBus. Three RxBus
 * subscriptions are opened in onCreateView and ended in onDestroyView: one syncs fmSc for the
 * playing song, one empties playSongList, and one attaches or detaches the player listener.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.adapter.FmAdapter;
import com.jalravio.fashionear.entity.FmEntity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.ClearDataEvent;
import com.jalravio.fashionear.event.FmPlayEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.RoundImageView;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class FmFrag extends SupportFragment implements ViewPager.OnPageChangeListener, FmAdapter.OnDownLishtern, View.OnClickListener, OnPlayerEventListener {
    /**
     * These fields are filled both by ButterKnife.bind and by the findViewById calls in
     * onCreateView, and ButterKnife.unbind nulls them in onDestroyView.
     */
    @Bind(R.id.fm_music_name)
    TextView mFmMusicName;
    @Bind(R.id.fm_music_author)
    TextView mFmMusicAuthor;
    @Bind(R.id.fm_glide)
    ViewPager mFmGlide;
    @Bind(R.id.fm_bg_img)
    RoundImageView mFmBgImg;
    @Bind(R.id.fm_sc)
    ImageView fmSc;
    @Bind(R.id.fm_play)
    ImageView fmPlay;
    @Bind(R.id.fm_next)
    ImageView mFmNext;
    /**
     * Holds one entry per pager page, 350 after initData. loadData indexes this list directly with
     * the number it is given.
     */
    private List<FmEntity> mFmEntities;
    /**
     * String resource ids of the seven category titles, repeated 50 times in the same fixed order.
     */
    private List<Integer> mTittle;
    private FmAdapter mFmAdapter;
    /**
     * Re-read from UserIsLogin on each click; a value of 0 makes an fm_sc click open
     * LoginActivity.
     */
    private int userId;
    /**
     * Read once in initData and sent as the userId parameter of every song request.
     */
    private int mId;
    /**
     * Mirrors fmSc's selected state for the current song. It is set from SongInfo favorites on
     * each song switch, flipped by fm_sc clicks, and overwritten by a matching
     * UpadteHomeCollectEvent.
     */
    private boolean isColle = false;
    /**
     * Stays false until the first play press or onDown; it decides whether the play button toggles
     * playback or starts the first load.
     */
    private boolean isFirst = false;
    /**
     * Entry index the play button reloads from: onDown sets it to the tapped index, and the first
     * play press sets it to 1.
     */
    private int position;
    private Subscription updateCollect;
    private Subscription clearData;
    private Subscription addPlayListener;
    /**
     * Set to true once an FmPlayEvent has detached the player listener; while it is true, fm_sc
     * clicks do nothing.
     */
    private boolean isRemoveListener;

    /**
     * Songs built by loadData and passed to MusicManager. It is emptied only in onDown and on
     * ClearDataEvent, so a load started from the play button appends to whatever is left.
     */
    private List<SongInfo> playSongList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: initData needs the pager and a context, and initClick needs the
        // three buttons to exist.
        View rootView = inflater.inflate(R.layout.frag_fm, container, false);
        ButterKnife.bind(this, rootView);
        mFmMusicName = (TextView) rootView.findViewById(R.id.fm_music_name);
        mFmMusicAuthor = (TextView) rootView.findViewById(R.id.fm_music_author);
        mFmGlide = (ViewPager) rootView.findViewById(R.id.fm_glide);
        mFmBgImg = (RoundImageView) rootView.findViewById(R.id.fm_bg_img);
        fmSc = (ImageView) rootView.findViewById(R.id.fm_sc);
        fmPlay = (ImageView) rootView.findViewById(R.id.fm_play);
        mFmNext = (ImageView) rootView.findViewById(R.id.fm_next);


        initData();
        initClick();
        initRxbus();
        return rootView;
    }

    private void initRxbus() {
        //更新红心事件
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                // Reacts only when the event's id equals the playing song's id, so events about
                // other songs leave fmSc alone. This fragment also receives the events it posts
                // itself from fm_sc clicks.
                if (MusicManager.get().getCurrPlayingMusic() != null && mUpadteHomeCollectEvent.getId().equals(MusicManager.get().getCurrPlayingMusic().getSongId())) {
                    isColle = mUpadteHomeCollectEvent.isCollect();
                    fmSc.setSelected(mUpadteHomeCollectEvent.isCollect());
                }
            }
        });
        //清除数据
        clearData = RxBus.getInstance().toObservable(ClearDataEvent.class).subscribe(new Action1<ClearDataEvent>() {
            @Override
            public void call(ClearDataEvent mClearDataEvent) {
                // Only the local list is emptied; the queue MusicManager already holds is left
                // untouched.
                playSongList.clear();
            }
        });

        //监听删除或者添加
        addPlayListener = RxBus.getInstance().toObservable(FmPlayEvent.class).subscribe(new Action1<FmPlayEvent>() {
            @Override
            public void call(FmPlayEvent mFmPlayEvent) {
                // Adding re-attaches this fragment as player listener. Removing detaches it and
                // resets name, author and play icon; the null checks cover an event that arrives
                // after unbind has nulled the views.
                if (mFmPlayEvent.isAddPlayListener()) {
                    MusicManager.get().addPlayerEventListener(FmFrag.this);
                    isRemoveListener = false;
                } else {
                    MusicManager.get().removePlayerEventListener(FmFrag.this);
                    if (mFmMusicName != null) {
                        mFmMusicName.setText("");
                    }
                    if (mFmMusicAuthor != null) {
                        mFmMusicAuthor.setText("");
                    }
                    if (fmPlay != null) {
                        fmPlay.setImageResource(R.mipmap.icon_play);
                    }
                    isRemoveListener = true;
                }
            }
        });

    }

    private void initClick() {
        fmPlay.setOnClickListener(this);
        mFmNext.setOnClickListener(this);
        fmSc.setOnClickListener(this);
    }

    private void initData() {
        mId = UserIsLogin.getUserId(getContext());
        mTittle = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(getContext());
        mFmEntities = new ArrayList<>();
        // 50 rounds of 7 titles give 350 entries, with the start page in the middle at 175.
        for (int i = 0; i < 50; i++) {
            mTittle.add(R.string.string_check_cyy);
            mTittle.add(R.string.string_check_cyjq);
            mTittle.add(R.string.string_check_rock);
            mTittle.add(R.string.string_check_mgf);
            mTittle.add(R.string.string_check_yst);
            mTittle.add(R.string.string_check_mg);
            mTittle.add(R.string.string_check_rap);
        }
        // j cycles 0 to 6 in step with the title order, so each entry gets its title's slot
        // number. For example, entry 8 gets id 1 and the second title.
        int j = 0;
        for (int i = 0; i < mTittle.size(); i++) {
            FmEntity fm = new FmEntity();
            View view = from.inflate(R.layout.layout_fm, null);
            fm.setId(j);
            j++;
            if (j > 6)
                j = 0;
            // Only entries with id 1 are flagged for play; entry 1 is also the one the first play
            // press loads.
            if (fm.getId() == 1)
                fm.setPlay(true);
            else
                fm.setPlay(false);
            fm.setView(view);
            fm.setTittle(getResources().getString(mTittle.get(i)));
            // The url field starts out as the title text itself, and loadData sends it as the
            // typeword parameter.
            String typeword = getResources().getString(mTittle.get(i));
            fm.setUrl(typeword);
            mFmEntities.add(fm);
        }
        mFmAdapter = new FmAdapter(mFmEntities, getContext());
        // Keeps three pages alive on each side and sets a margin of -90 pixels, so neighbouring
        // pages overlap the current one.
        mFmGlide.setOffscreenPageLimit(3);
        mFmGlide.setPageMargin(-90);
        mFmGlide.setAdapter(mFmAdapter);
        // Starts at 350 / 2 = 175, and 175 % 7 = 0, so the first visible page shows the first
        // title.
        mFmGlide.setCurrentItem(mFmEntities.size() / 2);
        mFmAdapter.setDonwListern(this);
        mFmGlide.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view is null. Removing the player listener and ending the
        // subscriptions stops later callbacks from reaching this fragment.
        ButterKnife.unbind(this);
        MusicManager.get().removePlayerEventListener(this);
        if (!updateCollect.isUnsubscribed()) {
            updateCollect.unsubscribe();
        }
        if (!clearData.isUnsubscribed()) {
            clearData.unsubscribe();
        }
        if (addPlayListener != null && !addPlayListener.isUnsubscribed()) {
            addPlayListener.unsubscribe();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the pager on each scroll step; the check covers calls that arrive after unbind.
        if (mFmGlide != null) {
            mFmGlide.invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        int i = position % mFmEntities.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callback registered through FmAdapter.setDonwListern. The index becomes position and moves
     * the pager, while id alone is what loadData uses as the entry index.
     */
    @Override
    public void onDown(final int id, final int index) {
        position = index;
        // Moves one page left of the index: index 176 shows page 175, and index 0 stays at 0
        // instead of going to -1.
        mFmGlide.setCurrentItem(index > 0 ? index - 1 : 0);
        isFirst = true;
        // Emptied before the load so the new songs replace the old list instead of being appended.
        playSongList.clear();
        // The prompt appears only when the stored isWifi value is 0 and both
        // MyUtils.isNetworkConnected and NetWorkUtils.isMobileConnected return true. Any other
        // value, or either check false, loads at once.
        if (getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
            if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())){
                if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                    //当前是移动网络
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("流量提示")
                            .setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                            .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Storing 1 makes later requests skip the prompt; commit
                                    // writes it before UpdateConnectEvent is posted and the load
                                    // starts.
                                    SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEdit = mPreferences.edit();
                                    mEdit.putInt("isWifi", 1);
                                    mEdit.commit();
                                    RxBus.getInstance().post(new UpdateConnectEvent());
                                    loadData(id);
                                }
                            })
                            .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops any current playback and loads nothing; the stored
                                    // value stays 0.
                                    if (MusicManager.isPlaying()) {
                                        MusicManager.get().stopMusic();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    //当前是WIFI
                    loadData(id);
                }
            } else {
                //当前未连接网络
                loadData(id);
            }
        } else {
            // 当前需要继续播放
            loadData(id);
        }
    }

    /**
     * Fetches the songs for entry positon's category with a GET request. On success it passes
     * playSongList to MusicManager, starting at song 0. positon must be a valid index in
     * mFmEntities.
     */
    private void loadData(final int positon) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/appTest/fm?", RequestMethod.GET);
        // Any + in the stored text becomes a space and is written back, so repeated loads of the
        // same entry send the same value.
        mFmEntities.get(positon).setUrl(mFmEntities.get(positon).getUrl().replaceAll("\\+", " "));
        stringRequest.add("typeword", mFmEntities.get(positon).getUrl());
        stringRequest.add("userId", mId + "");
        // The response arrives asynchronously and must be a JSON object whose data field is an
        // array of MusicEntity objects.
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("fm", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    Gson gson = new Gson();
                    ArrayList<MusicEntity> music = (ArrayList<MusicEntity>) gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MusicEntity>>() {
                    }.getType());
                    // The parsed list is posted with the tag fm_list before conversion, so
                    // subscribers see every server entry, even those that get no song URL below.
                    RxBus.getInstance().post(new AddHomeDialogListEvent(music, "fm_list"));
                    for (int i = 0; i < music.size(); i++) {
                        SongInfo mSongInfo = new SongInfo();
                        mSongInfo.setSongId(music.get(i).getMusicId() + "");
                        mSongInfo.setArtist(music.get(i).getSingerName());
                        mSongInfo.setSongName(music.get(i).getMusicName());
                        // favorites is stored as 1 or 0, and onMusicSwitch later reads it back
                        // into isColle and fmSc.
                        if (music.get(i).isColle()) {
                            mSongInfo.setFavorites(1);
                        } else {
                            mSongInfo.setFavorites(0);
                        }
                        // A full http URL is used as it is unless it ends in null. A path starting
                        // with audio gets the media host prefixed, and anything else leaves the
                        // song URL unset. The cover follows the same rule with images.
                        if (music.get(i).getMusicFile().startsWith("http") && !music.get(i).getMusicFile().endsWith("null")) {
                            mSongInfo.setSongUrl(music.get(i).getMusicFile());
                        } else if (music.get(i).getMusicFile().startsWith("audio")) {
                            mSongInfo.setSongUrl("http://oss.media.example/" + music.get(i).getMusicFile());
                        }
                        if (music.get(i).getThbum().startsWith("http")) {
                            mSongInfo.setSongCover(music.get(i).getThbum());
                        } else if (music.get(i).getThbum().startsWith("images")) {
                            mSongInfo.setSongCover("http://oss.media.example/" + music.get(i).getThbum());
                        }
                        playSongList.add(mSongInfo);
                    }
                    // Plays the whole list held in playSongList from its first song, including any
                    // songs left from an earlier load.
                    MusicManager.get().playMusic(playSongList, 0);

                } catch (JSONException e1) {
                    // A body that is not a JSON object, or that has no data array, fails before
                    // any song is added; it shows a toast and leaves playback unchanged.
                    e1.printStackTrace();
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Re-read on each click, so a login made in the meantime is seen.
        userId = UserIsLogin.getUserId(getContext());
        switch (view.getId()) {
            case R.id.fm_play:
                // After the first start, a press pauses when playing, or resumes when the status
                // is 4; any other status leaves playback as it is.
                if (isFirst) {
                    if (MusicManager.isPlaying()) {
                        fmPlay.setImageResource(R.mipmap.icon_play);
                        MusicManager.get().pauseMusic();
                    } else if (MusicManager.get().getStatus() == 4) {
                        fmPlay.setImageResource(R.mipmap.icon_pause);
                        MusicManager.get().resumeMusic();
                    }
                    // Separately from the toggle, a null or empty MusicManager queue reloads the
                    // entry at position, through the same network prompt as onDown.
                    List<SongInfo> playList = MusicManager.get().getPlayList();
                    if (playList == null || playList.isEmpty()) {
                        //列表为空
                        if (getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                            if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())){
                                if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                    //当前是移动网络
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("流量提示")
                                            .setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                            .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor mEdit = mPreferences.edit();
                                                    mEdit.putInt("isWifi", 1);
                                                    mEdit.commit();
                                                    RxBus.getInstance().post(new UpdateConnectEvent());
                                                    loadData(position);
                                                }
                                            })
                                            .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (MusicManager.isPlaying()) {
                                                        MusicManager.get().stopMusic();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                } else {
                                    //当前是WIFI
                                    loadData(position);
                                }
                            } else {
                                //当前未连接网络
                                loadData(position);

                            }
                        } else {
                            // 当前需要继续播放
                            loadData(position);
                        }
                    }
                } else {
                    // First press: marks the fragment as started and loads entry 1, the second
                    // title, which initData flagged for play.
                    isFirst = true;
                    position = 1;
                    if (getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                        if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())){
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                //当前是移动网络
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("流量提示")
                                        .setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                                mEdit.putInt("isWifi", 1);
                                                mEdit.commit();
                                                RxBus.getInstance().post(new UpdateConnectEvent());
                                                loadData(1);
                                            }
                                        })
                                        .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (MusicManager.isPlaying()) {
                                                    MusicManager.get().stopMusic();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            } else {
                                //当前是WIFI
                                loadData(1);
                            }
                        } else {
                            //当前未连接网络
                            loadData(1);
                        }
                    } else {
                        // 当前需要继续播放
                        loadData(1);
                    }
                }
                break;
            case R.id.fm_sc:
                // Needs a logged-in user and an attached player listener; with no current song,
                // only a toast is shown.
                if (userId != 0) {
                    if (!isRemoveListener) {
                        if (MusicManager.get().getCurrPlayingMusic() != null) {
                            // fmSc flips at once, without waiting for the server reply. The state
                            // before the flip picks the endpoint: a selected state posts to
                            // deletecollect, an unselected one to addcollect.
                            if (isColle) {
                                isColle = false;
                                fmSc.setSelected(false);
                                postCollectItem("http://203.0.113.10:8080/appTest/user/deletecollect", view, "1", MusicManager.get().getCurrPlayingMusic().getSongId() + "");

                            } else {
                                isColle = true;
                                fmSc.setSelected(true);
                                postCollectItem("http://203.0.113.10:8080/appTest/user/addcollect", view, "1", MusicManager.get().getCurrPlayingMusic().getSongId() + "");

                            }
                            // Broadcast after the toggle; this fragment's own subscription
                            // receives it and sets the same value again.
                            RxBus.getInstance().post(new UpadteHomeCollectEvent(isColle, MusicManager.get().getCurrPlayingMusic().getSongId()));
                        } else {
                            Toast.makeText(getContext(), "暂无歌曲", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fm_next:
                // Moves to the next song in MusicManager's queue without changing isFirst,
                // position or playSongList.
                MusicManager.get().playNext();
                break;
        }
    }

    /**
     * Posts userId, type and musicId to the given endpoint and shows the server's msg text as a
     * toast. The login check here uses StringLoginModel, while onClick uses UserIsLogin.
     */
    private void postCollectItem(String url, View iv_like, String type, String musicId) {
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("musicId", musicId);
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());

                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.get());
                        // Expects string fields msg and code; if msg is missing, the catch only
                        // prints the stack trace and no toast appears.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Integer.parseInt(jsonObject.getString("code"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    /**
     * Runs when the player changes song: favorites 1 selects fmSc and sets isColle, and any other
     * value clears both. Name, author and cover follow, each guarded against a null view.
     */
    @Override
    public void onMusicSwitch(SongInfo music) {
        if (music.getFavorites() == 1) {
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
        if (mFmMusicName != null) {
            mFmMusicName.setText(music.getSongName());
        }
        if (mFmMusicAuthor != null) {
            mFmMusicAuthor.setText(music.getArtist());
        }
        if (mFmBgImg != null) {
            // A non-empty cover URL loads with the default image as placeholder and error
            // fallback; an empty or null one shows the default image directly.
            if (!TextUtils.isEmpty(music.getSongCover())) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default);
                Glide.with(this).load(music.getSongCover()).apply(options).into(mFmBgImg);
            } else {
                Glide.with(this).load(R.mipmap.img_default).into(mFmBgImg);
            }
        }
    }

    /**
     * The play button shows the pause icon only after a start; pause, completion and stop each
     * restore the play icon.
     */
    @Override
    public void onPlayerStart() {
        if (fmPlay != null) {
            fmPlay.setImageResource(R.mipmap.icon_pause);
        }
    }

    @Override
    public void onPlayerPause() {
        if (fmPlay != null) {
            fmPlay.setImageResource(R.mipmap.icon_play);
        }
    }

    @Override
    public void onPlayCompletion() {
        if (fmPlay != null) {
            fmPlay.setImageResource(R.mipmap.icon_play);
        }
    }

    @Override
    public void onPlayerStop() {
        if (fmPlay != null) {
            fmPlay.setImageResource(R.mipmap.icon_play);
        }
    }

    /**
     * Player errors and loading progress leave the views unchanged.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }
}
