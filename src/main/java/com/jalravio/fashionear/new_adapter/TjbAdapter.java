/*
 * Binds MusicEntity rows with a number, title, singer and like icon, and wires click listeners for
 * the row, like and share views. As in SingerDetailAdapter, each bind builds a SongInfo for the
 * row and asks MusicManager whether it is the current track to start or stop the BarChartView
 * indicator, but here there is no play-mode handling. The data index is always the adapter
 * position minus one. The payload overload hides the indicator or toggles the like state without a
 * full rebind.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.view.BarChartView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.List;

public class TjbAdapter extends BaseQuickAdapter<MusicEntity,BaseViewHolder> {


    /**
     * Rebuilt on every bind; after binding it holds the SongInfo of the last bound row.
     */
    private SongInfo songList;

    public TjbAdapter(int layoutResId, @Nullable List<MusicEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {

        // The shown number is the raw adapter position, while the data lookup below subtracts one,
        // so the row at position 1 shows 1 and reads item 0.
        helper.setText(R.id.listview_tjb_message_num,""+helper.getAdapterPosition())
                .setText(R.id.listview_tjb_message_item_tittle,item.getMusicName())
                .setText(R.id.listview_tjb_message_item_author,item.getSingerName())
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.listview_tjb_message_like)
                .addOnClickListener(R.id.listview_tjb_message_share)
                .setVisible(R.id.tjb_playing, false);
        // setVisible(false) above leaves the indicator INVISIBLE, keeping its layout space, unlike
        // the GONE used further down.
        ImageView tv_like = helper.getView(R.id.listview_tjb_message_like);
        // Both branches are needed so a recycled view does not keep the previous row's like state.
        if (item.isColle()){
            tv_like.setSelected(true);
        }else {
            tv_like.setSelected(false);
        }
        BarChartView barChartView=helper.getView(R.id.tjb_playing);
        barChartView.start();

        // Assumes one row sits before the data at adapter position 0.
        int poi=helper.getAdapterPosition()-1;


        if (!getData().isEmpty()) {
            if (barChartView != null) {
                songList = new SongInfo();
                // Copies id, artist, name and a 1/0 favorite flag from the entity into the
                // SongInfo passed to MusicManager below.
                songList.setSongId("" + getData().get(poi).getMusicId());
                songList.setArtist(getData().get(poi).getSingerName());
                songList.setSongName(getData().get(poi).getMusicName());
                if(getData().get(poi).isColle()) {
                    songList.setFavorites(1);
                }else {
                    songList.setFavorites(0);
                }

                if (getData().get(poi).getMusicFile().startsWith("http") && !getData().get(poi).getMusicFile().endsWith("null")) {
                    songList.setSongUrl(getData().get(poi).getMusicFile());
                } else if (getData().get(poi).getMusicFile().startsWith("audio")) {
                    songList.setSongUrl("http://static.example/" + getData().get(poi).getMusicFile());
                }

                // For the current track the raw player status is logged before the indicator is
                // chosen; status 4 stops the animation, and every branch leaves the view GONE.
                if (MusicManager.isCurrMusicIsPlayingMusic(songList)) {
                    Log.e("state", "" + MusicManager.get().getStatus());
                    if (MusicManager.isPlaying()) {
                        barChartView.setVisibility(View.GONE);
                        barChartView.start();
                    } else {

                        if (MusicManager.get().getStatus() == 4) {
                            barChartView.setVisibility(View.GONE);
                            barChartView.stop();
                        } else {
                            barChartView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    barChartView.setVisibility(View.GONE);
                }

            }

        }
    }



    /*
     * 刷新部分(需要重写onBindViewHolder)
     * */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The base payload bind runs first, before this method handles the payloads itself.
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // Payload 1 (positions above 0 only) and payload 2 hide the indicator, 3 marks the
            // like icon selected and 4 clears it; anything else is ignored.
            BarChartView barChartView = holder.getConvertView().findViewById(R.id.tjb_playing);
            ImageView iv=holder.getConvertView().findViewById(R.id.listview_tjb_message_like);
            for (Object payload : payloads) {

                if (payload instanceof Integer && (int) payload == 1 && position > 0) {

                    barChartView.setVisibility(View.GONE);

                } else if (payload instanceof Integer && (int) payload == 2) {

                    barChartView.setVisibility(View.GONE);
                }else if (payload instanceof Integer && (int) payload == 3){
                    //已收藏
                    iv.setSelected(true);
                }else if (payload instanceof Integer && (int) payload ==4 ){
                    //未收藏
                    iv.setSelected(false);
                }

            }

        }


    }
}
