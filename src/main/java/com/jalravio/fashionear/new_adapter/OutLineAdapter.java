/*
 * Binds locally stored song records to offline-list rows with a 1-based index, name, artist, like
 * toggle and playing indicator, and registers row, like and share taps as child clicks. The record
 * index depends on hasHead, which isHasHeadView sets; it must match whether a header view precedes
 * the data before any rows are bound. Each bind builds a SongInfo from the record and checks it
 * against MusicManager's current track to set the indicator, and payload updates then toggle only
 * the indicator.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.view.BarChartView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.List;

public class OutLineAdapter extends BaseQuickAdapter<OutLineSongInfoModel,BaseViewHolder>{
    /**
     * When true, adapter positions are shifted down by one to skip the header.
     */
    private boolean hasHead=false;
    private SongInfo songList;
    public OutLineAdapter(int layoutResId, @Nullable List<OutLineSongInfoModel> data) {
        super(layoutResId, data);
    }
    public void isHasHeadView(boolean isHead){
        hasHead=isHead;
    }
    @Override
    protected void convert(BaseViewHolder helper, OutLineSongInfoModel item) {
        // With a header, adapter position 3 gives poi 2 and the index text "3"; without one,
        // position 3 gives poi 3 and text "4".
        int poi;
        if (hasHead){
            poi=helper.getAdapterPosition()-1;
        }else {
            poi=helper.getAdapterPosition();
        }

        helper.setText(R.id.tv_index,String.valueOf(poi+1));
        helper.setText(R.id.listview_offline_music_name,item.songName);
        helper.setText(R.id.listview_offline_music_authr,item.artist);
        // setGone with false hides the indicator at the start of each bind, so a recycled row
        // starts hidden.
        helper.setGone(R.id.listview_offline_music_playing,false);
        ImageView tv_like = helper.getView(R.id.listview_offline_music_like);
        if (item.isCollect){
            tv_like.setSelected(true);
        }else {
            tv_like.setSelected(false);
        }
        helper.addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.listview_offline_music_like)
                .addOnClickListener(R.id.listview_offline_music_share);
        BarChartView barChartView = helper.getView(R.id.listview_offline_music_playing);
        barChartView.start();
        // The empty check guards the poi lookups, but poi must still lie inside the list, which
        // holds only when hasHead matches the layout.
        if (!getData().isEmpty()){
            if (barChartView!=null){
                songList = new SongInfo();
                songList.setSongId(getData().get(poi).songId+"");
                songList.setArtist(getData().get(poi).artist);
                songList.setSongName(getData().get(poi).songName);
                if (getData().get(poi).isCollect){
                    songList.setFavorites(1);
                }else {
                    songList.setFavorites(0);
                }
                // Cover and URL strings follow the same prefix rules as the online list: "http" is
                // used as-is, "images" or "audio" is prefixed with the media host, and anything
                // else is left unset. songCover and songUrl must be non-null, or startsWith
                // throws.
                if (getData().get(poi).songCover.startsWith("http")){
                    songList.setSongCover(getData().get(poi).songCover);
                }else if (getData().get(poi).songCover.startsWith("images")){
                    songList.setSongCover("http://media.example/"+getData().get(poi).songCover);
                }
                if (getData().get(poi).songUrl.startsWith("http")
                        &&!getData().get(poi).songUrl.endsWith("null")){
                    songList.setSongUrl(getData().get(poi).songUrl);
                }else if (getData().get(poi).songUrl.startsWith("audio")){
                    songList.setSongUrl("http://media.example/"+getData().get(poi).songUrl);
                }
                if (MusicManager.isCurrMusicIsPlayingMusic(songList)){
                    Log.e("state",MusicManager.get().getStatus()+"");
                    if (MusicManager.isPlaying()){
                        barChartView.setVisibility(View.GONE);
                        barChartView.start();
                    }else if ( MusicManager.get().getStatus()== 4){
                        barChartView.setVisibility(View.GONE);
                        barChartView.stop();
                    }else {
                        barChartView.setVisibility(View.GONE);
                    }
                }else {
                    barChartView.setVisibility(View.GONE);
                }
            }
        }
        
    }

    /**
     * Non-empty payloads skip super and convert entirely, so only the indicator changes. Payloads
     * 1 (not at position 0) hides it and 2 shows it.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            BarChartView barChartView=((BarChartView)holder.getConvertView().findViewById(R.id.listview_offline_music_playing));
            // Non-Integer payloads and codes other than 1 and 2 are ignored.
            for (Object payload : payloads) {
                if (payload instanceof  Integer&&(int)payload==1&&position>0){
                    //GONE
                    barChartView.setVisibility(View.GONE);
                }else if (payload instanceof  Integer&&(int)payload==2){
                    barChartView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
