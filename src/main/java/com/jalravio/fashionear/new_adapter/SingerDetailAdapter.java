/*
 * Binds MusicEntity rows of a song list, showing an index number, title, singer and like icon, and
 * wires click listeners for the row, like and share views. Each bind builds a SongInfo from the
 * row's data and asks MusicManager whether it is the current track, then starts or stops the
 * BarChartView indicator from the player state. When a header occupies adapter position 0,
 * isHasHeadView(true) must be called before binding, because convert subtracts that header to find
 * the data index. A payload overload lets partial refreshes touch only the indicator.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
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

public class SingerDetailAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    /**
     * Rebuilt on every bind and left holding the SongInfo of the last bound row; it is only read
     * inside convert.
     */
    private SongInfo songList;

    /**
     * Set through isHasHeadView; when true, every data index is the adapter position minus one.
     */
    private boolean hasHead = false;

    public SingerDetailAdapter(int layoutResId, @Nullable List<MusicEntity> data) {
        super(layoutResId, data);
    }

    //是否有头部
    public void isHasHeadView(boolean isHead) {
        hasHead = isHead;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        int poi;
        // Example: with a header, adapter position 3 gives poi 2, so the row shows number 3 and
        // reads data item 2.
        if (hasHead) {
            poi = helper.getAdapterPosition() - 1;
        } else {
            poi = helper.getAdapterPosition();
        }
        if (item==null){
            return;
        }
        // Shows a 1-based number counted from the first data row, not from the header.
        helper.setText(R.id.tv_index, String.valueOf(poi + 1));
        helper.setText(R.id.listview_offline_music_name, item.getMusicName());
        helper.setText(R.id.listview_offline_music_authr, item.getSingerName());
        // setGone with false hides the indicator by default, so a recycled row does not keep
        // showing it.
        helper.setGone(R.id.listview_offline_music_playing, false);
        ImageView tv_like = helper.getView(R.id.listview_offline_music_like);
        // Both branches are needed so a recycled view does not keep the previous row's like state.
        if (item.isColle()){
            tv_like.setSelected(true);
        }else {
            tv_like.setSelected(false);
        }

        // Clicks on these three child views go to the adapter's item-child click listener rather
        // than the row click listener.
        helper.addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.listview_offline_music_like)
                .addOnClickListener(R.id.listview_offline_music_share);
        BarChartView barChartView = helper.getView(R.id.listview_offline_music_playing);
        barChartView.start();

        // The SongInfo is built from getData().get(poi), which is the same entity as item only
        // while the header flag matches the list.
        if (!getData().isEmpty() && getData().get(poi) != null) {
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
                if (getData().get(poi).getAvatar() != null) {
                    if (getData().get(poi).getAvatar().startsWith("http")) {
                        songList.setArtistId(getData().get(poi).getAvatar());
                    } else if (getData().get(poi).getAvatar().startsWith("images")) {
                        songList.setArtistId("http://static.example/" + getData().get(poi).getAvatar());
                    }
                } else {
                    // A null avatar is replaced on the stored entity itself, so later binds of
                    // this row take the non-null branch.
                    getData().get(poi).setAvatar("");
                    if (getData().get(poi).getAvatar().startsWith("http")) {
                        songList.setArtistId(getData().get(poi).getAvatar());
                    } else if (getData().get(poi).getAvatar().startsWith("images")) {
                        songList.setArtistId("http://static.example/" + getData().get(poi).getAvatar());
                    }


                }

                // Same rule for the audio file: full http URLs not ending in null are kept, paths
                // starting with audio get the host prefixed, and others leave the song URL unset;
                // getMusicFile must not be null here or startsWith throws.
                if (getData().get(poi).getMusicFile().startsWith("http") && !getData().get(poi).getMusicFile().endsWith("null")) {
                    songList.setSongUrl(getData().get(poi).getMusicFile());
                } else if (getData().get(poi).getMusicFile().startsWith("audio")) {
                    songList.setSongUrl("http://static.example/" + getData().get(poi).getMusicFile());
                }
                // Play mode 2 takes the other branch, which runs the same check with the mode
                // switched.
                if (MusicManager.get().getPlayMode() != 2) {
                    if (MusicManager.isCurrMusicIsPlayingMusic(songList)) {
                        if (MusicManager.isPlaying()) {
                            barChartView.setVisibility(View.GONE);
                            barChartView.start();
                        } else {

                            // Status 4 stops the indicator animation; in every branch the view
                            // ends up GONE.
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
                } else {
                    // 临时切换播放模式以判断当前歌曲，之后恢复
                    MusicManager.get().setPlayMode(3);
                    if (MusicManager.isCurrMusicIsPlayingMusic(songList)) {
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
                    // The mode is set back to 2 after the check whatever its result, which matches
                    // the value read before the switch.
                    MusicManager.get().setPlayMode(2);
                }

            }

        }
    }


    /*
     * 刷新部分(需要重写onBindViewHolder)
     * */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this falls back to the full bind, which runs convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // Payload 1 hides the indicator only for positions above 0, payload 2 hides it at any
            // position, and other payloads are ignored.
            BarChartView barChartView = holder.getConvertView().findViewById(R.id.listview_offline_music_playing);
            for (Object payload : payloads) {

                if (payload instanceof Integer && (int) payload == 1 && position > 0) {

                    barChartView.setVisibility(View.GONE);

                } else if (payload instanceof Integer && (int) payload == 2) {

                    barChartView.setVisibility(View.GONE);
                }

            }

        }


    }
}
