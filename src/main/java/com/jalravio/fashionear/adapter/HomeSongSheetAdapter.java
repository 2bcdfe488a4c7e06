/*
 * Shows a mixed list in the song-sheet row layout and picks the title and second line by each
 * item's runtime type: SongList, MusicEntity or AlbumBean. Rows are reused through the BaseHolder
 * kept as the recycled view's tag. When isRecommend is true, the play view is hidden. An item of
 * any other type leaves the recycled row's previous text in place.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class HomeSongSheetAdapter extends MineBaseFragment<Object>{
    /**
     * Defaults to false here, so the two-argument constructor keeps the play view.
     */
    private boolean isRecommend=false;
    /**
     * Overwritten on each bind, so it only holds the album view of the most recently bound row.
     */
    private ImageView img;

    public HomeSongSheetAdapter(List mList,Context context ){
        super(mList,context);
    }
    public HomeSongSheetAdapter(List mList,Context context, boolean isRecommend ){
        super(mList,context);
        this.isRecommend=isRecommend;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj=getmList().get(position);
        BaseHolder baseHolder = null;
        if (convertView == null) {
            baseHolder = new BaseHolder(getContext(), R.layout.listview_song_sheet);
        }else{
            baseHolder = (BaseHolder) convertView.getTag();
        }
        if(isRecommend){
            baseHolder.getConvertView().findViewById(R.id.list_view_song_sheet_play).setVisibility(View.GONE);
        }
        bindData(baseHolder,obj);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder,Object obj) {
        img=(ImageView) baseHolder.getConvertView().findViewById(R.id.list_view_song_sheet_album);

        // A SongList shows its title and its time formatted by timeToStr, with the number first
        // turned into a String by appending "".
        if(obj instanceof SongList){
            SongList songList=(SongList) obj;
            baseHolder.setText(R.id.list_view_song_sheet_tittle,songList.getSonglistTitle());
            baseHolder.setText(R.id.list_view_song_sheet_day, TimeToDay.timeToStr(songList.getSonglistTime()+""));
        }else if(obj instanceof MusicEntity){
            MusicEntity musicEntity=(MusicEntity) obj;
            baseHolder.setText(R.id.list_view_song_sheet_tittle,musicEntity.getMusicName());
            baseHolder.setText(R.id.list_view_song_sheet_day,musicEntity.getSingerName());
        }else if(obj instanceof AlbumBean){
            AlbumBean albumBean =(AlbumBean)obj;
            baseHolder.setText(R.id.list_view_song_sheet_tittle,albumBean.getAlbumName());
            baseHolder.setText(R.id.list_view_song_sheet_day, TimeToDay.strToTime(albumBean.getReleasesTime()+""));
        }


    }
}
