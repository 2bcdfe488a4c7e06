/*
 * Shows a paged list of recommended music in a pull-to-refresh list and acts on taps in its rows.
 * onCreateView binds the views, then initData builds the adapter and fetches page 1, and
 * setListener attaches the row, refresh and back handlers to that adapter. setListener must
 * therefore follow initData. loadData requests one page of ten rows, parses the JSON data array
 * with Gson and appends it to musicList, which the adapter also holds; load-more raises starPage
 * and calls loadData again. Row taps share a song, toggle a favourite through postCollectItem,
 * open an album by event, or build a SongInfo and play it, after a mobile-data prompt when the
 * stored preference asks for one. The fragment registers as a player listener in setListener and
 * unregisters in onDestroyView, and its player callbacks are empty.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.event.UpdateStatusEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.ZxyyListAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXYYListFrag extends SupportFragment implements OnPlayerEventListener {
    private RecyclerView mRecyclerView;
    /**
     * The single backing list, passed by reference to each adapter built in initData, so clearing
     * or appending here changes what the adapter shows once it is notified.
     */
    private List<NewBean> musicList = new ArrayList<>();
    private ZxyyListAdapter zxyyListAdapter;
    /**
     * A 1-based page number sent as the page parameter; it is reset to 1 on refresh and raised by
     * one per load-more, so the third page fetched after a refresh is page 3.
     */
    private int starPage = 1;
    /**
     * The number of rows requested per page, sent as the rows parameter.
     */
    private int lenght = 10;
    /**
     * Raised on each refresh; a list reply is used only if it was requested under the current value.
     */
    private int requestSerial = 0;
    private ProgressBar progressBar;
    private SmartRefreshLayout smartRefreshLayout;
    private ShareDialog mShareDialog;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * The song built by the latest tap on a type-2 row; the mobile-data dialog's continue button
     * reads this field when pressed, so it plays the song tapped most recently.
     */
    private SongInfo songInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pub_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_musiclist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        iv_back = (ImageView) rootView.findViewById(R.id.bar_back);
        tv_title = (TextView) rootView.findViewById(R.id.bar_text);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));


        initData();
        setListener();
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero for enter and exit means no animation resource, so this fragment appears and leaves
        // without a transition.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Creates the share dialog, registers with MusicManager and wires the row-child, refresh and
     * back handlers; every row handler indexes musicList by the adapter position it receives.
     */
    private void setListener() {
        mShareDialog = new ShareDialog(getActivity());
        //**********************添加PlayerEventListener监听器******************************
        MusicManager.get().addPlayerEventListener(this);
        //********************添加RecyclerView的item点击监听器****************************
        zxyyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.listview_offline_music_share:
                        mShareDialog.showDialog(getActivity(), musicList.get(position), "");
                        break;
                    case R.id.listview_offline_music_like:
                        // A user id of 0 counts as logged out, so the tap opens LoginActivity
                        // instead of toggling the favourite.
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            // UpdateStatusEvent is posted on every logged-in tap, before the
                            // toggle, whichever way the toggle goes.
                            RxBus.getInstance().post(new UpdateStatusEvent());
                            // The row's selected state, the bean's flag and the home-screen event
                            // all change without waiting for the server reply; postCollectItem
                            // only shows the server's message.
                            if (musicList.get(position).isCollected()) {
                                // Sends type 1 and the bean id as text to the remove endpoint; the
                                // add branch below sends the same arguments to the add endpoint.
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", "1", musicList.get(position).getId() + "");
                                musicList.get(position).setCollected(false);
                                view.setSelected(false);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, musicList.get(position).getId() + ""));
                            } else {
                                view.setSelected(true);
                                musicList.get(position).setCollected(true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, musicList.get(position).getId() + ""));
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", "1", musicList.get(position).getId() + "");
                            }
                        } else {
                            //登录
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    case R.id.ll_item:
                        // Type 1 rows open an album and type 2 rows play a song; any other numeric
                        // type does nothing.
                        if (Integer.parseInt(musicList.get(position).getType()) == 1) {
                            //一条歌单数据
                            AlbumBean albumBean = new AlbumBean();
                            albumBean.setAlbumId(musicList.get(position).getAlbumId());
                            albumBean.setAlbumName(musicList.get(position).getAlbumName());
                            albumBean.setThbum(musicList.get(position).getThbum());
                            // Navigation is left to the JumpListEvent handler, and the tag string
                            // names where the jump came from.
                            RxBus.getInstance().post(new JumpListEvent(albumBean, "zxyy_to_album_list"));
                        } else if (Integer.parseInt(musicList.get(position).getType()) == 2) {
                            // MusicEntity always gets the media host prefix on avatar and file for
                            // the home play-list event, while SongInfo below picks the prefix
                            // field by field.
                            final MusicEntity musicEntity = new MusicEntity();
                            musicEntity.setMusicId(musicList.get(position).getId());
                            musicEntity.setMusicName(musicList.get(position).getMusicName());
                            musicEntity.setSingerName(musicList.get(position).getSingerName());
                            musicEntity.setAvatar("http://media.example/" + musicList.get(position).getAvatar());
                            musicEntity.setMusicFile("http://media.example/" + musicList.get(position).getMusicFile());
                            //自己项目需要播放的数据
                            songInfo = new SongInfo();
                            songInfo.setSongId(musicList.get(position).getId() + "");//ID
                            songInfo.setArtist(musicList.get(position).getSingerName());//艺术家
                            songInfo.setSongName(musicList.get(position).getMusicName());//歌名
                            //如果地址是已http开头就直接添加上去，否则就是文件路径要指定一下
                            if (musicList.get(position).getMusicFile().startsWith("http") && !musicList.get(position).getMusicFile().endsWith("null")) {
                                songInfo.setSongUrl(musicList.get(position).getMusicFile());
                            } else if (musicList.get(position).getMusicFile().startsWith("audio")) {
                                songInfo.setSongUrl("http://media.example/" + musicList.get(position).getMusicFile());
                            }

                            // The cover and the artist image follow the same rule, using an images
                            // prefix instead of audio; other values leave the field unset.
                            if (musicList.get(position).getThbum().startsWith("http")) {
                                songInfo.setSongCover(musicList.get(position).getThbum());
                            } else if (musicList.get(position).getThbum().startsWith("images")) {
                                songInfo.setSongCover("http://media.example/" + musicList.get(position).getThbum());
                            }

                            if (musicList.get(position).getAvatar().startsWith("http")) {
                                // The artist id field receives the avatar image URL.
                                songInfo.setArtistId(musicList.get(position).getAvatar());
                            } else if (musicList.get(position).getAvatar().startsWith("images")) {
                                songInfo.setArtistId("http://media.example/" + musicList.get(position).getAvatar());
                            }

                            final SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                            //从共享参数中取出存储状态的值，没有就用1作为默认值
                            int isWIfi = mPreferences.getInt("isWifi", 1);

                            // The prompt path needs a stored 0 and a live connection; with a 0 but
                            // no connection, the tap falls to the plain play branch at the end.
                            if ((isWIfi == 0) && MyUtils.isNetworkConnected(getActivity().getApplicationContext())) {

                                // Only a mobile connection shows the dialog; any other connected
                                // network plays straight away.
                                if (NetWorkUtils.isMobileConnected(getActivity().getApplicationContext())) {
                                    //                        不是wifi


                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("流量提示")
                                            .setMessage("当前非WIFI环境，继续播放会被运营商收取流量费用")
                                            .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SharedPreferences mPreferences = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
                                                    //创建编辑器
                                                    SharedPreferences.Editor mEdit = mPreferences.edit();
                                                    // Storing 1 turns the prompt off, so later taps skip
                                                    // the dialog; UpdateConnectEvent tells other
                                                    // listeners that the setting changed.
                                                    mEdit.putInt("isWifi", 1);
                                                    mEdit.commit();
                                                    RxBus.getInstance().post(new UpdateConnectEvent());
                                                    // All three play paths use the same order: start
                                                    // playback, add the entity to the home list, start
                                                    // the cover animation for this row, then redraw the
                                                    // list.
                                                    PlayerHelper.playMusicByInfo(songInfo);
                                                    RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntity, "item"));
                                                    // The cover view is looked up inside the tapped
                                                    // child view, so the animation event gets that row's
                                                    // image together with its position.
                                                    ImageView iv = view.findViewById(R.id.listview_new_music_album);
                                                    RxBus.getInstance().post(new AnimationEvent(iv, position, musicList.get(position).getId() + "", "musci_lisg"));
                                                    zxyyListAdapter.notifyDataSetChanged();
                                                }
                                            })
                                            .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // This button only stops any current playback and
                                                    // closes the dialog; it writes no preference, so the
                                                    // prompt appears again on the next tap.
                                                    if (MusicManager.isPlaying()) {
                                                        MusicManager.get().stopMusic();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                } else {
//                        非手机

                                    PlayerHelper.playMusicByInfo(songInfo);
                                    RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntity, "item"));
                                    ImageView iv = view.findViewById(R.id.listview_new_music_album);
                                    RxBus.getInstance().post(new AnimationEvent(iv, position, musicList.get(position).getId() + "", "musci_lisg"));
                                    zxyyListAdapter.notifyDataSetChanged();
                                }

                            } else {
//                    无需流量提示
                                PlayerHelper.playMusicByInfo(songInfo);
                                RxBus.getInstance().post(new AddHomeDialogListEvent(musicEntity, "item"));
                                ImageView iv = view.findViewById(R.id.listview_new_music_album);
                                RxBus.getInstance().post(new AnimationEvent(iv, position, musicList.get(position).getId() + "", "musci_lisg"));
                                zxyyListAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                }
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the shared list also empties the adapter's data. The serial bump makes
                // loadData drop any list reply still in flight from before the refresh.
                musicList.clear();
                starPage = 1;
                requestSerial++;
                // initData builds a new adapter, so setListener runs again to attach the row
                // handler to it. This also creates a new share dialog and registers this fragment
                // with MusicManager once more.
                initData();
                setListener();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                // Besides the fragment's own pop, the instance is also removed from
                // FragStackManager's record.
                FragStackManager.getInstance().pop(ZXYYListFrag.this);
            }
        });
    }

    /**
     * 设置recycleView的Adapter数据
     */
    private void initData() {
        tv_title.setText("推荐音乐");
        // A new adapter is built over the same musicList on each call, so a refresh replaces the
        // adapter on the RecyclerView.
        zxyyListAdapter = new ZxyyListAdapter(R.layout.listview_new_music, musicList);
        zxyyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        // Load-more is requested once the list is scrolled to within three items of its end.
        zxyyListAdapter.setAutoLoadMoreSize(3);
        mRecyclerView.setAdapter(zxyyListAdapter);
        loadData();
    }

    /**
     * 加载当前页的列表数据
     */
    private void loadData() {
        // A GET with page and rows parameters; with starPage 2 and lenght 10 it asks for the
        // second block of ten.
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/music/allnewmusic", RequestMethod.GET);
        stringRequest.add("page", starPage);
        stringRequest.add("rows", lenght);
        // The serial is captured when the request is sent. A page sent at serial 0 whose reply
        // arrives after a refresh raised it to 1 is discarded without touching the list or the
        // spinners.
        final int serial = requestSerial;
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                if (serial != requestSerial) {
                    return;
                }
                Log.e("str", stringResponse.get());
                JSONArray list = null;
                try {
                    // If the body has no "data" array, the JSONException is printed, load-more is
                    // marked as failed and the spinners are cleared.
                    list = new JSONObject(stringResponse.get()).getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    zxyyListAdapter.loadMoreFail();
                    smartRefreshLayout.finishRefresh();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Gson maps each array element to a NewBean by field name.
                List<NewBean> tempList = new Gson().fromJson(list.toString(), new TypeToken<List<NewBean>>() {
                }.getType());
                // New entries are appended to the entries already loaded. The refresh spinner and
                // the progress bar are cleared after every reply.
                musicList.addAll(tempList);
                // setNewData hands the adapter the same list reference and redraws it.
                if (!musicList.isEmpty()) {
                    zxyyListAdapter.setNewData(musicList);
                }
                progressBar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                // Only an empty page marks the end of the list. With 23 songs, the page 3 reply
                // holds 3 items and still allows load-more, and then page 4 returns none and ends
                // it.
                if (tempList.isEmpty()) {
                    zxyyListAdapter.loadMoreEnd(true);
                    zxyyListAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are not checked against the serial, so a failed request from before a
                // refresh still clears the spinners and shows the toast.
                super.onError(e);
                Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                // Load-more is marked failed and then ended, which leaves the adapter's footer in
                // its end state.
                zxyyListAdapter.loadMoreFail();
                zxyyListAdapter.loadMoreEnd();
                smartRefreshLayout.finishRefresh();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page number is raised before the request is sent, so starPage names the page in
        // flight.
        starPage += 1;
        loadData();
    }

    /**
     * 提交收藏信息
     *
     * @param url
     * @param type
     * @param musicId
     */
    private void postCollectItem(String url, String type, String musicId) {
        // The login check is repeated here, so a logged-out caller is sent to LoginActivity
        // instead of posting.
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            stringRequest.add("userId", StringLoginModel.getUserId(getContext()));
            stringRequest.add("type", type);
            stringRequest.add("musicId", musicId);
            // The reply's msg field is shown as a toast; a reply without msg or without a code
            // field only prints the JSONException.
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    Log.e("post", stringResponse.get());
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.get());
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        int code = Integer.parseInt(jsonObject.getString("code"));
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
            //登录
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    /**
     * 切换歌曲时回调
     *
     * @param music
     */
    @Override
    public void onMusicSwitch(SongInfo music) {

    }

    /**
     * 开始播放音乐时回调
     */
    @Override
    public void onPlayerStart() {
    }

    /**
     * 暂停播放音乐时回调
     */
    @Override
    public void onPlayerPause() {

    }

    /**
     * 音乐播放完成时会回调
     */
    @Override
    public void onPlayCompletion() {

    }

    /**
     * 音乐停止播放时回调
     */
    @Override
    public void onPlayerStop() {

    }

    /**
     * 播放音乐出错时回调
     *
     * @param errorMsg
     */
    @Override
    public void onError(String errorMsg) {

    }

    /**
     * 异步加载状态更改回调
     *
     * @param isFinishLoading 异步是否完成
     */
    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }

    /**
     * Runs when the view is torn down; after it the fragment no longer receives player events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //切记要移除PlayerEventListener监听器
        //防止内存泄露问题
        MusicManager.get().removePlayerEventListener(this);
    }
}
