package com.jalravio.fashionear.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.event.ChangePlayModeEvent;
import com.jalravio.fashionear.event.ClearDataEvent;
import com.jalravio.fashionear.utils.RxBus;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's play list, shown from the bottom (the new UI's form of
 * ShareDialog.showPlayList). It shows the list HomeActivity hands to addData; tapping a song plays
 * it, the mode button steps the play mode as the player bar's button does, and "clear" stops the
 * music and posts ClearDataEvent, on which HomeActivity empties the list.
 */
public class Dialog_list extends DialogFragment {

    // Play modes as HomeActivity stores them under "play_mode"/"mode".
    private static final int PLAY_MODE_ONE = 1;
    private static final int PLAY_MODE_RANDOM = 2;
    private static final int PLAY_MODE_LIST = 3;

    private List<MusicEntity> mList = new ArrayList<>();
    private PlayListAdapter mAdapter;
    private ImageView mModelImg;
    private TextView mPlayModel;

    /**
     * Shows this list, kept as given (HomeActivity passes its own list each time); it may come
     * before the dialog is first shown.
     */
    public void addData(ArrayList<MusicEntity> list) {
        mList = list;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.play_dialog_list);
        mModelImg = (ImageView) view.findViewById(R.id.model_img);
        mPlayModel = (TextView) view.findViewById(R.id.play_model);
        showPlayMode();

        mAdapter = new PlayListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player's list holds the same songs as SongInfos; the song is found there by
                // its id.
                String songId = "" + mList.get(position).getMusicId();
                List<SongInfo> playList = MusicManager.get().getPlayList();
                for (int i = 0; i < playList.size(); i++) {
                    if (songId.equals(playList.get(i).getSongId())) {
                        MusicManager.get().playMusicByIndex(i);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        View.OnClickListener changeMode = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePlayMode();
            }
        };
        mModelImg.setOnClickListener(changeMode);
        mPlayModel.setOnClickListener(changeMode);

        view.findViewById(R.id.play_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.get().stopMusic();
                RxBus.getInstance().post(new ClearDataEvent());
                mAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, half the screen high, at the bottom, as ShareDialog's play list.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDisplayMetrics().heightPixels / 2;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawable(null);
        mAdapter.notifyDataSetChanged();
    }

    private int getPlayMode() {
        return getActivity().getSharedPreferences("play_mode", Context.MODE_PRIVATE).getInt("mode", PLAY_MODE_LIST);
    }

    private void putPlayMode(int playMode) {
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("play_mode", Context.MODE_PRIVATE).edit();
        edit.putInt("mode", playMode);
        edit.commit();
    }

    private void showPlayMode() {
        int mode = getPlayMode();
        if (mode == PLAY_MODE_LIST) {
            mModelImg.setImageResource(R.mipmap.icon_model_list);
            mPlayModel.setText(R.string.string_play_model_list);
        } else if (mode == PLAY_MODE_RANDOM) {
            mModelImg.setImageResource(R.mipmap.icon_model_random);
            mPlayModel.setText(R.string.string_play_model_random);
        } else if (mode == PLAY_MODE_ONE) {
            mModelImg.setImageResource(R.mipmap.icon_model_one);
            mPlayModel.setText(R.string.string_play_model_single);
        }
    }

    /**
     * The same steps as HomeActivity's mode button: list loop → random → single → list loop. In
     * random mode the player keeps its list loop and HomeActivity picks the next song itself.
     * ChangePlayModeEvent tells HomeActivity to show the new mode too.
     */
    private void changePlayMode() {
        int mode = getPlayMode();
        if (mode == PLAY_MODE_LIST) {
            putPlayMode(PLAY_MODE_RANDOM);
        } else if (mode == PLAY_MODE_RANDOM) {
            MusicManager.get().setPlayMode(PLAY_MODE_ONE);
            putPlayMode(PLAY_MODE_ONE);
        } else if (mode == PLAY_MODE_ONE) {
            MusicManager.get().setPlayMode(PLAY_MODE_LIST);
            putPlayMode(PLAY_MODE_LIST);
        }
        showPlayMode();
        RxBus.getInstance().post(new ChangePlayModeEvent());
    }

    private class PlayListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.listview_offline_music, null);
                holder = new ViewHolder();
                holder.mPlaying = (ImageView) convertView.findViewById(R.id.listview_offline_music_playing);
                holder.mName = (TextView) convertView.findViewById(R.id.listview_offline_music_name);
                holder.mAuthor = (TextView) convertView.findViewById(R.id.listview_offline_music_authr);
                // The row layout's like and share buttons are not offered in the play list.
                convertView.findViewById(R.id.listview_offline_music_like).setVisibility(View.GONE);
                convertView.findViewById(R.id.listview_offline_music_share).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MusicEntity musicEntity = mList.get(position);
            holder.mName.setText(musicEntity.getMusicName());
            holder.mAuthor.setText(musicEntity.getSingerName());
            // The song the player has now is marked, as DrawStart marks it in the old UI.
            SongInfo current = MusicManager.get().getCurrPlayingMusic();
            if (current != null && ("" + musicEntity.getMusicId()).equals(current.getSongId())) {
                holder.mPlaying.setVisibility(View.VISIBLE);
                holder.mPlaying.setImageResource(R.drawable.animation_list);
                int accent = getResources().getColor(R.color.color_95bd54);
                holder.mName.setTextColor(accent);
                holder.mAuthor.setTextColor(accent);
            } else {
                holder.mPlaying.setVisibility(View.INVISIBLE);
                holder.mName.setTextColor(Color.parseColor("#333333"));
                holder.mAuthor.setTextColor(Color.parseColor("#999999"));
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView mPlaying;
        TextView mName;
        TextView mAuthor;
    }
}
