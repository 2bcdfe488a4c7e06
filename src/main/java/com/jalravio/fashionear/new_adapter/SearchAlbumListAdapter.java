/*
 * Binds album search results to rows with a cover, a release date and the album name.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class SearchAlbumListAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {


    public SearchAlbumListAdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {

        ImageView imageView = (ImageView) helper.getView(R.id.listview_search_album_head);
        String url;
        // A non-null getThumb gets the style query appended and takes precedence over getThbum,
        // which is used bare; "images/a.jpg" becomes "images/a.jpg?..." and then gets the media
        // host. If both are null, url is null and startsWith throws NullPointerException.
        if (item.getThumb()==null){
            url=item.getThbum();
        }else {
            url=item.getThumb()+"?x-oss-process=style/img_search_zhuanjitupian170px";
        }
        // Only "http" and "images" prefixes trigger a load; other URLs leave the image view
        // unchanged.
        if (url.startsWith("http")){
            Glide.with(mContext).load(url).apply(new RequestOptions().error(R.mipmap.error_music)).into(imageView);
        }else if (url.startsWith("images")){
            Glide.with(mContext).load("http://media.example/"+url)
                    .apply(new RequestOptions().error(R.mipmap.error_music)).into(imageView);
        }
        // The release date text is set only when a release time exists. Otherwise the text view is
        // cleared.
        if (item.getReleasesTime()!=null){
            helper.setText(R.id.listview_search_album_music_alb,TimeToDay.strToTime(item.getReleasesTime()));
        }else {
            helper.setText(R.id.listview_search_album_music_alb,"");
        }
        // The album name is set on every bind, whatever the cover and date branches did.
        helper.setText(R.id.listview_search_album_music_name,item.getAlbumName());
    }
}
