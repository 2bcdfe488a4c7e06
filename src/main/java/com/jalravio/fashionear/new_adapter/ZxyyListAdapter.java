/*
 * Binds NewBean rows that are either albums (type 1) or singles (type 2), showing a name, singer
 * and cover image. It also wires click listeners for the like, share and row views. Only the name
 * source differs between the two types.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.NewBean;

import java.util.List;

public class ZxyyListAdapter extends BaseQuickAdapter<NewBean,BaseViewHolder> {
    public ZxyyListAdapter(int layoutResId, @Nullable List<NewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBean item) {
        // Listeners are attached before the type check, so every row gets them whatever its type.
        helper.addOnClickListener(R.id.listview_offline_music_like)
                .addOnClickListener(R.id.listview_offline_music_share)
                .addOnClickListener(R.id.ll_item);

        // Integer.parseInt throws NumberFormatException if getType is null or not a number; types
        // other than 1 or 2 set nothing, so a recycled view keeps the previous row's text and
        // image.
        if (Integer.parseInt(item.getType())==1){
            //专辑

            helper.setText(R.id.listview_new_music_ablum_name,item.getAlbumName());
            helper.setText(R.id.listview_new_music_author,item.getSingerName());

        // Both branches load the same thumbnail URL with the same placeholder and error image.
        Glide.with(mContext)
                .load("http://static.example/" + item.getThbum() + "?x-oss-process=style/img_zuixinyinyu200px")
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.error_music)
                        .error(R.mipmap.error_music)
                )
                .into((ImageView) helper.getView(R.id.listview_new_music_album));



        }else if (Integer.parseInt(item.getType())==2){
            //单曲

            helper.setText(R.id.listview_new_music_ablum_name,item.getMusicName());
            // For singles the music name fills the same view that albums use for the album name.
            helper.setText(R.id.listview_new_music_author,item.getSingerName());

            Glide.with(mContext)
                    .load("http://static.example/" +item.getThbum() + "?x-oss-process=style/img_zuixinyinyu200px")
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.mipmap.error_music)
                            .error(R.mipmap.error_music)
                    )
                    .into((ImageView) helper.getView(R.id.listview_new_music_album));

        }


    }
}
