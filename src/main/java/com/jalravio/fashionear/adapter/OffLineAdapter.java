/*
 * Fills a ListView with MusicEntity rows, each showing a name, a singer, a playing indicator, a
 * share button and a like toggle. getView reuses rows through a ViewHolder stored in the row's
 * tag, and its click handlers read the list only when clicked. For a logged-in user, a like click
 * flips the entity's collected flag, copies it into the offline-music and play-history stores,
 * broadcasts the change, posts it to the server and hands the entity to the shared player. Without
 * a login the click opens the login screen instead. Every refresh goes through the overridden
 * notifyDataSetChanged.
 */
package com.jalravio.fashionear.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.OffLineMusic;
import com.jalravio.fashionear.utils.PlayHostory;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.io.File;
import java.util.List;

public class OffLineAdapter extends BaseAdapter implements SingleMediaPlayer.OnMusicStartListern {

    private Context mContext;
    private List<MusicEntity> musicEntities;
    /**
     * Entity of the latest getView call. It is overwritten for each row, so it holds only within
     * one getView.
     */
    private MusicEntity musicEntity;
    private ViewHolder viewHolder;
    /**
     * Created each time a new row is inflated, so share clicks on any row use the most recently
     * created dialog.
     */
    private ShareDialog mShareDialog;
    private final PlayHostory mHostory;
    private OffLineMusic mOff;
    private String shareImg;
    /**
     * User id from UserIsLogin. A value of 0 is treated as not logged in.
     */
    private int muUserId;

    /**
     * Keeps the caller's own list, so apapMotify appends into it. The raw List must hold
     * MusicEntity items, or getView fails with a cast error.
     */
    public OffLineAdapter(List mList, Context context, String shareImg) {
        musicEntities = mList;
        mContext = context;
        mHostory = new PlayHostory(context);
        mOff = new OffLineMusic(context);
        this.shareImg = shareImg;
    }

    @Override
    public int getCount() {
        return musicEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return musicEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        muUserId = UserIsLogin.getUserId(mContext);
        musicEntity = musicEntities.get(position);
        viewHolder = null;
        // A null convertView means there is no recycled row. In that case a row is inflated, its
        // views are looked up once, and the holder is stored in the tag; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            mShareDialog = new ShareDialog(mContext);
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_offline_music, null);
            viewHolder.mOfflineMusicAuthr = (TextView) convertView.findViewById(R.id.listview_offline_music_authr);
            viewHolder.mOfflineMusicShare = (ImageView) convertView.findViewById(R.id.listview_offline_music_share);
            viewHolder.mOfflineMusicLike = (ImageView) convertView.findViewById(R.id.listview_offline_music_like);
            viewHolder.mOfflineMusicPlaying = (ImageView) convertView.findViewById(R.id.listview_offline_music_playing);
            viewHolder.mOfflineMusicName = (TextView) convertView.findViewById(R.id.listview_offline_music_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Hands the entity and the playing, name and singer views to DrawStart before the texts
        // are set below.
        DrawStart.drawStart(musicEntity,
                viewHolder.mOfflineMusicPlaying,
                viewHolder.mOfflineMusicName,
                viewHolder.mOfflineMusicAuthr);

        // The position is stored in the button's tag and read back on click. A recycled row
        // therefore shares the item of its latest bind, not the item it was created for.
        viewHolder.mOfflineMusicShare.setTag(position);
        viewHolder.mOfflineMusicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                mShareDialog.showDialog(mContext, musicEntities.get(position), shareImg);
            }
        });

        // Each bind gets a new listener holding this position. The selected state mirrors isColle
        // so the like icon matches the data.
        viewHolder.mOfflineMusicLike.setOnClickListener(new MyOnClick(position));
        if (musicEntity.isColle()) {
            viewHolder.mOfflineMusicLike.setSelected(true);
        } else {
            viewHolder.mOfflineMusicLike.setSelected(false);
        }
        // Set after DrawStart, so these texts replace anything DrawStart wrote into the same
        // views.
        viewHolder.mOfflineMusicName.setText(musicEntity.getMusicName());
        viewHolder.mOfflineMusicAuthr.setText(musicEntity.getSingerName());

        return convertView;
    }

    /**
     * Appends each item to the adapter's list and refreshes. An empty list changes nothing and
     * skips the refresh; a null list throws.
     */
    public void apapMotify(List<MusicEntity> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                musicEntities.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves the item list unchanged: it only closes the shared player's music and redraws the
     * rows.
     */
    public void removeAll() {
        SingleMediaPlayer.getInstance().closeMusic();
        notifyDataSetChanged();

    }

    static class ViewHolder {
        @Bind(R.id.listview_offline_music_share)
        ImageView mOfflineMusicShare;
        @Bind(R.id.listview_offline_music_like)
        ImageView mOfflineMusicLike;
        @Bind(R.id.listview_offline_music_playing)
        ImageView mOfflineMusicPlaying;
        @Bind(R.id.listview_offline_music_name)
        TextView mOfflineMusicName;
        @Bind(R.id.listview_offline_music_authr)
        TextView mOfflineMusicAuthr;
    }

    @Override
    public void onIndexChanged(MusicEntity entity) {

    }

    @Override
    public void onDownSucces(File file) {

    }

    @Override
    public void onNext() {
        // Redraws the rows when the player calls onNext. The other two player callbacks do nothing
        // here.
        notifyDataSetChanged();
    }

    // Refresh on the UI thread when the context is an Activity
    @Override
    public void notifyDataSetChanged() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Written as OffLineAdapter.super because plain super inside the Runnable
                    // would refer to Runnable's superclass. Calling this.notifyDataSetChanged here
                    // would post itself again without end.
                    OffLineAdapter.super.notifyDataSetChanged();
                }
            });
        } else {
            super.notifyDataSetChanged();
        }
    }


    /**
     * Like toggle for one fixed position. It reads the entity from the list only when clicked.
     */
    private class MyOnClick implements View.OnClickListener {

        int index;

        public MyOnClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            MusicEntity musicEntity = musicEntities.get(index);
            boolean isC = musicEntity.isColle();
            muUserId = UserIsLogin.getUserId(mContext);
            if (muUserId != 0) {
                if (isC) {
                    Intent selfIntetnt = new Intent();
                    // Broadcasts action adapLike with extra like set to unlike here, and to like
                    // in the other branch.
                    selfIntetnt.setAction("adapLike");
                    selfIntetnt.putExtra("like", "unlike");
                    mContext.sendBroadcast(selfIntetnt);
                    // Both stores are keyed by getId, falling back to getMusicId when getId is 0.
                    // For example, id 0 with musicId 57 updates entry 57.
                    mOff.updateMusicEntity(musicEntity.getId() == 0 ? musicEntity.getMusicId() : musicEntity.getId(), false);
                    mHostory.updateMusicEntity(musicEntity.getId() == 0 ? musicEntity.getMusicId() : musicEntity.getId(), false);
                    musicEntity.setColle(false);
                    // StringLoginModel builds the remove-collect URL from the entity and user id,
                    // and DrawStart posts it.
                    DrawStart.postCollect(StringLoginModel.getRemoveCollectUrl(musicEntity, muUserId), mContext);
                } else {
                    Intent selfIntetnt = new Intent();
                    selfIntetnt.setAction("adapLike");
                    selfIntetnt.putExtra("like", "like");
                    mContext.sendBroadcast(selfIntetnt);
                    mOff.updateMusicEntity(musicEntity.getId() == 0 ? musicEntity.getMusicId() : musicEntity.getId(), true);
                    musicEntity.setColle(true);
                    mHostory.updateMusicEntity(musicEntity.getId() == 0 ? musicEntity.getMusicId() : musicEntity.getId(), true);
                    DrawStart.postCollect(StringLoginModel.getAddCollectUrl(musicEntity, muUserId), mContext);
                }
                // Gives the updated entity to the shared SingleMediaPlayer, then redraws so the
                // icon follows the new isColle.
                SingleMediaPlayer.getInstance().upMusic(musicEntity);
                notifyDataSetChanged();
            } else {
                // A user id of 0 opens LoginActivity and leaves the entity untouched.
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }
}
