/*
 * Shows one song list: it fetches the list's details and tracks over the network, fills a
 * RecyclerView with the tracks, and adds a header that is built only after the response arrives.
 * From here the user can collect, share or discuss the list, and play one track or the whole list
 * through MusicManager. Setup waits for the enter animation to finish: onEnterAnimationEnd runs
 * initData, which reads the SongList argument, binds the adapter and starts loadData, then
 * setListener and initRxbus. musicLists is replaced on each successful response and is shared by
 * the adapter, the click handlers, both play methods and the collect-event subscriber. The list's
 * collect state lives in isCollect and liake_count; isCollect is changed before the server answers
 * and flipped back if the request is rejected or fails.
 */
package com.jalravio.fashionear.new_frag;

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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_activity.DisCussActivity;
import com.jalravio.fashionear.new_adapter.MusicListAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.GsonBinder;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.jalravio.fashionear.view.RoundImageView;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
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
 * Implements OnPlayerEventListener so that player state changes can make the track rows rebind.
 * setListener registers it and onDestroyView removes it.
 */
public class MusicListFrag extends SupportFragment implements OnPlayerEventListener {
    /**
     * Stores the SongList under the key "listbeen", which initData reads back, so both places must
     * use the same key. Without this argument initData gets null and loadData throws when it reads
     * the list id.
     */
    public static MusicListFrag newInstance(SongList listmodel) {
        MusicListFrag fragment = new MusicListFrag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listbeen", listmodel);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the view and looks up its widgets here. The adapter and data are attached
        // later in initData, after the enter animation ends.
        View view = inflater.inflate(R.layout.frag_musiclist, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Lets RecyclerView keep up to 31 off-screen item views ready to reuse directly, instead
        // of sending them through the recycled pool.
        mRecyclerView.setItemViewCacheSize(31);
        return view;
    }
    private MusicListAdapter musicListAdapter;
    /**
     * Starts empty and is replaced by a new list on each load. Every click handler and play method
     * indexes into this field, so it must be the same list the adapter received through
     * setNewData.
     */
    private ArrayList<MusicEntity> musicLists = new ArrayList<>();
    /**
     * Reused queue for playMusicList, cleared before each rebuild so repeated taps do not append
     * duplicates.
     */
    private List<SongInfo> playSongList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Line count of the list introduction, measured after layout; used to show the whole text when
     * it is expanded.
     */
    private int mLineCount;
    private int lateclick_position = -123;
    /**
     * True while the introduction is expanded past its three collapsed lines.
     */
    private boolean isOpen = false;
    private ProgressBar progressBar;
    /**
     * Collect state of the whole song list. It is set from the response's isCollect value and then
     * changed by the like button before the server answers; postCollect reads it to decide whether
     * to add or subtract one.
     */
    private boolean isCollect = false;
    /**
     * Comment count from the response, kept as text for the header's discuss button.
     */
    private String reviewNum;
    private String thunm;
    private boolean isItemCollect = false;
    /**
     * headviewBeen is the SongList parsed from the server and drives the header, the discuss
     * screen and the track share image. songListBeen is the argument passed in and supplies the
     * songlistId for requests and list sharing.
     */
    private SongList headviewBeen;
    private SongList songListBeen;
    /**
     * Collect count shown on the like button. It starts at the server's collectNum and moves by
     * exactly one on each successful add or delete.
     */
    private int liake_count;
    private ShareDialog mShareDialog;
    /**
     * Must run after onCreateView, because it attaches the adapter to mRecyclerView. The adapter
     * first receives the empty musicLists and gets real data only when loadData succeeds.
     */
    private void initData() {
        songListBeen = getArguments().getParcelable("listbeen");
        musicListAdapter = new MusicListAdapter(R.layout.item_music, musicLists);
        mRecyclerView.setAdapter(musicListAdapter);
        mShareDialog = new ShareDialog(getActivity());
        loadData();
    }
    /**
     * A stored user id of 0 means nobody is logged in. Every login check in this class uses that
     * same rule.
     */
    private boolean isLogin() {
        if (StringLoginModel.getUserId(getContext()) == 0) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Requests the list's details, tracks and this user's collections in a single GET. A
     * logged-out user is sent as userId "0", so the reply still has every key but reports nothing
     * as collected.
     */
    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/songlist/songlistid", RequestMethod.GET);
        stringRequest.add("songlistId", songListBeen.getSonglistId());
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
        } else {
            stringRequest.add("userId", "0");
        }
        // Always goes to the network and never answers from a cached reply, so the collect flags
        // are current.
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                // The fragment may already be detached when the reply arrives; returning here
                // avoids touching views or a null context.
                if (getContext() == null) {
                    return;
                }
                // Gson is built with GsonBinder registered for String fields, so the entities
                // below are parsed through that adapter.
                GsonBuilder gb = new GsonBuilder();
                gb.registerTypeAdapter(String.class, new GsonBinder());
                Gson gson = gb.create();
                try {
                    // 解析返回数据
                    JSONObject jsonObject = new JSONObject(stringResponse.get());
                    // All five keys are required. A missing key makes getInt, getJSONObject or
                    // getJSONArray throw JSONException, which goes to the catch below and stops
                    // the load.
                    int collectState = jsonObject.getInt("isCollect");
                    JSONObject songlist = jsonObject.getJSONObject("songlist");
                    JSONArray music = jsonObject.getJSONArray("music");
                    JSONArray collection = jsonObject.getJSONArray("collection");
                    reviewNum = "" + jsonObject.getInt("reviewNum");
                    // Swaps musicLists for a new list. The adapter keeps the old one until
                    // setNewData is called after the try block.
                    musicLists = gson.fromJson(music.toString(), new TypeToken<List<MusicEntity>>() {
                    }.getType());
                    if (headviewBeen != null && headviewBeen.getSonglistImage() == null) {
                    }
                    headviewBeen = gson.fromJson(songlist.toString(), new TypeToken<SongList>() {
                    }.getType());
                    liake_count = headviewBeen.getCollectNum();
                    // Only a value of 1 marks the list as collected. Any other value leaves
                    // isCollect unchanged from its previous state.
                    if (collectState == 1) {
                        isCollect = true;
                    }
                    // Marks each track whose musicId appears in the collection array. For example,
                    // tracks with ids 5 and 7 and a collection of [7] leave track 5 unmarked and
                    // set colle on track 7. The cost grows with tracks times collection size.
                    for (int i = 0; i < musicLists.size(); i++) {
                        for (int j = 0; j < collection.length(); j++) {
                            if (musicLists.get(i).getMusicId() == (Integer) collection.get(j)) {
                                musicLists.get(i).setColle(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure only the spinner is hidden. The list stays empty and no
                    // header is added.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Data is set before initheadView, so the header is added to an adapter that
                // already holds the tracks.
                musicListAdapter.setNewData(musicLists);
                initheadView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", "" + e.getMessage());
            }
        });
    }
    private View headView;
    /**
     * Builds the header from headviewBeen and the fields filled by loadData, so it must only be
     * called after a successful parse. It wires every header button, and the final addHeaderView
     * makes the header visible.
     */
    private void initheadView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        headView = li.inflate(R.layout.headivew_musiclisttj, mRecyclerView, false);
        TextView like = (TextView) headView.findViewById(R.id.recommend_music_like);
        TextView discuss = (TextView) headView.findViewById(R.id.recommend_music_discuss);
        TextView share = (TextView) headView.findViewById(R.id.recommend_music_share);
        ImageView bg = (ImageView) headView.findViewById(R.id.recommend_music_list_bg);
        final ImageView start_play = (ImageView) headView.findViewById(R.id.recommend_music_list);
        ImageView back = (ImageView) headView.findViewById(R.id.bar_back_recommend);
        RoundImageView iv_header = (RoundImageView) headView.findViewById(R.id.list_view_song_sheet_album);
        TextView tv_title = (TextView) headView.findViewById(R.id.list_view_song_sheet_tittle);
        TextView tv_day = (TextView) headView.findViewById(R.id.list_view_song_sheet_day);
        TextView tv_message = (TextView) headView.findViewById(R.id.recommend_message);
        final TextView exp = (TextView) headView.findViewById(R.id.recommend_text_open_close);
        // The like button's selected state shows whether the list is collected, and its text shows
        // the server's collect count.
        if (isCollect) {
            if (like != null) {
                like.setSelected(true);
            }
        } else {
            if (like != null) {
                like.setSelected(false);
            }
        }
        discuss.setText("" + reviewNum);
        like.setText("" + headviewBeen.getCollectNum());
        // Background image: the list cover blurred with radius 25 and faded in over 1000 ms,
        // loaded with the application context.
        Glide.with(getContext().getApplicationContext())
                .load("http://oss.music-host.example/" + headviewBeen.getSonglistImage())
                .apply(new RequestOptions().transform(new BlurTransformation(25)))
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(bg);
        tv_message.setText(headviewBeen.getSonglistIntroduce());
        // getLineCount is only valid after the TextView is laid out, so the check is posted to run
        // later on the main thread. More than three lines collapses the text to three and shows
        // the open toggle; three or fewer hides the toggle.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mLineCount = tv_message.getLineCount();
                if (mLineCount > 3) {
                    tv_message.setLines(3);
                    exp.setVisibility(View.VISIBLE);
                    exp.setText(R.string.string_open);
                } else {
                    exp.setVisibility(View.GONE);
                }
            }
        });
        // Opens the discussion screen for this list, passing the server's SongList as "entity" and
        // the type "3".
        discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", headviewBeen);
                bundle.putString("type", "3");
                startActivity(new Intent(getActivity(), DisCussActivity.class).putExtras(bundle));
            }
        });
        // Sets isCollect to the target state before the request, because postCollect reads it to
        // choose plus or minus one. Example: count 10, not collected, logged in: isCollect becomes
        // true, the add succeeds, and the button shows 11 and is selected. When logged out,
        // un-collecting opens the login screen, and collecting leaves isCollect false and
        // postCollect opens login.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollect) {
                    if ((StringLoginModel.getUserId(getContext())) != 0) {
                        isCollect = false;
                        postCollect("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", like, "3");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } else {
                    isCollect = StringLoginModel.getUserId(getContext()) != 0;
                    postCollect("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", like, "3");
                }
            }
        });
        // Shares the list passed in as the argument, not the one parsed from the server.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.showDialog(getContext(), songListBeen);
            }
        });

        // Round album cover; if loading fails it shows the guangpan mipmap.
        Glide.with(getContext()).load("http://oss.music-host.example/" + headviewBeen.getSonglistImage()).apply(new RequestOptions().error(R.mipmap.guangpan))
                .into(iv_header);
        tv_title.setText(headviewBeen.getSonglistTitle());
        tv_day.setText(TimeToDay.timeToStr("" + headviewBeen.getSonglistTime()));
        // Pops this fragment from the Fragmentation stack and also removes it from
        // FragStackManager.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                FragStackManager.getInstance().pop(MusicListFrag.this);
            }
        });
//        为推荐界面的开始播放做出监听
        start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "isWifi" value in the "isWIfi" preferences defaults to 1. Only a stored 0
                // triggers the mobile-data check. The dialog appears only when a network is
                // connected and it is a mobile one; in every other case the list plays at once.
                if (getActivity().getSharedPreferences("isWIfi", 0).getInt("isWifi", 1) == 0) {
                    if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                        if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continuing stores 1, so later taps skip the dialog,
                                    // announces the change with UpdateConnectEvent, and then plays
                                    // the list.
                                    dialog.dismiss();
                                    SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", 0);
                                    SharedPreferences.Editor mEdit = mPreferences.edit();
                                    mEdit.putInt("isWifi", 1);
                                    mEdit.commit();
                                    RxBus.getInstance().post(new UpdateConnectEvent());
                                    playMusicList(start_play);
                                }
                            }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This button stops any current playback and closes the
                                    // dialog. It does not play anything and leaves the preference
                                    // unchanged.
                                    if (MusicManager.isPlaying()) {
                                        MusicManager.get().stopMusic();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            playMusicList(start_play);
                        }
                    } else {
                        playMusicList(start_play);
                    }
                } else {
                    playMusicList(start_play);
                }
            }
        });
        // Switches the introduction between three lines and its full measured line count, with the
        // toggle label matching the new state.
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        musicListAdapter.addHeaderView(headView);
    }
    /**
     * Caller must already have set isCollect to the target state. On a success code the count
     * moves by one and the button selection follows isCollect. A non-success code, a parse error
     * or a network error flips isCollect back and leaves the text as it was. When logged out, no
     * request is sent and the login screen opens. Type "3" is used here for the list; track
     * collects send "1".
     */
    private void postCollect(String url, final TextView tv_like, String type) {
        if ((StringLoginModel.getUserId(getContext())) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("songlistId", songListBeen.getSonglistId());
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.get());
                        // Shows the server's msg for every reply that parses, whether or not it
                        // succeeded.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                            if (isCollect) {
                                liake_count = liake_count + 1;
                                tv_like.setText("" + liake_count);
                                tv_like.setSelected(true);
                            } else {
                                liake_count = liake_count - 1;
                                tv_like.setText("" + liake_count);
                                tv_like.setSelected(false);
                            }
                        } else {
                            isCollect = !isCollect;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isCollect = !isCollect;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    isCollect = !isCollect;
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Sends a track collect or uncollect request carrying musicId. The reply only shows the
     * server's message; the row's flag and selection are changed by the caller and are not undone
     * here if the request fails.
     */
    private void postCollectItem(String url, final View iv_like, String type, String musicId) {
        if ((StringLoginModel.getUserId(getContext())) != 0) {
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
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Registers the player listener, which onDestroyView must remove, and sends item child clicks
     * to the branch that matches the clicked view id.
     */
    private void setListener() {
        MusicManager.get().addPlayerEventListener(this);
        musicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Row tap: the same mobile-data gate as the header play button, but it ends in
                    // playMusicSingle for the tapped position.
                    case R.id.ll_item_music_bg:

                        if (getActivity().getSharedPreferences("isWIfi", 0).getInt("isWifi", 1) == 0) {
                            if (MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                                if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", 0);
                                            SharedPreferences.Editor mEdit = mPreferences.edit();
                                            mEdit.putInt("isWifi", 1);
                                            mEdit.commit();
                                            RxBus.getInstance().post(new UpdateConnectEvent());
                                            playMusicSingle(position, view);
                                        }
                                    }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Stops any current playback and dismisses; the tapped
                                            // track is not played.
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

                    case R.id.listview_sheet_music_like:


                        // Changes the track's colle flag and selection at once and broadcasts
                        // UpadteHomeCollectEvent so other subscribers can sync, then sends the
                        // delete or add request with type "1". Logged-out users go to the login
                        // screen and nothing changes.
                        if ((StringLoginModel.getUserId(getContext())) != 0) {
                            if (musicLists.get(position).isColle()) {

                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", view, "1", "" + musicLists.get(position).getMusicId());


                                musicLists.get(position).setColle(false);
                                view.setSelected(false);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, "" + musicLists.get(position).getMusicId()));
                            } else {
                                view.setSelected(true);
                                musicLists.get(position).setColle(true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, "" + musicLists.get(position).getMusicId()));

                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", view, "1", "" + musicLists.get(position).getMusicId());
                            }
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }


                        break;

                    case R.id.listview_sheet_music_share:
                        // Shares the tapped track, using the server list's cover image as its
                        // picture.
                        mShareDialog.showDialog(getActivity(), musicLists.get(position), "http://oss.music-host.example/" + headviewBeen.getSonglistImage());
                        break;
                }
            }
        });

    }
    /**
     * Holds the SongInfo built by the most recent playMusicSingle call.
     */
    SongInfo songInfo;
    /**
     * Turns one MusicEntity into a SongInfo and plays it. A musicFile that starts with "http" and
     * does not end with "null" is used as given. One that starts with "audio" gets the host
     * prefix, so "audio/a.mp3" becomes prefix plus "audio/a.mp3". Any other value sets no URL.
     * Cover (thbum) and avatar follow the same rule with "images", and the avatar goes into the
     * artistId field.
     */
    private void playMusicSingle(int position, View view) {

        // Collect values other than 0 or 1 leave isItemCollect at its previous value.
        if (musicLists.get(position).getCollect() == 0) {
            isItemCollect = false;
        } else if (musicLists.get(position).getCollect() == 1) {
            isItemCollect = true;
        }
        songInfo = new SongInfo();
        songInfo.setSongId("" + musicLists.get(position).getMusicId());
        songInfo.setArtist(musicLists.get(position).getSingerName());
        songInfo.setSongName(musicLists.get(position).getMusicName());
        // The player's favourite flag comes from colle, which the response and bus events keep
        // current.
        if ((musicLists.get(position).isColle())) {
            songInfo.setFavorites(1);
        } else {
            songInfo.setFavorites(0);
        }
        if (musicLists.get(position).getMusicFile().startsWith("http") && !musicLists.get(position).getMusicFile().endsWith("null")) {
            songInfo.setSongUrl(musicLists.get(position).getMusicFile());
        } else if (musicLists.get(position).getMusicFile().startsWith("audio")) {
            songInfo.setSongUrl("http://oss.music-host.example/" + musicLists.get(position).getMusicFile());
        }
        if (musicLists.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicLists.get(position).getThbum());
        } else if (musicLists.get(position).getThbum().startsWith("images")) {
            songInfo.setSongCover("http://oss.music-host.example/" + musicLists.get(position).getThbum());
        }
        if (musicLists.get(position).getAvatar().startsWith("http")) {
            songInfo.setArtistId(musicLists.get(position).getAvatar());
        } else if (musicLists.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId("http://oss.music-host.example/" + musicLists.get(position).getAvatar());
        }
        // The lyric path always gets the host prefix, with no http check, and is passed as the
        // download URL.
        songInfo.setDownloadUrl("http://oss.music-host.example/" + musicLists.get(position).getMusicLyric());

        PlayerHelper.playMusicByInfo(songInfo);

        // After playback starts, announces the single track with the tag "item". It then posts an
        // animation event carrying the row's album view, position and track id.
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicLists.get(position), "item"));
        ImageView iv = (ImageView) view.findViewById(R.id.listview_sheet_album);
        RxBus.getInstance().post(new AnimationEvent(iv, position, "" + musicLists.get(position).getMusicId(), "musci_lisg"));
        musicListAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the whole list from index 0. An empty list returns before any event is posted. The
     * animation event uses the header play button, position 1 and the first track's id. Each
     * SongInfo is built with the same URL rules as playMusicSingle, but no lyric URL is set.
     */
    private void playMusicList(ImageView start_play) {
        if (musicLists.isEmpty()) {
            return;
        }
        RxBus.getInstance().post(new AnimationEvent(start_play, 1, "" + musicLists.get(0).getMusicId(), "musci_lisg"));
        // The list event carries the entire musicLists with the tag "list", posted before the play
        // queue is built.
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicLists, "list"));
        playSongList.clear();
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
            if (musicLists.get(i).getMusicFile().startsWith("http") && !musicLists.get(i).getMusicFile().endsWith("null")) {
                mSongInfo.setSongUrl(musicLists.get(i).getMusicFile());
            } else if (musicLists.get(i).getMusicFile().startsWith("audio")) {
                mSongInfo.setSongUrl("http://oss.music-host.example/" + musicLists.get(i).getMusicFile());
            }
            if (musicLists.get(i).getAvatar().startsWith("http")) {
                mSongInfo.setArtistId(musicLists.get(i).getAvatar());
            } else if (musicLists.get(i).getAvatar().startsWith("images")) {
                mSongInfo.setArtistId("http://oss.music-host.example/" + musicLists.get(i).getAvatar());
            }
            if (musicLists.get(i).getThbum().startsWith("http")) {
                mSongInfo.setSongCover(musicLists.get(i).getThbum());
            } else if (musicLists.get(i).getThbum().startsWith("images")) {
                mSongInfo.setSongCover("http://oss.music-host.example/" + musicLists.get(i).getThbum());
            }
            playSongList.add(mSongInfo);
        }

        // Replaces the player's queue with playSongList and starts at its first entry.
        MusicManager.get().playMusic(playSongList, 0);
        musicListAdapter.notifyDataSetChanged();
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Sets the enter and exit animation resources to 0, so no custom transition animation is
        // used.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading and listeners start only after the enter animation finishes. If the view is
        // destroyed first, none of this runs and nothing is subscribed.
        initData();
        setListener();
        initRxbus();
    }

    private Subscription updateCollect;

    /**
     * Keeps track flags in step with collect changes sent over RxBus. The event id is compared as
     * a string with each track's musicId; an event with id "42" sets colle on the track with
     * musicId 42, and every row is then redrawn.
     */
    private void initRxbus() {
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                for (int i = 0; i < musicLists.size(); i++) {
                    if (mUpadteHomeCollectEvent.getId().equals("" + musicLists.get(i).getMusicId())) {
                        musicLists.get(i).setColle(mUpadteHomeCollectEvent.isCollect());
                    }
                }
                musicListAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onMusicSwitch(SongInfo music) {

        MusicManager.get().getPlayList();
    }
    /**
     * Each playback state change rebinds all rows so they reflect the player's current state.
     */
    @Override
    public void onPlayerStart() {
        musicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {
        musicListAdapter.notifyDataSetChanged();
    }
    @Override
    public void onPlayCompletion() {
        musicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStop() {
        musicListAdapter.notifyDataSetChanged();
    }

    /**
     * Player errors are only logged; the list is not changed.
     */
    @Override
    public void onError(String errorMsg) {
        Log.e("err", "" + errorMsg);
    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }


    OutLineSongInfoModel mOutLineSongInfoModel;

    private void insertOutLineData(final SongInfo info) {
        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                mOutLineSongInfoModel = new OutLineSongInfoModel();
                if (SQLite.select().from(OutLineSongInfoModel.class).queryList() != null) {
                    SQLite.delete().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).query();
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OutLineSongInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(OutLineSongInfoModel newsDBModel) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in setListener, so player callbacks stop reaching this
        // fragment's adapter after its view is gone.
        MusicManager.get().removePlayerEventListener(this);
        // 进入动画结束前销毁时尚未订阅
        if (updateCollect != null && !updateCollect.isUnsubscribed()) {
            updateCollect.unsubscribe();
        }
    }
}
