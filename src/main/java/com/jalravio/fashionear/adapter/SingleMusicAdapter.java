/*
 * Lists the tracks of a music sheet, one row each with name, singer, playing indicator, share
 * button and like toggle. It reads the superclass fields mList and context directly. getView
 * reuses rows through a ViewHolder stored in the row's tag. A like click from a logged-in user
 * builds an add- or remove-collect request, posts it through DrawStart, flips the entity's
 * collected flag, updates the offline-music and play-history stores and redraws. Without a login
 * the click opens the login screen.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.OffLineMusic;
import com.jalravio.fashionear.utils.PlayHostory;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.util.List;

public class SingleMusicAdapter extends MineBaseFragment {
    private ShareDialog mShareDialog;
    private MusicEntity musicInfoBean;
    private ViewHolder viewHolder;
    /**
     * Last remove-collect URL built by a like click.
     */
    StringBuffer mDele;
    /**
     * Last add-collect URL built by a like click.
     */
    StringBuffer stringBuffer;
    private final OffLineMusic mOff;
    private final PlayHostory mHostory;
    /**
     * Image passed to the share dialog with each shared track.
     */
    private String shareImg;
    private int muUserId;

    public SingleMusicAdapter(List mList, Context context, String shareImg) {
        super(mList, context);
        this.mHostory = new PlayHostory(context);
        this.mOff = new OffLineMusic(context);
        this.shareImg = shareImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        muUserId = UserIsLogin.getUserId(context);
        // The raw list must hold MusicEntity items, or this cast fails.
        musicInfoBean = (MusicEntity) mList.get(position);
        viewHolder = new ViewHolder();
        // A null convertView means there is no recycled row. The holder made above is filled and
        // stored in the new row's tag; otherwise the holder from the tag replaces it.
        if (convertView == null) {
            mShareDialog = new ShareDialog(getContext());
            convertView = View.inflate(getContext(), R.layout.listview_music_sheet_list, null);
            viewHolder.mSheetAlbum = (ImageView) convertView.findViewById(R.id.listview_sheet_album);
            viewHolder.mSheetMusicName = (TextView) convertView.findViewById(R.id.listview_sheet_music_name);
            viewHolder.mSheetMusicAuthor = (TextView) convertView.findViewById(R.id.listview_sheet_music_author);
            viewHolder.mSheetMusicShare = (ImageView) convertView.findViewById(R.id.listview_sheet_music_share);
            viewHolder.mSheetMusicLike = (ImageView) convertView.findViewById(R.id.listview_sheet_music_like);
            viewHolder.mPlaying = (ImageView) convertView.findViewById(R.id.sheet_playing);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (musicInfoBean.isColle()) {
            viewHolder.mSheetMusicLike.setSelected(true);
        } else {
            viewHolder.mSheetMusicLike.setSelected(false);
        }
        // Name and singer texts are set after this call, so they replace anything DrawStart wrote
        // into those views.
        DrawStart.drawStart(musicInfoBean, viewHolder.mPlaying, viewHolder.mSheetMusicName, viewHolder.mSheetMusicAuthor);

        // A new listener is created per bind and keeps this position for the like toggle.
        viewHolder.mSheetMusicLike.setOnClickListener(new MyOnClickLister(position));
        viewHolder.mSheetMusicName.setText(musicInfoBean.getMusicName());
        viewHolder.mSheetMusicAuthor.setText(musicInfoBean.getSingerName());

        // The position is stored in the tag and read on click, so a recycled row shares its latest
        // item.
        viewHolder.mSheetMusicShare.setTag(position);
        viewHolder.mSheetMusicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                mShareDialog.showDialog(context, (MusicEntity) mList.get(position), shareImg);
            }
        });
        return convertView;
    }

    /**
     * Like toggle for one fixed position. It reads the entity from the list only when clicked.
     */
    private class MyOnClickLister implements View.OnClickListener {

        int index;

        public MyOnClickLister(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            muUserId = UserIsLogin.getUserId(context);
            // A user id of 0 means not logged in and takes the login branch below.
            if (muUserId != 0) {
                musicInfoBean = (MusicEntity) mList.get(index);
                boolean isC = musicInfoBean.isColle();
                if (isC) {
                    // The remove request carries userId, type=1 and musicId as query parameters.
                    // It is posted before the local flag changes; the add branch posts after.
                    mDele = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect?").
                            append("userId=").append(muUserId).append("&type=1").
                            append("&musicId=").append(musicInfoBean.getMusicId());
                    DrawStart.postCollect(mDele.toString(), context);

                    musicInfoBean.setColle(false);
                    // Both stores are keyed by getId, falling back to getMusicId when getId is 0.
                    // For example, id 0 with musicId 57 updates entry 57.
                    mOff.updateMusicEntity(musicInfoBean.getId() == 0 ? musicInfoBean.getMusicId() : musicInfoBean.getId(), false);
                    mHostory.updateMusicEntity(musicInfoBean.getId() == 0 ? musicInfoBean.getMusicId() : musicInfoBean.getId(), false);
                } else {
                    stringBuffer = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/addcollect?").
                            append("userId=").append(muUserId).
                            append("&type=1").
                            append("&musicId=").append(musicInfoBean.getMusicId());

                    musicInfoBean.setColle(true);
                    mOff.updateMusicEntity(musicInfoBean.getId() == 0 ? musicInfoBean.getMusicId() : musicInfoBean.getId(), true);
                    mHostory.updateMusicEntity(musicInfoBean.getId() == 0 ? musicInfoBean.getMusicId() : musicInfoBean.getId(), true);
                    DrawStart.postCollect(stringBuffer.toString(), context);
                }
                // Redraws all rows so the like icon follows the new isColle.
                notifyDataSetChanged();
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }

    static class ViewHolder {
        ImageView mSheetAlbum;
        TextView mSheetMusicName;
        TextView mSheetMusicAuthor;
        ImageView mSheetMusicShare;
        ImageView mSheetMusicLike;
        ImageView mPlaying;
    }
}
