/*
 * Shows the detail screen of one recommended playlist. It fetches the playlist's songs, header
 * info and related recommendations from the server and shows them in a RecyclerView, with an
 * inflated header and footer around the song rows. Tapping a row plays that song, and the header
 * button plays the whole list through MusicManager. Both paths first show a mobile-data prompt,
 * controlled by an "isWifi" flag in SharedPreferences. Like buttons change the local collect flag
 * at once, broadcast it over RxBus and post to the server. Order matters: initData creates the
 * adapter and starts loadData before setListener attaches listeners, and the header and footer are
 * built only once a response has set the top data.
 */
package com.jalravio.fashionear.new_frag;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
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
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.TJBEntity;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.event.UpdateStatusEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.TjbAdapter;
import com.jalravio.fashionear.new_adapter.TjbBottomAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.jalravio.fashionear.view.RoundImageView;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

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
 * Implements OnPlayerEventListener so that playback changes redraw the song rows. The listener is
 * added in setListener and removed in onDestroyView.
 */
public class TjbBeforFrag extends SupportFragment implements OnPlayerEventListener {
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to TjbBottomAdapter in initFootView, so clearing or filling
     * it here changes what the footer's horizontal list shows.
     */
    private List<RecommendEntity> recommendList = new ArrayList<>();//相关推荐 数据集合
    private ShareDialog mShareDialog;
    private TjbAdapter tjbAdapter; //歌曲列表适配器
    /**
     * Shared by reference with TjbAdapter. Positions passed to the click callbacks are used
     * directly as indexes into this list.
     */
    private ArrayList<MusicEntity> musicList = new ArrayList<>();//歌曲列表数据集合
    /**
     * Filled in the deferred Handler run in initHeadView, and used as the line count when the
     * description or reason is expanded.
     */
    public int mLineCount, mReasonLineCount;//歌单描述内容行数    推荐理由内容行数
    private boolean isOpen;//描述是否展开
    private boolean mHasOpenReason;//推荐理由是否展开
    private View headView;
    private View footView;
    /**
     * Assigned in loadData's onNext before initHeadView runs. The header reads its fields without
     * a null check, so initHeadView must only run after this is set.
     */
    private TJBEntity.DataBean.TopBean top;
    private RecommendEntity shareRecommend;
    /**
     * Rebuilt on every playMusicList call: it is cleared, refilled from musicList and then passed
     * to MusicManager.
     */
    private List<SongInfo> playSongList = new ArrayList<>();
    private SongInfo songInfo;
    private ProgressBar progressBar;
    /**
     * Its recommend id is the "id" query parameter of every loadData request.
     */
    private RecommendEntity reciveRecommend;//接受的数据

    /**
     * Stores the entity under "listbeen", the same key initData reads back. A fragment created
     * without this factory has no arguments, and initData would fail.
     */
    public static TjbBeforFrag newInstance(RecommendEntity songList) {
        TjbBeforFrag fragment = new TjbBeforFrag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listbeen", songList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Besides the RecyclerView, the layout also holds the progress bar that stays visible
        // until the first request finishes.
        View rootView = inflater.inflate(R.layout.frag_tjb, container, false);//这个布局只有一个RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        // initData must run before setListener, because setListener attaches listeners to
        // tjbAdapter, which initData creates. Reversing the calls would dereference a null
        // adapter.
        initData();//初始化数据
        setListener();
        initEventBus();//RXbus
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置自定义动画
         FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // An animation id of 0 turns off the enter and exit transitions that SupportFragment would
        // otherwise apply.
        fragmentAnimator.setEnter(0);//不需要进入滑动动画
        fragmentAnimator.setExit(0);//不要退出滑动动画
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    private void setListener() {
        // Registers this fragment with the music service so the player callbacks below fire while
        // the view exists.
        MusicManager.get().addPlayerEventListener(this);//播放状态监听
        //Item条目点击监听事件
        tjbAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Tap on the row body: play this song, possibly after the mobile-data prompt.
                    case R.id.ll_item:
                        //播放
                        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                        // A missing key reads as 1, so until something writes 0, taps play without
                        // any prompt.
                        final int isWifi = mSharedPreferences.getInt("isWifi", 1);//0：移动网络下需要提示  1：直接播放
                        // The prompt appears only when the flag is 0 and a network is connected.
                        // With no connection, or with the flag at 1, playback starts straight
                        // away.
                        if (isWifi == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {//判断当前网络类型是否是流量
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("流量提示")
                                        .setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Writes 1 so later taps skip the dialog. commit
                                                // writes synchronously before the event below is
                                                // posted.
                                                SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                                mEdit.putInt("isWifi", 1);
                                                mEdit.commit();
                                                // Tells other RxBus subscribers that the data-usage
                                                // setting has changed.
                                                RxBus.getInstance().post(new UpdateConnectEvent());
                                                playMusicSingle(position, view);
                                            }
                                        })
                                        .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // This button only stops any current playback and
                                                // closes the dialog. The flag stays 0, so the prompt
                                                // shows again on the next tap.
                                                if (MusicManager.isPlaying()) {
                                                    MusicManager.get().stopMusic();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            } else {//当前网络是WIFI环境
                                playMusicSingle(position, view);
                            }
                        } else {
                            //无需提示，直接播放
                            playMusicSingle(position, view);
                        }
                        break;
                    // Like button on a row. It needs a logged-in user, which the code treats as a
                    // user id other than 0.
                    case R.id.listview_tjb_message_like:
                        //Item喜欢按钮
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            //已经喜欢则取消喜欢  否则就喜欢
                            if (musicList.get(position).isColle()) {
                                //取消喜欢（接口）
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", view, "1", musicList.get(position).getMusicId() + "");
                                musicList.get(position).setColle(false);
                                view.setSelected(false);
                                // This fragment's own updateCollect subscriber also receives this
                                // event. It sets the same flag again and redraws the list.
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, musicList.get(position).getMusicId() + ""));//改变底部播放器收藏状态
                            } else {
                                //喜欢该首歌曲（接口）
                                view.setSelected(true);
                                // Marks the song collected locally before the add request is sent.
                                // postCollectItem does not undo this if the request fails.
                                musicList.get(position).setColle(true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, musicList.get(position).getMusicId() + ""));//改变底部播放器收藏状态
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", view, "1", musicList.get(position).getMusicId() + "");
                            }
                        } else {
                            // With no logged-in user, the login screen opens and nothing is
                            // toggled.
                            Intent LoginIntent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(LoginIntent);
                        }
                        break;
                    case R.id.listview_tjb_message_share:
                        //Item分享按钮
                        ShareDialog mShareDialog = new ShareDialog(getContext());
                        // The share cover URL is the media base plus the song's thbum path. A new
                        // dialog is built on each tap, separate from the mShareDialog field.
                        mShareDialog.showDialog(getActivity(), musicList.get(position), "http://media.example/" + musicList.get(position).getThbum());
                        break;
                }
            }
        });
    }

    //点击条目播放
    private void playMusicSingle(int position, View view) {
        // The songInfo field is overwritten on each single play and keeps only the most recent
        // song.
        songInfo = new SongInfo();
        songInfo.setSongId(musicList.get(position).getMusicId() + "");//添加一个音乐Id
        songInfo.setArtist(musicList.get(position).getSingerName());
        songInfo.setSongName(musicList.get(position).getMusicName());
        // The collect flag is passed to the player as 1 or 0.
        if (musicList.get(position).isColle()) {
            songInfo.setFavorites(1);
        } else {
            songInfo.setFavorites(0);
        }
        if (musicList.get(position).getMusicFile().startsWith("http") && !musicList.get(position).getMusicFile().endsWith("null")) {
            songInfo.setSongUrl(musicList.get(position).getMusicFile());//添加歌曲播放地址
        } else if (musicList.get(position).getMusicFile().startsWith("audio")) {
            songInfo.setSongUrl("http://media.example/" + musicList.get(position).getMusicFile());//添加歌曲播放地址
        }
        // The cover follows the same rule with the "images" prefix. Other forms leave the cover
        // unset.
        if (musicList.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicList.get(position).getThbum());//添加封面图片
        } else if (musicList.get(position).getThbum().startsWith("images")) {
            songInfo.setSongCover("http://media.example/" + musicList.get(position).getThbum());//添加封面图片
        }
        // The artist avatar URL is stored in the artistId field, using the same http/images rule.
        if (musicList.get(position).getAvatar().startsWith("http")) {
            songInfo.setArtistId(musicList.get(position).getAvatar());//艺人头像地址存入artistId
        } else if (musicList.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId("http://media.example/" + musicList.get(position).getAvatar());//艺人头像地址存入artistId
        }
        // The lyric URL is always the media base plus musicLyric, whatever form that path has.
        songInfo.setDownloadUrl("http://media.example/" + musicList.get(position).getMusicLyric());//添加歌词地址
        PlayerHelper.playMusicByInfo(songInfo);//播放单首歌曲
        // Sends this single song, tagged "item", to the main screen's play list.
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList.get(position), "item"));//把单个数据传递到主界面
        // Redraws every row so the playing marker moves to the tapped song.
        tjbAdapter.notifyDataSetChanged();
        // The title view is looked up inside the tapped child view and passed with the animation
        // event.
        TextView tv= (TextView) view.findViewById(R.id.listview_tjb_message_item_tittle);
        RxBus.getInstance().post(new AnimationEvent(tv,position, musicList.get(position).getMusicId() + "", "musci_lisg"));//播放按钮  唱针动画
    }

    //Item喜欢按钮 (取消收藏，添加收藏接口)----不带有返回集合
    private void postCollectItem(String url, View iv_like, String type, String musicId) {
        // Checks the login state again here. Without a user id, the request is skipped and the
        // login screen opens.
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("musicId", musicId);
            // RxNoHttp runs the request and delivers the response to this subscriber.
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());
                    try {
                        // If the body is not JSON or has no "msg" field, JSONException is caught
                        // and printed, and no toast is shown.
                        JSONObject jsonObject = new JSONObject(stringResponse.get());
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Integer.parseInt(jsonObject.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures go only to SimpleSubscriber's handling. The collect flag already
                    // changed by the caller stays as it is.
                    super.onError(e);
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    //初始化数据
    private void initData() {
        // Reads the entity stored by newInstance. loadData needs it for the request id.
        reciveRecommend = getArguments().getParcelable("listbeen");
        // The field dialog is used only by the header's share button.
        mShareDialog = new ShareDialog(getActivity());
        // The adapter is bound to the still-empty musicList. Rows appear once loadData fills the
        // list and calls setNewData.
        tjbAdapter = new TjbAdapter(R.layout.item_tjb, musicList);//1实例化Adapter
        mRecyclerView.setAdapter(tjbAdapter);
        loadData();
    }

    /**
     * Both subscriptions are kept so onDestroyView can unsubscribe them. Both are created in
     * onCreateView through initEventBus.
     */
    Subscription mSubscription;
    Subscription updateCollect;

    private void initEventBus() {
        // When the status changes, this clears both lists, removes the old header and footer and
        // shows the progress bar, then reloads. Removing the views first stops the next response
        // from adding a second header and footer, because initHeadView and initFootView add new
        // ones every time.
        mSubscription = RxBus.getInstance().toObservable(UpdateStatusEvent.class)
                .subscribe(new Action1<UpdateStatusEvent>() {
                    @Override
                    public void call(UpdateStatusEvent mUpdateStatusEvent) {
                        //接收到的状态更新事件，清空后重新加载
                        musicList.clear();
                        recommendList.clear();
                        tjbAdapter.removeAllHeaderView();
                        tjbAdapter.removeAllFooterView();
                        tjbAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });

        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent
                .class)
                .subscribe(new
                                   Action1<UpadteHomeCollectEvent>() {
                                       @Override
                                       public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                                           // Compares the event id with each song id as a string
                                           // and updates every match, including duplicates. The
                                           // list is redrawn even when nothing matched.
                                           if (musicList != null) {
                                               for (int i = 0; i < musicList.size(); i++) {
                                                   if (mUpadteHomeCollectEvent.getId().equals(musicList.get(i).getMusicId() + "")) {
                                                       musicList.get(i).setColle(mUpadteHomeCollectEvent.isCollect());
                                                   }
                                               }
                                               tjbAdapter.notifyDataSetChanged();
                                           }
                                       }
                                   });
    }

    //访问网络获取数据
    private void loadData() {
        // A GET request for one recommendation's full data.
        String url = "http://203.0.113.10:8080/chaoerAppTest/recommend/recommendid";
        StringRequest stringRequest = new StringRequest(url, RequestMethod.GET);
        stringRequest.add("id", reciveRecommend.getRecommendId());
        // The user id is sent as well, so the response can list this user's collected song ids.
        stringRequest.add("userId", StringLoginModel.getUserId(getActivity()));
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                // Parses the whole body into TJBEntity with Gson. Lists are read through getData()
                // without null checks.
                TJBEntity musicEntityList = new Gson().fromJson(stringResponse.get(), new TypeToken<TJBEntity>() {
                }.getType());
                // Marks a song as collected when its id appears in the collection id list. For
                // example, songs [5, 7] with collection [7] mark only song 7. The cost grows with
                // songs times collection ids.
                for (int i = 0; i < musicEntityList.getData().getMusic().size(); i++) {//作为list
                    for (int j = 0; j < musicEntityList.getData().getCollection().size(); j++) {//被收藏的所有歌曲Id
                        if (musicEntityList.getData().getMusic().get(i).getMusicId() == musicEntityList.getData().getCollection().get(j)) {
                            musicEntityList.getData().getMusic().get(i).setColle(true);
                        }
                    }
                }
                top = musicEntityList.getData().getTop();
                // Appends rather than replaces. Duplicates are avoided only because the reload
                // path clears musicList first.
                musicList.addAll(musicEntityList.getData().getMusic());
                recommendList.addAll(musicEntityList.getData().getRecently() );//底部相关推荐列表
                // Passes the same list instance, so the adapter keeps sharing musicList.
                tjbAdapter.setNewData(musicList);
                // The header must be built before any reads of top. The footer comes after so it
                // is placed below the rows.
                initHeadView();
                initFootView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // String.valueOf stops a null error message from breaking the log call.
                Log.e("err", String.valueOf(e.getMessage()));
                // The progress bar is hidden on both error and completion, so it never stays up
                // after a finished request.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    //初始化底部View
    private void initFootView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Inflated with the RecyclerView as parent only for layout params, with attachToRoot
        // false. The adapter attaches it as a footer.
        footView = li.inflate(R.layout.footview_tjb, (ViewGroup) mRecyclerView, false);//相关推荐这个Layout
        TextView tv_before_list = (TextView) footView.findViewById(R.id.layout_tjb_more_recommend);//相关推荐查看更多
        RecyclerView rv_bottom = (RecyclerView) footView.findViewById(R.id.rv_bottom_tjb);//相关推荐 RecyclerView
        // The related recommendations scroll horizontally inside the vertical song list.
        rv_bottom.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        // Assigns the mTjbBottomAdapter field declared further down, which the item click listener
        // below reads.
        mTjbBottomAdapter = new TjbBottomAdapter(R.layout.layout_tjb_more, recommendList);//相关推荐适配器
        rv_bottom.setAdapter(mTjbBottomAdapter);
        tv_before_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "before_to_list" tag asks the RxBus receiver to open the full recommendation
                // list.
                RxBus.getInstance().post(new JumpListEvent("before_to_list"));
            }
        });
        //相关推荐某一项 跳转对应的tjb 界面
        mTjbBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the tapped RecommendEntity with the "before_tjb_to_beforetjh" tag, so the
                // receiver can open that playlist's screen.
                RxBus.getInstance().post(new JumpListEvent(mTjbBottomAdapter.getItem(position), "before_tjb_to_beforetjh"));
            }
        });
        // Added after the header so the footer sits below the song rows.
        tjbAdapter.addFooterView(footView);//添加尾部View
    }

    //初始化头部View
    private void initHeadView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        headView = li.inflate(R.layout.header_before_tjb, (ViewGroup) mRecyclerView, false);
        ImageView share = (ImageView) headView.findViewById(R.id.bar_share);
        RoundImageView iv_header = (RoundImageView) headView.findViewById(R.id.tjb_tittle_image);
        TextView tv_title = (TextView) headView.findViewById(R.id.tjb_tittle_text);
        TextView tv_date = (TextView) headView.findViewById(R.id.tjb_tittle_day);
        ImageView iv_back = (ImageView) headView.findViewById(R.id.bar_back);
        TextView tv_message = (TextView) headView.findViewById(R.id.tjb_tittle_message);
        TextView exp = (TextView) headView.findViewById(R.id.tjb_open);
        ImageView iv_start_play = (ImageView) headView.findViewById(R.id.tjb_play_all);
        final TextView tjb_line_message = (TextView) headView.findViewById(R.id.tjb_line_message);
        final TextView tjb_line_message_open = (TextView) headView.findViewById(R.id.tjb_line_message_open);
        tv_title.setText(top.getRecommendTitle());
        // The recommendation time is turned into a string before TimeToDay converts it for
        // display.
        tv_date.setText(TimeToDay.timeToStr("" + top.getRecommendTime()));
        tjb_line_message.setText(top.getReason());
        tv_message.setText(top.getRecommendDesc());
        // The image path gets the media base in front. If loading fails, the error_music
        // placeholder is shown.
        Glide.with(getContext()).load("http://media.example/" + top.getRecommendImage()).apply(new RequestOptions().error(R.mipmap.error_music)).into(iv_header);
        //计算 头部 描述内容 的行数   来判断是否展示 展开 状态
        final Handler handler = new Handler();
        // Posted to the Handler, so the line counts are read after this method has added the
        // header to the adapter, not right after setText.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLineCount = tv_message.getLineCount();//头部标题

                // Text of more than 3 lines is collapsed to 3, and the expand toggle stays
                // visible. For 5 lines, setLines(3) is applied and mLineCount keeps 5 for
                // expanding. Three lines or fewer hide the toggle.
                if (mLineCount <= 3) {
                    exp.setVisibility(View.GONE);
                } else {
                    tv_message.setLines(3);
                }
                // The recommendation reason follows the same 3-line rule, with its own count and
                // toggle.
                mReasonLineCount = tjb_line_message.getLineCount();//推荐理由
                if (mReasonLineCount <= 3) {
                    tjb_line_message_open.setVisibility(View.GONE);
                } else {
                    tjb_line_message.setLines(3);
                }
            }
        });
        //标题栏返回点击监听
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment from the Fragmentation stack and also removes it from
                // FragStackManager's own stack.
                pop();
                FragStackManager.getInstance().pop(TjbBeforFrag.this);
            }
        });
        //标题栏分享点击监听
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share entity from the header data. If top is null, the share dialog
                // gets whatever shareRecommend already held.
                if (top != null) {
                    shareRecommend = new RecommendEntity();
                    shareRecommend.setRecommendId(top.getRecommendId());
                    shareRecommend.setReason(top.getReason());
                    shareRecommend.setRecommendTitle(top.getRecommendTitle());
                    shareRecommend.setRecommendImage(top.getRecommendImage());
                }
                mShareDialog.showDialog(getContext(), shareRecommend);

            }
        });
        //点击展开描述
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between 3 lines and the full measured count, and updates the toggle
                // label to match.
                if (isOpen) {//已经展开
                    isOpen = false;
                    exp.setText(R.string.string_open);
                    tv_message.setLines(3);
                } else {//没有展开
                    isOpen = true;
                    exp.setText(R.string.string_close);
                    tv_message.setLines(mLineCount);
                }
            }
        });
        //头部推荐理由点击展开
        tjb_line_message_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse logic for the reason text, with its own state flag.
                if (mHasOpenReason) {
                    //已经展开
                    mHasOpenReason = false;
                    tjb_line_message_open.setText(R.string.string_open);
                    tjb_line_message.setLines(3);
                } else {
                    //未展开
                    mHasOpenReason = true;
                    tjb_line_message_open.setText(R.string.string_close);
                    tjb_line_message.setLines(mReasonLineCount);
                }
            }
        });
        //点击播放全部
        iv_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mobile-data check as tapping a row, but the continue button plays the whole
                // list.
                SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                final int isWifi = mSharedPreferences.getInt("isWifi", 1);//0：移动网络下需要提示  1：直接播放
                if (isWifi == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {//判断当前网络类型是否是流量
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
                                        playMusicList(iv_start_play);
                                    }
                                })
                                .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stops playback if it is running and leaves the flag at
                                        // 0, so the prompt appears again next time.
                                        if (MusicManager.isPlaying())
                                            MusicManager.get().stopMusic();
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {//当前网络是WIFI环境
                        playMusicList(iv_start_play);
                    }
                } else {
                    //无需提示，直接播放
                    playMusicList(iv_start_play);
                }
            }
        });
        // The header is added last, after all its listeners are set.
        tjbAdapter.addHeaderView(headView);
    }

    //点击播放全部
    private void playMusicList(ImageView iv_start_play) {
        // An empty list returns at once, so musicList.get(0) below always has an element.
        if (musicList.isEmpty()) {
            return;
        }
        // Two animation events are posted for the first song, one with an empty tag and one with
        // "musci_lisg", so each receiver can react to its own tag.
        RxBus.getInstance().post(new AnimationEvent(iv_start_play,1, musicList.get(0).getMusicId() + "", ""));//播放按钮  唱针动画
        RxBus.getInstance().post(new AnimationEvent(iv_start_play,1, musicList.get(0).getMusicId() + "", "musci_lisg"));//播放按钮  唱针动画
        // Sends the whole list, tagged "list", to the main screen's play list.
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList, "list"));
        playSongList.clear();
        for (int i = 0; i < musicList.size(); i++) {
            SongInfo mSongInfo = new SongInfo();
            mSongInfo.setSongId(musicList.get(i).getMusicId() + "");//添加一个音乐Id
            mSongInfo.setArtist(musicList.get(i).getSingerName());
            mSongInfo.setSongName(musicList.get(i).getMusicName());
            if (musicList.get(i).isColle()) {
                mSongInfo.setFavorites(1);
            } else {
                mSongInfo.setFavorites(0);
            }
            // Uses the same URL rules as playMusicSingle for the song file, cover and avatar, but
            // no lyric URL is set here.
            if (musicList.get(i).getMusicFile().startsWith("http") && !musicList.get(i).getMusicFile().endsWith("null")) {
                mSongInfo.setSongUrl(musicList.get(i).getMusicFile());//添加歌曲播放地址
            } else if (musicList.get(i).getMusicFile().startsWith("audio")) {
                mSongInfo.setSongUrl("http://media.example/" + musicList.get(i).getMusicFile());//添加歌曲播放地址
            }
            if (musicList.get(i).getThbum().startsWith("http")) {
                mSongInfo.setSongCover(musicList.get(i).getThbum());
            } else if (musicList.get(i).getThbum().startsWith("images")) {
                mSongInfo.setSongCover("http://media.example/" + musicList.get(i).getThbum());
            }
            if (musicList.get(i).getAvatar().startsWith("http")) {
                mSongInfo.setArtistId(musicList.get(i).getAvatar());//艺人头像地址存入artistId
            } else if (musicList.get(i).getAvatar().startsWith("images")) {
                mSongInfo.setArtistId("http://media.example/" + musicList.get(i).getAvatar());//艺人头像地址存入artistId
            }
            playSongList.add(mSongInfo);
        }
        // Starts the queue at index 0, the first song of musicList.
        MusicManager.get().playMusic(playSongList, 0);//播放音乐列表方法
        tjbAdapter.notifyDataSetChanged();
    }

    private TjbBottomAdapter mTjbBottomAdapter;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The list is redrawn only for request code 109 with RESULT_OK, non-null data and
        // lateclick_position of 0 or more. The redraw is posted to the main Handler.
        if (requestCode == 109 && resultCode == Activity.RESULT_OK && data != null) {
            if (lateclick_position >= 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tjbAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Starts at -123, which is below the 0 threshold checked in onFragmentResult.
     */
    private int lateclick_position = -123;//上一次点击的位置

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are stopped if still active, so RxBus events cannot reach this
        // fragment after its view is gone.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();//取消订阅
        }
        if (!updateCollect.isUnsubscribed()) {
            updateCollect.unsubscribe();//取消订阅
        }
        // Matches the addPlayerEventListener call in setListener.
        MusicManager.get().removePlayerEventListener(this);//退出时销毁 监听播放的状态
    }

    @Override
    public void onMusicSwitch(SongInfo music) {
        // Every player state callback below only redraws the list, so the rows can show which song
        // is current and whether it is playing.
        tjbAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPlayerStart() {
        tjbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {
        tjbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCompletion() {
        tjbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStop() {
        tjbAdapter.notifyDataSetChanged();
    }

    /**
     * Player errors and async loading changes are ignored here.
     */
    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {
    }

    //插入新的数据
    private void insertOutLineData(final SongInfo info) {
        // Runs on the io scheduler. It deletes any stored row with the same songId before saving,
        // so each song id ends up with at most one row. The delete runs only when the select
        // returns a non-null list.
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                List<OutLineSongInfoModel> mOutLineSongInfoModelList = SQLite.select().from(OutLineSongInfoModel.class).queryList();
                if (mOutLineSongInfoModelList != null) {
                    SQLite.delete().
                            from(OutLineSongInfoModel.class).
                            where(OutLineSongInfoModel_Table.songId.
                                    eq(info.getSongId())
                            ).queryList();
                }
                // Copies the player fields into the offline model. The lyric URL comes from the
                // SongInfo download URL.
                mOutLineSongInfoModel.artist = info.getArtist();
                mOutLineSongInfoModel.songId = info.getSongId();
                mOutLineSongInfoModel.lrcUrl = info.getDownloadUrl();
                mOutLineSongInfoModel.songCover = info.getSongCover();
                mOutLineSongInfoModel.songName = info.getSongName();
                mOutLineSongInfoModel.songUrl = info.getSongUrl();
                // A favorites value of 0 maps to not collected, and any other value maps to
                // collected.
                if (info.getFavorites() == 0) {
                    mOutLineSongInfoModel.isCollect = false;
                } else {
                    mOutLineSongInfoModel.isCollect = true;
                }
                // Saves the new row with DBFlow's model save.
                mOutLineSongInfoModel.save();//插入数据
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
}
