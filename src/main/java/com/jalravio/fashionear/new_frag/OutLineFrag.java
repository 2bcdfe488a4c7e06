/*
 * Shows the songs stored in the local offline table as a list, and lets the user play, favourite
 * or share any row. The list follows player events and favourite changes posted on the app bus.
 * Setup waits until the enter animation ends, and then runs in a fixed order. `initData` builds
 * the adapter over `mInfoModels`, and only then do `setListener` and `initRxbus` attach handlers
 * that read that same list and adapter. A favourite toggle updates the in-memory row, the database
 * row, the bus and the server. `onDestroyView` removes the player listener and the bus
 * subscription.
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

public class OutLineFrag extends SupportFragment implements OnPlayerEventListener {

    /**
     * Single list backing the adapter; click handlers index it by adapter position, so it must
     * stay in the same order the adapter shows.
     */
    private List<OutLineSongInfoModel> mInfoModels = new ArrayList<>();
    private OutLineAdapter mOutLineAdapter;
    /**
     * Rebuilt from the tapped row on each item click and handed to the player.
     */
    private SongInfo songInfo;
    private ShareDialog mShareDialog;
    /**
     * Kept so `onDestroyView` can cancel the bus subscription.
     */
    private Subscription updateCollect;
    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.bar_text)
    TextView tv;
    @Bind(R.id.rv_outline)
    RecyclerView mRecyclerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; `ButterKnife.bind` then fills the `@Bind`
        // fields through the view binder.
        View view = inflater.inflate(R.layout.frag_outline,container,false);
        ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator(){
        // Both animation resources are set to 0 in place of the defaults supplied by `super`.
        FragmentAnimator fragmentAnimator=super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Order matters: `setListener` and the bus callback both dereference `mOutLineAdapter`,
        // which exists only after `initData` has run.
        initData();
        setListener();
        initRxbus();
    }

    private void initRxbus() {
        updateCollect = RxBus.getInstance().toObservable(UpadteHomeCollectEvent.class).subscribe(new Action1<UpadteHomeCollectEvent>() {
            @Override
            public void call(UpadteHomeCollectEvent mUpadteHomeCollectEvent) {
                // Compares the event id with each row's `songId` as strings and updates every
                // matching row, not just the first; with no match the list is unchanged but still
                // redrawn.
                for (int i=0;i<mInfoModels.size();i++){
                    if(mUpadteHomeCollectEvent.getId().equals(mInfoModels.get(i).songId)){
                        mInfoModels.get(i).isCollect=mUpadteHomeCollectEvent.isCollect();
                    }
                }
                mOutLineAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // Title-bar text.
        tv.setText("离线音乐");
        mShareDialog= new ShareDialog(getActivity());
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOutLineAdapter= new OutLineAdapter(R.layout.item_singer_detail,mInfoModels);
        mOutLineAdapter.isHasHeadView(false);
        mRecyclerView.setAdapter(mOutLineAdapter);
        // The first query only tests for rows; the second reloads them ordered by id descending,
        // so the newest stored rows come first. An empty table leaves the list empty.
        if(!(SQLite.select().from(OutLineSongInfoModel.class).queryList().isEmpty())){
            mInfoModels.addAll(SQLite.select().from(OutLineSongInfoModel.class).orderBy(OutLineSongInfoModel_Table.id,false).queryList());
        }
        // Passes the same list object the adapter was built with, so later edits to `mInfoModels`
        // show after a notify.
        mOutLineAdapter.setNewData(mInfoModels);
    }
    private void setListener() {
        // Paired with the removal in `onDestroyView`; until then every player callback below
        // redraws the list.
        MusicManager.get().addPlayerEventListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment from the navigation stack and also removes it from
                // `FragStackManager`.
                pop();
                FragStackManager.getInstance().pop(OutLineFrag.this);
            }
        });
        mOutLineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item:

                        // Copies the tapped row into a fresh `SongInfo`; the favourites flag maps
                        // true to 1 and false to 0.
                        songInfo = new SongInfo();
                        songInfo.setSongId(""+mInfoModels.get(position).songId);
                        songInfo.setArtist(mInfoModels.get(position).artist);
                        songInfo.setSongName(mInfoModels.get(position).songName);
                        if(mInfoModels.get(position).isCollect){
                            songInfo.setFavorites(1);
                        }else{
                            songInfo.setFavorites(0);
                        }
                        // Stored URLs starting with "http" are used as-is unless they end in
                        // "null". Relative paths starting with "audio" get the file-host prefix,
                        // so "audio/a.mp3" becomes prefix + "audio/a.mp3". Any other value leaves
                        // the song URL unset.
                        if(mInfoModels.get(position).songUrl.startsWith("http")&&!mInfoModels.get(position).songUrl.endsWith("null")){
                            songInfo.setSongUrl(mInfoModels.get(position).songUrl);
                        }else if(mInfoModels.get(position).songUrl.startsWith("audio")){
                            songInfo.setSongUrl("http://files.cdn.example/"+mInfoModels.get(position).songUrl);
                        }

                        // Same rule for the cover, with "images" as the relative-path marker;
                        // other values leave the cover unset.
                        if(mInfoModels.get(position).songCover.startsWith("http")){
                            songInfo.setSongCover(mInfoModels.get(position).songCover);
                        }else if(mInfoModels.get(position).songCover.startsWith("images")){
                            songInfo.setSongCover("http://files.cdn.example/"+mInfoModels.get(position).songCover);
                        }
                        // The artist avatar URL is stored in the artist-id field, under the same
                        // http/images rule.
                        if(mInfoModels.get(position).Avatar.startsWith("http")){
                            songInfo.setArtistId(mInfoModels.get(position).Avatar);
                        }else if(mInfoModels.get(position).Avatar.startsWith("images")){
                            songInfo.setArtistId("http://files.cdn.example/" + mInfoModels.get(position).Avatar);
                        }
                        // The lyric path is always prefixed, without the checks applied above.
                        songInfo.setDownloadUrl("http://files.cdn.example/" +mInfoModels.get(position).lrcUrl);
                        PlayerHelper.playMusicByInfo(songInfo);
                        // The title view inside the clicked row is sent with the position, so the
                        // animation can start from that row.
                        TextView tv  = (TextView) view.findViewById(R.id.listview_offline_music_name);
                        RxBus.getInstance().post(new AnimationEvent(tv,position,"out_line_list",mInfoModels.get(position)));
                        RxBus.getInstance().post(new AddHomeDialogListEvent(mInfoModels.get(position),"out_line_item"));
                        // Redraws so the rows reflect the newly started song.
                        mOutLineAdapter.notifyDataSetChanged();
                        break;
                    case R.id.listview_offline_music_like:
                        // A user id of 0 means not logged in, and the login screen opens instead
                        // of toggling.
                        if (StringLoginModel.getUserId(getContext()) != 0) {
                            if(mInfoModels.get(position).isCollect){
                                // Un-favourite: the server request is sent first; then the row,
                                // the button state, the bus and the database row are set to false.
                                postCollectItem("http://203.0.113.10:8080/api/user/deletecollect", "1", ""+mInfoModels.get(position).songId);
                                mInfoModels.get(position).isCollect=false;
                                view.setSelected(false);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(false,""+mInfoModels.get(position).songId));
                                updateOutLineCollect(mInfoModels.get(position).songId,false);
                            }else {
                                // Favourite: the local state, database and bus are updated first,
                                // and the server request is sent last.
                                view.setSelected(true);
                                mInfoModels.get(position).isCollect = true;
                                updateOutLineCollect(mInfoModels.get(position).songId,true);
                                RxBus.getInstance().post(new UpadteHomeCollectEvent(true,""+mInfoModels.get(position).songId));
                                postCollectItem("http://203.0.113.10:8080/api/user/addcollect", "1", ""+mInfoModels.get(position).songId);
                            }
                        }else {
                            Intent loginIntent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(loginIntent);
                        }
                        break;
                    case R.id.listview_offline_music_share:
                        MusicEntity mEntity=new MusicEntity();
                        // The share entity needs a numeric id, so `songId` is parsed as an int;
                        // the remaining fields are copied raw, without the URL prefixing used for
                        // playback.
                        mEntity.setMusicId(Integer.parseInt(mInfoModels.get(position).songId));
                        if(mInfoModels.get(position).isCollect){
                            mEntity.setColle(true);
                        }else{
                            mEntity.setColle(false);
                        }
                        mEntity.setThbum(mInfoModels.get(position).songCover);
                        mEntity.setMusicName(mInfoModels.get(position).songName);
                        mEntity.setMusicFile(mInfoModels.get(position).songUrl);
                        mEntity.setMusicLyric(mInfoModels.get(position).lrcUrl);
                        mEntity.setSingerName(mInfoModels.get(position).artist);
                        mShareDialog.showDialog(getActivity(), mEntity, "");
                        break;
                }
            }
        });
    }
    /**
     * Loads the single stored row whose `songId` equals `id`, sets its favourite flag and writes
     * it back, so the flag survives a reload of the list.
     */
    private void updateOutLineCollect(String id,boolean isCollect){
        OutLineSongInfoModel mOutLineSongInfoModel=SQLite.select().from(OutLineSongInfoModel.class).where(OutLineSongInfoModel_Table.songId.eq(id)).querySingle();
        mOutLineSongInfoModel.isCollect=isCollect;
        mOutLineSongInfoModel.update();
    }

    /**
     * These player callbacks redraw the whole list so the playing-state display follows the
     * player.
     */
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

    @Override
    public void onPlayerStop() {
        mOutLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAsyncLoading(boolean isFinishLoading) {

    }
    /**
     * Posts `userId`, `type` and `musicId` as form fields to the given endpoint. It checks login
     * again, so a logged-out call opens the login screen instead.
     */
    private void postCollectItem(String userUrl,final String type,final String musicId) {
        if (StringLoginModel.getUserId(getContext()) != 0) {
            Request<String> stringRequest= NoHttp.createStringRequest(userUrl, RequestMethod.POST);
            stringRequest.add("userId",StringLoginModel.getUserId(getContext()));
            stringRequest.add("type",type);
            stringRequest.add("musicId",musicId);
            RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    // The raw response body is logged before parsing.
                    Log.e("post",stringResponse.get());
                    JSONObject jsonObject;
                    try {
                        jsonObject=new JSONObject(stringResponse.get());
                        // `getContext()` is null once the fragment is detached; the toast is then
                        // skipped, but parsing still runs.
                        if(getContext()!=null)
                            Toast.makeText(getContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        Integer.parseInt(jsonObject.getString("code"));

                    } catch (JSONException e) {
                        // A malformed body or a missing "msg" or "code" key ends here with a stack
                        // trace; the local favourite state already set is left unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError( Throwable e) {
                    // Errors go only to the base subscriber's handling.
                    super.onError(e);
                }
            });
        }
        else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in `setListener`, so a destroyed view stops receiving
        // player callbacks.
        MusicManager.get().removePlayerEventListener(this);
        // The subscription is created only after the enter animation ends, so it may still be null
        // if the view is destroyed before that.
        if(updateCollect!=null&&!updateCollect.isUnsubscribed())
            updateCollect.unsubscribe();
    }
}
