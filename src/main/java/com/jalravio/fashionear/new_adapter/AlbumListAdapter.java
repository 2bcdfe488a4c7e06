/*
 * Shows album search results as a cover image, a formatted release time and the album name. The
 * cover comes from one of two image fields and is either loaded by Glide or replaced by a fallback
 * drawable.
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

/**
 * List adapter for AlbumBean rows in the album search list.
 */
public class AlbumListAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder>{

    public AlbumListAdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {

        ImageView img = helper.getView(R.id.listview_search_album_head);

        // getThumb wins when non-null and gets the OSS image style suffix appended; otherwise
        // getThbum is used as is, and may still be null.
        String albumImg = null;
        if(item.getThumb() == null){
            albumImg = item.getThbum();
        }else{
            // For example "images/a.jpg" becomes
            // "images/a.jpg?x-oss-process=style/img_search_zhuanjitupian170px" and then takes the
            // "images" branch below.
            albumImg = item.getThumb()+"?x-oss-process=style/img_search_zhuanjitupian170px";
        }


        // Absolute URLs are loaded directly, with the music drawable shown if loading fails.
        if(albumImg != null && albumImg.startsWith("http")){
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.error_music);
            Glide.with(mContext)
                    .load(albumImg)
                    .apply(options)
                    .into(img);
        }else if(albumImg != null && albumImg.startsWith("images")){
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.error_music);
            Glide.with(mContext)
                    .load("http://oss.media.example/"+albumImg)
                    .apply(options)
                    .into(img);
        }else{
            // Any pending load for this reused view is cleared first, so an earlier row's image
            // cannot arrive after the fallback is set.
            Glide.with(mContext).clear(img);
            img.setImageResource(R.mipmap.error_music);
        }

        // The text is set to empty when there is no release time so a reused row does not keep the
        // previous album's date.
        if(item.getReleasesTime()!=null){
            helper.setText(R.id.listview_search_album_music_alb, TimeToDay.strToTime(item.getReleasesTime()));
        }else{
            helper.setText(R.id.listview_search_album_music_alb, "");
        }
        helper.setText(R.id.listview_search_album_music_name, item.getAlbumName());
    }
}
