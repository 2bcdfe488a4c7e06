/*
 * Fills the home page recommended song list grid cells with a cover and a title. The cover URL is
 * the storage host, the song list image path and a fixed OSS style suffix that selects the cover
 * size.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SongList;

import java.util.List;

/**
 * Grid adapter for SongList cells on the home page.
 */
public class HomeGridTJGDAdapter extends BaseQuickAdapter<SongList, BaseViewHolder> {

    public HomeGridTJGDAdapter(int layoutResId, @Nullable List<SongList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SongList item) {

        ImageView view = helper.getView(R.id.main_grid_music_item_index_iv);
        // dontAnimate skips Glide's transition, and the music drawable is shown while loading and
        // when loading fails.
        Glide.with(mContext)
                .load("http://oss.media.example/" + item.getSonglistImage()+"?x-oss-process=style/img_tuijiangedan_fengmian230px")
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.error_music)
                        .error(R.mipmap.error_music))
                .into(view);
        // The title is set as given, with no trimming, unlike the singer grid's name.
        helper.setText(R.id.main_grid_music_item_index_tv,item.getSonglistTitle());
    }
}
