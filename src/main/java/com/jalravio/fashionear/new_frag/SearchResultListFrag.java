/*
 * Shows one category of search results (songs, albums or singers) in a RecyclerView and fills it
 * page by page from a search endpoint each time a SearchEvent arrives on the RxBus. onCreateView
 * must call initData before setListener, because initData builds all three adapters and fixes the
 * type code that setListener and loadData depend on. The three result lists, startpage,
 * isLoadMore, text and type are shared state: a new search resets them, loadMore advances the
 * page, and the response handler appends rows and ends paging. Song taps build a SongInfo for the
 * player, likes post a collect request, and player callbacks redraw the song rows.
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
import android.support.v7.widget.OrientationHelper;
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
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.SearchEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.event.UpdateStatusEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.SearchAlbumListAdapter;
import com.jalravio.fashionear.new_adapter.SearchSingerListAdapter;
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
import com.raizlabs.android.dbflow.sql.language.SQLite;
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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnPlayerEventListener so that changes in playback state can redraw the song list; it
 * registers in setListener and unregisters in onDestroyView.
 */
public class SearchResultListFrag extends SupportFragment implements OnPlayerEventListener  {
    private SearchAlbumListAdapter albumListAdapter;
    private SearchSingerListAdapter singerListAdapter;
    private SingerDetailAdapter songAdapter;
    /**
     * The adapters are built on these same list instances, so loadData appends to them and the
     * SearchEvent handler clears them, which changes what the attached adapter shows.
     */
    private List<MusicEntity> musicEntityList = new ArrayList<>();
    private List<AlbumBean> albumList  = new ArrayList<>();
    private List<SingerBean> singerList  = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private String name;
    /**
     * Gates every load-more listener; set to false when a page is short or empty or the server
     * sends msg "null", and set back to true only by a new SearchEvent.
     */
    private boolean isLoadMore = true;
    private boolean isCollect  = false ;
    private Subscription mSubscription;
    private ShareDialog mShareDialog;
    private SongInfo songInfo;
    /**
     * One-based page number sent as "page"; reset to 1 by a new search and incremented by loadMore
     * before each further fetch.
     */
    private int startpage = 1;
    /**
     * Rows requested per page, and also the end-of-results threshold: with 10 requested, a page of
     * 4 rows means there is no next page.
     */
    private int lenth = 10;
    /**
     * The argument must equal one of the three search string resources; initData compares against
     * them to pick the result type, and any other text leaves type null and no adapter attached.
     */
    public static SearchResultListFrag newInstance(String songList) {
        SearchResultListFrag fragment = new SearchResultListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("name", songList);
        fragment.setArguments(bundle);
        return fragment;
    }
    private ProgressBar progressBar;
    /**
     * Query from the latest SearchEvent; it stays null until the first event, and only that event
     * or a later load-more starts a fetch.
     */
    private String text;
    /**
     * Result kind code, "0" songs, "1" albums, "2" singers; sent to the server and used to choose
     * the parsing branch and the adapter to refresh.
     */
    private String type;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_musiclist, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mShareDialog = new ShareDialog(getActivity());
        // initData must run before setListener, which dereferences the three adapters created
        // there.
        initData();
        setListener();
        initRxbus();
        return rootView;
    }

    private void initRxbus(){
        // Each SearchEvent restarts the search from scratch: it clears all three lists, resets
        // paging, and fetches page 1 with the new text. The subscription is kept so onDestroyView
        // can release it.
        mSubscription = RxBus.getInstance().toObservable(SearchEvent.class)
                .subscribe(new Action1<SearchEvent>() {
                    @Override
                    public void call(SearchEvent mSearchEvent) {
                        musicEntityList.clear();
                        singerList.clear();
                        albumList.clear();
                        text = mSearchEvent.getText();
                        isLoadMore = true;
                        startpage = 1;
                        loadData();
                    }
                });
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Sets both enter and exit animations to 0, so this fragment appears and leaves without a
        // transition.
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
        // Registered here and removed in onDestroyView, so player callbacks reach this fragment
        // only while its view exists.
        MusicManager.get().addPlayerEventListener(this);
        songAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // Reads the int "isWifi" from the "isWIfi" preferences, defaulting to 1.
                        // Only a value of 0 on a connected mobile network brings up the
                        // confirmation dialog; every other case plays the song at once.
                        SharedPreferences isWifi = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                        int offLinePlay = isWifi.getInt("isWifi", 1);
                        if (offLinePlay == 0 && MyUtils.isNetworkConnected(getActivity().getApplicationContext()) == true) {// 当前网络是连接的
                            if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext()) == true) {
                                // do sth for mobile.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                // Confirming stores 1 under "isWifi", so later taps skip the
                                // dialog, posts UpdateConnectEvent and plays the song. The other
                                // button stops any current playback and only dismisses the dialog.
                                builder.setTitle("流量提示").setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用").setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                    @Override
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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (MusicManager.isPlaying()) {
                                            MusicManager.get().stopMusic();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertialog1 = builder.create();
                                alertialog1.show();
                            } else {
                                playMusicSingle(position, view);
                            }
                        } else {
                            playMusicSingle(position, view);
                        }
                        break;
                    case R.id.listview_offline_music_share://分享

                        // Shares the song entity at the tapped row; the third argument is passed
                        // as an empty string.
                        mShareDialog.showDialog(getActivity(), musicEntityList.get(position), "");
                        break;
                    case R.id.listview_offline_music_like: // 喜欢
                        // UpdateStatusEvent is posted before the login check, so it fires even
                        // when the user is sent to the login screen instead.
                        RxBus.getInstance().post(new UpdateStatusEvent());
                        if (!isLogin()) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            break;
                        }
                        // The like toggle is optimistic: the entity flag and the view's selected
                        // state flip before the request is sent, and postCollectItem's onError
                        // flips them back if the request fails.
                        if (musicEntityList.get(position).isColle() == true) {
                            postCollectItem("http://203.0.113.10:8080/appTest/user/deletecollect",view, "1", musicEntityList.get(position).getMusicId() + "");
                            musicEntityList.get(position).setColle(false);
                            view.setSelected(false);
                        } else {

                            view.setSelected(true);
                            musicEntityList.get(position).setColle(true);
                            postCollectItem("http://203.0.113.10:8080/appTest/user/addcollect", view, "1", musicEntityList.get(position).getMusicId() + "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        songAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // All three adapters route to the same loadMore, so they share one page counter;
                // only the adapter attached in initData can request more.
                if (isLoadMore) {
                    loadMore();
                }
            }
        });
        albumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped album is posted with the tag "search_to_album" for whichever
                // subscriber handles navigation.
                RxBus.getInstance().post(new JumpListEvent(albumList.get(position),"search_to_album"));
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
        singerListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isLoadMore) {
                    loadMore();
                }
            }
        });
        singerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RxBus.getInstance().post(new JumpListEvent(singerList.get(position),"search_to_singer"));
            }
        });
    }

    /**
     * Builds a SongInfo from the entity at the position, starts playback, then posts
     * AddHomeDialogListEvent and an AnimationEvent that carries the row's name TextView. It
     * finally redraws the song list so rows can reflect the new current track.
     */
    private void playMusicSingle(int position, View view) {
        songInfo = new SongInfo();
        songInfo.setSongId(""+musicEntityList.get(position).getMusicId());
        songInfo.setArtist(musicEntityList.get(position).getSingerName());
        songInfo.setSongName(musicEntityList.get(position).getMusicName());
        if(musicEntityList.get(position).isColle()){
            songInfo.setFavorites(1);
        }else{
            songInfo.setFavorites(0);
        }
        // A file path starting with "http" is used as is unless it ends with "null". A path such
        // as "audio/a.mp3" gets the storage host prefix, and any other value leaves the song URL
        // unset.
        if(musicEntityList.get(position).getMusicFile().startsWith("http")&&!musicEntityList.get(position).getMusicFile().endsWith("null")){
            songInfo.setSongUrl(musicEntityList.get(position).getMusicFile());
        }else if(musicEntityList.get(position).getMusicFile().startsWith("audio")){
            songInfo.setSongUrl("http://oss.music.example/"+musicEntityList.get(position).getMusicFile());
        }
        // The cover follows the same rule: absolute URLs are kept, "images" paths are prefixed,
        // and anything else leaves the cover unset.
        if(musicEntityList.get(position).getThbum().startsWith("http")) {
            songInfo.setSongCover(musicEntityList.get(position).getThbum());
        }else if(musicEntityList.get(position).getThbum().startsWith("images")){
            songInfo.setSongCover("http://oss.music.example/"+musicEntityList.get(position).getThbum());
        }
        if(musicEntityList.get(position).getAvatar().startsWith("http")) {
            // The singer's avatar URL is stored in the SongInfo's artistId field.
            songInfo.setArtistId(musicEntityList.get(position).getAvatar());
        }else if(musicEntityList.get(position).getAvatar().startsWith("images")){
            songInfo.setArtistId("http://oss.music.example/"+musicEntityList.get(position).getAvatar());
        }
        // The lyric path is always prefixed and stored as the download URL, with no check on its
        // form.
        songInfo.setDownloadUrl("http://oss.music.example/"+musicEntityList.get(position).getMusicLyric());
        PlayerHelper.playMusicByInfo(songInfo);
        RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntityList.get(position),"item"));
        TextView tv = (TextView) view.findViewById(R.id.listview_offline_music_name);
        RxBus.getInstance().post(new AnimationEvent(tv, position, ""+musicEntityList.get(position).getMusicId(), "musci_lisg"));
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Advances to the next page before fetching; after the first page, startpage goes from 1 to 2
     * and loadData requests page 2.
     */
    private void loadMore() {
        startpage++;
        loadData();
    }

    private void initData() {

        // Requires arguments, so the fragment must be created through newInstance.
        name = getArguments().getString("name");
        songAdapter = new SingerDetailAdapter(R.layout.item_singer_detail, musicEntityList);
        songAdapter.isHasHeadView(false);
        albumListAdapter = new SearchAlbumListAdapter(R.layout.item_album_collect,albumList);
        singerListAdapter = new SearchSingerListAdapter(R.layout.item_singer_list,singerList);
        // All three adapters are created whatever the type, so setListener can wire them without
        // null checks, but only the matching one is attached to the RecyclerView.
        if (name.equals(getResources().getString(R.string.string_search_music))) {
            type = "0";
            mRecyclerView.setAdapter(songAdapter);
        } else if (name.equals(getResources().getString(R.string.string_search_album))) {
            type = "1";
            mRecyclerView.setAdapter(albumListAdapter);
        } else if (name.equals(getResources().getString(R.string.string_search_singer))) {
            type = "2";
            mRecyclerView.setAdapter(singerListAdapter);
        }
    }
    /**
     * A user counts as logged in when the stored user id is non-zero.
     */
    private boolean isLogin() {
        if (StringLoginModel.getUserId(getContext())!= 0) {
            return true;
        }
        return false;
    }
    private void loadData() {
        // Sends the query text, type code, page and row count as GET parameters, with the real
        // user id or "0" for guests.
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/appTest/search?", RequestMethod.GET);
        Log.e("searchU",text);
        stringRequest.add("name",text);
        stringRequest.add("type",type);
        stringRequest.add("page",""+startpage);
        stringRequest.add("rows",lenth);
        // For song results the response carries a "collection" array, which the song branch uses
        // to mark liked songs.
        if(isLogin()){
            stringRequest.add("userId",StringLoginModel.getUserId(getContext()));
        }else{
            stringRequest.add("userId","0");
        }
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> stringResponse) {

                Log.e("str", stringResponse.get());
                try {
                    JSONObject jsonObject = (JSONObject) new JSONObject(stringResponse.get());
                  // Each type has its own branch, and in each one msg equal to the string "null"
                  // stops paging on an adapter, though the branch still goes on to parse
                  // data.list.
                  if(type.equals("2")){
                      if(jsonObject.getString("msg").equals("null")){
                         isLoadMore = false;
                          if (!isLoadMore) {
                              songAdapter.loadMoreComplete();
                              songAdapter.loadMoreEnd(true);
                          }
                      }
                      JSONArray data = jsonObject.getJSONObject("data").getJSONArray("list");
                      List<SingerBean> mBeans  = new ArrayList<>();
                      for (int i = 0; i < data.length(); i++) {
                          JSONObject temp = data.getJSONObject(i);
                          // Each array element is converted back to text and deserialized with
                          // Gson into the bean type.
                          SingerBean singerBean = new Gson().fromJson(temp.toString(), new TypeToken<SingerBean>() {
                          }.getType());
                          mBeans.add(singerBean);
                      }
                      // A page shorter than lenth is the last one: 4 rows against 10 requested
                      // sets isLoadMore to false.
                      if (data.length() < lenth) {
                          isLoadMore = false;
                      }
                      if (mBeans.size() > 0) {
                          singerList.addAll(mBeans);
                      } else {
                          isLoadMore = false;
                      }
                  }else if(type.equals("1")){
                      if(jsonObject.getString("msg").equals("null")){
                          isLoadMore = false;
                          if (!isLoadMore) {
                              albumListAdapter.loadMoreComplete();
                              albumListAdapter.loadMoreEnd(true);
                          }
                      }
                      JSONObject json = new JSONObject(stringResponse.get());
                      JSONArray jsonArray = json.getJSONObject("data").getJSONArray("list");
                      ArrayList<AlbumBean> albumBeanList1 = new ArrayList<>();
                      for (int i = 0; i < jsonArray.length(); i++) {
                          JSONObject temp = jsonArray.getJSONObject(i);
                          AlbumBean albumBean = new Gson().fromJson(temp.toString(), new TypeToken<AlbumBean>() {
                          }.getType());
                          albumBeanList1.add(albumBean);
                      }
                      if (jsonArray.length() < lenth) {
                          isLoadMore = false;
                      }
                      for (int i = 0; i < albumBeanList1.size(); i++) {
                          // Uses thbum, or thumb when thbum is null, and prefixes the storage
                          // host, so every album cover becomes a full URL before display.
                          albumBeanList1.get(i).setThbum("http://oss.music.example/" + ((albumBeanList1.get(i).getThbum()==null)?albumBeanList1.get(i).getThumb():albumBeanList1.get(i).getThbum()));
                      }
                      if (albumBeanList1.size() > 0) {
                          albumList.addAll(albumBeanList1);
                      } else {
                          isLoadMore = false;
                      }
                  }else if(type.equals("0")){
                     if(jsonObject.getString("msg").equals("null")){
                         isLoadMore = false;
                         if (!isLoadMore) {
                             singerListAdapter.loadMoreComplete();
                             singerListAdapter.loadMoreEnd(true);
                         }
                     }
                      JSONArray data = jsonObject.getJSONObject("data").getJSONArray("list");
                      // Each song whose id appears in the collection array is marked as liked.
                      // Each collection entry is cast to int, so the entries must be JSON
                      // integers.
                      JSONArray collection = jsonObject.getJSONArray("collection");
                        List<MusicEntity> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            MusicEntity musicEntity = new Gson().fromJson(jsonObject1.toString(), new TypeToken<MusicEntity>() {
                            }.getType());
                            for (int j = 0; j < collection.length(); j++){
                                if(musicEntity.getMusicId()==(int) collection.get(j)){
                                    musicEntity.setColle(true);
                                }
                            }
                            list.add(musicEntity);
                        }
                        if (data.length() < lenth) {
                            isLoadMore = false;
                        }
                        if (list.size() > 0) {
                            musicEntityList.addAll(list);
                        } else {
                            isLoadMore = false;
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the lists keep their earlier contents, and
                    // the refresh below still runs.
                    e.printStackTrace();
                }
                // Hands the same list instance back to the attached adapter so the appended rows
                // are drawn.
                if(type.equals("2")){
                    singerListAdapter.setNewData(singerList);
                }else if(type.equals("1")){
                    albumListAdapter.setNewData(albumList);
                }else if(type.equals("0")){
                    songAdapter.setNewData(musicEntityList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("err", String.valueOf(e.getMessage()));
                if(type.equals("2")){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            singerListAdapter.loadMoreComplete();
                        }
                    }, 2000);
                }else if(type.equals("1")){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            albumListAdapter.loadMoreComplete();
                        }
                    }, 2000);
                }else if(type.equals("0")){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            songAdapter.loadMoreComplete();
                        }
                    }, 2000);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressBar.setVisibility(View.GONE);
                if (!isLoadMore) {
                    songAdapter.loadMoreComplete();
                    songAdapter.loadMoreEnd(true);
                    albumListAdapter.loadMoreComplete();
                    albumListAdapter.loadMoreEnd(true);
                    singerListAdapter.loadMoreComplete();
                    singerListAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    // 收藏或取消收藏歌曲，未登录时跳转登录页
    private void postCollectItem(final String url, final View iv_like, String type, final String musicId) {
        // Posts userId, the type argument and musicId to the given add or delete URL and shows the
        // server's msg as a toast.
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
                        JSONObject jsonObject = (JSONObject) new JSONObject(stringResponse.get());
                        Toast.makeText(getContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        int status = Integer.parseInt(jsonObject.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Reverts the optimistic toggle: when an add fails the view and flag return to
                    // unliked, and when a delete fails they return to liked. This applies to every
                    // listed entity with the same id.
                    boolean added = url.endsWith("addcollect");
                    iv_like.setSelected(!added);
                    for (MusicEntity entity : musicEntityList) {
                        if ((entity.getMusicId() + "").equals(musicId)) {
                            entity.setColle(!added);
                        }
                    }
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mSubscription is always set in onCreateView, so it is non-null here, and releasing it
        // stops later SearchEvents from touching this fragment's views.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MusicManager.get().removePlayerEventListener(this);
    }


    @Override
    public void onMusicSwitch(SongInfo music) {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStart() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCompletion() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStop() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }

    /**
     * On an IO thread, removes any stored row with the same song id and then saves a fresh row
     * built from the SongInfo, so each song keeps at most one entry. Favorites other than 0 are
     * stored as collected. Nothing is emitted, so the main-thread subscriber receives no results.
     */
    private void insertOutLineData(final SongInfo info) {

        Observable.create(new Observable.OnSubscribe<OutLineSongInfoModel>() {
            @Override
            public void call(Subscriber<? super OutLineSongInfoModel> subscriber) {
                OutLineSongInfoModel mOutLineSongInfoModel = new OutLineSongInfoModel();
                List<OutLineSongInfoModel> list = SQLite.select().from(OutLineSongInfoModel.class).queryList();
                // The delete runs whenever the select returns a list, even an empty one.
                if (list != null) {
                    SQLite.delete().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(info.getSongId())).queryList();
                }
                mOutLineSongInfoModel.artist = info.getArtist();
                mOutLineSongInfoModel.songId = info.getSongId();
                mOutLineSongInfoModel.lrcUrl = info.getDownloadUrl();
                mOutLineSongInfoModel.songCover = info.getSongCover();
                mOutLineSongInfoModel.songName = info.getSongName();
                mOutLineSongInfoModel.songUrl = info.getSongUrl();
                if(info.getFavorites()==0){
                    mOutLineSongInfoModel.isCollect = false;
                }else{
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
            public void onNext(OutLineSongInfoModel s) {
            }
        });
    }
}
