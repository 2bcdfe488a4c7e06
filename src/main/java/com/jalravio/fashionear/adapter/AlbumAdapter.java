/*
 * A list adapter for album rows, each showing a cover image, an album name and a second line of
 * text. getView reuses the BaseHolder stored in a recycled row's tag, and bindData fills it in.
 * The type field switches between two data shapes: 0 uses getThbum and the singer name, while any
 * other value prefers getThumb and shows the release time. addList appends further pages of items.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class AlbumAdapter extends MineBaseFragment<AlbumBean> {
    /**
     * Fixed at construction; the two-argument constructor leaves it at 0.
     */
    private int type = 0;//两套数据处理

    public AlbumAdapter(List mList, Context context) {
        super(mList, context);
    }

    public AlbumAdapter(List<AlbumBean> mList, Context context, int type) {
        super(mList, context);
        this.type = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AlbumBean albumBean = getmList().get(position);
        BaseHolder baseHolder;
        if (view == null) {
            baseHolder = new BaseHolder(getContext(), R.layout.listview_search_album);
        } else {
            // BaseHolder tags its own inflated view with itself, so a recycled row returns its
            // holder here.
            baseHolder = (BaseHolder) view.getTag();
        }
        bindData(baseHolder, albumBean);
        return baseHolder.getConvertView();
    }

    public void addList(List list) {
        if (list != null && list.size() != 0) {
            getmList().addAll(list);
        }
        // Notifies even when nothing was appended.
        notifyDataSetChanged();
    }

    private void bindData(BaseHolder baseHolder, AlbumBean albumBean) {

        ImageView img = (ImageView) baseHolder.getConvertView().findViewById(R.id.listview_search_album_head);
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.error_music);
        if (type == 0) {
            // Type 0: a relative path gets the host prefix, and the style suffix is appended in
            // both cases.
            if (albumBean.getThbum().startsWith("http")) {
                Glide.with(getContext()).load(albumBean.getThbum() + "?x-oss-process=style/img_search_zhuanjitupian170px").apply(options).into(img);
            } else {
                Glide.with(getContext()).load("http://oss.music.example/" + albumBean.getThbum() + "?x-oss-process=style/img_search_zhuanjitupian170px").apply(options).into(img);
            }
            baseHolder.setText(R.id.listview_search_album_music_alb, albumBean.getSingerName());
        } else {
            String url;
            // When getThumb is null the code falls back to getThbum with no style suffix;
            // otherwise getThumb gets the suffix.
            if (albumBean.getThumb() == null) {
                url = albumBean.getThbum();
            } else {
                url = albumBean.getThumb() + "?x-oss-process=style/img_search_zhuanjitupian170px";
            }
            // Only URLs starting with "http" or "images" are loaded; for any other URL no Glide
            // request is made for this row.
            if (url.startsWith("http")) {
                Glide.with(getContext()).load(url).apply(options).into(img);
            } else if (url.startsWith("images")) {
                Glide.with(getContext()).load("http://oss.music.example/" + url).apply(options).into(img);
            }
            baseHolder.setText(R.id.listview_search_album_music_alb, TimeToDay.strToTime(albumBean.getReleasesTime()));
        }

        baseHolder.setText(R.id.listview_search_album_music_name, albumBean.getAlbumName());

    }
}
