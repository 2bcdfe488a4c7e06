/*
 * Binds NewBean items into layout_viewpager_content cells for a horizontal list on the home page.
 * Type "1" shows the album name and type "2" shows the song name, each next to the singer, and
 * views are reused through the BaseHolder kept in the tag.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.NewBean;

import java.util.List;

//首页 横向listview适配器

public class HomePageGridHorAdapter extends MineBaseFragment<NewBean> {
    /**
     * Overwritten on every bind, so it only ever holds the image view of the row bound last.
     */
    private ImageView img;

    public HomePageGridHorAdapter(List<NewBean> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder viewHolder;
        NewBean newMusicBean = getmList().get(position);
        if (convertView == null) {
            viewHolder = new BaseHolder(getContext(), R.layout.layout_viewpager_content);
        } else {
            viewHolder = (BaseHolder) convertView.getTag();
        }
        bindData(viewHolder, newMusicBean);
        return viewHolder.getConvertView();
    }

    private void bindData(BaseHolder viewHolder, NewBean newMusicBean) {
        img = (ImageView) viewHolder.getConvertView().findViewById(R.id.main_viewpager_iv);
        // The type string is parsed each time; a non-numeric value throws, and any other number
        // leaves the recycled cell's earlier text.
        if (Integer.parseInt(newMusicBean.getType()) == 1) {
            viewHolder.setText(R.id.main_viewpager_message, newMusicBean.getAlbumName());
            viewHolder.setText(R.id.main_viewpager_singer_tv, newMusicBean.getSingerName());
        } else if (Integer.parseInt(newMusicBean.getType()) == 2) {
            viewHolder.setText(R.id.main_viewpager_message, newMusicBean.getMusicName());
            viewHolder.setText(R.id.main_viewpager_singer_tv, newMusicBean.getSingerName());

        }

    }
}
