/*
 * Binds NewBean entries to home-screen cards, choosing by the numeric type field whether the card
 * shows an album name or a music name, with the singer name and a cover loaded through Glide in
 * both cases.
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

public class HomeZXYYAdapter extends BaseQuickAdapter<NewBean, BaseViewHolder> {
    public HomeZXYYAdapter(int layoutResId, @Nullable List<NewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBean item) {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric type, and types
        // other than 1 and 2 bind nothing.
        if (Integer.parseInt(item.getType())==1){
            //专辑
            helper.setText(R.id.main_viewpager_message,item.getAlbumName())
                    .setText(R.id.main_viewpager_singer_tv,item.getSingerName());
            // The cover path from getThbum is joined to the media host and a style query. The
            // music drawable stands in both while loading and on failure, and dontAnimate skips
            // Glide's crossfade.
            Glide.with(mContext)
                    .load("http://media.example/"+item.getThbum()+"?x-oss-process=style/img_home_zuixinyinyu220px")
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.mipmap.error_music)
                            .error(R.mipmap.error_music))
                    .into((ImageView) helper.getView(R.id.main_viewpager_iv));

        }else if (Integer.parseInt(item.getType())==2){
            helper.setText(R.id.main_viewpager_message,item.getMusicName())
                    .setText(R.id.main_viewpager_singer_tv,item.getSingerName());
            Glide.with(mContext)
                    .load("http://media.example/"+item.getThbum()+"?x-oss-process=style/img_home_zuixinyinyu220px")
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.mipmap.error_music)
                            .error(R.mipmap.error_music))
                    .into((ImageView) helper.getView(R.id.main_viewpager_iv));
        }
    }
}
