/*
 * Fills listview_new_music rows from NewBean items. Items of type "1" show the album name and
 * items of type "2" show the song name, each with the singer, and rows are reused through the
 * BaseHolder kept in the view tag.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.NewBean;

import java.util.List;

//首页新音乐的适配器
public class HomeNewMusicAdapter extends MineBaseFragment<NewBean> {

    public HomeNewMusicAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder viewHolder;
        NewBean newMusicBean = getmList().get(position);
        if (convertView == null) {
            viewHolder = new BaseHolder(getContext(), R.layout.listview_new_music);
        } else {
            // A recycled row still holds the text of its previous item until bindData overwrites
            // it.
            viewHolder = (BaseHolder) convertView.getTag();
        }
        bindData(viewHolder, newMusicBean);
        return viewHolder.getConvertView();
    }

    //绑定数据方法
    private void bindData(BaseHolder viewHolder, NewBean newMusicBean) {
        //如果type=1 按专辑设置
        if (Integer.parseInt(newMusicBean.getType()) == 1) {
            // The type string is parsed on each bind; a non-numeric type throws, and a type other
            // than 1 or 2 leaves the reused row's old text in place.
            viewHolder.setText(R.id.listview_new_music_ablum_name, newMusicBean.getAlbumName());
            viewHolder.setText(R.id.listview_new_music_author, newMusicBean.getSingerName());
            //如果是2  按   歌曲设置
        } else if (Integer.parseInt(newMusicBean.getType()) == 2) {

            viewHolder.setText(R.id.listview_new_music_ablum_name, newMusicBean.getMusicName());
            viewHolder.setText(R.id.listview_new_music_author, newMusicBean.getSingerName());
        }
    }
}
