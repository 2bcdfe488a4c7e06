/*
 * Binds track entities to playlist rows showing name, singer, cover, a like toggle and a playing
 * indicator, and registers like, share and row-background taps as child clicks. For each bound row
 * it builds a SongInfo from the entity and asks MusicManager whether that track is the current
 * one, which decides the indicator's animation state. Later changes reach rows through the payload
 * overload of onBindViewHolder, which applies small integer codes to the indicator and the like
 * icon.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.view.BarChartView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {
    private boolean isPlaying = false;
    /**
     * Rebuilt on every convert call, so it holds the SongInfo of the most recently bound row.
     */
    private SongInfo songList;

    public MusicListAdapter(int layoutResId, @Nullable List<MusicEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        helper.setText(R.id.listview_sheet_music_name, item.getMusicName())
                .setText(R.id.listview_sheet_music_author, item.getSingerName())
                .addOnClickListener(R.id.listview_sheet_music_like)
                .addOnClickListener(R.id.listview_sheet_music_share)
                .addOnClickListener(R.id.ll_item_music_bg)
                .setVisible(R.id.sheet_playing,false);
        ImageView imageView = helper.getView(R.id.listview_sheet_music_like);
        // The like icon's selected state mirrors isColle and is set in both branches, so a
        // recycled view is always overwritten.
        if (item.isColle()){
            imageView.setSelected(true);
        }else {
            imageView.setSelected(false);
        }
        Glide.with(mContext)
                .load("http://media.example/" + item.getAvatar()
                        + "?x-oss-process=style/img_tuijiangedan_fengmian_danqu150px")
                .apply(new RequestOptions()
                        .error(R.mipmap.error_sing))
                .into((ImageView) helper.getView(R.id.listview_sheet_album));

        BarChartView barChartView = helper.getView(R.id.sheet_playing);
        barChartView.start();
        // The entity is read at adapter position minus one, so adapter position 4 maps to
        // getData().get(3); the item parameter is not used for this lookup.
        int poi=helper.getAdapterPosition()-1;
        if (barChartView!=null){
            songList = new SongInfo();
            songList.setSongId(getData().get(poi).getMusicId()+"");
            songList.setArtist(getData().get(poi).getSingerName());
            if (getData().get(poi).isColle()){
                songList.setFavorites(1);
            }else {
                songList.setFavorites(0);
            }
            // Cover and song URLs are used as-is when they start with "http", prefixed with the
            // media host when they start with "images" or "audio", and otherwise left unset. A
            // song URL ending in "null" is not used as-is, and "audio/a.mp3" becomes the host plus
            // "audio/a.mp3".
            if (getData().get(poi).getAvatar().startsWith("http")){
                songList.setSongCover(getData().get(poi).getAvatar());
            }else if (getData().get(poi).getAvatar().startsWith("images")){
                songList.setSongCover("http://media.example/"+getData().get(poi).getAvatar());
            }
            if (getData().get(poi).getMusicFile().startsWith("http")
                    &&!getData().get(poi).getMusicFile().endsWith("null")){
                songList.setSongUrl(getData().get(poi).getMusicFile());
            }else if (getData().get(poi).getMusicFile().startsWith("audio")){
                songList.setSongUrl("http://media.example/"+getData().get(poi).getMusicFile());
            }

            // Status 4 is compared as a raw value from MusicManager.get().getStatus(). When this
            // track is current and playing, the animation restarts; at status 4 it stops.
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
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BarChartView barChartView=((BarChartView)holder.getConvertView().findViewById(R.id.sheet_playing));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            BarChartView barChartView=((BarChartView)holder.getConvertView().findViewById(R.id.sheet_playing));
            ImageView imageView=((ImageView)holder.getConvertView().findViewById(R.id.listview_sheet_music_like));
            // Payloads apply in order, so with several codes the last one for a view wins. Code 1
            // hides the indicator except at position 0, 2 shows it, 3 and 4 set and clear the like
            // icon, and non-Integer payloads are ignored.
            for (Object payload : payloads) {
                if (payload instanceof  Integer&&(int)payload==1&&position>0){
                    //GONE
                    barChartView.setVisibility(View.GONE);
                }else if (payload instanceof  Integer&&(int)payload==2){
                    //VISIBLE
                    barChartView.setVisibility(View.VISIBLE);
                }else if (payload instanceof  Integer&&(int)payload==3){
                    //收藏
                    imageView.setSelected(true);
                }else if (payload instanceof  Integer&&(int)payload==4){
                    //取消收藏
                    imageView.setSelected(false);
                }
            }
        }
    }
}
