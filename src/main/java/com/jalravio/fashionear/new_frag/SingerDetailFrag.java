/*
 * Shows one singer's page: a header with a blurred avatar, the singer's name and a collapsible
 * bio, then the singer's songs, then a footer grid of albums. All of it comes from one POST
 * request. When the enter animation ends, initData builds the adapter and calls loadData. The
 * response fills musicList, mAlbum and mSingerBean, and only then are the header and footer added.
 * setListener wires song taps, likes, shares, pull-to-refresh and player callbacks. A like is
 * posted to the server and broadcast on RxBus, and this fragment's own subscriber applies such
 * broadcasts to the list.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SingerListEntity;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.BottomAlbumAdapter;
import com.jalravio.fashionear.new_adapter.SingerDetailAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.jalravio.fashionear.view.RoundImageView;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Listens to player events so that the list redraws on play state changes. It is registered in
 * setListener and removed in onDestroyView.
 */
public class SingerDetailFrag extends SupportFragment implements OnPlayerEventListener {
    private RecyclerView mRecyclerView;
    private BottomAlbumAdapter bottomAlbumAdapter;
    private SingerDetailAdapter singerDetailAdapter;
    /**
     * Rows shown by the adapter. loadData replaces this reference with the server's list, so the
     * adapter is handed the new list through setNewData instead of relying on the original one.
     */
    private ArrayList<MusicEntity> musicList = new ArrayList<MusicEntity>();
    private ShareDialog shareDialog;
    private SingerBean singerBean;
    /**
     * Queue built by playMusicList. It is cleared before each rebuild, so it only ever holds the
     * current singer's songs.
     */
    private List<SongInfo> playSongList = new ArrayList<>();
    /**
     * Last single song built by playMusicSingle for the player.
     */
    private SongInfo songInfo;
    /**
     * Tracks whether the bio is expanded. The expand toggle in the header flips it.
     */
    private boolean isOpen = false;//是否打开detail
    /**
     * Full line count of the bio, read after layout. The toggle restores this many lines when it
     * expands the text.
     */
    private int mLine = 0;//行数
    private ProgressBar progressBar;
    /**
     * Singer details returned by the server, used for the avatar, name, bio and sharing.
     * singerBean, from the arguments, supplies only the id.
     */
    private SingerBean mSingerBean;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Albums from the server response, shown in the footer grid and passed on when an album is
     * tapped.
     */
    private List<AlbumBean> mAlbum = new ArrayList<>();
    private View headView, footView;
    /**
     * Negative sentinel. onFragmentResult refreshes a row only when this is zero or more.
     */
    private int lateclick_position = -123;
    /**
     * Bus subscription made in initRxbus. It is released in onDestroyView.
     */
    private Subscription updateCollect;

    /**
     * Stores the singer under the key "listbeen", which initData reads back, so both places must
     * use the same key.
     */
    public static SingerDetailFrag newInstance(SingerBean songList) {
        SingerDetailFrag singerDetailFrag = new SingerDetailFrag();

        Bundle args = new Bundle();
        args.putParcelable("listbeen", songList);
        singerDetailFrag.setArguments(args);

        return singerDetailFrag;

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and finds views here. Adapter creation and loading wait for
        // onEnterAnimationEnd.
        View rootView = inflater.inflate(R.layout.layout_singer_detail_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    /**
     * Loading starts only after the enter transition has finished. initData must run before
     * setListener, because setListener attaches click listeners to the adapter that initData
     * creates.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        initData();
        setListener();
        //订阅收藏状态更新
        initRxbus();
    }

    /**
     * Subscribes to collect-state changes posted from any screen, including this fragment's own
     * like clicks.
     */
    private void initRxbus() {
        //收藏状态变化时同步列表
        updateCollect = RxBus.getInstance().
                toObservable(UpadteHomeCollectEvent.class)
                .subscribe(new Action1<UpadteHomeCollectEvent>() {
                    @Override
                    public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                        if (musicList != null) {
                            for (int i = 0; i < musicList.size(); i++) {
                                // Ids are compared as strings. An event id "42" matches a song
                                // whose getMusicId() + "" is "42". Every matching row is updated,
                                // then the whole list is redrawn.
                                if (mUpadteHomeCollectEvent.getId().equals(musicList.get(i).getMusicId() + "")) {
                                    musicList.get(i).setColle(mUpadteHomeCollectEvent.isCollect());
                                }
                            }
                            // The adapter is already set at this point, because initData runs
                            // before initRxbus in onEnterAnimationEnd.
                            singerDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setListener() {
        MusicManager.get().addPlayerEventListener(this);
        singerDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_item: //播放
                        // A stored "isWifi" value of 0 means the user wants a warning before
                        // mobile-data playback. The key defaults to 1, so a missing preference
                        // plays at once. The dialog appears only when the device is online and on
                        // a mobile connection; any other state plays directly.
                        if (getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Choosing to continue stores 1, so later taps skip the
                                        // dialog. Other screens are told through
                                        // UpdateConnectEvent, and the tapped song then plays.
                                        SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor mEdit = mPreferences.edit();
                                        mEdit.putInt("isWifi", 1);
                                        mEdit.commit();
                                        //通知网络设置状态已改变
                                        RxBus.getInstance().post(new UpdateConnectEvent());
                                        playMusicSingle(position, view);
                                    }
                                }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //正在播放则停止
                                        if (MusicManager.isPlaying()) {
                                            MusicManager.get().stopMusic();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                playMusicSingle(position, view);
                            }
                        } else {
                            playMusicSingle(position, view);
                        }
                        break;
                    case R.id.listview_offline_music_like://收藏
                        // A user id of 0 means nobody is logged in. In that case the login screen
                        // opens instead of toggling.
                        if (StringLoginModel.getUserId(getContext()) != 0)//用户已经登录
                        {
                            // Either way the local flag, the heart's selected state and a bus
                            // broadcast are updated at once, without waiting for the server. A
                            // removal sends its request before flipping the flag, and an addition
                            // flips the flag first. The "1" argument is sent as the request's type
                            // field.
                            if (musicList.get(position).isColle())//收藏了进行取消，没收藏进行收藏
                            {
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", view, "1", musicList
                                        .get(position).getMusicId() + "");
                                musicList.get(position).setColle(false);
                                view.setSelected(false);//改变图片状态
                                // This broadcast also reaches initRxbus here, which sets the same
                                // flag again and redraws the list.
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, musicList.get(position).getMusicId() + ""));//通知主页更新收藏
                            } else {
                                view.setSelected(true);//改变图片状态
                                musicList.get(position).setColle(true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, musicList.get(position).getMusicId() + ""));//通知主页更新收藏
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", view, "1", musicList
                                        .get(position).getMusicId() + "");
                            }
                        } else  //用户没有登录
                        {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    case R.id.listview_offline_music_share://分享
                        // Sharing uses mSingerBean's avatar, so it needs loadData to have
                        // succeeded first.
                        shareDialog.showDialog(getActivity(), musicList.get(position), "http://oss.media.example/" + mSingerBean.getAvatar());
                        break;
                }
            }
        });
        // Pull-to-refresh rebuilds the adapter and reloads through initData. setListener is then
        // called again so that the new adapter gets its click listener.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                setListener();
            }
        });
    }

    /**
     * Turns the tapped row into a SongInfo for the player. It also broadcasts the song to the home
     * list and to the lyric animation.
     */
    private void playMusicSingle(int position, View view) {
        songInfo = new SongInfo();
        songInfo.setSongId(musicList.get(position).getMusicId() + "");
        songInfo.setArtist(musicList.get(position).getSingerName());
        songInfo.setSongName(musicList.get(position).getMusicName());
        // The player's favourite field is 1 for a collected song and 0 otherwise.
        if (musicList.get(position).isColle())
            songInfo.setFavorites(1);
        else
            songInfo.setFavorites(0);//是否收藏
        if (musicList.get(position).getMusicFile().startsWith("http") && !musicList.get(position).getMusicFile().endsWith("null")) {
            songInfo.setSongUrl(musicList.get(position).getMusicFile());
        } else if (musicList.get(position).getMusicFile().startsWith("audio")) {
            songInfo.setSongUrl("http://oss.media.example/" + musicList.get(position).getMusicFile());
        }
        // The cover follows the same rule. A value starting with "images" is prefixed, and
        // "images/a.jpg" becomes host + "images/a.jpg".
        if (musicList.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicList.get(position).getThbum());
        } else if (musicList.get(position).getThbum().startsWith("images")) {
            songInfo.setSongCover("http://oss.media.example/" + musicList.get(position).getThbum());
        }
        // The artist id field carries the singer's avatar URL, resolved with the same prefix rule
        // as the cover.
        if (musicList.get(position).getAvatar().startsWith("http")) {
            songInfo.setArtistId(musicList.get(position).getAvatar());
        } else if (musicList.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId("http://oss.media.example/" + musicList.get(position).getAvatar());
        }
        // The lyric path is always prefixed. Unlike the other fields, there is no check for a full
        // URL here.
        songInfo.setDownloadUrl("http://oss.media.example/" + musicList.get(position).getMusicLyric());
        // Playback starts before the list redraws, so the redraw can show the new current song.
        // The lyric animation event then gets the tapped row's title view and position.
        PlayerHelper.playMusicByInfo(songInfo);
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList.get(position), "item"));
        singerDetailAdapter.notifyDataSetChanged();
        TextView tv = (TextView) view.findViewById(R.id.listview_offline_music_name);
        //刷新歌词页面判断歌词滚动类
        RxBus.getInstance().post(new AnimationEvent(tv, position, musicList.get(position).getMusicId() + "", "musci_lisg"));
    }

    /**
     * 初始化适配器等信息并加载数据
     */
    private void initData() {
        // Each call makes a new adapter over musicList and sets it on the RecyclerView. Refresh
        // and retry therefore discard the old header, footer and empty view.
        shareDialog = new ShareDialog(getActivity());
        singerBean = getArguments().getParcelable("listbeen");
        singerDetailAdapter = new SingerDetailAdapter(R.layout.item_singer_detail, musicList);//普通适配器
        // Tells the adapter a header will be added, before initHeaderView actually adds it after
        // loading.
        singerDetailAdapter.isHasHeadView(true);
        mRecyclerView.setAdapter(singerDetailAdapter);
        mRecyclerView.setItemViewCacheSize(30);//设置recyclerview的缓存数为30


        loadData();
    }

    /**
     * Any non-zero stored user id counts as logged in.
     */
    private boolean isLogin() {
        int userId = StringLoginModel.getUserId(getContext());
        return userId != 0;
    }

    /**
     * Fetches songs, albums, singer info and the user's collected song ids for this singer in one
     * POST.
     */
    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/singer/singerid", RequestMethod.POST);
        stringRequest.add("singerId", singerBean.getSingerId());
        // Anonymous users send userId "0", so the server has no user whose collected ids it can
        // return.
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson mGson = new Gson();
                // Gson maps the whole body. The collected ids are read again below with org.json
                // and stored on the entity with setColle.
                SingerListEntity listEntity = mGson.fromJson(stringResponse.get(), new TypeToken<SingerListEntity>() {
                }.getType());
                //单独解析已收藏的歌曲id
                try {
                    JSONArray collection = new JSONObject(stringResponse.get()).getJSONObject("data")
                            .getJSONArray("collection");
                    List<Integer> intList = new ArrayList<>();
                    for (int i = 0; i < collection.length(); i++) {
                        intList.add(collection.getInt(i));
                    }
                    listEntity.setColle(intList);//收藏的list
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //判断list和collect里的值是否有相同的进行状态设置
                musicList = (ArrayList<MusicEntity>) listEntity.getData().getMusic();
                for (int i = 0; i < musicList.size(); i++) {
                    musicList.get(i).setColle(false);
                    for (int j = 0; j < listEntity.getColle().size(); j++) {
                        if (musicList.get(i).getMusicId() == listEntity.getColle().get(j)) {
                            musicList.get(i).setColle(true);
                            break;
                        }
                    }
                }
                mAlbum = listEntity.getData().getAlbum();
                mSingerBean = listEntity.getData().getSinger();
                // Both the spinner and the refresh indicator are cleared before the new rows are
                // bound.
                progressBar.setVisibility(View.GONE);//隐藏进度条

                smartRefreshLayout.finishRefresh();
                singerDetailAdapter.setNewData(musicList);
                //添加头布局
                initHeaderView();
                //添加脚布局
                initFooterView();
            }

            // Any request failure replaces the list with a retry view.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setErrorView();
            }
        });
    }


    /**
     * 当网络异常或者其他问题时展示的view
     */
    private void setErrorView() {
        // Inflated against the RecyclerView's parent for layout params, but not attached. The
        // adapter shows it as its empty view.
        View errorview = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) mRecyclerView.getParent(), false);
        Button btn = (Button) errorview.findViewById(R.id.error_hint);
        btn.setOnClickListener(new View.OnClickListener() {
            // Retry follows the same path as pull-to-refresh: a new adapter, a fresh load and
            // rewired listeners.
            @Override
            public void onClick(View v) {
                initData();
                setListener();
            }
        });
        ViewGroup parent = (ViewGroup) errorview.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        smartRefreshLayout.finishRefresh();
        singerDetailAdapter.setEmptyView(errorview);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Builds the header from mSingerBean and wires the back, share, play-all and bio-toggle
     * controls. It is added to the adapter at the end.
     */
    private void initHeaderView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        headView = li.inflate(R.layout.header_singer_detail, mRecyclerView, false);
        //返回按钮
        ImageView iv_back = (ImageView) headView.findViewById(R.id.bar_back_recommend);
        //分享图标
        ImageView iv_share = (ImageView) headView.findViewById(R.id.recommend_singer_share);
        //标题栏文字
        TextView tv_titile = (TextView) headView.findViewById(R.id.bar_text_recommend);
        //大背景图
        ImageView bg = (ImageView) headView.findViewById(R.id.recommend_singer_bg);
        //头像
        RoundImageView iv_header = (RoundImageView) headView.findViewById(R.id.recommend_singer_use_head);
        //歌手名字
        TextView tv_name = (TextView) headView.findViewById(R.id.recommend_singer_music_name);
        //歌手播放控件
        ImageView iv_start_play = (ImageView) headView.findViewById(R.id.recommend_singer_play);
        //歌手简介
        TextView tv_message = (TextView) headView.findViewById(R.id.recommend_singer_message);
        //展开图标
        TextView exp = (TextView) headView.findViewById(R.id.recommend_singer_open);

        // Without singer data the header still gets its title and listeners, but no images or
        // text.
        if (mSingerBean != null) {
            // The background is the avatar with a blur radius of 25, faded in over 1000 ms, and it
            // loads only when an avatar path exists.
            if (mSingerBean.getAvatar() != null)
                Glide.with(getActivity())
                        .load("http://oss.media.example/" + mSingerBean.getAvatar())
                        .apply(new RequestOptions()
                                .transform(new BlurTransformation(25)))
                        .transition(DrawableTransitionOptions
                                .withCrossFade(1000))
                        .into(bg);
            // With no avatar the model is null, and Glide shows the error drawable set here.
            Glide.with(this)
                    .load(mSingerBean.getAvatar() != null ? "http://oss.media.example/" + mSingerBean.getAvatar() : null)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.error_sing)
                            .error(R.mipmap.error_sing))
                    .into(iv_header);
            tv_name.setText(mSingerBean.getSingerName());
            tv_name.setSelected(true);
            tv_message.setText(mSingerBean.getDesc());
            // The bio has not been laid out yet when the header is built. The line count is
            // therefore read in a runnable posted to the main thread.
            new Handler().post(new Runnable() {

                @Override
                public void run() {

                    // 在runnable中拿到tv_message的行数
                    mLine = tv_message.getLineCount();
                    // 根据mLine判断的打开与关闭文本框
                    if (mLine > 3) {
                        tv_message.setLines(3);
                    } else if (mLine <= 3) {
                        exp.setVisibility(View.GONE);
                    }
                }
            });

        }
        tv_titile.setText("音乐人");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is popped from the fragmentation stack and then from
                // FragStackManager.
                pop();
                FragStackManager.getInstance().pop(SingerDetailFrag.this);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's share button shares the singer, while the row share button shares a
                // single song.
                shareDialog.showDialog(getContext(), mSingerBean);
            }
        });
        iv_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mobile-data warning as for a row tap, but continuing queues the whole list
                // instead of one song.
                if (getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                mEdit.putInt("isWifi", 1);
                                mEdit.commit();
                                //通知网络设置状态已改变
                                RxBus.getInstance().post(new UpdateConnectEvent());
                                playMusicList(iv_start_play);
                            }
                        }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //正在播放则停止
                                if (MusicManager.isPlaying()) {
                                    MusicManager.get().stopMusic();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        playMusicList(iv_start_play);
                    }
                } else {
                    playMusicList(iv_start_play);
                }

            }
        });
        // Switches between the 3-line preview and the full mLine lines, and updates the label and
        // isOpen to match.
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    tv_message.setLines(3);
                    exp.setText(R.string.string_open);
                    isOpen = false;
                } else {
                    tv_message.setLines(mLine);
                    exp.setText(R.string.string_close);
                    isOpen = true;
                }
            }
        });
        // The header sits at adapter position 0, which shifts every song row down by one.
        singerDetailAdapter.addHeaderView(headView);
    }

    /**
     * Plays every song in order from the first. With an empty list nothing is posted and nothing
     * plays.
     */
    private void playMusicList(ImageView iv_start_play) {
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        // The animation event gets the play button, position 1 and the first song's id, because
        // playback starts at index 0.
        RxBus.getInstance().post(new AnimationEvent(iv_start_play, 1, musicList.get(0).getMusicId() + "", "musci_lisg"));
        // The home screen receives the whole list, marked "list", where a single-song play sends
        // "item".
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList, "list"));
        playSongList.clear();
        // Each SongInfo uses the same URL and cover rules as playMusicSingle. Artist id and lyric
        // URL are not set in this loop.
        for (int i = 0; i < musicList.size(); i++) {
            SongInfo mSongInfo = new SongInfo();
            mSongInfo.setSongId(musicList.get(i).getMusicId() + "");
            mSongInfo.setArtist(musicList.get(i).getSingerName());
            mSongInfo.setSongName(musicList.get(i).getMusicName());
            if (musicList.get(i).isColle()) {
                mSongInfo.setFavorites(1);
            } else {
                mSongInfo.setFavorites(0);
            }
            if (musicList.get(i).getMusicFile().startsWith("http") && !musicList.get(i).getMusicFile().endsWith("null")) {
                mSongInfo.setSongUrl(musicList.get(i).getMusicFile());
            } else if (musicList.get(i).getMusicFile().startsWith("audio")) {
                mSongInfo.setSongUrl("http://oss.media.example/" + musicList.get(i).getMusicFile());
            }
            if (musicList.get(i).getThbum().startsWith("http")) {
                mSongInfo.setSongCover(musicList.get(i).getThbum());
            } else if (musicList.get(i).getThbum().startsWith("images")) {
                mSongInfo.setSongCover("http://oss.media.example/" + musicList.get(i).getThbum());
            }
            playSongList.add(mSongInfo);
        }
        // The queue starts at index 0. The adapter then redraws its play state.
        MusicManager.get().playMusic(playSongList, 0);
        singerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the album grid below the song list from mAlbum.
     */
    private void initFooterView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        footView = li.inflate(R.layout.footer_singer_deatil, mRecyclerView, false);
        TextView tv_more = (TextView) footView.findViewById(R.id.recommend_more_album);
        RecyclerView rv_album = (RecyclerView) footView.findViewById(R.id.rv_album_bottom);
        rv_album.setLayoutManager(new GridLayoutManager(getActivity(), 3));//每行三列
        //专辑
        bottomAlbumAdapter = new BottomAlbumAdapter(R.layout.gridview_album, mAlbum);
        rv_album.setAdapter(bottomAlbumAdapter);
        // The "more" entry is made visible only when there are at least six albums. With five
        // albums this code leaves the layout's default visibility.
        if (mAlbum != null) {
            if (mAlbum.size() >= 6) {
                tv_more.setVisibility(View.VISIBLE);
            }
        }
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the full album list needs only the singer id, taken from the fragment's
                // arguments.
                RxBus.getInstance().post(new JumpListEvent(singerBean.getSingerId() + "", "to_album_list"));
            }
        });
        bottomAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped album itself is passed on the bus. position indexes mAlbum directly,
                // because this grid has no header.
                RxBus.getInstance().post(new JumpListEvent(mAlbum.get(position), "singer_to_album_list"));
            }
        });
        // The footer follows the last song row.
        singerDetailAdapter.addFooterView(footView);
    }

    /**
     * Sends an add or remove request. Callers have already updated the local flag, view and bus,
     * so this response changes none of them.
     */
    private void postCollectItem(String url, final View iv_like, final String type, final String musicId) {

        // Login is checked again here, so a caller that skips the check still ends up on the login
        // screen.
        if (StringLoginModel.getUserId(getContext()) != 0)//用户已经登录
        {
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
                        // The server's "msg" is shown as a toast. A body without "msg" or "code"
                        // raises JSONException, which is only printed.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Integer.parseInt(jsonObject.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });


        } else  //用户没有登录
        {
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }

    }

    /**
     * Only request code 103 with RESULT_OK and data is handled. The row index is shifted by one
     * for the header, so row 2 becomes adapter position 3, and the payload 1 asks for a partial
     * rebind.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            if (lateclick_position >= 0) {
                // The refresh is posted so that it runs after the current main-thread work.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        singerDetailAdapter.notifyItemChanged(lateclick_position + 1, 1);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Every song change or play state change redraws the whole list, so each row's playing
     * indicator stays current.
     */
    @Override
    public void onMusicSwitch(SongInfo music) {
        singerDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStart() {
        singerDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPlayerPause() {
        singerDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPlayCompletion() {
        singerDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPlayerStop() {
        singerDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {
    }

    /**
     * On the io scheduler, removes any stored row with this song id and saves a new row from the
     * SongInfo. The source never calls its subscriber, so the callbacks below receive nothing.
     */
    private void insertOutLineData(final SongInfo info) {
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                //先删除已保存的同一首歌
                if (SQLite.select().from(OutLineSongInfoModel.class).queryList() != null) {
                    SQLite.delete().from(OutLineSongInfoModel.class)
                            .where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).queryList();
                }
                mOutLineSongInfoModel.artist = info.getArtist();
                mOutLineSongInfoModel.songId = info.getSongId();
                mOutLineSongInfoModel.lrcUrl = info.getDownloadUrl();
                mOutLineSongInfoModel.songCover = info.getSongCover();
                mOutLineSongInfoModel.songName = info.getSongName();
                mOutLineSongInfoModel.songUrl = info.getSongUrl();
                // A favourites value of 0 is stored as not collected, and any other value as
                // collected.
                if (info.getFavorites() == 0) {
                    mOutLineSongInfoModel.isCollect = false;
                } else {
                    mOutLineSongInfoModel.isCollect = true;
                }
                mOutLineSongInfoModel.save();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OutLineSongInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OutLineSongInfoModel newsDBModel) {

                    }
                });
    }

    /**
     * Stops player callbacks and bus events from reaching this fragment's views after they are
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MusicManager.get().removePlayerEventListener(this);
        if (updateCollect != null && !updateCollect.isUnsubscribed()) {
            updateCollect.unsubscribe();
        }

    }
}
