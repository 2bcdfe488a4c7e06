/*
 * Binds a list of SongList items into rows of the song-sheet layout, each showing a cover image, a
 * title and a formatted time. A recycled row reuses the BaseHolder stored as its tag, and a new
 * row gets a fresh holder. When isRecommend is set, which is the default, the row's play icon is
 * hidden. addList appends more items to the same list and refreshes the view.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class HomeSongListAdapter extends MineBaseFragment {
    /**
     * Defaults to true, so the two-argument constructor also hides the play icon.
     */
    private boolean isRecommend = true;
    public HomeSongListAdapter(List mList, Context context) {
        super(mList, context);
    }
    public HomeSongListAdapter(List mList, Context context,boolean isRecommend) {
        super(mList, context);
        this.isRecommend=isRecommend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is raw, so any item that is not a SongList throws ClassCastException here.
        SongList songList=(SongList) mList.get(position);
        BaseHolder baseHolder = null;
        if (convertView == null) {
            baseHolder = new BaseHolder(getContext(), R.layout.listview_song_sheet);
        }else{
            baseHolder = (BaseHolder) convertView.getTag();
        }
        if(isRecommend){
            ImageView imageView  = ((ImageView) baseHolder.getConvertView().findViewById(R.id.list_view_song_sheet_play));
            imageView.setVisibility(View.GONE);
        }
        bindData(baseHolder, songList);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder, SongList songList) {
        // The image address is a fixed prefix plus songlistImage, and error_music is passed as the
        // fallback resource.
        baseHolder.setImage(R.id.list_view_song_sheet_album,"http://oss.media.example/"+songList.getSonglistImage(),R.mipmap.error_music);
        baseHolder.setText(R.id.list_view_song_sheet_tittle,songList.getSonglistTitle());
        // Appending "" turns songlistTime into the String that timeToStr takes.
        baseHolder.setText(R.id.list_view_song_sheet_day, TimeToDay.timeToStr(songList.getSonglistTime()+""));
    }
    /**
     * Appends to the list returned by getmList, then notifies so the list view redraws with the
     * new rows.
     */
    public void addList(List list){
        getmList().addAll(list);
        notifyDataSetChanged();
    }

}
