/*
 * Binds song-list entries to tiles that show the list title and a cover image.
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

public class MoreGDAdapter extends BaseQuickAdapter<SongList, BaseViewHolder> {

    public MoreGDAdapter(int layoutResId, @Nullable List<SongList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SongList item) {
        helper.setText(R.id.list_view_song_sheet_tittle,item.getSonglistTitle());
        // The cover is loaded from the media host plus getSonglistImage with no style query. The
        // music drawable serves as both the placeholder and the error image.
        Glide.with(mContext)
                .load("http://media.example/"+item.getSonglistImage())
                .apply(new RequestOptions()
                        .error(R.mipmap.error_music)
                        .placeholder(R.mipmap.error_music))
                .into((ImageView) helper.getView(R.id.list_view_song_sheet_album));
    }
}
