/*
 * Shows a recommended music list: loadData fetches a JSON payload, marks the songs the user has
 * collected, fills musicList (shared with TjbAdapter) and then builds a header from the top
 * recommendation and a footer listing earlier recommendations. Taps on a row or on the header's
 * play-all button pass a mobile-data check stored in SharedPreferences, then convert entries to
 * SongInfo and hand them to MusicManager. State is shared with other screens through RxBus: the
 * fragment posts play, animation, collect and navigation events, and listens for refresh,
 * item-change and collect events. Player callbacks and bus events redraw the adapter, and
 * onDestroyView releases the subscriptions and the player listener that onCreateView set up.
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
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.TJBEntity;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.ChangeItemEvent;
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
 * Registers itself with MusicManager as an OnPlayerEventListener in setListener, so the play-state
 * callbacks near the end of the class refresh the list while the view exists.
 */
public class TjbFrag extends SupportFragment implements OnPlayerEventListener {

    // API server
    private static final String BASE_URL = "http://203.0.113.10:8080/chaoerAppTest/";
    // media file storage (audio, images, lyrics)
    private static final String OSS_URL = "http://media.example/";

    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    /**
     * Backing list of the main rows; the same instance is given to TjbAdapter and to setNewData,
     * so adding, clearing or flipping collect flags here is what the adapter renders.
     */
    private ArrayList<MusicEntity> musicList = new ArrayList<>();
    /**
     * Earlier recommendations shown in the footer's horizontal list; shared by reference with
     * TjbBottomAdapter.
     */
    private List<RecommendEntity> recommendList = new ArrayList<>();
    private TjbAdapter tjbAdapter;
    private View footView;
    private View headView;
    private TjbBottomAdapter mTjbBottomAdapter;
    /**
     * Header data from the latest response; initHeadView reads it, so it must be set before the
     * header is built.
     */
    private TJBEntity.DataBean.TopBean top;
    Subscription mSubscription;
    private ShareDialog mShareDialog;
    /**
     * Queue for play-all, cleared and rebuilt on each call so repeated taps don't append
     * duplicates.
     */
    private List<SongInfo> playSongList = new ArrayList<>();
    private RecommendEntity shareRecommend;
    private SongInfo songInfo;
    Subscription udapteItem;
    /**
     * Index into musicList of the last row played by tap; the negative starting value means none
     * yet, which onFragmentResult checks with >= 0.
     */
    private int lateclick_position = -123;
    Subscription updateCollect;
    /**
     * Expanded state of the description text in the header; mHasOpenReason below does the same for
     * the reason text.
     */
    private boolean isOpen;
    private boolean mHasOpenReason;
    /**
     * Full line counts measured once the header text has a layout, used to expand the clamped
     * texts back to their real height.
     */
    public int mLineCount;
    public int mReasonLineCount;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_tjb, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Layout manager is set before initData, which attaches the adapter and starts the
        // request.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initData();
        // setListener must follow initData because it dereferences tjbAdapter, which initData
        // creates.
        setListener();
        initEventBus();
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Zero is set for both enter and exit, so switching to or from this fragment shows no
        // transition animation.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    private void setListener() {
        MusicManager.get().addPlayerEventListener(this);
        // The position given here is used directly as an index into musicList for every case
        // below.
        tjbAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // A stored flag of 0 means warn before streaming on mobile data; the
                        // default 1, or any other value, plays straight away. The dialog appears
                        // only when the flag is 0, a network is connected and it is a mobile
                        // connection; every other combination plays immediately.
                        SharedPreferences preferencesIsWifi = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                        if (preferencesIsWifi.getInt("isWifi", 1) == 0) {
                            if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                                if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    // Confirming writes 1 to the flag so later taps skip the
                                    // dialog, posts UpdateConnectEvent for its subscribers, then
                                    // plays the tapped row.
                                    builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE
                                            );
                                            SharedPreferences.Editor mEdit = mPreferences.edit();
                                            mEdit.putInt("isWifi", 1);
                                            mEdit.commit();
                                            RxBus.getInstance().post(new UpdateConnectEvent());
                                            playMusicSingle(position, view);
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
                                    playMusicSingle(position, view);
                                }
                            } else {
                                playMusicSingle(position, view);
                            }
                        } else {
                            playMusicSingle(position, view);
                        }
                        break;
                    case R.id.listview_tjb_message_share:
                        // Uses a new local dialog built from the context rather than the
                        // mShareDialog field; the cover path is prefixed with the media host.
                        ShareDialog mShareDialog = new ShareDialog(getContext());
                        mShareDialog.showDialog(getActivity(), musicList.get(position), OSS_URL + musicList.get(position).getThbum());
                        break;
                    case R.id.listview_tjb_message_like:   // 收藏功能
                        // A user id of 0 means not logged in, which opens LoginActivity instead.
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            // The row's selected state, the model flag and the bus event are
                            // updated right away, without waiting for the server. The bus event
                            // also reaches this fragment's own updateCollect subscription, which
                            // sets the same flag on every row with that music id and redraws.
                            if (musicList.get(position).isColle()) {
                                postCollectItem(BASE_URL + "user/deletecollect", view, "1", musicList.get(position).getMusicId() + "");
                                musicList.get(position).setColle(false);
                                view.setSelected(false);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, musicList.get(position).getMusicId() + ""));
                            } else {
                                view.setSelected(true);
                                musicList.get(position).setColle(true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, musicList.get(position).getMusicId() + ""));
                                postCollectItem(BASE_URL + "user/addcollect", view, "1", musicList.get(position).getMusicId() + "");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a SongInfo for one row and starts it. Each path is resolved the same way: a value
     * starting with http is used as it is, a relative value starting with audio or images gets
     * OSS_URL prepended, and anything else leaves the field unset. Example: getMusicFile()
     * "audio/a.mp3" becomes OSS_URL + "audio/a.mp3", while a value starting with http but ending
     * in null matches neither branch and no song URL is set.
     */
    private void playMusicSingle(int position, View view) {
        songInfo = new SongInfo();
        songInfo.setSongId(musicList.get(position).getMusicId() + "");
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
            songInfo.setSongUrl(OSS_URL + musicList.get(position).getMusicFile());
        }

        if (musicList.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicList.get(position).getThbum());
        } else if (musicList.get(position).getThbum().startsWith("images")) {
            songInfo.setSongCover(OSS_URL + musicList.get(position).getThbum());
        }
        if (musicList.get(position).getAvatar().startsWith("http")) {
            // The avatar path is stored in the artistId slot of SongInfo.
            songInfo.setArtistId(musicList.get(position).getAvatar());
        } else if (musicList.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId(OSS_URL + musicList.get(position).getAvatar());
        }
        // The lyric path always gets the prefix, with no http check.
        songInfo.setDownloadUrl(OSS_URL + musicList.get(position).getMusicLyric());
        // Remembered so that ChangeItemEvent and onFragmentResult can refresh this row later.
        lateclick_position = position;
        PlayerHelper.playMusicByInfo(songInfo);
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList.get(position), "item"));
        // A full redraw lets both the previously and the newly playing rows update.
        tjbAdapter.notifyDataSetChanged();
        TextView tv = (TextView) view.findViewById(R.id.listview_tjb_message_item_tittle);
        // The title TextView of the tapped row is handed to listeners under the "musci_lisg" tag
        // together with the position and music id.
        RxBus.getInstance().post(new AnimationEvent(tv, position, musicList.get(position).getMusicId() + "", "musci_lisg"));

    }

    /**
     * Sends userId, type and musicId as POST parameters; the callers here always pass type "1".
     * The response's msg field is shown in a toast; a body that fails JSON parsing or lacks msg
     * only prints a stack trace.
     */
    private void postCollectItem(String url, final View iv_like, String type, String musicId) {  // 收藏
        // Login is checked again here, so a caller that skipped the check still ends at
        // LoginActivity.
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("musicId", musicId);
            RxNoHttp.request(getActivity(), stringRequest,
                    new SimpleSubscriber<Response<String>>() {
                        @Override
                        public void onNext(Response<String> stringResponse) {
                            Log.e("post", stringResponse.get());
                            try {
                                JSONObject jsonObject = new JSONObject(stringResponse.get());
                                Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                int State = Integer.parseInt(jsonObject.getString("code"));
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

    private void initData() {
        mShareDialog = new ShareDialog(getActivity());
        tjbAdapter = new TjbAdapter(R.layout.item_tjb, musicList);
        mRecyclerView.setAdapter(tjbAdapter);
        // Keeps up to 120 off-screen row views cached instead of recycling them, so scrolling back
        // over them needs no rebind.
        mRecyclerView.setItemViewCacheSize(120);
        // The request is asynchronous; the header and footer are added only when it answers.
        loadData();
    }

    private void initEventBus() {

        // Full refresh: lists, header and footer are cleared first because loadData's success path
        // appends to both lists and adds a new header and footer each time, so without clearing,
        // rows and headers would be duplicated.
        mSubscription = RxBus.getInstance().toObservable(UpdateStatusEvent.class).subscribe(new Action1<UpdateStatusEvent>() {
            @Override
            public void call(UpdateStatusEvent mUpdateStatusEvent) {
                musicList.clear();
                recommendList.clear();
                tjbAdapter.removeAllHeaderView();
                tjbAdapter.removeAllFooterView();
                tjbAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                loadData();
            }
        });
        udapteItem = RxBus.getInstance().toObservable(ChangeItemEvent.class).subscribe(new Action1<ChangeItemEvent>() {
            @Override
            public void call(ChangeItemEvent mChangeItemEvent) {
                // Adding 1 skips the header, which occupies adapter position 0; for example row 2
                // of musicList is adapter position 3. Payload 1 is passed along so the adapter can
                // do a partial rebind.
                tjbAdapter.notifyItemChanged(lateclick_position + 1, 1);
            }
        });
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                // Matches by the string form of the music id, sets the flag on every matching row,
                // then redraws once.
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

    private void loadData() {
        StringRequest stringRequest = new StringRequest(BASE_URL + "recommend/now",
                RequestMethod.GET);
        // The user id is sent even when it is 0, so the request also runs for logged-out users.
        stringRequest.add("userId", StringLoginModel.getUserId(getActivity()));
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                Gson gson = new Gson();
                TJBEntity musicEntityList = gson.fromJson(stringResponse.get(), new TypeToken<TJBEntity>() {
                }.getType());
                // Marks rows whose id appears in the collection id list with a nested scan, so n
                // songs and m ids cost n×m comparisons; for example ids [3, 7] mark songs 3 and 7
                // as collected and leave the rest false.
                for (int i = 0; i < musicEntityList.getData().getMusic().size(); i++) {
                    for (int j = 0; j < musicEntityList.getData().getCollection().size(); j++) {
                        if (musicEntityList.getData().getMusic().get(i).getMusicId() == musicEntityList.getData().getCollection().get(j)) {
                            musicEntityList.getData().getMusic().get(i).setColle(true);
                        }
                    }
                }
                // top must be assigned before initHeadView below reads it.
                top = musicEntityList.getData().getTop();
                musicList.addAll(musicEntityList.getData().getMusic());
                recommendList.addAll(musicEntityList.getData().getRecently());
                // setNewData receives the same musicList instance that was just filled.
                tjbAdapter.setNewData(musicList);
                initHeadView();
                initFootView();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
                // The progress bar is hidden on error as well as on completion, so a failed
                // request doesn't leave the spinner showing.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Footer: a horizontal list backed by recommendList. The text button posts JumpListEvent
     * "tjb_to_list", and tapping an item posts that recommendation with "tjb_to_beforetjh"; the
     * navigation itself is left to whoever subscribes to JumpListEvent.
     */
    private void initFootView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        footView = li.inflate(R.layout.footview_tjb, mRecyclerView, false);
        TextView tv_before_list = (TextView) footView.findViewById(R.id.layout_tjb_more_recommend);
        RecyclerView rv_bottom = (RecyclerView) footView.findViewById(R.id.rv_bottom_tjb);
        rv_bottom.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTjbBottomAdapter = new TjbBottomAdapter(R.layout.layout_tjb_more, recommendList);
        rv_bottom.setAdapter(mTjbBottomAdapter);
        tv_before_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new JumpListEvent("tjb_to_list"));
            }
        });
        mTjbBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RxBus.getInstance().post(new JumpListEvent(mTjbBottomAdapter.getItem(position), "tjb_to_beforetjh"));
            }
        });
        tjbAdapter.addFooterView(footView);
    }

    /**
     * Fills the header from top, which loadData assigns before calling this.
     */
    private void initHeadView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        headView = li.inflate(R.layout.header_tjb, mRecyclerView, false);
        ImageView iv_back = (ImageView) headView.findViewById(R.id.bar_back);
        ImageView share = (ImageView) headView.findViewById(R.id.bar_share);
        RoundImageView iv_header = (RoundImageView) headView.findViewById(R.id.tjb_tittle_image);
        TextView tv_title = (TextView) headView.findViewById(R.id.tjb_tittle_text);
        TextView tv_date = (TextView) headView.findViewById(R.id.tjb_tittle_day);
        TextView tv_message = (TextView) headView.findViewById(R.id.tjb_tittle_message);
        TextView exp = (TextView) headView.findViewById(R.id.tjb_open);
        ImageView iv_start_play = (ImageView) headView.findViewById(R.id.tjb_play_all);
        TextView tjb_line_message = (TextView) headView.findViewById(R.id.tjb_line_message);
        TextView tjb_line_message_open = (TextView) headView.findViewById(R.id.tjb_line_message_open);
        tv_title.setText(top.getRecommendTitle());
        tv_date.setText(TimeToDay.timeToStr(top.getRecommendTime() + ""));
        tjb_line_message.setText(top.getReason());
        tv_message.setText(top.getRecommendDesc());
        // The cover is loaded by Glide from the media host; a failed load shows error_music.
        Glide.with(getContext()).load(OSS_URL + top.getRecommendImage()).apply(new RequestOptions().error(R.mipmap.error_music)).into(iv_header);

        // Line counts are read in a posted runnable, which runs after this method returns and the
        // header has been added, because getLineCount depends on the text's layout. Texts longer
        // than three lines are clamped to three and keep their toggle; shorter ones hide it.
        // Example: a description that wraps to 5 lines gives mLineCount 5, is cut to 3, and the
        // toggle later expands it back to 5.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mLineCount = tv_message.getLineCount();
                if (mLineCount <= 3) {
                    exp.setVisibility(View.GONE);
                } else {
                    tv_message.setLines(3);
                }
                mReasonLineCount = tjb_line_message.getLineCount();
                if (mReasonLineCount <= 3) {
                    tjb_line_message_open.setVisibility(View.GONE);
                } else {
                    tjb_line_message.setLines(3);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                // Besides popping the fragment, the same instance is also removed through
                // FragStackManager.
                FragStackManager.getInstance().pop(TjbFrag.this);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share entity is rebuilt from top on each tap; only id, reason, title and
                // image are copied.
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
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between three lines and the measured full count, swapping the label
                // between string_open and string_close.
                if (isOpen) {
                    isOpen = false;
                    exp.setText(R.string.string_open);
                    tv_message.setLines(3);
                } else {
                    isOpen = true;
                    exp.setText(R.string.string_close);
                    tv_message.setLines(mLineCount);
                }
            }
        });
        tjb_line_message_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the reason text, using mReasonLineCount.
                if (mHasOpenReason) {
                    mHasOpenReason = false;
                    tjb_line_message_open.setText(R.string.string_open);
                    tjb_line_message.setLines(3);
                } else {
                    mHasOpenReason = true;
                    tjb_line_message_open.setText(R.string.string_close);
                    tjb_line_message.setLines(mReasonLineCount);
                }
            }
        });

        iv_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mobile-data check as a row tap, but each path ends in playMusicList instead
                // of a single song.
                SharedPreferences preferencesIsWifi = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                if (preferencesIsWifi.getInt("isWifi", 1) == 0) {
                    if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                        if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE
                                    );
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
                        } else { // 播放列表
                            playMusicList(iv_start_play);
                        }
                    } else {
                        playMusicList(iv_start_play);
                    }
                } else {
                    playMusicList(iv_start_play);
                }
            }
        });
        // The header is added last, making it adapter position 0, which is why single-row
        // refreshes use position + 1.
        tjbAdapter.addHeaderView(headView);
    }

    /**
     * Queues the whole list starting from the first song. An empty list returns before any event
     * is posted.
     */
    private void playMusicList(ImageView iv_start_play) {
        if (musicList.isEmpty()) {
            return;
        }

        // Two AnimationEvents are posted for the first song, one untagged and one with the
        // "musci_lisg" tag, then AddHomeDialogListEvent carries the whole list.
        RxBus.getInstance().post(new AnimationEvent(iv_start_play, 1, musicList.get(0).getMusicId() + "", ""));
        RxBus.getInstance().post(new AnimationEvent(iv_start_play, 1, musicList.get(0).getMusicId() + "", "musci_lisg"));
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicList, "list"));
        playSongList.clear();
        // Uses the same path resolution as playMusicSingle, applied to every entry in order.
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
                mSongInfo.setSongUrl(OSS_URL + musicList.get(i).getMusicFile());
            }

            if (musicList.get(i).getThbum().startsWith("http")) {
                mSongInfo.setSongCover(musicList.get(i).getThbum());
            } else if (musicList.get(i).getThbum().startsWith("images")) {
                mSongInfo.setSongCover(OSS_URL + musicList.get(i).getThbum());
            }
            if (musicList.get(i).getAvatar().startsWith("http")) {
                mSongInfo.setArtistId(musicList.get(i).getAvatar());
            } else if (musicList.get(i).getAvatar().startsWith("images")) {
                mSongInfo.setArtistId(OSS_URL + musicList.get(i).getAvatar());
            }
            mSongInfo.setDownloadUrl(OSS_URL + musicList.get(i).getMusicLyric());
            playSongList.add(mSongInfo);
        }
        // Start index 0 plays the first song of the queue.
        MusicManager.get().playMusic(playSongList, 0);
        tjbAdapter.notifyDataSetChanged();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 108 with RESULT_OK and non-null data refreshes the last tapped row, if one
        // was tapped; the refresh runs on a later main-thread message.
        if ((requestCode == 108) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                if (lateclick_position >= 0) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            tjbAdapter.notifyItemChanged(lateclick_position + 1, 1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases what onCreateView registered, so bus events and player callbacks stop reaching the
     * adapter of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (!udapteItem.isUnsubscribed()) {
            udapteItem.unsubscribe();
        }
        if (!updateCollect.isUnsubscribed()) {
            updateCollect.unsubscribe();
        }
        MusicManager.get().removePlayerEventListener(this);
    }

    /**
     * Each playback change rebinds every row.
     */
    @Override
    public void onMusicSwitch(SongInfo music) {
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
     * Player errors and loading progress are ignored here.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }

    /**
     * Saves one song's metadata to the local DBFlow table on an IO thread. Rows with the same
     * songId are deleted before the save, so the table keeps only the latest copy of each song
     * saved this way. Favorites 0 maps to isCollect false and any other value to true.
     */
    private void insertOutLineData(final SongInfo info) {
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                List<OutLineSongInfoModel> mBeforeSongInfoModel = SQLite.select().from(OutLineSongInfoModel.class).queryList();
                if (mBeforeSongInfoModel != null) {
                    mBeforeSongInfoModel = SQLite.delete().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).queryList();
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
        }).subscribeOn(Schedulers.io())               // 指定 subscribe（） 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())             // 指定 Subscriber 的回调发生在主线程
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
}
