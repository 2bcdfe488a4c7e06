/*
 * Shows one album's songs in a list, with an album header above and an other-albums footer below,
 * and lets the user play, collect and share from it. After the enter animation, initData builds a
 * fresh adapter and loadData fetches the album by id. The response fills musicList, albumTemp,
 * albumBeans, dis_count and isCollectAlbum, which the header, footer and click handlers then read.
 * Playback goes through PlayerHelper or MusicManager, behind a data-usage prompt driven by the
 * "isWifi" preference. Collect toggles are posted to the server and announced on RxBus, and the
 * player and bus registrations made on entry are released in onDestroyView.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.AlumList;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_activity.DisCussActivity;
import com.jalravio.fashionear.new_adapter.BottomAlbumAdapter;
import com.jalravio.fashionear.new_adapter.SingerDetailAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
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

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself with MusicManager as a player listener, so playback state changes arrive
 * through the callback methods near the end and trigger a full redraw of the song rows.
 */
public class AlbumDetailFrag extends SupportFragment implements OnPlayerEventListener {
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout smartRefreshLayout;

    private SingerDetailAdapter singerDetailAdapter;

    /**
     * Backing list of the song adapter and of every position-based click handler. loadData
     * replaces the whole reference with the parsed server list and hands that same list to the
     * adapter, so the two stay in step.
     */
    private ArrayList<MusicEntity> musicList = new ArrayList<>();

    private ProgressBar progressBar;

    /**
     * Album received through the arguments; only its id (for the request) and its cover path are
     * read from it. The local variable of the same name inside loadData's callback shadows this
     * field, so the server copy goes to albumTemp instead.
     */
    private AlbumBean albumBean;

    private View headView;

    private View footView;

    /**
     * Server copy of the album with its singer attached. It stays null until the first successful
     * response, and the header, row share and collect handlers all read it; those handlers exist
     * only after it is set.
     */
    private AlbumBean albumTemp;

    /**
     * Other albums from the response's "otherAlbum" array, shown in the footer; an empty or null
     * list means no footer is added.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();

    //用户是否收藏改专辑
    private boolean isCollectAlbum = false;
    /**
     * Review count kept as the raw string from "reviewNum" and shown unchanged in the header's
     * discuss label.
     */
    private String dis_count;

    /**
     * Whether the album description is currently expanded; it starts collapsed to three lines.
     */
    private boolean isOpen = false;
    //头布局之前行数
    private int mLine;
    /**
     * Local album collect count, seeded from albumTemp when the header is built and moved by one
     * in postCollect after each successful add or delete, so the label changes without reloading.
     * Example: with 10 shown, a successful delete makes it 9.
     */
    private int liake_count;


    private ShareDialog shareDialog;

    /**
     * Held so onDestroyView can end the song-collect subscription started in initRxbus.
     */
    private Subscription updateCollect;

    /**
     * Queue handed to MusicManager on play-all; it is reused and cleared on each play-all rather
     * than reallocated.
     */
    private List<SongInfo> playSongList = new ArrayList<>();
    private SongInfo songInfo;
    private int lateclick_position = -123;


    /**
     * Creating the fragment through this method is required: initData reads the album back under
     * the key "listbeen", and getArguments() would return null if the fragment were built with the
     * bare constructor.
     */
    public static AlbumDetailFrag newInstance(AlbumBean songList) {
        AlbumDetailFrag fragment = new AlbumDetailFrag();
        Bundle arguments = new Bundle();
        arguments.putParcelable("listbeen", songList);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only inflates and binds views. The adapter is created later in initData, so nothing may
     * touch singerDetailAdapter before onEnterAnimationEnd has run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_singer_detail_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemViewCacheSize(20);

        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Zeroes only the enter and exit resources; every other value comes from the default
        // animator returned by super.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    /**
     * Order matters: initData must run first, because setListener attaches click listeners to the
     * adapter that initData creates. Placing this here means the album request starts only once
     * the enter transition has finished.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
        setListener();
        initRxbus();
    }

    private void initRxbus() {
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                for (int i = 0; i < musicList.size(); i++) {
                    // Ids are compared as decimal strings, so a musicId of 42 matches an event id
                    // of "42". Every matching song gets the event's flag, and then all rows are
                    // redrawn.
                    if (mUpadteHomeCollectEvent.getId().equals(musicList.get(i).getMusicId() + "")) {
                        musicList.get(i).setColle(mUpadteHomeCollectEvent.isCollect());
                    }
                }
                singerDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Wires the player, refresh and row-child listeners to the current adapter. A pull-to-refresh
     * runs initData and then this method again, so the new adapter created by initData gets its
     * own click listener.
     */
    private void setListener() {
        //播放监听器
        MusicManager.get().addPlayerEventListener(this);
        //清楚已有数据
        musicList.clear();
        albumBeans.clear();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                setListener();
            }
        });

        singerDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.ll_item: {
                        //移动网络
                        SharedPreferences isWIfiPre = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                        // The prompt appears only when the stored "isWifi" value is 0, a network
                        // is connected, and that connection is mobile; in every other case the
                        // song plays at once. A missing value reads as 1, so no prompt is shown
                        // until something stores 0.
                        if (isWIfiPre.getInt("isWifi", 1) == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                            // Continuing stores 1 so later taps skip the prompt,
                                            // posts UpdateConnectEvent on RxBus, and then plays
                                            // the tapped song.
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                                mEdit.putInt("isWifi", 1);
                                                mEdit.commit();
                                                RxBus.getInstance().post(new UpdateConnectEvent());
                                                playMusicSingle(position, view);
                                            }
                                        }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    // Declining does not play the tapped song; it only stops
                                    // playback if something is currently playing.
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
                                playMusicSingle(position, view);
                            }
                        } else {
                            playMusicSingle(position, view);
                        }
                        break;
                    }
                    case R.id.listview_offline_music_like: {

                        // A user id of 0 means nobody is logged in, which opens the login screen
                        // instead. Otherwise the song's flag, the tapped view's selected state and
                        // the RxBus event all change before the request, and postCollectItem
                        // undoes all three if the server rejects it or the call fails. Song
                        // requests send type "1" with a musicId, while the album calls in the
                        // header send "2" with an albumId.
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            if (musicList.get(position).isColle()) {
                                postCollectItem("http://203.0.113.10:8080/api/user/deletecollect", view, "1", musicList.get(position).getMusicId() + "");
                                musicList.get(position).setColle(false);
                                view.setSelected(false);

                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false,musicList.get(position).getMusicId() + ""));

                            } else {
                                view.setSelected(true);
                                musicList.get(position).setColle(true);

                                //更新首页歌曲收藏状态
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true,musicList.get(position).getMusicId() + ""));

                                postCollectItem("http://203.0.113.10:8080/api/user/addcollect", view, "1", musicList.get(position).getMusicId() + "");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    }
                    case R.id.listview_offline_music_share: {
                        // The row share uses the album cover built from albumTemp. Rows are filled
                        // only after the response has set albumTemp, so it is not null by the time
                        // a row can be tapped.
                        shareDialog.showDialog(getActivity(), musicList.get(position), "http://media.example/" + albumTemp.getThumb() + "?x-oss-process=style/img_tuijiangedan_fengmian230px");
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Converts one MusicEntity into a SongInfo for the player. Song and cover paths that already
     * start with "http" are used as they are, relative "audio" or "images" paths get the media
     * base URL prepended, and anything else leaves that field unset. A song URL ending in "null"
     * counts as missing. Example: "audio/a.mp3" becomes the base plus "audio/a.mp3". The avatar
     * URL is stored in the artistId field.
     */
    private void playMusicSingle(int position, View view) {
        songInfo = new SongInfo();
        songInfo.setSongId("" + musicList.get(position).getMusicId());
        songInfo.setArtist(musicList.get(position).getSingerName());
        songInfo.setSongName(musicList.get(position).getMusicName());
        if (musicList.get(position).isColle()) {
            songInfo.setFavorites(1);
        } else {
            songInfo.setFavorites(0);
        }
        if (musicList.get(position).getMusicFile().startsWith("http") && !musicList.get(position).getMusicFile().endsWith("null")) {
            songInfo.setSongUrl(musicList.get(position).getMusicFile());
        } else if (musicList.get(position).getMusicFile().startsWith("audio")) {
            songInfo.setSongUrl("http://media.example/" + musicList.get(position).getMusicFile());
        }
        if (musicList.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicList.get(position).getThbum());
        } else if (musicList.get(position).getThbum().startsWith("images")) {
            songInfo.setSongCover("http://media.example/" + musicList.get(position).getThbum());
        }
        if (musicList.get(position).getAvatar().startsWith("http")) {
            songInfo.setArtistId(musicList.get(position).getAvatar());
        } else if (musicList.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId("http://media.example/" + musicList.get(position).getAvatar());
        }
        // The lyric path is always prefixed without any check and carried in the download URL
        // field.
        songInfo.setDownloadUrl("http://media.example/" + musicList.get(position).getMusicLyric());
        //播放单曲歌曲
        PlayerHelper.playMusicByInfo(songInfo);
        TextView tv_name = (TextView) view.findViewById(R.id.listview_offline_music_name);
        // After playback starts, posts an AnimationEvent with the row's title view and position
        // and an AddHomeDialogListEvent in "item" mode, then redraws the rows.
        RxBus.getInstance().post(new AnimationEvent(tv_name, position, musicList.get(position).getMusicId() + "", "musci_lisg"));
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList.get(position), "item"));
        singerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new ShareDialog and a new adapter on every call, including each refresh. Because
     * the adapter is new, the header and footer that loadData adds later do not pile up on an old
     * one.
     */
    private void initData() {
        shareDialog = new ShareDialog(getActivity());
        albumBean = getArguments().getParcelable("listbeen");
        singerDetailAdapter = new SingerDetailAdapter(R.layout.item_singer_detail, musicList);
        singerDetailAdapter.isHasHeadView(true);
        mRecyclerView.setAdapter(singerDetailAdapter);
        // Overrides the cache size of 20 set in onCreateView.
        mRecyclerView.setItemViewCacheSize(30);
        loadData();
    }

    /**
     * A stored user id of 0 stands for logged out.
     */
    private boolean isLogin() {
        return StringLoginModel.getUserId(getContext()) == 0 ? false : true;
    }

    /**
     * Fetches the album with a GET that carries the albumId and the user id, or "0" when logged
     * out, so the response can say whether this user collected the album. A missing "music",
     * "data", "data.singer", "otherAlbum", "reviewNum" or "isCollect" key throws JSONException,
     * which returns before the adapter, header or footer are touched.
     */
    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/api/album/albumid", RequestMethod.GET);
        stringRequest.add("albumId", albumBean.getAlbumId());
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson gson = new Gson();
                JSONObject jsonObject = null;
                try {
                    AlumList alumList = new AlumList();
                    jsonObject = new JSONObject(stringResponse.get());
                    ArrayList<MusicEntity> musicEntityList = gson.fromJson(jsonObject.getJSONArray("music").toString(), new TypeToken<List<MusicEntity>>() {
                    }.getType());
                    AlbumBean albumBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<AlbumBean>() {
                    }.getType());
                    List<AlbumBean> albumBeanList = gson.fromJson(jsonObject.getJSONArray("otherAlbum").toString(), new TypeToken<List<AlbumBean>>() {
                    }.getType());
                    SingerBean singerBean = gson.fromJson(jsonObject.getJSONObject("data").getJSONObject("singer").toString(), new TypeToken<SingerBean>() {
                    }.getType());
                    alumList.setReview(jsonObject.getString("reviewNum"));
                    dis_count = jsonObject.getString("reviewNum");
                    alumList.setIsCollect(jsonObject.getString("isCollect"));
                    if (Integer.parseInt(jsonObject.getString("isCollect")) == 1) {
                        isCollectAlbum = true;
                    }
                    // The singer is parsed separately from "data.singer" and attached here, so the
                    // header's singer label and its click handler can read it.
                    albumBean.setSingerBean(singerBean);
                    alumList.setAlbumBean(albumBean);
                    alumList.setMusicEntityList(musicEntityList);
                    alumList.setAlbumBeanList(albumBeanList);
                    // Replaces the field with the parsed list. setNewData below receives this same
                    // reference, so click positions index the list the adapter shows.
                    musicList = musicEntityList;
                    albumTemp = albumBean;
                    albumBeans = albumBeanList;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only after a successful parse; the header and footer need albumTemp,
                // dis_count and isCollectAlbum, which are all set above.
                singerDetailAdapter.setNewData(musicList);
                iniHeadView();
                initFooterView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hides the first-load progress bar and ends any running pull-to-refresh once the
                // request completes.
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds the header from albumTemp and wires its controls. The header is added to the adapter
     * only at the very end, once every listener is set.
     */
    private void iniHeadView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        headView = li.inflate(R.layout.headder_album_detail, mRecyclerView, false);
        ImageView iv_back = (ImageView) headView.findViewById(R.id.bar_back);
        TextView tv_title = (TextView) headView.findViewById(R.id.bar_text);
        ImageView iv_header = (ImageView) headView.findViewById(R.id.album_head);
        TextView tv_album_title = (TextView) headView.findViewById(R.id.album_tittle);
        TextView tv_singer = (TextView) headView.findViewById(R.id.album_yuedui);
        TextView tv_date = (TextView) headView.findViewById(R.id.album_day);
        TextView tv_like = (TextView) headView.findViewById(R.id.recommend_green_like);
        TextView tv_discuss = (TextView) headView.findViewById(R.id.recommend_green_discuss);
        ImageView iv_share = (ImageView) headView.findViewById(R.id.recommend_green_share);
        ImageView iv_start_play = (ImageView) headView.findViewById(R.id.recommend_reset);
        TextView tv_message = (TextView) headView.findViewById(R.id.album_message);
        TextView exp = (TextView) headView.findViewById(R.id.album_open);

        tv_title.setText(getResources().getString(R.string.string_search_album));
        tv_album_title.setText(albumTemp.getAlbumName());
        tv_singer.setText(albumTemp.getSingerBean().getSingerName());
        // Release times of eight characters or fewer are skipped and never passed to
        // TimeToDay.strToTime.
        if (albumTemp.getReleasesTime().length() > 8) {
            tv_date.setText(TimeToDay.strToTime(albumTemp.getReleasesTime()));
        }
        if (isCollectAlbum) {
            tv_like.setSelected(true);
        } else {
            tv_like.setSelected(false);
        }
        liake_count = albumTemp.getCollect();
        tv_like.setText("" + albumTemp.getCollect());
        tv_discuss.setText(dis_count);
        tv_message.setText(albumTemp.getDesc());
        Glide.with(getContext()).load("http://media.example/" + albumTemp.getThumb() + "?x-oss-process=style/img_tuijiangedan_fengmian230px")
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.error_music).error(R.mipmap.error_music)).into(iv_header);
        // The line count is known only after the TextView has been laid out, so the check is
        // posted to run later. With more than three lines, the text is clamped to three and the
        // expand control stays; with three or fewer, the control is hidden. Example: five lines
        // give mLine 5, shown as three until expanded.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mLine = tv_message.getLineCount();
                if (mLine > 3) {
                    tv_message.setLines(3);
                } else if (mLine <= 3) {
                    exp.setVisibility(View.GONE);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                FragStackManager.getInstance().pop(AlbumDetailFrag.this);
            }
        });
        tv_singer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent(AlbumDetailFrag.this.albumTemp.getSingerBean(), "album_to_singer"));
            }
        });

        tv_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", albumTemp);
                bundle.putString("type", "2");
                startActivity(new Intent(getActivity(), DisCussActivity.class).putExtras(bundle));
            }
        });

        // isCollectAlbum is changed before the request because postCollect's success branch reads
        // it to pick the direction: true adds one, false subtracts one. When the album is not yet
        // collected, the flag becomes true only for a logged-in user, and postCollect itself sends
        // a logged-out user to login. Example: collected with a count of 10, a tap sets false, the
        // delete succeeds, and the label shows 9.
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollectAlbum) {
                    if (StringLoginModel.getUserId(getContext()) != 0) {
                        isCollectAlbum = false;
                        postCollect("http://203.0.113.10:8080/api/user/deletecollect", tv_like, "2");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } else {
                    isCollectAlbum = StringLoginModel.getUserId(getContext()) != 0;
                    postCollect("http://203.0.113.10:8080/api/user/addcollect", tv_like, "2");
                }
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.showDialog(getActivity(), albumTemp, "http://media.example/" + albumBean.getThumb() + "?x-oss-process=style/img_tuijiangedan_fengmian230px");
            }
        });

        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores three lines; expanding uses the full line count measured in
                // the posted check.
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

        iv_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动网络
                SharedPreferences isWIfiPre = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                // Same data-usage prompt as a row tap, except that continuing plays the whole list
                // instead of one song.
                if (isWIfiPre.getInt("isWifi", 1) == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor mEdit = mPreferences.edit();
                                        mEdit.putInt("isWifi", 1);
                                        mEdit.commit();
                                        RxBus.getInstance().post(new UpdateConnectEvent());
                                        playMusicList(iv_start_play);
                                    }
                                }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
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
                        playMusicList(iv_start_play);
                    }
                } else {
                    playMusicList(iv_start_play);
                }
            }
        });
        singerDetailAdapter.addHeaderView(headView);
    }

    /**
     * Plays the whole album from the first song; an empty list does nothing. Each entry gets the
     * same song URL, cover and avatar mapping as playMusicSingle. The AnimationEvent carries
     * position 1 with the first song's id.
     */
    private void playMusicList(ImageView iv_start_play) {
        if (musicList.isEmpty()) {
            return;
        }
        RxBus.getInstance().post(new AnimationEvent(iv_start_play, 1, musicList.get(0).getMusicId() + "", "musci_lisg"));
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList, "list"));
        // rebuild the queue so repeated play-all taps don't duplicate songs
        playSongList.clear();
        for (int i = 0; i < musicList.size(); i++) {
            SongInfo mSongInfo = new SongInfo();
            mSongInfo.setSongId("" + musicList.get(i).getMusicId());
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
                mSongInfo.setSongUrl("http://media.example/" + musicList.get(i).getMusicFile());
            }
            if (musicList.get(i).getThbum().startsWith("http")) {
                mSongInfo.setSongCover(musicList.get(i).getThbum());
            } else if (musicList.get(i).getThbum().startsWith("images")) {
                mSongInfo.setSongCover("http://media.example/" + musicList.get(i).getThbum());
            }
            if (musicList.get(i).getAvatar().startsWith("http")) {
                mSongInfo.setArtistId(musicList.get(i).getAvatar());
            } else if (musicList.get(i).getAvatar().startsWith("images")) {
                mSongInfo.setArtistId("http://media.example/" + musicList.get(i).getAvatar());
            }
            playSongList.add(mSongInfo);
        }
        // Index 0 makes playback start with the first song of the rebuilt queue.
        MusicManager.get().playMusic(playSongList, 0);
        singerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Posts an album add or delete with type "2" and the albumTemp id. The server's "msg" is
     * toasted whatever the code, but the counter and selected state change only when "code" equals
     * UserIsLogin.RESULT_CODE_OK. Logged-out users go to login without any request.
     */
    private void postCollect(String url, TextView tv_like, String type) {
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("albumId", albumTemp.getAlbumId());
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stringResponse.get());
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                            if (isCollectAlbum) {
                                liake_count = liake_count + 1;
                                tv_like.setText("" + liake_count);
                                tv_like.setSelected(true);
                            } else {
                                liake_count = liake_count - 1;
                                tv_like.setText("" + liake_count);
                                tv_like.setSelected(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Posts a song add or delete whose local effect the caller has already applied. A non-OK code,
     * an unparsable body or a request error undoes it. The restored flag is the opposite of the
     * action, so a failed add restores false and a failed delete restores true.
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
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stringResponse.get());
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (Integer.parseInt(jsonObject.getString("code")) != UserIsLogin.RESULT_CODE_OK) {
                            revertCollectItem(iv_like, musicId, !url.endsWith("addcollect"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        revertCollectItem(iv_like, musicId, !url.endsWith("addcollect"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    revertCollectItem(iv_like, musicId, !url.endsWith("addcollect"));
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Sets the flag on every song with a matching id, updates the tapped view's selected state,
     * and posts the restored value on RxBus so collect listeners resync.
     */
    private void revertCollectItem(View iv_like, String musicId, boolean collect) {
        for (MusicEntity entity : musicList) {
            if (musicId.equals(entity.getMusicId() + "")) {
                entity.setColle(collect);
            }
        }
        iv_like.setSelected(collect);
        RxBus.getInstance().post(new UpadteHomeCollectEvent(collect, musicId));
    }

    /**
     * Adds the other-albums footer only for a non-null, non-empty list. Each tap in its horizontal
     * list posts the chosen album with "album_to_album_list" on RxBus.
     */
    private void initFooterView() {
        if (albumBeans != null) {
            if (!albumBeans.isEmpty()) {
                LayoutInflater li = LayoutInflater.from(getActivity());
                footView = li.inflate(R.layout.footer_album_detail, mRecyclerView, false);
                TextView tv_title = (TextView) footView.findViewById(R.id.album_introduce);
                tv_title.setText(getResources().getString(R.string.string_more_music));
                RecyclerView bottom_rv = (RecyclerView) footView.findViewById(R.id.rv_album_hor);
                bottom_rv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                BottomAlbumAdapter bottomAlbumAdapter = new BottomAlbumAdapter(R.layout.gridview_album, albumBeans);
                bottom_rv.setAdapter(bottomAlbumAdapter);
                bottomAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        RxBus.getInstance().post(new JumpListEvent(albumBeans.get(position), "album_to_album_list"));
                    }
                });
                singerDetailAdapter.addFooterView(footView);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            if (lateclick_position >= 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        singerDetailAdapter.notifyItemChanged(lateclick_position + 1, 1);
                    }
                });
            }
        }
        if (requestCode == 105 && resultCode == RESULT_OK && data != null) {
            if (lateclick_position >= 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        singerDetailAdapter.notifyItemChanged(lateclick_position + 1, 1);
                    }
                });
            }
        }
    }

    /**
     * Each playback change (switch, start, pause, completion, stop) redraws all rows so they are
     * re-bound for the new player state.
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

    private void insertOutLineData(SongInfo info) {
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {

                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                if (SQLite.select().from(OutLineSongInfoModel.class).queryList() != null) {
                    SQLite.delete().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).queryList();
                }
                mOutLineSongInfoModel.artist = info.getArtist();
                mOutLineSongInfoModel.songId = info.getSongId();
                mOutLineSongInfoModel.lrcUrl = info.getDownloadUrl();
                mOutLineSongInfoModel.songCover = info.getSongCover();
                mOutLineSongInfoModel.songName = info.getSongName();
                mOutLineSongInfoModel.songUrl = info.getSongUrl();
                if (info.getFavorites() == 0) {
                    mOutLineSongInfoModel.isCollect = false;
                } else {
                    mOutLineSongInfoModel.isCollect = true;
                }
                mOutLineSongInfoModel.save();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<OutLineSongInfoModel>() {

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
     * Undoes the registrations made after the enter animation: the player listener from
     * setListener and the RxBus subscription from initRxbus. The null check covers a view
     * destroyed before initRxbus ever ran.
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
