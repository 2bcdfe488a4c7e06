/*
 * Shows the locally stored song rows newest first and lets the user play, favorite or share each
 * one. After the enter animation ends, initData loads the rows into mInfoModels, and the adapter
 * draws from that same list. setListener then hooks player events and clicks, and initRxbus
 * listens for favorite changes posted elsewhere. A favorite toggle updates the list item, the row
 * view, the database row and the bus, and sends a server request. onDestroyView undoes the player
 * listener and the bus subscription.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel_Table;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.event.AddHomeDialogListEvent;
import com.jalravio.fashionear.event.AnimationEvent;
import com.jalravio.fashionear.event.UpadteHomeCollectEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.OutLineAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

//最近播放(离线歌曲)
public class LateFrag extends SupportFragment implements OnPlayerEventListener {
    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.bar_text)
    TextView tv;
    @Bind(R.id.rv_outline)
    RecyclerView mRecyclerView;

    /**
     * The same list object is passed to the adapter, so changes made here show after a notify
     * call.
     */
    private List<OutLineSongInfoModel> mInfoModels = new ArrayList<>();
    private OutLineAdapter mOutLineAdapter;
    private ShareDialog mShareDialog;
    /**
     * Rebuilt on every play click, and only the latest one is kept.
     */
    private SongInfo songInfo;
    /**
     * Kept so onDestroyView can end the bus subscription.
     */
    private Subscription updateCollect;

    public LateFrag() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_outline, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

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
        initData();
        setListener();
        initRxbus();
    }

    private void initRxbus() {
        // Each favorite-change event updates every row whose songId equals the event id, so
        // duplicate rows stay in step. The whole list is then redrawn.
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                for (int i = 0; i < mInfoModels.size(); i++) {
                    if (mUpadteHomeCollectEvent.getId().equals(mInfoModels.get(i).songId)) {
                        mInfoModels.get(i).isCollect = mUpadteHomeCollectEvent.isCollect();
                    }
                }
                mOutLineAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        tv.setText("最近播放");
        mShareDialog = new ShareDialog(getActivity());
        // Setting a layout manager is required before the RecyclerView lays out any items.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOutLineAdapter = new OutLineAdapter(R.layout.item_singer_detail, mInfoModels);
        mOutLineAdapter.isHasHeadView(false);
        mRecyclerView.setAdapter(mOutLineAdapter);
        // The table is read once to test for emptiness and again to load it. The orderBy flag
        // false sorts by id descending, so ids 1, 2, 3 come out as 3, 2, 1, with the newest first.
        if (!SQLite.select().from(OutLineSongInfoModel.class).queryList().isEmpty()) {
            mInfoModels.addAll(SQLite.select().from(OutLineSongInfoModel.class).orderBy(OutLineSongInfoModel_Table.id, false).queryList());
        }
        // Hands the adapter the same list it already holds, so it redraws with the loaded rows.
        mOutLineAdapter.setNewData(mInfoModels);
    }

    private void setListener() {
        // Registers this fragment for play, pause, switch and completion callbacks; onDestroyView
        // removes it again.
        MusicManager.get().addPlayerEventListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this fragment first, then removes it from the shared stack, which also
                // restores the status bar color for this type.
                pop();
                FragStackManager.getInstance().pop(LateFrag.this);
            }
        });
        mOutLineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        songInfo = new SongInfo();
                        // Favorites is set to 1 for a collected song and 0 otherwise.
                        songInfo.setSongId(mInfoModels.get(position).songId + "");
                        songInfo.setArtist(mInfoModels.get(position).artist);
                        songInfo.setSongName(mInfoModels.get(position).songName);
                        if (mInfoModels.get(position).isCollect) {
                            songInfo.setFavorites(1);
                        } else {
                            songInfo.setFavorites(0);
                        }
                        // A full http URL is used as is unless it ends in null. A relative path
                        // starting with audio gets the media host prefix, so audio/a.mp3 becomes
                        // the host plus audio/a.mp3. Any other value leaves the song URL unset.
                        if (mInfoModels.get(position).songUrl.startsWith("http") && !mInfoModels.get(position).songUrl.endsWith("null")) {
                            songInfo.setSongUrl(mInfoModels.get(position).songUrl);
                        } else if (mInfoModels.get(position).songUrl.startsWith("audio")) {
                            songInfo.setSongUrl("http://media.example/" + mInfoModels.get(position).songUrl);
                        }
                        // The cover follows the same rule, with images as the relative prefix.
                        if (mInfoModels.get(position).songCover.startsWith("http")) {
                            songInfo.setSongCover(mInfoModels.get(position).songCover);
                        } else if (mInfoModels.get(position).songCover.startsWith("images")) {
                            songInfo.setSongCover("http://media.example/" + mInfoModels.get(position).songCover);
                        }
                        // The lyric path always gets the host prefix, without any check.
                        songInfo.setDownloadUrl("http://media.example/" + mInfoModels.get(position).lrcUrl);
                        PlayerHelper.playMusicByInfo(songInfo);
                        TextView tv = (TextView) view.findViewById(R.id.listview_offline_music_name);
                        // Posts the title view and position for an animation, and the row for the
                        // home dialog list. A redraw follows so the list shows the new playing
                        // state.
                        RxBus.getInstance().post(new AnimationEvent(tv, position, "out_line_list", mInfoModels.get(position)));
                        RxBus.getInstance().post(new AddHomeDialogListEvent(mInfoModels.get(position), "out_line_item"));
                        mOutLineAdapter.notifyDataSetChanged();
                        break;
                    case R.id.listview_offline_music_like:
                        // A user id of 0 means nobody is logged in, so the login screen opens
                        // instead.
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            if (mInfoModels.get(position).isCollect) {
                                // When removing a favorite, the delete request is sent before the
                                // local state changes. When adding one, the local state changes
                                // first and the add request is sent last. In both cases the list,
                                // the view, the bus and the database change at once, whatever the
                                // server answers.
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect", "1", mInfoModels.get(position).songId + "");
                                mInfoModels.get(position).isCollect = false;
                                view.setSelected(false);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false, mInfoModels.get(position).songId + ""));
                                updateOutLineCollect(mInfoModels.get(position).songId, false);
                            } else {
                                view.setSelected(true);
                                mInfoModels.get(position).isCollect = true;
                                updateOutLineCollect(mInfoModels.get(position).songId, true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true, mInfoModels.get(position).songId + ""));
                                postCollectItem("http://203.0.113.10:8080/chaoerAppTest/user/addcollect", "1", mInfoModels.get(position).songId + "");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        break;
                    case R.id.listview_offline_music_share:
                        MusicEntity mEntity = new MusicEntity();
                        // parseInt throws NumberFormatException if songId is not a plain integer.
                        mEntity.setMusicId(Integer.parseInt(mInfoModels.get(position).songId));
                        if (mInfoModels.get(position).isCollect) {
                            mEntity.setColle(true);
                        } else {
                            mEntity.setColle(false);
                        }
                        // Unlike the play path, the cover, audio and lyric values are passed raw,
                        // without the host prefix.
                        mEntity.setThbum(mInfoModels.get(position).songCover);
                        mEntity.setMusicName(mInfoModels.get(position).songName);
                        mEntity.setMusicFile(mInfoModels.get(position).songUrl);
                        mEntity.setMusicLyric(mInfoModels.get(position).lrcUrl);
                        mShareDialog.showDialog(getActivity(), mEntity, "");
                        break;
                }
            }
        });
    }

    private void updateOutLineCollect(String id, boolean isCollect) {
        // querySingle returns only the first row whose songId matches. Only that row's flag is
        // written back.
        OutLineSongInfoModel mOutLineSongInfoModel = SQLite.select().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(id)).querySingle();
        mOutLineSongInfoModel.isCollect = isCollect;
        mOutLineSongInfoModel.update();
    }

    @Override
    public void onMusicSwitch(SongInfo music) {
        mOutLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStart() {
        mOutLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {
        mOutLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCompletion() {
        mOutLineAdapter.notifyDataSetChanged();
    }

    /**
     * Stop, error and loading events leave the list unchanged.
     */
    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }

    private void postCollectItem(String url, String type, String musicId) {
        // Checks the login again, because this is a separate entry point from the click handler.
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
                        // The response may arrive after the fragment is detached, so the toast is
                        // shown only while a context exists.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        Integer.parseInt(jsonObject.getString("code"));

                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only printed; the local favorite state
                        // was already changed.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without these two steps, callbacks and bus events would keep calling
        // notifyDataSetChanged after the view is gone.
        MusicManager.get().removePlayerEventListener(this);
        if (updateCollect != null && !updateCollect.isUnsubscribed())
            updateCollect.unsubscribe();
    }
}
