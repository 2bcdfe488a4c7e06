/*
 * Hosts a four-page music app shell: a ViewPager of tab fragments, a slide-up full player panel, a
 * lyrics popup and a mini player bar, all driven by one shared playback manager. Fragments and
 * other screens reach it through RxBus events (song added, list cleared, collect state changed,
 * deep-link data requested), and it talks back by posting JumpListEvent and similar events. Song
 * details arrive either from the server (online) or from a stored OutLineSongInfoModel (offline),
 * and the current one decides what the panel, lyrics and popup show. A Handler loop running every
 * 300 ms pushes playback progress into the seek bar, progress ring, time label and both lyric
 * views, while player callbacks switch icons and store each loaded song for offline use.
 */
package com.jalravio.fashionear.new_activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SingerListEntity;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.entity.TJBEntity;
import com.jalravio.fashionear.entity.UpdateModel;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.ChangeItemEvent;
import com.jalravio.fashionear.event.ChangePlayModeEvent;
import com.jalravio.fashionear.event.ClearDataEvent;
import com.jalravio.fashionear.event.ConnectModeEvent;
import com.jalravio.fashionear.event.FmPlayEvent;
import com.jalravio.fashionear.event.GetWebDataEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.FragmentAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.new_frag.ContainerFrag;
import com.jalravio.fashionear.new_frag.ContainerMineFrag;
import com.jalravio.fashionear.new_frag.ContainerTjbFrag;
import com.jalravio.fashionear.new_frag.FmFrag;
import com.jalravio.fashionear.new_frag.FragStackManager;
import com.jalravio.fashionear.utils.GsonBinder;
import com.jalravio.fashionear.utils.MyGlideUrl;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.view.Dialog_list;
import com.jalravio.fashionear.view.ProgressBarView;
import com.jalravio.fashionear.view.ShoppingCartAnimationView;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.lzx.musiclibrary.manager.MusicManager;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.wcy.lrcview.LrcView;
import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeActivity extends SupportActivity implements DownloadListener, OnPlayerEventListener {

    /**
     * Page order fixes the tab indices used everywhere else: 0 home container, 1 FM, 2
     * recommendation container, 3 mine.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private ContainerMineFrag mContainerMineFrag;
    private ContainerFrag containerFrag;
    private ShareDialog mShareDialog;
    private FmFrag fmFrag;
    /**
     * Entries backing the play-list dialog; newest single additions go to index 0 and whole-list
     * events replace it, and it is handed to mDialog_list after every change.
     */
    private ArrayList<MusicEntity> musicList = new ArrayList<>();
    private Dialog_list mDialog_list;
    private boolean isLogin = false;
    /**
     * Details of the current online song; null while an offline song is shown, which steers
     * initPop to mOutLineSongInfoModel instead.
     */
    private MusicEntity beenMusicEntity;
    /**
     * Set by ClearDataEvent and reset by any AddHomeDialogListEvent; while true the play, previous
     * and next buttons do nothing.
     */
    private boolean isClear = false;
    /**
     * Lyric files are downloaded through this queue with this activity as listener, so finished
     * files arrive in onFinish.
     */
    private DownloadQueue mDownloadQueue = NoHttp.newDownloadQueue();
    private String type;
    private String appmusicid;
    private View playView;
    private SlideUp slideUp;
    /**
     * Offline song details; read by initPop whenever beenMusicEntity is null, so it must be set
     * before that happens.
     */
    private OutLineSongInfoModel mOutLineSongInfoModel;
    /**
     * FM-mode list cleared when an FM list arrives or when a single item replaces an FM list;
     * together with isAddFm it tracks whether the current playlist came from FM.
     */
    private ArrayList<MusicEntity> fm_list = new ArrayList<>();
    private DownloadRequest downloadRequest;
    private PopupWindow window;
    private LrcView pop_lrc;
    private ImageView bg_pop;
    /**
     * Time of the last back press that only showed the exit toast; starts at 0 so the first press
     * never exits.
     */
    private long mFirstTime;
    /**
     * Each subscription is created in initRxbus and released in onDestroy.
     */
    Subscription mSubscription, changetSub, addData, clearData, change_play_mode;
    Subscription updateItemCollect;
    Subscription getWebData;
    Subscription connectMode;
    @Bind(R.id.ic_tab_home)
    ImageView ic_tab_home;
    @Bind(R.id.ic_tab_fm)
    ImageView ic_tab_fm;
    @Bind(R.id.play_circle)
    ImageView iv_album;
    @Bind(R.id.ic_tab_mine)
    ImageView ic_tab_mine;
    @Bind(R.id.ic_tab_tjb)
    ImageView ic_tab_tjb;
    @Bind(R.id.tv_tab_home)
    TextView tv_home;
    @Bind(R.id.tv_tab_fm)
    TextView tv_fm;
    @Bind(R.id.tv_tab_tjb)
    TextView tv_tjb;
    @Bind(R.id.tv_tab_mine)
    TextView tv_mine;
    @Bind(R.id.tab_home)
    LinearLayout tab_home;
    @Bind(R.id.tab_fm)
    LinearLayout tab_fm;
    @Bind(R.id.tab_tjb)
    LinearLayout tab_tjb;
    @Bind(R.id.tab_mine)
    LinearLayout tab_mine;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.play_name_music)
    TextView tv_name;
    @Bind(R.id.play_lrc_music)
    TextView tv_singer;
    @Bind(R.id.continer)
    ViewPager mViewPager;
    @Bind(R.id.play_bottoms)
    RelativeLayout getRl_home;
    @Bind(R.id.play_bottom_now_time)
    TextView tv_now_time;
    @Bind(R.id.play_bottom_sum_time)
    TextView tv_total_time;
    @Bind(R.id.play_like)
    ImageView iv_like;
    @Bind(R.id.play_down)
    ImageView iv_hide;
    @Bind(R.id.mlrc)
    LrcView mLrcView;
    @Bind(R.id.play_disscuss)
    ImageView iv_discuss;
    @Bind(R.id.play_button_play)
    ImageView iv_start_paly;
    @Bind(R.id.home_circle_img)
    CircleImageView circleImageView;
    @Bind(R.id.main_progress)
    ProgressBarView mProgressBarView;
    @Bind(R.id.play_bottom_seekbar)
    SeekBar mSeekBar;
    @Bind(R.id.play_button_up)
    ImageView iv_before;
    @Bind(R.id.play_button_next)
    ImageView iv_next;
    @Bind(R.id.play_button_model)
    ImageView iv_play_model;
    @Bind(R.id.play_share)
    ImageView iv_share;
    @Bind(R.id.play_bottom_menu)
    ImageView iv_play_list;
    @Bind(R.id.play_gaosi)
    ImageView iv_gaosi_bg;

    /**
     * Views must be bound before initView and the listeners touch them; initData runs before
     * initRxbus, which is enough because its event posts happen later, after a network reply or a
     * queued post.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(HomeActivity.this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initView();
        initData();
        setListener();
        initRxbus();
        initUpdate();
        MobclickAgent.setCheckDevice(false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Fetches the server's version record and, when its version number is greater than this app's
     * version code, offers a dialog whose confirm button opens the returned download address in a
     * viewer; cancel only dismisses.
     */
    private void initUpdate() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/systemVersion/", RequestMethod.GET);
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("update", mStringResponse.get());
                final UpdateModel mUpdateModel = new Gson().fromJson(mStringResponse.get(), UpdateModel.class);
                // Example: server version "12" against installed code 11 shows the dialog; "11" or
                // lower shows nothing.
                if (Integer.parseInt(mUpdateModel.getVersion()) > MyUtils.getAppVersionCode(getApplicationContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setTitle("提示").setMessage("发现新版本，是否更新？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri content_url = Uri.parse(mUpdateModel.getDownloadUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

    }

    /**
     * Registers every RxBus listener this screen needs and keeps each subscription in a field so
     * onDestroy can cancel it.
     */
    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(AnimationEvent.class).subscribe(new Action1<AnimationEvent>() {
            @Override
            public void call(AnimationEvent animationEvent) {
                // The fly animation is skipped when the event has no source view, but the
                // song-info branch below still runs.
                final ShoppingCartAnimationView shoppingCartAnimationView = new ShoppingCartAnimationView(HomeActivity.this);
                // Start point is the source view's window position and end point is the mini
                // player disc, so the animation travels from the tapped item to the bottom bar.
                int[] position = new int[2];
                if (animationEvent.getV() != null) {
                    animationEvent.getV().getLocationInWindow(position);
                    shoppingCartAnimationView.setStartPosition(new Point(position[0], position[1]));
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    rootView.addView(shoppingCartAnimationView);
                    int[] endPosition = new int[2];
                    circleImageView.getLocationInWindow(endPosition);
                    shoppingCartAnimationView.setEndPosition(new Point(endPosition[0], endPosition[1]));
                    shoppingCartAnimationView.startBeizerAnimation();
                }
                String from = animationEvent.getFrom();
                // For this source the event's music id field is used both as the disc image
                // address and as the id sent to initPlayingMusicInfo.
                if (from.equals("homefrag_hor")) {
                    String picurl = animationEvent.getMusicid();
                    RequestOptions options = new RequestOptions();
                    options.error(R.mipmap.error_play);
                    options.placeholder(R.mipmap.guangpan);
                    options.dontAnimate();
                    Glide.with(HomeActivity.this).load(picurl).apply(options).into(circleImageView);
                    initPlayingMusicInfo(picurl);
                } else if (from.equals("musci_lisg")) {
                    String id = animationEvent.getMusicid();
                    Log.e("pic", id);
                    initPlayingMusicInfo(id);
                } else if (from.equals("out_line_list")) {
                    // Offline source: beenMusicEntity is cleared before iniOutLineData so initPop,
                    // called inside it, reads the offline model.
                    mOutLineSongInfoModel = animationEvent.getOutLineSongInfoModel();
                    beenMusicEntity = null;
                    iniOutLineData(mOutLineSongInfoModel);
                }
            }
        });
        // Jumps to the recommendation page (index 2) and refreshes the tab highlight, since
        // setCurrentItem alone does not restyle the tabs here.
        changetSub = RxBus.getInstance().toObservable(ChangeItemEvent.class).subscribe(new Action1<ChangeItemEvent>() {
            @Override
            public void call(ChangeItemEvent mChangeItemEvent) {
                mViewPager.setCurrentItem(2);
                setTextStyle();
            }
        });
        // Rebuilds musicList from the event type: "list" and "fm_list" replace it, "item" and
        // "out_line_item" prepend one song, then the dialog receives the list.
        addData = RxBus.getInstance().toObservable(AddHomeDialogListEvent.class).subscribe(new Action1<AddHomeDialogListEvent>() {
            @Override
            public void call(AddHomeDialogListEvent mAddHomeDialogListEvent) {
                // The remove-then-clear sequence leaves musicList equal to the event's entities in
                // their order, e.g. [A,B] plus event [B,C] gives [B,C].
                if (mAddHomeDialogListEvent.getType().equals("list")) {
                    RxBus.getInstance().post(new FmPlayEvent(false));
                    ArrayList<MusicEntity> temp = new ArrayList<>();
                    for (int i = 0; i < mAddHomeDialogListEvent.getMusicEntities().size(); i++) {
                        if (musicList.contains(mAddHomeDialogListEvent.getMusicEntities().get(i))) {
                            musicList.remove(mAddHomeDialogListEvent.getMusicEntities().get(i));
                        }
                        temp.add(mAddHomeDialogListEvent.getMusicEntities().get(i));
                    }
                    musicList.clear();
                    HomeActivity.this.musicList.addAll(0, temp);
                } else if (mAddHomeDialogListEvent.getType().equals("fm_list")) {
                    // FmPlayEvent(true) announces FM playback, and isAddFm marks the playlist as
                    // FM-sourced for the next single item.
                    RxBus.getInstance().post(new FmPlayEvent(true));
                    fm_list.clear();
                    ArrayList<MusicEntity> temp = new ArrayList<>();
                    for (int i = 0; i < mAddHomeDialogListEvent.getMusicEntities().size(); i++) {
                        if (musicList.contains(mAddHomeDialogListEvent.getMusicEntities().get(i))) {
                            musicList.remove(mAddHomeDialogListEvent.getMusicEntities().get(i));
                        }
                        temp.add(mAddHomeDialogListEvent.getMusicEntities().get(i));
                    }
                    isAddFm = true;
                    musicList.clear();
                    HomeActivity.this.musicList.addAll(0, temp);
                } else if (mAddHomeDialogListEvent.getType().equals("item")) {
                    RxBus.getInstance().post(new FmPlayEvent(false));
                    // When an FM list was active, the player list is cut down to its first song
                    // and both local lists are emptied before the new item is added, so the single
                    // item does not join the FM queue.
                    if (isAddFm == true) {
                        musicList.clear();
                        List<SongInfo> mSongInfos = new ArrayList<>();
                        mSongInfos.add(MusicManager.get().getPlayList().get(0));
                        MusicManager.get().setPlayList(mSongInfos);
                        fm_list.clear();
                        isAddFm = false;
                    }
                    if (!musicList.contains(mAddHomeDialogListEvent.getMusicEntity())) {
                        musicList.add(0, mAddHomeDialogListEvent.getMusicEntity());
                    }
                } else if (mAddHomeDialogListEvent.getType().equals("out_line_item")) {
                    // Converts the offline model into a MusicEntity so it can share musicList with
                    // online entries; songId must be numeric text or parseInt throws.
                    MusicEntity mEntity = new MusicEntity();
                    mEntity.setMusicId(Integer.parseInt(mAddHomeDialogListEvent.getLineSongInfoModel().songId));
                    if (mAddHomeDialogListEvent.getLineSongInfoModel().isCollect) {
                        mEntity.setColle(true);
                    } else {
                        mEntity.setColle(false);
                    }
                    mEntity.setThbum(mAddHomeDialogListEvent.getLineSongInfoModel().songCover);
                    mEntity.setMusicName(mAddHomeDialogListEvent.getLineSongInfoModel().songName);
                    mEntity.setMusicFile(mAddHomeDialogListEvent.getLineSongInfoModel().songUrl);
                    mEntity.setSingerName(mAddHomeDialogListEvent.getLineSongInfoModel().artist);
                    mEntity.setMusicLyric(mAddHomeDialogListEvent.getLineSongInfoModel().lrcUrl);
                    if (!musicList.contains(mEntity)) {
                        musicList.add(0, mEntity);
                    }
                }
                // Any addition cancels the cleared state so the transport buttons work again.
                isClear = false;
                mDialog_list.addData(musicList);
            }
        });
        // Resets every player display to an empty state, empties both the local list and the
        // player's playlist, and sets isClear so the transport buttons stop responding.
        clearData = RxBus.getInstance().toObservable(ClearDataEvent.class).subscribe(new Action1<ClearDataEvent>() {
            @Override
            public void call(ClearDataEvent mClearDataEvent) {
                mLrcView.loadLrc("暂无歌词");
                if (pop_lrc != null) {
                    pop_lrc.loadLrc("暂无歌词");
                }
                MusicManager.get().stopNotification();
                tv_name.setText("");
                tv_singer.setText("");
                tv_now_time.setText(getCurrtimeSateString());
                tv_total_time.setText(getDurationSateString());
                mProgressBarView.setProgress(0);
                RequestOptions options = new RequestOptions();
                options.dontAnimate();
                iv_start_paly.setImageResource(R.mipmap.play_while);
                Glide.with(getApplicationContext()).load(R.mipmap.guangpan).into(iv_album);
                musicList.clear();
                MusicManager.get().setPlayList(new ArrayList<SongInfo>());
                isClear = true;
            }
        });
        // Syncs the mode icon with the stored mode: 3 list, 2 random, 1 single; this also runs for
        // events this activity posts itself from the mode button.
        change_play_mode = RxBus.getInstance().toObservable(ChangePlayModeEvent.class).subscribe(new Action1<ChangePlayModeEvent>() {
            @Override
            public void call(ChangePlayModeEvent mChangePlayModeEvent) {
                if (getPlayMode() == 3) {
                    Glide.with(HomeActivity.this).load(R.mipmap.icon_model_list).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                } else if (getPlayMode() == 2) {
                    Glide.with(HomeActivity.this).load(R.mipmap.icon_model_random).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                } else if (getPlayMode() == 1) {
                    Glide.with(HomeActivity.this).load(R.mipmap.icon_model_one).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                }
            }
        });
        // Applies a collect toggle only when both a current song and beenMusicEntity exist; the
        // like icon changes when the event id matches either of them, and every musicList entry
        // with the same id is updated.
        updateItemCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpdateCollectStateEvent) {
                if (MusicManager.get().getCurrPlayingMusic() != null && beenMusicEntity != null) {
                    if (MusicManager.get().getCurrPlayingMusic().getSongId().equals(mUpdateCollectStateEvent.getId()) || mUpdateCollectStateEvent.getId().equals(beenMusicEntity.getMusicId() + "")) {
                        beenMusicEntity.setColle(mUpdateCollectStateEvent.isCollect());
                        iv_like.setSelected(mUpdateCollectStateEvent.isCollect());
                    }
                    if (musicList != null) {
                        for (int i = 0; i < musicList.size(); i++) {
                            MusicEntity musicEntity = musicList.get(i);
                            // Ids are compared as text, so a numeric music id 57 matches an event
                            // id "57".
                            if (musicEntity != null && mUpdateCollectStateEvent.getId().equals("" + musicEntity.getMusicId())) {
                                musicEntity.setColle(mUpdateCollectStateEvent.isCollect());
                            }
                        }
                    }
                }
            }
        });
        getWebData = RxBus.getInstance().toObservable(GetWebDataEvent.class).subscribe(new Action1<GetWebDataEvent>() {
            @Override
            public void call(final GetWebDataEvent mGetWebDataEvent) {
                // Type codes select the target: 1 song list, 2 recommendation, 3 singer, 4 album
                // detail, 5 single song, 6 album list, 7 recommendation list; the same codes are
                // used in initData for launch extras.
                if (mGetWebDataEvent.getType() != null) {
                    if (mGetWebDataEvent.getType().equals("1")) {
                        loadTJGDData(mGetWebDataEvent.getId());
                    } else if (mGetWebDataEvent.getType().equals("2")) {
                        laodWebTJB(mGetWebDataEvent.getId());
                    } else if (mGetWebDataEvent.getType().equals("3")) {
                        loadWebSingerData(mGetWebDataEvent.getId());
                    } else if (mGetWebDataEvent.getType().equals("4")) {
                        loadWebAlbumDetail(mGetWebDataEvent.getId());
                    } else if (mGetWebDataEvent.getType().equals("5")) {
                        // Data warning: preference value 0 means warn before playing on a mobile
                        // network; confirming stores 1 so later plays skip the dialog, and any
                        // other network state loads directly.
                        if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                            if (MyUtils.isNetworkConnected(getApplicationContext())) {
                                if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                    // The negative button only stops playback if it is running and
                                    // leaves the stored value at 0, so the warning appears again
                                    // next time.
                                    builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SharedPreferences mPreferences = getSharedPreferences("isWIfi", Activity.MODE_PRIVATE);//实例化SharedPreferences对象
                                            SharedPreferences.Editor mEdit = mPreferences.edit();//实例化SharedPreferences.Editor对象
                                            mEdit.putInt("isWifi", 1);
                                            mEdit.commit();
                                            RxBus.getInstance().post(new UpdateConnectEvent());
                                            loadMusicbyId(mGetWebDataEvent.getId());
                                        }
                                    }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (MusicManager.isPlaying()) {
                                                MusicManager.get().stopMusic();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    loadMusicbyId(mGetWebDataEvent.getId());
                                }
                            } else {
                                loadMusicbyId(mGetWebDataEvent.getId());
                            }
                        } else {
                            loadMusicbyId(mGetWebDataEvent.getId());
                        }
                    } else if (mGetWebDataEvent.getType().equals("6")) {
                        RxBus.getInstance().post(new JumpListEvent(mGetWebDataEvent.getId(), "home_to_album_list"));
                    } else if (mGetWebDataEvent.getType().equals("7")) {
                        mViewPager.setCurrentItem(2);
                        setTextStyle();
                        RxBus.getInstance().post(new JumpListEvent("tjb_to_list"));
                    }
                }
            }
        });
        // Warns whenever the device is online through a mobile network; the positive button only
        // closes the dialog, the negative one also stops playback.
        connectMode = RxBus.getInstance().toObservable(ConnectModeEvent.class).subscribe(new Action1<ConnectModeEvent>() {
            @Override
            public void call(ConnectModeEvent mConnectModeEvent) {
                if (MyUtils.isNetworkConnected(getApplicationContext())) {
                    if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                        Toast.makeText(HomeActivity.this, "您现在用流量播放音乐", Toast.LENGTH_LONG).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (MusicManager.isPlaying()) {
                                    MusicManager.get().stopMusic();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Requests one album by id, sending userId "0" for a guest, and posts the "data" object parsed
     * as AlbumBean for the album detail screen; malformed JSON only prints a stack trace.
     */
    private void loadWebAlbumDetail(final String id) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/album/albumid", RequestMethod.GET);
        stringRequest.add("albumId", id);
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(HomeActivity.this));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson gson = new Gson();
                try {
                    AlbumBean albumBean = gson.fromJson(new JSONObject(stringResponse.get()).getJSONObject("data").toString().toString(), new TypeToken<AlbumBean>() {
                    }.getType());
                    RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * Requests one singer by id by POST and posts the nested singer bean as a "to_singer_detail"
     * jump.
     */
    private void loadWebSingerData(final String id) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/singer/singerid", RequestMethod.POST);
        stringRequest.add("singerId", id);
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(HomeActivity.this));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Gson mGson = new Gson();
                SingerListEntity listEntity = mGson.fromJson(stringResponse.get(), new TypeToken<SingerListEntity>() {
                }.getType());
                SingerBean mSingerBean = listEntity.getData().getSinger();
                RxBus.getInstance().post(new JumpListEvent(mSingerBean, "to_singer_detail"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Loads one recommendation entry, copies its top item field by field into a RecommendEntity,
     * switches to page 2 and posts it; the user id is sent as stored, even when it is 0.
     */
    private void laodWebTJB(String id) {
        StringRequest stringRequest = new StringRequest("http://203.0.113.10:8080/chaoerAppTest/recommend/recommendid", RequestMethod.GET);
        stringRequest.add("id", id);
        stringRequest.add("userId", StringLoginModel.getUserId(this));
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson gson = new Gson();
                TJBEntity musicEntityList = gson.fromJson(stringResponse.get(), new TypeToken<TJBEntity>() {
                }.getType());
                TJBEntity.DataBean.TopBean top = musicEntityList.getData().getTop();
                RecommendEntity mRecommendEntity = new RecommendEntity();
                mRecommendEntity.setRecommendId(top.getRecommendId());
                mRecommendEntity.setSingerId(top.getSingerId());
                mRecommendEntity.setReason(top.getReason());
                mRecommendEntity.setRecommendTime(top.getRecommendTime());
                mRecommendEntity.setRecommendTitle(top.getRecommendTitle());
                mRecommendEntity.setRecommendOrder(top.getRecommendOrder());
                mRecommendEntity.setRecommendImage(top.getRecommendImage());
                mRecommendEntity.setIsTop(top.isIsTop());
                mViewPager.setCurrentItem(2);
                setTextStyle();
                RxBus.getInstance().post(new JumpListEvent(mRecommendEntity, "tjb_to_beforetjh"));
            }
        });
    }

    /**
     * Loads one song list by id, bypassing the request cache, and parses the top-level "songlist"
     * object with a Gson that uses GsonBinder for String fields before posting it for the home
     * fragment.
     */
    private void loadTJGDData(String id) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/songlist/songlistid", RequestMethod.GET);
        stringRequest.add("songlistId", id);
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(HomeActivity.this));
        } else {
            stringRequest.add("userId", "0");
        }
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                GsonBuilder gb = new GsonBuilder();//自定义GSON解析
                gb.registerTypeAdapter(String.class, new GsonBinder());
                Gson gson = gb.create();
                try {
                    JSONObject songlist = new JSONObject(stringResponse.get()).getJSONObject("songlist");
                    SongList mSongList = gson.fromJson(songlist.toString(), SongList.class);
                    RxBus.getInstance().post(new JumpListEvent(mSongList, "homefrag_tjgd"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Shows an offline song entirely from local data: cover from the model, lyrics from the cached
     * .lrc file named after the song id, and a blurred background; it then starts the progress
     * loop.
     */
    private void iniOutLineData(OutLineSongInfoModel mOutLineSongInfoModel) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.placeholder(R.mipmap.guangpan);
        options.error(R.mipmap.error_play);
        Glide.with(HomeActivity.this).load(new MyGlideUrl(mOutLineSongInfoModel.songCover)).apply(options).into(circleImageView);
        if (mOutLineSongInfoModel.isCollect) {
            iv_like.setSelected(true);
        } else {
            iv_like.setSelected(false);
        }
        // initPop builds a fresh popup each time, and with beenMusicEntity null it takes its
        // background from the mOutLineSongInfoModel field, so the caller must set that field
        // first.
        initPop();
        // The cached lyric path is storage root + "/fashionear/Irc/" + songId + ".lrc", the same
        // place DownLoadLrc saves to.
        mLrcView.loadLrc(getLrcText(CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/" + mOutLineSongInfoModel.songId + ".lrc"));
        if (pop_lrc != null) {
            pop_lrc.loadLrc(getLrcText(CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/" + mOutLineSongInfoModel.songId + ".lrc"));
        }
        handler.post(runnable);
        tv_name.setText(mOutLineSongInfoModel.songName);
        tv_singer.setText(mOutLineSongInfoModel.artist);
        Glide.with(getApplicationContext()).load(new MyGlideUrl(mOutLineSongInfoModel.songCover)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new CropCircleTransformation()).error(R.mipmap.guangpan)).into(iv_album);
        RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(new MyGlideUrl(mOutLineSongInfoModel.songCover));
        RequestOptions options2 = new RequestOptions();
        builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(125)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.mipmap.guangpan)).transition(DrawableTransitionOptions.withCrossFade(1000)).into(iv_gaosi_bg);
    }

    /**
     * Fetches full details for one music id, stores them as beenMusicEntity, updates the like
     * state, popup, lyrics, titles and images, and is the online path taken on every song switch.
     */
    private void initPlayingMusicInfo(final String id) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/music/musicid", RequestMethod.POST);
        stringRequest.add("musicId", id);
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(HomeActivity.this));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(final Response<String> stringResponse) {
                Log.e("musicinfo", stringResponse.get());
                String picurl = null;
                try {
                    JSONObject jsonObj = new JSONObject(stringResponse.get());
                    MusicEntity musicEntity = new Gson().fromJson(jsonObj.getJSONObject("data").toString(), new TypeToken<MusicEntity>() {
                    }.getType());
                    // Singer avatar and name and the album thumbnail come from nested objects, so
                    // a reply missing "singer" or "album" ends in the JSONException handler.
                    musicEntity.setAvatar(jsonObj.getJSONObject("data").getJSONObject("singer").getString("avatar"));
                    musicEntity.setSingerName(jsonObj.getJSONObject("data").getJSONObject("singer").getString("singerName"));
                    musicEntity.setThunm(jsonObj.getJSONObject("data").getJSONObject("album").getString("thumb"));
                    picurl = musicEntity.getThunm();
                    // isCollect arrives as text at the top level; "1" marks the song collected and
                    // any other number leaves the entity's default.
                    if (Integer.parseInt(jsonObj.getString("isCollect")) == 1) {
                        musicEntity.setColle(true);
                    }
                    beenMusicEntity = musicEntity;
                    if (beenMusicEntity.isColle()) {
                        iv_like.setSelected(true);
                    } else {
                        iv_like.setSelected(false);
                    }
                    // Called after beenMusicEntity is assigned, because the popup reads its avatar
                    // from it.
                    initPop();
                    // Lyric order: cached file first; otherwise download when a lyric path exists,
                    // in which case onFinish loads it and starts the progress loop; otherwise show
                    // placeholder text.
                    if (!fileIsExists(musicEntity.getMusicId() + ".lrc")) {
                        if (musicEntity.getMusicLyric() != null && !musicEntity.getMusicLyric().isEmpty()) {
                            DownLoadLrc(musicEntity.getMusicLyric(), musicEntity.getMusicId() + "");
                        } else {
                            mLrcView.loadLrc("暂无歌词");
                            if (pop_lrc != null) {
                                pop_lrc.loadLrc("暂无歌词");
                            }
                            handler.post(runnable);
                        }
                    } else {
                        mLrcView.loadLrc(getLrcText(CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/" + musicEntity.getMusicId() + ".lrc"));
                        if (pop_lrc != null) {
                            pop_lrc.loadLrc(getLrcText(CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/" + musicEntity.getMusicId() + ".lrc"));
                        }
                        handler.post(runnable);
                    }
                    tv_name.setText(musicEntity.getMusicName());
                    tv_singer.setText(musicEntity.getSingerName());
                    // The image style suffix requests a resized variant from the image host; the
                    // same thumbnail is drawn cropped to a circle and, separately, blurred with a
                    // 1000 ms cross-fade.
                    Glide.with(HomeActivity.this.getApplicationContext()).load(musicEntity.getThunm() + "?x-oss-process=style/img_tuijiangedan_fengmian_danqu150px").apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new CropCircleTransformation()).error(R.mipmap.guangpan)).into(iv_album);
                    Glide.with(HomeActivity.this.getApplicationContext()).load(musicEntity.getThunm() + "?x-oss-process=style/img_tuijiangedan_fengmian_danqu150px").apply(RequestOptions.bitmapTransform(new BlurTransformation(150)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.mipmap.guangpan)).transition(DrawableTransitionOptions.withCrossFade(1000)).into(iv_gaosi_bg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Runs even after a parse failure; then picurl is still null and the disc gets the
                // error image.
                Glide.with(HomeActivity.this).load(picurl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().placeholder(R.mipmap.guangpan).error(R.mipmap.error_play)).into(circleImageView);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Formats the player's duration as mm:ss, or an empty string when the player reports -1; e.g.
     * 215000 ms becomes 215 s and then "03:35".
     */
    public String getDurationSateString() {
        int durationSate = (int) MusicManager.get().getDuration();
        Log.e("dur", MusicManager.get().getDuration() + "");
        String s;
        if (durationSate == -1) {
            s = "";
        } else {
            durationSate = durationSate / 1000;
            s = String.format("%02d", durationSate / 60) + ":" + String.format("%02d", durationSate % 60);
        }
        return s;
    }

    /**
     * Reads the whole lyric file into one buffer sized by available() and decodes it with the
     * charset readFile detects, falling back to GB2312 when detection returns null; returns null
     * on any IOException such as a missing file.
     */
    private String getLrcText(String fileName) {
        String lrcText = null;
        try {
            InputStream is = new FileInputStream(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String encode = "GB2312";
            // readFile opens and scans the file again on each call, so this check plus the
            // assignment reads it twice more.
            if (readFile(fileName) != null) {
                encode = readFile(fileName);
            }
            lrcText = new String(buffer, encode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lrcText;
    }

    /**
     * Chooses a charset name from the file's first bytes: the first two are packed into one value
     * and compared with three fixed values, anything else counts as GBK, and the 61371 case also
     * needs a third byte of 191 to give UTF-8, otherwise the initial US-ASCII stays.
     */
    public String readFile(String path) {
        File file;
        try {
            file = new File(path);
            FileInputStream input = new FileInputStream(file);
            int fileFirstThreeBytes = (input.read() << 8) + input.read();
            String code = "US-ASCII";
            switch (fileFirstThreeBytes) {
                case 61371:
                    if (input.read() == 191) {
                        code = "UTF-8";
                    }
                    break;
                case 65279:
                    code = "UTF-16BE";
                    break;
                case 65534:
                    code = "Unicode";
                    break;
                default:
                    code = "GBK";
                    break;
            }
            input.close();
            InputStreamReader reader = new InputStreamReader(new FileInputStream(
                    file), code);
            BufferedReader bufReader = new BufferedReader(reader);
            String line = "";
            // Every line of the file is also printed to standard output with the chosen charset
            // before the name is returned.
            while ((line = bufReader.readLine()) != null) {
                System.out.print(line);
            }
            System.out.println("");
            reader.close();
            return code;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the named file exists in the lyric cache folder; any exception while checking
     * counts as not existing.
     */
    public boolean fileIsExists(String FileName) {
        boolean exists = false;
        try {
            File f = new File(CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/" + FileName);
            if (f.exists()) {
                exists = true;
            }
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * Downloads a lyric path relative to the media host into the cache folder as musicId + ".lrc";
     * the two true flags are passed to NoHttp's range and delete-old options, and 2 is the what
     * code handed back to the listener.
     */
    private void DownLoadLrc(String lrcUrl, String musicId) {
        downloadRequest = NoHttp.createDownloadRequest("http://oss.media.example/" + lrcUrl, RequestMethod.GET, CacheUtils.getStorageDirectoryPath() + "/fashionear/Irc/", musicId + ".lrc", true, true);
        mDownloadQueue.add(2, downloadRequest, HomeActivity.this);
    }

    /**
     * The progress ring takes percentages (max 100), matching the value computed in the progress
     * loop.
     */
    private void initView() {
        mProgressBarView.setMax(100);
        mProgressBarView.setCricleProgressColor(getResources().getColor(R.color.color_95bd54));
        mProgressBarView.setRoundWidth(9);
        mShareDialog = new ShareDialog(HomeActivity.this);
        playView = findViewById(R.id.rl_play_activity);
        // The play-list dialog is created once and reused; its data is pushed by the
        // AddHomeDialogListEvent handler.
        if (mDialog_list == null) {
            mDialog_list = new Dialog_list();
        }
        // The player panel starts hidden at the bottom and can be dragged open from rl_home as
        // well as shown by tapping the mini disc.
        slideUp = new SlideUpBuilder(playView).withStartGravity(Gravity.BOTTOM).withLoggingEnabled(true).withGesturesEnabled(true).withStartState(SlideUp.State.HIDDEN).withSlideFromOtherView(rl_home).build();
        ic_tab_home.setSelected(true);
        tv_home.setTextColor(getResources().getColor(R.color.color_95bd54));
        initViewPager();
    }

    /**
     * Fragment instances are kept in fields only where other code needs them; the offscreen limit
     * of 4 exceeds the three non-visible pages, so no page is destroyed while swiping.
     */
    private void initViewPager() {
        fmFrag = new FmFrag();
        mContainerMineFrag = new ContainerMineFrag();
        containerFrag = new ContainerFrag();
        mTabFragments.add(containerFrag);
        mTabFragments.add(fmFrag);
        mTabFragments.add(new ContainerTjbFrag());
        mTabFragments.add(mContainerMineFrag);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mTabFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * Highlights the tab matching the current page and greys the other three; page 0 gets a
     * translucent status bar, pages 1 and 3 a solid one, and page 2 leaves the status bar
     * unchanged.
     */
    private void setTextStyle() {
        if (mViewPager.getCurrentItem() == 0) {
            StatusBarUtil.setTranslucentForImageViewInFragment(HomeActivity.this, 0, null);
            ic_tab_home.setSelected(true);
            tv_home.setTextColor(getResources().getColor(R.color.color_95bd54));
            ic_tab_fm.setSelected(false);
            tv_fm.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_tjb.setSelected(false);
            tv_tjb.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_mine.setSelected(false);
            tv_mine.setTextColor(getResources().getColor(R.color.colorRadioButton));
        } else if (mViewPager.getCurrentItem() == 1) {
            StatusBarUtil.setColorNoTranslucent(HomeActivity.this, getResources().getColor(R.color.color_adadad));
            ic_tab_fm.setSelected(true);
            tv_fm.setTextColor(getResources().getColor(R.color.color_95bd54));
            ic_tab_home.setSelected(false);
            tv_home.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_tjb.setSelected(false);
            tv_tjb.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_mine.setSelected(false);
            tv_mine.setTextColor(getResources().getColor(R.color.colorRadioButton));
        } else if (mViewPager.getCurrentItem() == 3) {
            StatusBarUtil.setColorNoTranslucent(HomeActivity.this, getResources().getColor(R.color.color_adadad));
            ic_tab_mine.setSelected(true);
            tv_mine.setTextColor(getResources().getColor(R.color.color_95bd54));
            ic_tab_home.setSelected(false);
            tv_home.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_fm.setSelected(false);
            tv_fm.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_tjb.setSelected(false);
            tv_tjb.setTextColor(getResources().getColor(R.color.colorRadioButton));
        } else if (mViewPager.getCurrentItem() == 2) {
            ic_tab_tjb.setSelected(true);
            tv_tjb.setTextColor(getResources().getColor(R.color.color_95bd54));
            ic_tab_home.setSelected(false);
            tv_home.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_fm.setSelected(false);
            tv_fm.setTextColor(getResources().getColor(R.color.colorRadioButton));
            ic_tab_mine.setSelected(false);
            tv_mine.setTextColor(getResources().getColor(R.color.colorRadioButton));
        }
    }

    /**
     * Wires every control of the mini bar, player panel and tabs, and registers this activity as
     * the player's event listener.
     */
    private void setListener() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beenMusicEntity != null) {
                    mShareDialog.showDialog(HomeActivity.this, beenMusicEntity);
                }
            }
        });
        // Returning true consumes every touch on the panel lyrics, so they do not scroll; any
        // touch opens the full-screen lyric popup instead.
        mLrcView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showPop();
                return true;
            }
        });
        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        MusicManager.get().addPlayerEventListener(HomeActivity.this);
        // With a song loaded: a collected song is uncollected, a guest tapping an uncollected song
        // is sent to login by postCollectItem, and a logged-in user collects it; the two toggles
        // also post the change so lists elsewhere follow.
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beenMusicEntity != null && MusicManager.get().getCurrPlayingMusic() != null) {
                    if (beenMusicEntity.isColle()) {
                        postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", "1", beenMusicEntity.getMusicId() + "");
                        RxBus.getInstance().post(new UpadteHomeCollectEvent(false, MusicManager.get().getCurrPlayingMusic().getSongId()));
                        beenMusicEntity.setColle(false);
                        iv_like.setSelected(false);
                    } else if (isLogin()) {
                        iv_like.setSelected(true);
                        beenMusicEntity.setColle(true);
                        postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", "1", beenMusicEntity.getMusicId() + "");
                        RxBus.getInstance().post(new UpadteHomeCollectEvent(true, MusicManager.get().getCurrPlayingMusic().getSongId()));
                    } else {
                        postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", "1", beenMusicEntity.getMusicId() + "");
                    }
                }
            }
        });
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp.show();
            }
        });
        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp.hide();
            }
        });
        // Each tab sets the page and restyles; the page-change listener below restyles again,
        // which keeps swipes and taps consistent.
        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
                setTextStyle();
            }
        });
        tab_fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                setTextStyle();
            }
        });
        tab_tjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
                setTextStyle();
            }
        });
        tab_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(3);
                setTextStyle();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setTextStyle();
                        break;
                    case 1:
                        setTextStyle();
                        break;
                    case 2:
                        setTextStyle();
                        break;
                    case 3:
                        setTextStyle();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pausing always works; resuming goes through the same mobile-data warning as type 5
        // links, and the confirm button both disables further warnings and resumes.
        iv_start_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClear) {
                    if (MusicManager.isPlaying()) {
                        MusicManager.get().pauseMusic();
                    } else {
                        if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                            if (MyUtils.isNetworkConnected(getApplicationContext())) {
                                if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                    builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SharedPreferences mPreferences = getSharedPreferences("isWIfi", Activity.MODE_PRIVATE);//实例化SharedPreferences对象
                                            SharedPreferences.Editor mEdit = mPreferences.edit();//实例化SharedPreferences.Editor对象
                                            mEdit.putInt("isWifi", 1);
                                            mEdit.commit();
                                            RxBus.getInstance().post(new UpdateConnectEvent());
                                            MusicManager.get().resumeMusic();
                                        }
                                    }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (MusicManager.isPlaying()) {
                                                MusicManager.get().stopMusic();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    MusicManager.get().resumeMusic();
                                }
                            } else {
                                MusicManager.get().resumeMusic();
                            }
                        } else {
                            MusicManager.get().resumeMusic();
                        }
                    }
                }
            }
        });
        iv_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beenMusicEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("entity", beenMusicEntity);
                    bundle.putString("type", "1");//1代表从歌曲进入
                    startActivity(new Intent(HomeActivity.this, DisCussActivity.class).putExtras(bundle));
                }
            }
        });
        // Steps back only when the list has a previous song and has not been cleared; the mode
        // logic below runs directly or after the data warning is confirmed.
        iv_before.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isClear && MusicManager.get().hasPre()) {
                    if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                        if (MyUtils.isNetworkConnected(getApplicationContext())) {
                            if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences mPreferences = getSharedPreferences("isWIfi", Activity.MODE_PRIVATE);//实例化SharedPreferences对象
                                        SharedPreferences.Editor mEdit = mPreferences.edit();//实例化SharedPreferences.Editor对象
                                        mEdit.putInt("isWifi", 1);
                                        mEdit.commit();
                                        RxBus.getInstance().post(new UpdateConnectEvent());
                                        // Single mode (1) is switched to list mode (3) only for
                                        // the playPre call and then restored, so a manual skip
                                        // moves to another song while the user's mode survives.
                                        if (MusicManager.get().getPlayMode() == 1) {
                                            MusicManager.get().setPlayMode(3);
                                            MusicManager.get().playPre();
                                            MusicManager.get().setPlayMode(1);
                                        } else if (getPlayMode() == 2) {
                                            // Random mode picks an index in [0, max); the modulo
                                            // by max + 1 never changes it. If it equals the
                                            // playing index it moves one back with wrap-around,
                                            // e.g. max 5, current 0, pick 0 gives (0 - 1 + 5) % 5
                                            // = 4.
                                            int min = 0;
                                            int max = MusicManager.get().getPlayList().size();
                                            Random random = new Random();
                                            int num = random.nextInt(max) % (max - min + 1) + min;
                                            if (num == MusicManager.get().getCurrPlayingIndex()) {
                                                num = (num - 1 + max) % max;
                                            }
                                            MusicManager.get().playMusicByIndex(num);
                                        } else {
                                            MusicManager.get().playPre();
                                        }
                                    }
                                }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        MusicManager.get().stopMusic();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                if (MusicManager.get().getPlayMode() == 1) {
                                    MusicManager.get().setPlayMode(3);
                                    MusicManager.get().playPre();
                                    MusicManager.get().setPlayMode(1);
                                } else if (getPlayMode() == 2) {
                                    int min = 0;
                                    int max = MusicManager.get().getPlayList().size();
                                    Random random = new Random();
                                    int num = random.nextInt(max) % (max - min + 1) + min;
                                    if (num == MusicManager.get().getCurrPlayingIndex()) {
                                        num = (num - 1 + max) % max;
                                    }
                                    MusicManager.get().playMusicByIndex(num);
                                } else {
                                    MusicManager.get().playPre();
                                }
                            }
                        } else {
                            if (MusicManager.get().getPlayMode() == 1) {
                                MusicManager.get().setPlayMode(3);
                                MusicManager.get().playPre();
                                MusicManager.get().setPlayMode(1);
                            } else if (getPlayMode() == 2) {
                                int min = 0;
                                int max = MusicManager.get().getPlayList().size();
                                Random random = new Random();
                                int num = random.nextInt(max) % (max - min + 1) + min;
                                if (num == MusicManager.get().getCurrPlayingIndex()) {
                                    num = (num - 1 + max) % max;
                                }
                                MusicManager.get().playMusicByIndex(num);
                            } else {
                                MusicManager.get().playPre();
                            }
                        }
                    } else {
                        if (MusicManager.get().getPlayMode() == 1) {
                            MusicManager.get().setPlayMode(3);
                            MusicManager.get().playPre();
                            MusicManager.get().setPlayMode(1);
                        } else if (getPlayMode() == 2) {
                            int min = 0;
                            int max = MusicManager.get().getPlayList().size();
                            Random random = new Random();
                            int num = random.nextInt(max) % (max - min + 1) + min;
                            if (num == MusicManager.get().getCurrPlayingIndex()) {
                                num = (num - 1 + max) % max;
                            }
                            MusicManager.get().playMusicByIndex(num);
                        } else {
                            MusicManager.get().playPre();
                        }
                    }
                }
            }
        });
        // Mirrors the previous-button logic using playNext, with the same guard, data warning and
        // mode handling.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClear && MusicManager.get().hasNext()) {
                    if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                        if (MyUtils.isNetworkConnected(getApplicationContext())) {
                            if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences mPreferences = getSharedPreferences("isWIfi", Activity.MODE_PRIVATE);//实例化SharedPreferences对象
                                        SharedPreferences.Editor mEdit = mPreferences.edit();//实例化SharedPreferences.Editor对象
                                        mEdit.putInt("isWifi", 1);
                                        mEdit.commit();
                                        RxBus.getInstance().post(new UpdateConnectEvent());
                                        if (MusicManager.get().getPlayMode() == 1) {
                                            MusicManager.get().setPlayMode(3);
                                            MusicManager.get().playNext();
                                            MusicManager.get().setPlayMode(1);
                                        } else if (getPlayMode() == 2) {
                                            int min = 0;
                                            int max = MusicManager.get().getPlayList().size();
                                            Random random = new Random();
                                            // On a clash with the playing index the random pick
                                            // moves forward with wrap-around, e.g. max 4, current
                                            // 3, pick 3 gives (3 + 1) % 4 = 0.
                                            int num = random.nextInt(max) % (max - min + 1) + min;
                                            if (num == MusicManager.get().getCurrPlayingIndex()) {
                                                num = (num + 1) % max;
                                            }
                                            MusicManager.get().playMusicByIndex(num);
                                        } else {
                                            MusicManager.get().playNext();
                                        }
                                    }
                                }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (MusicManager.isPlaying()) {
                                            MusicManager.get().stopMusic();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                if (MusicManager.get().getPlayMode() == 1) {
                                    MusicManager.get().setPlayMode(3);
                                    MusicManager.get().playNext();
                                    MusicManager.get().setPlayMode(1);
                                } else if (getPlayMode() == 2) {
                                    int min = 0;
                                    int max = MusicManager.get().getPlayList().size();
                                    Random random = new Random();
                                    int num = random.nextInt(max) % (max - min + 1) + min;
                                    if (num == MusicManager.get().getCurrPlayingIndex()) {
                                        num = (num + 1) % max;
                                    }
                                    MusicManager.get().playMusicByIndex(num);
                                } else {
                                    MusicManager.get().playNext();
                                }
                            }
                        } else {
                            if (MusicManager.get().getPlayMode() == 1) {
                                MusicManager.get().setPlayMode(3);
                                MusicManager.get().playNext();
                                MusicManager.get().setPlayMode(1);
                            } else if (getPlayMode() == 2) {
                                int min = 0;
                                int max = MusicManager.get().getPlayList().size();
                                Random random = new Random();
                                int num = random.nextInt(max) % (max - min + 1) + min;
                                if (num == MusicManager.get().getCurrPlayingIndex()) {
                                    num = (num + 1) % max;
                                }
                                MusicManager.get().playMusicByIndex(num);
                            } else {
                                MusicManager.get().playNext();
                            }
                        }
                    } else {
                        if (MusicManager.get().getPlayMode() == 1) {
                            MusicManager.get().setPlayMode(3);
                            MusicManager.get().playNext();
                            MusicManager.get().setPlayMode(1);
                        } else if (getPlayMode() == 2) {
                            int min = 0;
                            int max = MusicManager.get().getPlayList().size();
                            Random random = new Random();
                            int num = random.nextInt(max) % (max - min + 1) + min;
                            if (num == MusicManager.get().getCurrPlayingIndex()) {
                                num = (num + 1) % max;
                            }
                            MusicManager.get().playMusicByIndex(num);
                        } else {
                            MusicManager.get().playNext();
                        }
                    }
                }
            }
        });
        // Cycles the stored mode list (3) to random (2) to single (1) to list (3), updates the
        // icon and posts ChangePlayModeEvent; random is stored only here and handled by the
        // previous and next buttons, not by the player.
        iv_play_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayMode() == 3) {
                    //修改成随机播放
                    if (MusicManager.isPlaying()) {
                        putPlayMode(2);
                        Glide.with(HomeActivity.this).load(R.mipmap.icon_model_random).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                    } else {
                        putPlayMode(2);
                        Glide.with(HomeActivity.this).load(R.mipmap.icon_model_random).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                    }
                } else if (getPlayMode() == 2) {
                    //单独播放
                    MusicManager.get().setPlayMode(1);
                    putPlayMode(1);
                    Glide.with(HomeActivity.this).load(R.mipmap.icon_model_one).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                } else if (getPlayMode() == 1) {
                    //顺序播放
                    MusicManager.get().setPlayMode(3);
                    putPlayMode(3);
                    Glide.with(HomeActivity.this).load(R.mipmap.icon_model_list).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
                }
                RxBus.getInstance().post(new ChangePlayModeEvent());
            }
        });
        // mDialog_list is created in initView, so the dialog opens here even when the list is
        // empty.
        iv_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog_list != null) {
                    mDialog_list.show(getSupportFragmentManager(), "1");
                } else {
                    Toast.makeText(HomeActivity.this, "暂无歌曲", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The seek bar counts milliseconds: its max is the duration set in onAsyncLoading and the
        // loop sets progress to the playback position, so the released value can be passed
        // straight to seekTo.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MusicManager.get().seekTo(seekBar.getProgress());
                mLrcView.updateTime(seekBar.getProgress());
            }
        });
    }

    /**
     * Builds the full-screen lyric popup for the current song; its background is the singer avatar
     * blurred, taken from beenMusicEntity when present, otherwise from mOutLineSongInfoModel, with
     * absolute "http" addresses used as is and "images" paths prefixed with the media host.
     */
    private void initPop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_lrc, null);
        view.findViewById(R.id.tc);
        pop_lrc = (LrcView) view.findViewById(R.id.lrc);
        bg_pop = (ImageView) view.findViewById(R.id.iv_bg);
        // Focusable so it receives touches and key events while shown.
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (beenMusicEntity != null) {
            if (beenMusicEntity.getAvatar() != null) {
                if (beenMusicEntity.getAvatar().startsWith("http")) {
                    Glide.with(getApplicationContext()).load(beenMusicEntity.getAvatar()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(125)).error(R.mipmap.guangpan)).
                            transition(DrawableTransitionOptions.withCrossFade(100)).into(bg_pop);
                } else if (beenMusicEntity.getAvatar().startsWith("images")) {
                    Glide.with(getApplicationContext()).load("http://oss.media.example/" + beenMusicEntity.getAvatar()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(125)).error(R.mipmap.guangpan)).
                            transition(DrawableTransitionOptions.withCrossFade(100)).into(bg_pop);
                }
            }
        } else {

            if (mOutLineSongInfoModel.Avatar != null) {
                if (mOutLineSongInfoModel.Avatar.startsWith("http")) {
                    Glide.with(getApplicationContext()).load(new MyGlideUrl(mOutLineSongInfoModel.Avatar)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(125)).error(R.mipmap.guangpan)).
                            transition(DrawableTransitionOptions.withCrossFade(100)).into(bg_pop);
                } else if (mOutLineSongInfoModel.Avatar.startsWith("images")) {
                    Glide.with(getApplicationContext()).load(new MyGlideUrl("http://oss.media.example/" + mOutLineSongInfoModel.Avatar)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(125)).error(R.mipmap.guangpan)).
                            transition(DrawableTransitionOptions.withCrossFade(100)).into(bg_pop);
                }
            }
        }
        bg_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        pop_lrc.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                window.dismiss();
                return false;
            }
        });
        // A touch that ends within 20 px vertically of where it started counts as a tap and closes
        // the popup, e.g. down at y 300, up at 312 closes it, up at 400 does not; returning false
        // lets the lyric view still handle drags.
        pop_lrc.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;
            float endY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endY = event.getY();
                        float dy = endY - startY;
                        if (Math.abs(dy) < 20f) {
                            window.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until initPop has built the popup, which happens only after the first song's
     * details are shown.
     */
    private void showPop() {
        if (window != null) {
            window.showAtLocation(rl_home, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Stored mode defaults to 3 (list order) when nothing has been saved.
     */
    public int getPlayMode() {
        SharedPreferences mode = getSharedPreferences("play_mode", MODE_PRIVATE);
        return mode.getInt("mode", 3);
    }

    public void putPlayMode(int playMode) {
        SharedPreferences mode = getSharedPreferences("play_mode", MODE_PRIVATE);
        SharedPreferences.Editor edit = mode.edit();
        edit.putInt("mode", playMode);
        edit.commit();
    }

    /**
     * A user id of 0 means no login, so the request is skipped and the login screen opens;
     * otherwise the server's "msg" text is shown as a toast.
     */
    private void postCollectItem(String url, String type, String musicId) {
        if (StringLoginModel.getUserId(this) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(this));
            stringRequest.add("type", type);
            stringRequest.add("musicId", musicId);
            RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(final Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.get());
                        Toast.makeText(HomeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        int code = Integer.parseInt(jsonObject.getString("code"));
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
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    /**
     * Restores the saved play mode into the player and the icon, then acts on launch extras "type"
     * and "id" with the same type codes as the GetWebDataEvent handler; onNewIntent calls it again
     * for later links.
     */
    private void initData() {
        MusicManager.get().setPlayMode(getPlayMode());
        if (getPlayMode() == 3) {
            Glide.with(HomeActivity.this).load(R.mipmap.icon_model_list).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
        } else if (getPlayMode() == 2) {
            Glide.with(HomeActivity.this).load(R.mipmap.icon_model_random).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
        } else if (getPlayMode() == 1) {
            Glide.with(HomeActivity.this).load(R.mipmap.icon_model_one).apply(new RequestOptions().dontAnimate()).into(iv_play_model);
        }
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            appmusicid = getIntent().getStringExtra("id");
            // Any extras bundle is treated as a link, so a bundle without "type" reaches equals on
            // null.
            if (type.equals("1")) {
                loadTJGDData(appmusicid);
            } else if (type.equals("2")) {
                laodWebTJB(appmusicid);
            } else if (type.equals("3")) {
                loadWebSingerData(appmusicid);
            } else if (type.equals("4")) {
                loadWebAlbumDetail(appmusicid);
            } else if (type.equals("5")) {
                if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                    if (MyUtils.isNetworkConnected(getApplicationContext())) {
                        if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences mPreferences = getSharedPreferences("isWIfi", Activity.MODE_PRIVATE);//实例化SharedPreferences对象
                                    SharedPreferences.Editor mEdit = mPreferences.edit();//实例化SharedPreferences.Editor对象
                                    mEdit.putInt("isWifi", 1);
                                    mEdit.commit();
                                    RxBus.getInstance().post(new UpdateConnectEvent());
                                    loadMusicbyId(appmusicid);
                                }
                            }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (MusicManager.isPlaying()) {
                                        MusicManager.get().stopMusic();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            loadMusicbyId(appmusicid);
                        }
                    } else {
                        loadMusicbyId(appmusicid);
                    }
                } else {
                    loadMusicbyId(appmusicid);
                }
            } else if (type.equals("6")) {
                // The pages subscribe when the pager first lays them out, after onCreate.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new JumpListEvent(appmusicid, "home_to_album_list"));
                    }
                });
            } else if (type.equals("7")) {
                // The page switch happens now, while the event is queued until the pages have
                // subscribed.
                mViewPager.setCurrentItem(2);
                setTextStyle();
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new JumpListEvent("tjb_to_list"));
                    }
                });

            }
        }
    }

    /**
     * Loads one song by id, turns it into the player's SongInfo and starts it, then shows its
     * details and adds it to musicList through an "item" event this activity handles itself.
     */
    private void loadMusicbyId(String id) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/music/musicid", RequestMethod.POST);
        stringRequest.add("musicId", id);
        if (StringLoginModel.getUserId(this) != 0) {
            stringRequest.add("userId", StringLoginModel.getUserId(this));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(final Response<String> stringResponse) {
                Log.e("musicinfo", stringResponse.get());
                try {
                    JSONObject jsonObj = new JSONObject(stringResponse.get());
                    MusicEntity musicEntity = new Gson().fromJson(jsonObj.getJSONObject("data").toString(), new TypeToken<MusicEntity>() {
                    }.getType());
                    musicEntity.setAvatar(jsonObj.getJSONObject("data").getJSONObject("singer").getString("avatar"));
                    musicEntity.setSingerName(jsonObj.getJSONObject("data").getJSONObject("singer").getString("singerName"));
                    musicEntity.setThunm(jsonObj.getJSONObject("data").getJSONObject("album").getString("thumb"));
                    musicEntity.getThunm();
                    if (Integer.parseInt(jsonObj.getString("isCollect")) == 1) {
                        musicEntity.setColle(true);
                    }
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(musicEntity.getMusicId() + "");
                    songInfo.setArtist(musicEntity.getSingerName());
                    songInfo.setSongName(musicEntity.getMusicName());
                    if (musicEntity.isColle()) {
                        songInfo.setFavorites(1);
                    } else {
                        songInfo.setFavorites(0);
                    }
                    // Song addresses starting with "http" are used unless they end in "null";
                    // relative "audio" paths get the media host prefix, and anything else leaves
                    // the song address unset.
                    if (musicEntity.getMusicFile().startsWith("http") && !musicEntity.getMusicFile().endsWith("null")) {
                        songInfo.setSongUrl(musicEntity.getMusicFile());
                    } else if (musicEntity.getMusicFile().startsWith("audio")) {
                        songInfo.setSongUrl("http://oss.media.example/" + musicEntity.getMusicFile());
                    }
                    // Both cover fields are tried in order, so a usable album thumbnail from the
                    // second check replaces the first.
                    if (musicEntity.getThbum() != null) {
                        if (musicEntity.getThbum().startsWith("http")) {
                            songInfo.setSongCover(musicEntity.getThbum());
                        } else if (musicEntity.getThbum().startsWith("images")) {
                            songInfo.setSongCover("http://oss.media.example/" + musicEntity.getThbum());
                        }
                    }
                    if (musicEntity.getThunm() != null) {
                        if (musicEntity.getThunm().startsWith("http")) {
                            songInfo.setSongCover(musicEntity.getThunm());
                        } else if (musicEntity.getThunm().startsWith("images")) {
                            songInfo.setSongCover("http://oss.media.example/" + musicEntity.getThunm());
                        }
                        // The artist id slot carries the singer avatar address; onMusicSwitch
                        // reads it back as the offline model's Avatar.
                        if (musicEntity.getAvatar().startsWith("http")) {
                            songInfo.setArtistId(musicEntity.getAvatar());
                        } else if (musicEntity.getAvatar().startsWith("images")) {
                            songInfo.setArtistId("http://oss.media.example/" + musicEntity.getAvatar());
                        }
                    }
                    // The download address holds the full lyric address, which insertOutLineData
                    // stores as lrcUrl.
                    songInfo.setDownloadUrl("http://oss.media.example/" + musicEntity.getMusicLyric());
                    PlayerHelper.playMusicByInfo(songInfo);
                    initPlayingMusicInfo(songInfo.getSongId());
                    RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntity, "item"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops the progress loop, cancels every bus subscription and lyric download, then detaches
     * from the player and resets it, logging any failure from the player calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (!changetSub.isUnsubscribed()) {
            changetSub.unsubscribe();
        }
        if (!addData.isUnsubscribed()) {
            addData.unsubscribe();
        }
        if (!clearData.isUnsubscribed()) {
            clearData.unsubscribe();
        }
        if (!updateItemCollect.isUnsubscribed()) {
            updateItemCollect.unsubscribe();
        }
        if (!getWebData.isUnsubscribed()) {
            getWebData.unsubscribe();
        }
        if (!connectMode.isUnsubscribed()) {
            connectMode.unsubscribe();
        }
        if (!change_play_mode.isUnsubscribed()) {
            change_play_mode.unsubscribe();
        }
        mDownloadQueue.stop();
        try {
            MusicManager.get().removePlayerEventListener(HomeActivity.this);
            MusicManager.get().reset();
        } catch (Exception ex) {
            Log.e(HomeActivity.class.getSimpleName(), "", ex);
        }
    }

    /**
     * Back closes the player panel first, then pops the inner fragment stack, and only when
     * neither applies asks for a second press within 2000 ms: first press at 10000 ms shows the
     * toast, a second at 11500 ms (gap 1500) finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (slideUp.isVisible()) {
                slideUp.hide();
            } else {
                boolean flag = FragStackManager.getInstance().pop();
                if (!flag) {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - mFirstTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        mFirstTime = secondTime;
                    } else {
                        finish();
                    }
                }
            }
        } else {
            // Only the back key is handled here; all other keys fall through.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * setIntent makes initData read the new extras; with extras the home page is shown first, then
     * the link is processed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: a link that finds HomeActivity running brings its type and id here.
        setIntent(intent);
        if (intent.getExtras() != null) {
            mViewPager.setCurrentItem(0);
            setTextStyle();
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Share and login flows opened through UMShareAPI deliver their results through this call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 在使用QQ平台的会话框，第三方主动调用QQ客户端完成一些功能的实现时，例如需要分享，登录，授权等操作使用下面方法回调*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDownloadError(int what, Exception exception) {

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    /**
     * Ignores the what code, so any finished download is treated as the current song's lyric file
     * and also restarts the progress loop.
     */
    @Override
    public void onFinish(int what, String filePath) {
        mLrcView.loadLrc(getLrcText(filePath));
        if (pop_lrc != null) {
            pop_lrc.loadLrc(getLrcText(filePath));
        }
        handler.post(runnable);
    }

    @Override
    public void onCancel(int what) {

    }

    /**
     * Runs on the main thread, so the loop below may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * True after an FM list was loaded; the next single item then trims the player list before
     * being added.
     */
    private boolean isAddFm = false;
    /**
     * Progress loop: while playing it updates both lyric views, the millisecond seek bar, the
     * percentage ring and the elapsed label, then always reschedules itself 300 ms later until
     * onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (MusicManager.isPlaying()) {
                long time = MusicManager.get().getProgress();
                mLrcView.updateTime(time);
                if (pop_lrc != null) {
                    pop_lrc.updateTime(time);
                }
                mSeekBar.setProgress((int) time);
                int i = (int) time;
                long durSec = MusicManager.get().getDuration() / 1000;
                // time in ms divided by (duration in s times 10) gives a percentage: 200000 ms
                // duration and 100000 ms position give 100000 / 200 / 10 = 50; a duration under
                // one second gives 0.
                long s = durSec > 0 ? time / durSec / 10 : 0;
                int p = (int) s;
                mProgressBarView.setProgress(p);
                tv_now_time.setText(getCurrtimeSateString());
            }
            handler.postDelayed(this, 300);//每三百毫秒循环一次
        }
    };

    /**
     * Same mm:ss format as the duration label, for the playback position; e.g. 65000 ms gives
     * "01:05".
     */
    public String getCurrtimeSateString() {
        int currtimeSate = (int) MusicManager.get().getProgress();
        String s;
        if (currtimeSate == -1) {
            s = "";
        } else {
            currtimeSate = currtimeSate / 1000;
            s = String.format("%02d", currtimeSate / 60) + ":" + String.format("%02d", currtimeSate % 60);
        }
        return s;
    }

    /**
     * Online, details come from the server by song id; offline, an offline model is rebuilt from
     * the SongInfo fields, including the avatar kept in artist id, and shown locally; both reset
     * the progress displays.
     */
    public void onMusicSwitch(com.lzx.musiclibrary.aidl.model.SongInfo music) {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            initPlayingMusicInfo(music.getSongId());
        } else {
            mOutLineSongInfoModel = new OutLineSongInfoModel();
            mOutLineSongInfoModel.songId = music.getSongId();
            mOutLineSongInfoModel.songName = music.getSongName();
            mOutLineSongInfoModel.artist = music.getArtist();
            mOutLineSongInfoModel.songCover = music.getSongCover();
            mOutLineSongInfoModel.Avatar = music.getArtistId();
            mOutLineSongInfoModel.isCollect = music.getFavorites() != 0;
            beenMusicEntity = null;
            iniOutLineData(mOutLineSongInfoModel);
        }
        mSeekBar.setProgress(0);
        mProgressBarView.setProgress(0);
    }

    public void onPlayerStart() {
        iv_start_paly.setImageResource(R.mipmap.play_stop);
        if (getSharedPreferences("isWIfi", Activity.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
        }
    }

    public void onPlayerPause() {
        iv_start_paly.setImageResource(R.mipmap.play_while);
    }

    public void onPlayCompletion() {
        mSeekBar.setProgress(0);
        mProgressBarView.setProgress(0);
        mLrcView.updateTime(0);
        if (pop_lrc != null) {
            pop_lrc.updateTime(0);
        }
    }

    public void onPlayerStop() {
        Glide.with(getApplicationContext()).load(R.mipmap.guangpan).into(iv_album);
        RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(R.drawable.empty_gaosi_bg);
        RequestOptions options = new RequestOptions();
        builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(125))).transition(DrawableTransitionOptions.withCrossFade(1000)).into(iv_gaosi_bg);
        iv_start_paly.setImageResource(R.mipmap.play_while);
    }

    public void onError(String errorMsg) {

    }

    /**
     * When loading ends, the duration label and seek bar max are set after 300 ms, and the loaded
     * song is stored for offline use.
     */
    public void onAsyncLoading(boolean isFinishLoading) {
        if (isFinishLoading) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_total_time.setText(getDurationSateString());
                    mSeekBar.setMax((int) MusicManager.get().getDuration());
                }
            }, 300);
            insertOutLineData(MusicManager.get().getCurrPlayingMusic());
        }
    }

    /**
     * On an IO thread, deletes any stored row with this song id and saves a fresh one built from
     * the SongInfo, so each song has at most one row; the success toast is shown on the main
     * thread.
     */
    private void insertOutLineData(final SongInfo info) {
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                if (SQLite.select().from(OutLineSongInfoModel.class).queryList() != null) {
                    SQLite.delete().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).query();
                }
                mOutLineSongInfoModel.artist = info.getArtist();
                mOutLineSongInfoModel.songId = info.getSongId();
                mOutLineSongInfoModel.lrcUrl = info.getDownloadUrl();
                mOutLineSongInfoModel.songCover = info.getSongCover();
                mOutLineSongInfoModel.songName = info.getSongName();
                mOutLineSongInfoModel.songUrl = info.getSongUrl();
                mOutLineSongInfoModel.Avatar = info.getArtistId();
                if (info.getFavorites() == 0) {
                    mOutLineSongInfoModel.isCollect = false;
                } else {
                    mOutLineSongInfoModel.isCollect = true;
                }
                mOutLineSongInfoModel.save();
                subscriber.onNext(mOutLineSongInfoModel);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<OutLineSongInfoModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("err", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(OutLineSongInfoModel newsDBModel) {
                Toast.makeText(HomeActivity.this, "存储成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Login state comes only from the stored user id; 0 means a guest.
     */
    private boolean isLogin() {
        return StringLoginModel.getUserId(HomeActivity.this) != 0;
    }


}
