/*
 * Fills grid cells of the layout_main_grid_index layout with the titles of SongList items. It
 * keeps its own ViewHolder in the cell's tag so recycled cells skip the view lookups.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SongList;

import java.util.List;

//首页显示推荐歌单的适配器

public class HomePageGridAdapter extends MineBaseFragment {

    public HomePageGridAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The base list is raw here, so each element is cast; anything other than a SongList
        // throws ClassCastException.
        SongList musicListBean=(SongList)mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_main_grid_index, null);
            viewHolder=new ViewHolder();
            viewHolder.vImageView=(ImageView) convertView.findViewById(R.id.main_grid_music_item_index_iv);
            viewHolder.vTextView=(TextView) convertView.findViewById(R.id.main_grid_music_item_index_tv);
            // Storing the holder in the tag is what lets the else branch below reuse it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Only the title is bound; the image view is cached but nothing is set on it here.
        viewHolder.vTextView.setText(musicListBean.getSonglistTitle());
        return convertView;
    }
    private class ViewHolder{
        ImageView vImageView;
        TextView vTextView;
    }
}
