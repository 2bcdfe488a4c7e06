/*
 * Fills album rows in the bottom album list with a cover image, album name and release day. The
 * cover URL is built from the storage host, one of two thumbnail fields and a fixed OSS style
 * suffix.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

/**
 * List adapter for AlbumBean rows in the bottom album strip.
 */
public class BottomAlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    public BottomAlbumAdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId, data);
    }

    /**
     * Chooses the cover field, loads it with the music drawable as both placeholder and error
     * image, then sets the texts.
     */
    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        ImageView img = helper.getView(R.id.listview_singer_img);

        // getThbum is preferred when non-empty; otherwise getThumb is used, and both go through
        // the same host prefix and style suffix.
        if (!TextUtils.isEmpty(item.getThbum())){
            Glide.with(mContext)
                    .load("http://oss.media.example/" + item.getThbum()+"?x-oss-process=style/img_tuijianyinyuren_dibufengduozuopfengmian270px")
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.error_music)
                            .error(R.mipmap.error_music))
                    .into(img);
        }else{
            Glide.with(mContext)
                    .load("http://oss.media.example/" + item.getThumb()+"?x-oss-process=style/img_tuijianyinyuren_dibufengduozuopfengmian270px")
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.error_music)
                            .error(R.mipmap.error_music))
                    .into(img);
        }

        // The day text is reset to empty right after the name so a reused row starts blank before
        // the length check runs.
        helper.setText(R.id.listview_album_name,item.getAlbumName());
        // Only release-time strings longer than 9 characters reach strToTime. Shorter or empty
        // values leave the day text empty.
        helper.setText(R.id.listview_album_day, "");
        if (!TextUtils.isEmpty(item.getReleasesTime())){
            if(item.getReleasesTime().length()>9)
            {
                helper.setText(R.id.listview_album_day, TimeToDay.strToTime(item.getReleasesTime()));
            }

        }
    }
}
