/*
 * Shows MusicInfoBean items as rows of the search-result layout, with the title as the name and
 * the album in the author line. The first inflation finds the row's views and caches them in a
 * ViewHolder set as the tag, and recycled rows reuse that holder.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicInfoBean;

import java.util.List;

public class MusicSheetAdapter extends MineBaseFragment {

    public MusicSheetAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The raw list is cast per item, so a non-MusicInfoBean item throws ClassCastException.
        MusicInfoBean musicInfoBean=(MusicInfoBean)getmList().get(position);
        ViewHolder viewHolder =null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.listview_search_result,null);
            viewHolder.mListviewSheetMusicName=(TextView)convertView.findViewById(R.id.listview_search_result_music_name);
            viewHolder.mListviewSheetMusicAuthor=(TextView)convertView.findViewById(R.id.listview_search_result_music_author);
            // The share and like views are cached, but getView sets no content on them.
            viewHolder.mListviewSheetMusicShare=(ImageView)convertView.findViewById(R.id.listview_search_result_share);
            viewHolder.mListviewSheetMusicLike=(ImageView)convertView.findViewById(R.id.listview_search_result_music_like);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.mListviewSheetMusicName.setText(musicInfoBean.getmTitle());
        // The author text view is filled from getmAlbum.
        viewHolder.mListviewSheetMusicAuthor.setText(musicInfoBean.getmAlbum());
        return convertView;
    }

        /**
         * Holds the views found when a row is first inflated, so binding skips the lookups.
         */
        class ViewHolder{
                ImageView mPlaying;
                TextView mListviewSheetMusicName,mListviewSheetMusicAuthor;
                ImageView mListviewSheetMusicShare,mListviewSheetMusicLike;
            }
    }
