/*
 * Shows the user's collected songs, albums or song lists in one RecyclerView. Which one is chosen
 * by comparing the "name" argument with three string resources, and it maps to a request type of
 * "1", "2" or "3". onCreateView sets things up in order: initData builds all three adapters,
 * attaches the matching one and fetches page one; setListener registers click and load-more
 * handlers plus a player listener; initRxbus subscribes to collect-state events. loadData appends
 * each page to a shared list and hands that list back to its adapter, while startpage and
 * isLoadMore track paging. Song taps build a SongInfo for playback, and like taps update the row
 * locally before posting to the server.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.event.UpdateStatusEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.AlbumListAdapter;
import com.jalravio.fashionear.new_adapter.GDAdapter;
import com.jalravio.fashionear.new_adapter.SingerDetailAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.MyUtils;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.PlayerHelper;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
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
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述  展示收藏的歌曲、专辑、歌单
 */

public class PubListFrag extends SupportFragment implements OnPlayerEventListener {

    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;

    /**
     * All three adapter and list pairs are created in initData, but only the one matching type is
     * attached. Each list grows page by page and is passed back to its adapter after every
     * response.
     */
    private SingerDetailAdapter singerDetailAdapter;
    private List<MusicEntity> musicEntityList = new ArrayList<>();
    private AlbumListAdapter albumListAdapter;
    private List<AlbumBean> albumBeanList = new ArrayList<>();
    private GDAdapter gdAdapter;
    private List<SongList> songLists = new ArrayList<>();

    private ShareDialog mShareDialog;
    private String from;//来自首页还是我的
    /**
     * Request type sent to the server: "1" songs, "2" albums, "3" song lists. It is set once in
     * initData and also picks which adapter a response or error touches.
     */
    private String type;

    /**
     * Cleared when a page comes back empty. After that the load-more listeners stop calling
     * loadMore, and onCompleted ends load-more on all adapters.
     */
    private boolean isLoadMore = true;
    private boolean isCollect = false;

    /**
     * Subscription to collect-state events, released in onDestroyView.
     */
    private Subscription updateCollect;
    /**
     * 1-based page number. It is raised before each load-more request and lowered again on error,
     * so a retry asks for the same page.
     */
    private int startpage = 1;
    /**
     * Rows per page, sent as the rows parameter.
     */
    private int lenth = 10;
    private String name;
    /**
     * Last SongInfo handed to the player by playMusicSingle.
     */
    private SongInfo songInfo;

    /**
     * songList becomes the "name" argument that initData matches against string resources, and
     * from selects which jump-event tags item clicks post.
     */
    public static PubListFrag newInstance(String songList, String from) {

        Bundle args = new Bundle();
        PubListFrag fragment = new PubListFrag();
        args.putString("name", songList);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_musiclist, container, false);
        mRecyclerView = view.findViewById(R.id.rv_musiclist);
        progressBar = view.findViewById(R.id.progressbar);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Views must be bound before initData, which attaches an adapter to mRecyclerView.
        // setListener needs the adapters initData creates, and initRxbus reads the type initData
        // sets.
        initData();
        setListener();
        initRxbus();
        return view;
    }

    /**
     * Keeps song rows in step with like changes. For type "1", each entry whose music id, as a
     * string, equals the event id gets the event's collect flag, then the list is redrawn; other
     * types ignore the event. Events posted by this fragment's own like handler arrive here too
     * and set the same value again.
     */
    private void initRxbus() {
        //收藏状态更新事件
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class)
                .subscribe(new Action1<UpadteHomeCollectEvent>() {
                    @Override
                    public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                        if (type.equals("1")) {
                            for (int i = 0; i < musicEntityList.size(); i++) {
                                if (mUpadteHomeCollectEvent.getId().equals("" + musicEntityList.get(i).getMusicId())) {
                                    musicEntityList.get(i).setColle(mUpadteHomeCollectEvent.isCollect());
                                }
                            }
                            singerDetailAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Passes 0 as both the enter and exit animation resource for this fragment.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Registers this fragment as a player listener, which onDestroyView removes, and hooks up all
     * three adapters. The song adapter gets child-click handling, the album and song-list adapters
     * post a JumpListEvent whose tag depends on from, and all three share the same load-more
     * guard.
     */
    private void setListener() {
        MusicManager.get().addPlayerEventListener(this);
        singerDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.listview_offline_music_like:
                        // Posted on every like tap, before either branch runs.
                        RxBus.getInstance().post(new UpdateStatusEvent());
                        // Optimistic toggle: the row's flag, the heart view's selected state and a
                        // broadcast change first, and the request follows; if the request fails,
                        // postCollectItem flips the flag back. Example: tapping a collected song
                        // marks it uncollected locally and calls the delete endpoint.
                        if (musicEntityList.get(position).isColle()) {
                            postCollectItem("http://203.0.113.10:8080/musicApp/user/deletecollect", view, "1", musicEntityList.get(position).getMusicId() + "");
                            musicEntityList.get(position).setColle(false);
                            view.setSelected(false);
                            RxBus.getInstance().post(new UpadteHomeCollectEvent(false, musicEntityList.get(position).getMusicId() + ""));
                        } else {
                            view.setSelected(true);
                            musicEntityList.get(position).setColle(true);
                            RxBus.getInstance().post(new UpadteHomeCollectEvent(true, musicEntityList.get(position).getMusicId() + ""));
                            postCollectItem("http://203.0.113.10:8080/musicApp/user/addcollect", view, "1", musicEntityList.get(position).getMusicId() + "");
                        }
                        break;
                    case R.id.listview_offline_music_share:
                        mShareDialog.showDialog(getActivity(), musicEntityList.get(position), "");
                        break;
                    case R.id.ll_item://播放音乐
                        // The prompt path runs only when the stored isWifi flag is 0 (it defaults
                        // to 1 when unset) and some network is connected. If that network is
                        // mobile the user must confirm; otherwise the song plays directly.
                        if (getActivity().getSharedPreferences("isWIfi", 0).getInt("isWifi", 1) == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                            //使用移动网络时先提示流量费用
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Storing 1 makes later taps skip this prompt; an
                                        // UpdateConnectEvent is then posted before playback
                                        // starts.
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
                                        // This choice plays nothing and stops any track already
                                        // playing.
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
            }
        });
        // Each adapter's load-more callback goes through isLoadMore, so no more pages are
        // requested once an empty page has been seen.
        singerDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isLoadMore) {
                    loadMore();
                }
            }
        });
        albumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // from picks the event tag: "homefrag" and "minefrag" map to different tags, and
                // any other value posts nothing.
                if (from.equals("homefrag")) {
                    RxBus.getInstance().post(new JumpListEvent(albumBeanList.get(position), "collect_to_album_detail"));
                } else if (from.equals("minefrag")) {
                    RxBus.getInstance().post(new JumpListEvent(albumBeanList.get(position), "mine_collect_to_album_detail"));
                }
            }
        });
        albumListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isLoadMore) {
                    loadMore();
                }
            }
        });
        gdAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isLoadMore) {
                    loadMore();
                }
            }
        });
        gdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same routing as albums, with song-list tags.
                if (from.equals("homefrag")) {
                    RxBus.getInstance().post(new JumpListEvent(songLists.get(position), "collect_to_tjgd_list"));
                } else if (from.equals("minefrag")) {
                    RxBus.getInstance().post(new JumpListEvent(songLists.get(position), "mine_collect_to_tjgd_list"));
                }
            }
        });
    }

    /**
     * Builds a SongInfo from the tapped entry and starts playback. Before that, an AnimationEvent
     * carries the row's title view and position. Afterwards, an AddHomeDialogListEvent tagged
     * "item" is posted and the rows are redrawn.
     */
    private void playMusicSingle(int position, View view) {
        TextView tv = view.findViewById(R.id.listview_offline_music_name);
        RxBus.getInstance().post(new AnimationEvent(tv, position, musicEntityList.get(position).getMusicId() + "", "musci_lisg"));
        songInfo = new SongInfo();
        songInfo.setSongId(musicEntityList.get(position).getMusicId() + "");
        songInfo.setArtist(musicEntityList.get(position).getSingerName());
        songInfo.setSongName(musicEntityList.get(position).getMusicName());
        // Favorites is 1 or 0, taken from the row's collect flag.
        if (musicEntityList.get(position).isColle()) {
            songInfo.setFavorites(1);
        } else {
            songInfo.setFavorites(0);
        }
        // Song url rule: a full http url is used unless it ends in "null"; a path starting with
        // "audio" gets the media host prefixed; any other value leaves the url unset. Entries from
        // loadData already carry the prefix, so a null server file arrives as a string ending in
        // "null" and is skipped.
        if (musicEntityList.get(position).getMusicFile().startsWith("http") && !musicEntityList.get(position).getMusicFile().endsWith("null")) {
            songInfo.setSongUrl(musicEntityList.get(position).getMusicFile());
        } else if (musicEntityList.get(position).getMusicFile().startsWith("audio")) {
            songInfo.setSongUrl("http://oss.media.example/" + musicEntityList.get(position).getMusicFile());
        }
        // The cover uses the same rule: http is kept, images is prefixed, anything else is left
        // unset. A null thumbnail is skipped entirely.
        if (musicEntityList.get(position).getThbum() != null) {
            if (musicEntityList.get(position).getThbum().startsWith("http")) {
                songInfo.setSongCover(musicEntityList.get(position).getThbum());
            } else if (musicEntityList.get(position).getThbum().startsWith("images")) {
                songInfo.setSongCover("http://oss.media.example/" + musicEntityList.get(position).getThbum());
            }
        }
        // The avatar url, not a numeric id, goes into the artist id field, using the same
        // http/images rule.
        if (musicEntityList.get(position).getAvatar().startsWith("http")) {
            songInfo.setArtistId(musicEntityList.get(position).getAvatar());
        } else if (musicEntityList.get(position).getAvatar().startsWith("images")) {
            songInfo.setArtistId("http://oss.media.example/" + musicEntityList.get(position).getAvatar());
        }
        //歌词url
        songInfo.setDownloadUrl("http://oss.media.example/" + musicEntityList.get(position).getMusicLyric());
        PlayerHelper.playMusicByInfo(songInfo);
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntityList.get(position), "item"));
        singerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Advances the page before loading; onError in loadData undoes the increment if the request
     * fails.
     */
    private void loadMore() {
        startpage++;
        loadData();
    }

    /**
     * Reads the arguments and builds all three adapters over their lists. It then picks the type
     * and adapter by comparing name with three string resources, and requests page one.
     */
    private void initData() {
        name = getArguments().getString("name");
        from = getArguments().getString("from");
        //根据传入的名称区分歌曲、专辑、歌单
        singerDetailAdapter = new SingerDetailAdapter(R.layout.item_singer_detail, musicEntityList);
        singerDetailAdapter.isHasHeadView(false);
        albumListAdapter = new AlbumListAdapter(R.layout.item_album_collect, albumBeanList);
        gdAdapter = new GDAdapter(R.layout.listview_collect_song_sheet, songLists);
        mShareDialog = new ShareDialog(getActivity());
        if (name.equals(getResources().getString(R.string.string_search_music))) {
            type = "1";
            mRecyclerView.setAdapter(singerDetailAdapter);
        } else if (name.equals(getResources().getString(R.string.string_search_album))) {
            type = "2";
            mRecyclerView.setAdapter(albumListAdapter);
        } else if (name.equals(getResources().getString(R.string.string_check_music_list))) {
            type = "3";
            mRecyclerView.setAdapter(gdAdapter);
        }
        loadData();
    }

    /**
     * A stored user id of 0 means the user is not logged in.
     */
    private boolean isLogin() {
        return StringLoginModel.getUserId(getContext()) != 0;
    }

    /**
     * Fetches one page of the collection for the current type and startpage, with rows fixed at
     * lenth; a logged-out user is sent as userId "0". Parsed items are appended to the type's
     * list, and the whole list is set back on its adapter, so each page accumulates on the
     * previous ones.
     */
    private void loadData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/musicApp/user/findcollect?", RequestMethod.GET);
        if (isLogin()) {
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
        } else {
            stringRequest.add("userId", "0");
        }
        stringRequest.add("type", type);
        stringRequest.add("page", startpage + "");
        stringRequest.add("rows", lenth);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                Log.e("str", stringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.get());
                    // For song lists, a msg of "null" triggers a no-more toast, yet the data array
                    // is still parsed.
                    if (type.equals("3")) {//歌单
                        if (jsonObject.getString("msg").equals("null")) {
                            Toast.makeText(getContext(), R.string.not_more, Toast.LENGTH_SHORT).show();
                        }
                        JSONArray data = jsonObject.getJSONArray("data");
                        ArrayList<SongList> songList = new Gson().fromJson(data.toString(), new TypeToken<List<SongList>>() {
                        }.getType());
                        // An empty page ends paging; a non-empty page is appended.
                        if (songList.size() > 0) {
                            songLists.addAll(songList);
                        } else {
                            isLoadMore = false;
                        }
                    } else if (type.equals("2")) {//专辑
                        JSONArray data = jsonObject.getJSONArray("data");
                        ArrayList<AlbumBean> albums = new Gson().fromJson(data.toString(), new TypeToken<List<AlbumBean>>() {
                        }.getType());
                        for (int i = 0; i < albums.size(); i++) {
                            // Album covers arrive as either thbum or thumb. The one present is
                            // prefixed with the media host and stored in thbum, so a missing thbum
                            // falls back to thumb.
                            albums.get(i).setThbum("http://oss.media.example/" + (albums.get(i).getThbum() == null ? albums.get(i).getThumb() : albums.get(i).getThbum()));
                        }
                        if (albums.size() > 0) {
                            albumBeanList.addAll(albums);
                        } else {
                            isLoadMore = false;
                        }
                    } else if (type.equals("1")) {//歌曲
                        // Each song item nests singer and album objects, which are parsed
                        // separately and copied onto the MusicEntity.
                        JSONArray data = jsonObject.getJSONArray("data");
                        List<MusicEntity> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject itemObject = data.getJSONObject(i);
                            MusicEntity musicEntity = new Gson().fromJson(itemObject.toString(), new TypeToken<MusicEntity>() {
                            }.getType());
                            SingerBean singerBean = new Gson().fromJson(itemObject.getJSONObject("singer").toString(), new TypeToken<SingerBean>() {
                            }.getType());
                            AlbumBean mAlbumBean = new Gson().fromJson(itemObject.getJSONObject("album").toString(), new TypeToken<AlbumBean>() {
                            }.getType());

                            // id is copied into musicId, which the click handlers, collect events
                            // and playback all match on.
                            musicEntity.setMusicId(musicEntity.getId());
                            musicEntity.setSingerId("" + singerBean.getSingerId());
                            musicEntity.setSingerName(singerBean.getSingerName());
                            musicEntity.setThbum(mAlbumBean.getThumb());
                            // File and avatar paths are prefixed with the media host;
                            // playMusicSingle later treats a result ending in "null" as having no
                            // url.
                            musicEntity.setMusicFile("http://oss.media.example/" + musicEntity.getMusicFile());
                            musicEntity.setAvatar("http://oss.media.example/" + singerBean.getAvatar());
                            // Every item here comes from the collection, so all are marked
                            // collected.
                            musicEntity.setColle(true);
                            list.add(musicEntity);
                        }
                        if (list.size() > 0) {
                            musicEntityList.addAll(list);
                        } else {
                            isLoadMore = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setNewData receives the same list object each time, now holding every page
                // loaded so far.
                if (type.equals("3")) {//歌单
                    gdAdapter.setNewData(songLists);
                } else if (type.equals("2")) {//专辑
                    albumListAdapter.setNewData(albumBeanList);
                } else if (type.equals("1")) {//歌曲
                    singerDetailAdapter.setNewData(musicEntityList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
                progressBar.setVisibility(View.GONE);
                if (startpage > 1) {
                    startpage--;
                }
                if (type.equals("3")) {//歌单
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gdAdapter.loadMoreComplete();
                        }
                    }, 2000);
                } else if (type.equals("2")) {//专辑
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            albumListAdapter.loadMoreComplete();
                        }
                    }, 2000);
                } else if (type.equals("1")) {//歌曲
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            singerDetailAdapter.loadMoreComplete();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressBar.setVisibility(View.GONE);
                if (!isLoadMore) {
                    singerDetailAdapter.loadMoreComplete();
                    singerDetailAdapter.loadMoreEnd(true);
                    albumListAdapter.loadMoreComplete();
                    albumListAdapter.loadMoreEnd(true);
                    gdAdapter.loadMoreComplete();
                    gdAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    /**
     * 收藏或取消收藏，未登录时跳转登录页
     */
    private void postCollectItem(String url, View iv_like, String type, final String musicId) {
        // The type parameter shadows the field, and callers pass "1". Logged-in users get a POST
        // with userId, type and musicId; anyone else is sent to LoginActivity and no request is
        // made.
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
                        // The server's msg is shown as a toast whatever the outcome.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Integer.parseInt(jsonObject.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A network failure reverts the optimistic toggle: every row with this music
                    // id flips its flag back, and the restored value is broadcast.
                    for (MusicEntity entity : musicEntityList) {
                        if (musicId.equals(entity.getMusicId() + "")) {
                            entity.setColle(!entity.isColle());
                            RxBus.getInstance().post(new UpadteHomeCollectEvent(entity.isColle(), musicId));
                        }
                    }
                    singerDetailAdapter.notifyDataSetChanged();
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Each playback change redraws the song rows; the error and loading callbacks below do
     * nothing.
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
     * Undoes the registrations from onCreateView: the player listener added in setListener and the
     * collect subscription made in initRxbus.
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
