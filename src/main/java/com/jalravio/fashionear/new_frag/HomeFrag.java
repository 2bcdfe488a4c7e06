/*
 * Builds the home screen: a pull-to-refresh page with an auto-scrolling banner, four shortcut
 * buttons and three three-column grids of playlists, new music and singers, filled from two HTTP
 * requests made through RxNoHttp. onCreateView runs initView, initData and setListener in that
 * order, because setListener attaches item click handlers to the adapters that initData creates.
 * Most taps do not open screens themselves; they post JumpListEvent and similar events on RxBus
 * for a receiver elsewhere. Songs play after a fetch, either one song by id through PlayerHelper
 * or the user's guess list through MusicManager, with a mobile-data prompt controlled by the
 * shared isWIfi preference. A refresh clears the shared lists in place and repeats initData and
 * setListener.
 */
package com.jalravio.fashionear.new_frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.CheckLikeActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.autoscrollviewpage.AutoScrollViewPager;
import com.jalravio.fashionear.autoscrollviewpage.AutoViewPagerAdapter;
import com.jalravio.fashionear.autoscrollviewpage.indicator.CirclePageIndicator;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.GetWebDataEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.JumpMoreGDListEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_activity.WebActivity;
import com.jalravio.fashionear.new_adapter.HomeGridSingerAdapter;
import com.jalravio.fashionear.new_adapter.HomeGridTJGDAdapter;
import com.jalravio.fashionear.new_adapter.HomeZXYYAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.new_model.BannerModel;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.CustomRadioButton;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 主页
 */

public class HomeFrag extends SupportFragment implements OnPlayerEventListener {

    /**
     * View references are resolved once in initView from the inflated layout and are used by every
     * later method, so initView must run before anything else touches them.
     */
    private RelativeLayout rl_banner;
    private AutoScrollViewPager iil_banner;
    private CirclePageIndicator svpi_indicator;
    private CustomRadioButton rb_guess, rb_tjb, rb_collect, rb_outline;
    private TextView tv_more_music_item, tv_more_music, tv_more_singer;
    private RecyclerView rv_tjgd, rv_tjyyr, rv_zxyy;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_search;

    /**
     * Banner entries from the banner endpoint. The banner pager's adapter gets this same list
     * object, and page click positions index straight into it, so it is only cleared on refresh,
     * right before a new fetch refills it.
     */
    private List<BannerModel.DataBean.BannerBean> bannerList = new ArrayList<>();
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * Each adapter is constructed around the list declared just below it. initHomeData appends to
     * these lists and then calls setNewData with the same objects, and the item click handlers
     * read from them by position.
     */
    private HomeGridTJGDAdapter homeGridTJGDAdapter;
    private List<SongList> songLists = new ArrayList<>();
    private HomeZXYYAdapter homeZXYYAdapter;
    private List<NewBean> newMusicList = new ArrayList<>();
    private HomeGridSingerAdapter homeGridSingerAdapter;
    private List<SingerBean> singerlist = new ArrayList<>();

    /**
     * musicLists holds the guess-list entities and playSongList the SongInfo objects built from
     * them, in the same order. Both are cleared on each guess tap before loadMusicGuess appends to
     * them.
     */
    private ArrayList<MusicEntity> musicLists = new ArrayList<>();
    /**
     * Holds the song most recently built by loadMusicbyId; each successful fetch replaces it.
     */
    private SongInfo songInfo;
    private List<SongInfo> playSongList = new ArrayList<>();


    /**
     * The order of the three calls matters: initView finds the RecyclerViews, initData sets
     * adapters on them and starts both fetches, and setListener needs those adapters to exist
     * before it can set item click listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        initView(rootView);
        initData();
        setListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from MusicManager when its views go away; setListener
        // registers it again the next time onCreateView runs.
        MusicManager.get().removePlayerEventListener(this);
    }

    /**
     * Looks up every view and sets up the three grids. Each grid has three columns and nested
     * scrolling turned off, so it scrolls with the outer refresh layout instead of by itself.
     */
    private void initView(View v) {
        rl_banner = v.findViewById(R.id.rl_banner);
        iil_banner = v.findViewById(R.id.iil_banner);
        svpi_indicator = v.findViewById(R.id.svpi_indicator);
        rb_guess = v.findViewById(R.id.main_radio_group_guess);
        rb_tjb = v.findViewById(R.id.main_radio_group_tjb);
        rb_collect = v.findViewById(R.id.main_radio_group_sc);
        rb_outline = v.findViewById(R.id.main_radio_group_offline);
        tv_more_music_item = v.findViewById(R.id.main_more_music_item_tv);
        tv_more_music = v.findViewById(R.id.main_more_music_tv);
        tv_more_singer = v.findViewById(R.id.main_more_singer);
        rv_tjgd = v.findViewById(R.id.main_grid);
        rv_tjyyr = v.findViewById(R.id.main_content_singer);
        rv_zxyy = v.findViewById(R.id.main_viewpager_horizontal);
        smartRefreshLayout = v.findViewById(R.id.smartrefreshlayout);
        iv_search = v.findViewById(R.id.home_search);
        rv_tjgd.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_tjyyr.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_zxyy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_tjgd.setNestedScrollingEnabled(false);
        rv_tjyyr.setNestedScrollingEnabled(false);
        rv_zxyy.setNestedScrollingEnabled(false);

        // Load-more is turned off, so only pull-down refresh is active; onRefresh in setListener
        // handles it, and the callbacks in initHomeData end it.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Runs on first creation and again on every refresh. Each call builds new adapters over the
     * same backing lists, puts them on the grids, and starts both fetches again.
     */
    private void initData() {
        homeGridTJGDAdapter = new HomeGridTJGDAdapter(R.layout.layout_main_grid_index, songLists);
        homeZXYYAdapter = new HomeZXYYAdapter(R.layout.layout_viewpager_content, newMusicList);
        homeGridSingerAdapter = new HomeGridSingerAdapter(R.layout.layout_main_grid_singer, singerlist);
        homeGridTJGDAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        homeZXYYAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        homeGridSingerAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_tjgd.setAdapter(homeGridTJGDAdapter);
        rv_zxyy.setAdapter(homeZXYYAdapter);
        rv_tjyyr.setAdapter(homeGridSingerAdapter);

        // The two requests run independently. Only initHomeData's callbacks end the refresh
        // spinner; the banner request never does.
        initBannerData();
        initHomeData();
    }

    /**
     * GETs the index endpoint and pulls three sections out of one JSON object. newMusic and
     * songlist are objects keyed by the strings "1", "2" and so on, while musician is an array
     * whose elements each wrap a singer object.
     */
    private void initHomeData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/index", RequestMethod.GET);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson mGson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.get());
                    JSONObject newMusic = jsonObject.getJSONObject("newMusic");
                    JSONArray musician = jsonObject.getJSONArray("musician");
                    JSONObject songList = jsonObject.getJSONObject("songlist");

                    // Reads keys "1" through "6", so six new-music items are expected; for example
                    // i = 1 reads newMusic["1"]. A missing key throws JSONException, which skips
                    // every later step of parsing but keeps the items already added.
                    for (int i = 1; i < 7; i++) {
                        JSONObject newMusicInfo = newMusic.getJSONObject("" + i);
                        NewBean newBean = mGson.fromJson(newMusicInfo.toString(), new TypeToken<NewBean>() {
                        }.getType());
                        newMusicList.add(newBean);
                    }
                    // Array indexes 0 through 5, giving six singers. Each element's nested singer
                    // object is mapped, not the element itself.
                    for (int i = 0; i < 6; i++) {
                        JSONObject singer = musician.getJSONObject(i).getJSONObject("singer");
                        SingerBean sing = mGson.fromJson(singer.toString(), new TypeToken<SingerBean>() {
                        }.getType());
                        singerlist.add(sing);
                    }
                    // Keys "1" through "3", giving three recommended playlists.
                    for (int i = 1; i < 4; i++) {
                        JSONObject newMusicInfo = songList.getJSONObject("" + i);
                        SongList song = mGson.fromJson(newMusicInfo.toString(), new TypeToken<SongList>() {
                        }.getType());
                        songLists.add(song);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These calls run even after a parse error, so each grid shows whatever was added
                // before the failure.
                homeGridTJGDAdapter.setNewData(songLists);
                homeZXYYAdapter.setNewData(newMusicList);
                homeGridSingerAdapter.setNewData(singerlist);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request ends the refresh spinner here, just as onCompleted does after
                // success.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * POSTs the banner endpoint, maps the whole response body into BannerModel with Gson, and
     * appends its banner list. The pager is set up only when at least one banner arrived; with
     * none, the banner view is left unconfigured.
     */
    private void initBannerData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/banner", RequestMethod.POST);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> stringResponse) {
                BannerModel bannerModel = new Gson().fromJson(stringResponse.get(), BannerModel.class);
                bannerList.addAll(bannerModel.getData().getBanner());
                if (!bannerList.isEmpty()) {
                    initBanner();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * Configures the pager once bannerList is filled: a scroll factor of 5.0, an offscreen page
     * limit of 4, the click handler below, the adapter, the page indicator, and finally
     * auto-scrolling with the value 4000.
     */
    private void initBanner() {
        iil_banner.setScrollFactgor(5.0);
        iil_banner.setOffscreenPageLimit(4);
        iil_banner.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // position is used directly as an index into bannerList. Types 1, 3 and 4 post a
                // jump for a playlist, singer or album, using otherid as its id. Type 2 opens that
                // chart as a link of type 2 does, type 5 plays that song, and any other type
                // follows bannerLink.
                switch (bannerList.get(position).getType()) {
                    // Only the id goes into the bean. The tag string passed beside it tells the
                    // receiver which detail screen to open and what to load from that id.
                    case 1:
                        SongList been = new SongList();
                        been.setSonglistId(bannerList.get(position).getOtherid());
                        RxBus.getInstance().post(new JumpListEvent(been, "homefrag_banner"));
                        break;
                    case 2:
                        // Both arguments are strings; otherid is turned into text, so an otherid
                        // of 15 is sent as "15".
                        RxBus.getInstance().post(new GetWebDataEvent("2", "" + bannerList.get(position).getOtherid()));
                        break;
                    case 3:
                        SingerBean singerBean = new SingerBean();
                        singerBean.setSingerId(bannerList.get(position).getOtherid());
                        RxBus.getInstance().post(new JumpListEvent(singerBean, "to_singer_detail"));
                        break;
                    case 4:
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAlbumId(bannerList.get(position).getOtherid());
                        RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                        break;
                    case 5:
                        // Plays the song right away through loadMusicbyId, with no mobile-data
                        // prompt here, unlike the new-music grid and the guess button.
                        loadMusicbyId("" + bannerList.get(position).getOtherid());
                        break;
                    default:
                        // Blank or missing links are ignored. Any other link is matched against
                        // image extensions case-insensitively and anywhere in the string, so
                        // "pic.JPG?x=1" counts as an image and opens inside WebActivity.
                        String url = bannerList.get(position).getBannerLink();
                        if (StringUtils.isNotBlank(url)) {
                            if ((url.toLowerCase().indexOf(".jpg") > -1) || (url.toLowerCase().indexOf(".png") > -1)
                                    || (url.toLowerCase().indexOf(".webp") > -1) || (url.toLowerCase().indexOf(".gif") > -1)) {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("url", bannerList.get(position).getBannerLink());
                                startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(url);
                                //将一个文字当作超连接，使用系统浏览器打开
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }

                        break;
                }
            }
        });
        // The adapter gets the CDN base prefix and the same bannerList instance that the click
        // handler indexes.
        iil_banner.setAdapter(new AutoViewPagerAdapter(getActivity().getLayoutInflater(), "http://oss.cdn-files.example/", bannerList));
        // The indicator is bound to the pager only after the adapter is set.
        svpi_indicator.setViewPager(iil_banner);
        svpi_indicator.setSnap(true);
        iil_banner.startAutoScroll(4000);
    }

    private void setListener() {
        // Removing before adding leaves this fragment registered only once, even though
        // setListener runs again on every refresh.
        MusicManager.get().removePlayerEventListener(this);
        MusicManager.get().addPlayerEventListener(this);
        // The search, chart, offline and more buttons only post a tag on RxBus; none of them
        // checks login.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("to_search"));
            }
        });
        rb_tjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("to_tjb"));
            }
        });
        // Needs a logged-in user, meaning a user id other than 0; otherwise it opens
        // LoginActivity. The prompt shows only when the preference is 0, the network is connected
        // and the connection is mobile. Every other path goes straight to loadMusicGuess.
        rb_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = StringLoginModel.getUserId(getContext());
                if (userId != 0) {
                    // Cleared before loading because loadMusicGuess appends to both lists rather
                    // than replacing them.
                    musicLists.clear();
                    playSongList.clear();


                    SharedPreferences buyAlbumPreference = getActivity().getSharedPreferences("isWIfi", 0);
                    int isWifiShow = buyAlbumPreference.getInt("isWifi", 1);//1可以播放，不提示 0给用户提示
                    if (isWifiShow == 0) {
                        boolean networkConnected = MyUtils.isNetworkConnected(getActivity().getApplicationContext());
                        if (networkConnected) {
                            boolean mobileConnected = NetWorkUtils.isMobileConnected(getActivity().getApplicationContext());
                            if (mobileConnected) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//绑定到活动
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Continuing writes 1 into the preference, so later
                                                // taps skip the prompt. It then posts
                                                // UpdateConnectEvent and loads the guess list.
                                                dialogInterface.dismiss();
                                                //修改偏好设置
                                                SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", 0);
                                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                                mEdit.putInt("isWifi", 1);
                                                // commit writes synchronously, so the new value is
                                                // stored before loading starts.
                                                mEdit.commit();
                                                RxBus.getInstance().post(new UpdateConnectEvent());
                                                loadMusicGuess();
                                            }
                                        }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // This button only stops any song that is playing and
                                        // closes the dialog. It leaves the preference at 0, so the
                                        // prompt appears again on the next tap, and it loads
                                        // nothing.
                                        if (MusicManager.isPlaying()) {
                                            MusicManager.get().stopMusic();
                                        }
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                loadMusicGuess();
                            }
                        } else {
                            loadMusicGuess();
                        }
                    } else {
                        loadMusicGuess();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        rb_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving collections needs a login, checked through isLogin; a logged-out user is
                // sent to LoginActivity.
                if (isLogin()) {
                    RxBus.getInstance().post(new JumpListEvent("to_collect"));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        rb_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("home_to_out_line"));

            }
        });
        tv_more_singer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("to_singer_list"));
            }
        });
        tv_more_music_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpMoreGDListEvent());
            }
        });
        tv_more_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("to_zxyy_list"));
            }
        });

        homeGridTJGDAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the adapter indexes the same songLists object the adapter was
                // built on, and the whole SongList is posted with the tag.
                RxBus.getInstance().post(new JumpListEvent(songLists.get(position), "homefrag_tjgd"));
            }
        });

        homeZXYYAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the same mobile-data rule as the guess button, and the item's type string
                // is dispatched in all four branches. Type 1 opens album detail with the album id,
                // name and thumb. Type 2 posts UpdateConnectEvent and an AnimationEvent with the
                // tapped cover, then plays the song by id. Other types do nothing. For example, a
                // type of "2" parses to 2 and plays the item.
                SharedPreferences buyAlbumPreference = getActivity().getSharedPreferences("isWIfi", 0);
                int isWifiShow = buyAlbumPreference.getInt("isWifi", 1);//1可以播放，不提示 0给用户提示
                if (isWifiShow == 0) {
                    boolean networkConnected = MyUtils.isNetworkConnected(getActivity().getApplicationContext());
                    if (networkConnected) {
                        boolean mobileConnected = NetWorkUtils.isMobileConnected(getActivity().getApplicationContext());
                        if (mobileConnected) {

                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//绑定到活动
                            builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The item is dispatched only after the user accepts.
                                            // The preference is set to 1 first, so later taps skip
                                            // the prompt.
                                            dialogInterface.dismiss();
                                            //修改偏好设置
                                            SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", 0);
                                            SharedPreferences.Editor mEdit = mPreferences.edit();
                                            mEdit.putInt("isWifi", 1);
                                            mEdit.commit();
                                            if (Integer.parseInt(newMusicList.get(position).getType()) == 1) {
                                                AlbumBean albumBean = new AlbumBean();
                                                albumBean.setAlbumId(newMusicList.get(position).getAlbumId());
                                                albumBean.setAlbumName(newMusicList.get(position).getAlbumName());
                                                albumBean.setThbum(newMusicList.get(position).getThbum());
                                                RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                                            } else if (Integer.parseInt(newMusicList.get(position).getType()) == 2) {
                                                RxBus.getInstance().post(new UpdateConnectEvent());
                                                // The cover ImageView is found inside the tapped
                                                // row, so the animation event can start from that
                                                // row's image.
                                                ImageView iv = view.findViewById(R.id.main_viewpager_iv);
                                                RxBus.getInstance().post(new AnimationEvent(iv, position, "" + newMusicList.get(position).getId(), "homefrag_hor"));
                                                loadMusicbyId("" + newMusicList.get(position).getId());
                                            }

                                        }
                                    }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // As with the guess prompt, this button stops any playback and
                                    // closes the dialog without saving a preference or opening the
                                    // item.
                                    if (MusicManager.isPlaying()) {
                                        MusicManager.get().stopMusic();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();

                        } else {
                            // Connected, but not over mobile data, so there is no prompt.
                            if (Integer.parseInt(newMusicList.get(position).getType()) == 1) {
                                AlbumBean albumBean = new AlbumBean();
                                albumBean.setAlbumId(newMusicList.get(position).getAlbumId());
                                albumBean.setAlbumName(newMusicList.get(position).getAlbumName());
                                albumBean.setThbum(newMusicList.get(position).getThbum());
                                RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                            } else if (Integer.parseInt(newMusicList.get(position).getType()) == 2) {
                                RxBus.getInstance().post(new UpdateConnectEvent());
                                ImageView iv = view.findViewById(R.id.main_viewpager_iv);
                                RxBus.getInstance().post(new AnimationEvent(iv, position, "" + newMusicList.get(position).getId(), "homefrag_hor"));
                                loadMusicbyId("" + newMusicList.get(position).getId());
                            }
                        }
                    }else{
                        // No connection at all is also dispatched without a prompt.
                        if (Integer.parseInt(newMusicList.get(position).getType()) == 1) {
                            AlbumBean albumBean = new AlbumBean();
                            albumBean.setAlbumId(newMusicList.get(position).getAlbumId());
                            albumBean.setAlbumName(newMusicList.get(position).getAlbumName());
                            albumBean.setThbum(newMusicList.get(position).getThbum());
                            RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                        } else if (Integer.parseInt(newMusicList.get(position).getType()) == 2) {
                            RxBus.getInstance().post(new UpdateConnectEvent());
                            ImageView iv = view.findViewById(R.id.main_viewpager_iv);
                            RxBus.getInstance().post(new AnimationEvent(iv, position, "" + newMusicList.get(position).getId(), "homefrag_hor"));
                            loadMusicbyId("" + newMusicList.get(position).getId());
                        }
                    }
                } else {
                    // The preference is 1, or missing and so defaulting to 1, so no prompt is
                    // shown.
                    if (Integer.parseInt(newMusicList.get(position).getType()) == 1) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAlbumId(newMusicList.get(position).getAlbumId());
                        albumBean.setAlbumName(newMusicList.get(position).getAlbumName());
                        albumBean.setThbum(newMusicList.get(position).getThbum());
                        RxBus.getInstance().post(new JumpListEvent(albumBean, "home_to_album_detail"));
                    } else if (Integer.parseInt(newMusicList.get(position).getType()) == 2) {
                        RxBus.getInstance().post(new UpdateConnectEvent());
                        ImageView iv = view.findViewById(R.id.main_viewpager_iv);
                        RxBus.getInstance().post(new AnimationEvent(iv, position, "" + newMusicList.get(position).getId(), "homefrag_hor"));
                        loadMusicbyId("" + newMusicList.get(position).getId());
                    }
                }


            }
        });
        homeGridSingerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole SingerBean from the tapped position is posted with the singer-detail
                // tag.
                RxBus.getInstance().post(new JumpListEvent(singerlist.get(position), "to_singer_detail"));
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The lists are cleared in place rather than replaced, because the adapters
                // initData builds, and the banner adapter, keep using these same objects.
                // setListener then puts click handlers on the new adapters, since the old ones are
                // no longer attached.
                bannerList.clear();
                pics.clear();
                newMusicList.clear();
                songLists.clear();
                singerlist.clear();
                initData();
                setListener();
            }
        });
    }

    /**
     * 加载我的猜你喜欢
     */
    private void loadMusicGuess() {
        //判断是否选取猜你喜欢
        SharedPreferences mPreferences = UserIsLogin.getLike(getActivity(), "userPhone");
        // A null like value in the per-user preference means no interests have been picked yet, so
        // CheckLikeActivity opens instead of a request being made.
        String like = mPreferences.getString("like", null);
        if (like != null) {
            // Sends the logged-in user's id as the userId parameter to the interest endpoint.
            Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/user/interest?", RequestMethod.GET);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {

                @Override
                public void onNext(Response<String> mStringResponse) {
                    Log.e("s", mStringResponse.get());
                    try {
                        JSONObject jsonObject = new JSONObject(mStringResponse.get());
                        Gson mGson = new Gson();
                        List<MusicEntity> musicEntityList = mGson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MusicEntity>>() {
                        }.getType());
                        // Prefixes each musicFile and avatar with the CDN base and stamps the
                        // current time as the add time. A musicFile of "audio/a.mp3" becomes base
                        // + "audio/a.mp3", and a null musicFile becomes base + "null".
                        for (int i = 0; i < musicEntityList.size(); i++) {
                            musicEntityList.get(i).setMusicFile("http://oss.cdn-files.example/" + musicEntityList.get(i).getMusicFile());
                            musicEntityList.get(i).setmAddTime(System.currentTimeMillis());
                            musicEntityList.get(i).setAvatar("http://oss.cdn-files.example/" + musicEntityList.get(i).getAvatar());
                        }
                        musicLists.addAll(musicEntityList);
                        // The AnimationEvent is posted only when the list has at least one song,
                        // carrying the guess button and the first song's id. The list event with
                        // tag "list" is posted either way.
                        if (!musicLists.isEmpty()) {
                            RxBus.getInstance().post(new AnimationEvent(rb_guess, 1, "" + musicLists.get(0).getMusicId(), "musci_lisg"));
                        }
                        RxBus.getInstance().post(new AddHomeDialogListEvent(musicLists, "list"));
                        // Turns each entity into a SongInfo in list order, so index i in
                        // playSongList matches index i in musicLists.
                        for (int i = 0; i < musicLists.size(); i++) {
                            SongInfo mSongInfo = new SongInfo();
                            mSongInfo.setSongId("" + musicLists.get(i).getMusicId());
                            mSongInfo.setArtist(musicLists.get(i).getSingerName());
                            mSongInfo.setSongName(musicLists.get(i).getMusicName());
                            if (musicLists.get(i).isColle()) {
                                mSongInfo.setFavorites(1);
                            } else {
                                mSongInfo.setFavorites(0);
                            }

                            // Since files were prefixed above, they normally start with "http". A
                            // path that ended as "null" gets no song URL, because it neither
                            // passes this test nor starts with "audio".
                            if (musicLists.get(i).getMusicFile().startsWith("http") && !musicLists.get(i).getMusicFile().endsWith("null")) {
                                mSongInfo.setSongUrl(musicLists.get(i).getMusicFile());
                            } else if (musicLists.get(i).getMusicFile().startsWith("audio")) {
                                mSongInfo.setSongUrl("http://oss.cdn-files.example/" + musicLists.get(i).getMusicFile());
                            }
                            // The cover is set only for an http or images path; any other thbum
                            // leaves the song without a cover.
                            if (musicLists.get(i).getThbum() != null && musicLists.get(i).getThbum().startsWith("http")) {
                                mSongInfo.setSongCover(musicLists.get(i).getThbum());
                            } else if (musicLists.get(i).getThbum() != null && musicLists.get(i).getThbum().startsWith("images")) {
                                mSongInfo.setSongCover("http://oss.cdn-files.example/" + musicLists.get(i).getThbum());
                            }
                            playSongList.add(mSongInfo);

                        }
                        // Gives the whole list to MusicManager and starts playing at index 0.
                        MusicManager.get().playMusic(playSongList, 0);

                    } catch (JSONException mE) {
                        mE.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.e("e", "" + e.getMessage());
                    // Every error shows the same timeout toast, whatever its cause.
                    Toast.makeText(getActivity(), "网络请求超时", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            startActivity(new Intent(getActivity(), CheckLikeActivity.class));
        }
    }

    /**
     * 获取歌曲信息
     */
    private void loadMusicbyId(final String id) {
        // POSTs musicId and userId. userId falls back to the string "0" when no one is logged in,
        // so the field is always sent.
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/music/musicid", RequestMethod.POST);
        stringRequest.add("musicId", id);

        if (StringLoginModel.getUserId(getContext()) != 0) {
            stringRequest.add("userId", StringLoginModel.getUserId(getActivity()));
        } else {
            stringRequest.add("userId", "0");
        }
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("musicinfo", stringResponse.get());
                try {
                    JSONObject jsonObj = new JSONObject(stringResponse.get());
                    Gson mGson = new Gson();
                    MusicEntity musicEntity = mGson.fromJson(jsonObj.getJSONObject("data").toString(), new TypeToken<MusicEntity>() {
                    }.getType());
                    // The singer's avatar and name and the album's thumb are read from objects
                    // nested in data and overwrite what Gson mapped. A missing singer or album
                    // object throws JSONException, so nothing plays and no event is posted.
                    musicEntity.setAvatar(jsonObj.getJSONObject("data").getJSONObject("singer").getString("avatar"));
                    musicEntity.setSingerName(jsonObj.getJSONObject("data").getJSONObject("singer").getString("singerName"));
                    musicEntity.setThunm(jsonObj.getJSONObject("data").getJSONObject("album").getString("thumb"));
                    musicEntity.getThunm();
                    // isCollect sits at the top level beside data and is parsed from its string
                    // form. "1" marks the song as collected; any other value leaves the collected
                    // flag as Gson mapped it.
                    if (Integer.parseInt(jsonObj.getString("isCollect")) == 1) {
                        musicEntity.setColle(true);
                    }
                    songInfo = new SongInfo();
                    songInfo.setSongId(musicEntity.getMusicId()+"");
                    songInfo.setArtist(musicEntity.getSingerName());
                    songInfo.setSongName(musicEntity.getMusicName());
                    if (musicEntity.isColle()) {
                        songInfo.setFavorites(1);
                    } else {
                        songInfo.setFavorites(0);
                    }

                    // An absolute http path is used as it is unless it ends in "null". A path
                    // starting with "audio" gets the CDN prefix, so "audio/x.mp3" becomes base +
                    // "audio/x.mp3". Any other path leaves the song with no URL.
                    if (musicEntity.getMusicFile().startsWith("http") && !musicEntity.getMusicFile().endsWith("null")) {
                        songInfo.setSongUrl(musicEntity.getMusicFile());
                    } else if (musicEntity.getMusicFile().startsWith("audio")) {
                        songInfo.setSongUrl("http://oss.cdn-files.example/" + musicEntity.getMusicFile());
                    }

                    // The cover comes from thbum first. Then thunm, the album thumb set above,
                    // replaces it whenever it is an http or images path.
                    if (musicEntity.getThbum()!=null){
                        if (musicEntity.getThbum().startsWith("http")) {
                            songInfo.setSongCover(musicEntity.getThbum());
                        } else if (musicEntity.getThbum().startsWith("images")) {
                            songInfo.setSongCover("http://oss.cdn-files.example/" + musicEntity.getThbum());
                        }
                    }
                    if (musicEntity.getThunm()!=null){
                        if (musicEntity.getThunm().startsWith("http")) {
                            songInfo.setSongCover(musicEntity.getThunm());
                        } else if (musicEntity.getThunm().startsWith("images")) {
                            songInfo.setSongCover("http://oss.cdn-files.example/" + musicEntity.getThunm());
                        }

                        // The artist id field of SongInfo receives the avatar URL, and only inside
                        // the non-null thunm check.
                        if (musicEntity.getAvatar().startsWith("http")) {
                            songInfo.setArtistId(musicEntity.getAvatar());
                        } else if (musicEntity.getAvatar().startsWith("images")) {
                            songInfo.setArtistId("http://oss.cdn-files.example/" + musicEntity.getAvatar());
                        }
                    }

                    // The download URL is the CDN base plus the lyric path.
                    songInfo.setDownloadUrl("http://oss.cdn-files.example/" + musicEntity.getMusicLyric());
                    // Plays the single song through PlayerHelper, then posts the full entity with
                    // tag "item".
                    PlayerHelper.playMusicByInfo(songInfo);

                    RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntity, "item"));
                } catch (JSONException mE) {
                    mE.printStackTrace();
                }

            }
        });

    }


    /**
     * A user id of 0 means logged out; the guess button and loadMusicbyId make the same check
     * inline.
     */
    private boolean isLogin() {
        int userId = StringLoginModel.getUserId(getContext());
        if (userId == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Required by OnPlayerEventListener. These callbacks are all empty, so although setListener
     * registers the fragment with MusicManager, it reacts to no player event.
     */
    @Override
    public void onMusicSwitch(SongInfo music) {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayCompletion() {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }


}
