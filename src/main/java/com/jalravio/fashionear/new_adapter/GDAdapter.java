/*
 * Shows song list rows with a title, a formatted creation time and a cover loaded by Glide from
 * the storage host plus the item's image path. The music drawable is used while loading and on
 * failure.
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
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

/**
 * List adapter for SongList rows.
 */
public class GDAdapter extends BaseQuickAdapter<SongList, BaseViewHolder> {

    public GDAdapter(int layoutResId, @Nullable List<SongList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SongList item) {
        helper.setText(R.id.list_view_song_sheet_tittle, item.getSonglistTitle());
        // The time value is turned into a string with + "" because timeToStr takes a string.
        helper.setText(R.id.list_view_song_sheet_day, TimeToDay.timeToStr(item.getSonglistTime() + ""));

        // Unlike the grid adapters, no OSS size style is appended, so the image is requested at
        // its stored size.
        ImageView view = helper.getView(R.id.list_view_song_sheet_album);
        // 加载图片
        Glide.with(mContext)
                .load("http://oss.media.example/" + item.getSonglistImage())
                .apply(new RequestOptions()
                        .error(R.mipmap.error_music)
                        .placeholder(R.mipmap.error_music))
                .into(view);
    }
}
