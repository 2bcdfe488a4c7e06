/*
 * Lists songs either from the play history or from device storage, and adds a tapped song to the
 * shared player. onCreateView binds the views and creates the share dialog, then initData chooses
 * the source and installs the adapter, and initClick wires the list taps. initData must run first,
 * because the tap handler reads musicInfo and mOffLineAdapter. A history argument of 1 selects the
 * history source. Otherwise storage is read only when read permission is already granted, and the
 * list starts empty while the permission is being requested.
 */
package com.jalravio.fashionear.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.OffLineAdapter;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.AnminUslis;
import com.jalravio.fashionear.utils.OffLineMusic;
import com.jalravio.fashionear.utils.PlayHostory;
import com.jalravio.fashionear.utils.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class OffLineFragment extends BasrFragment {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.off_line_listview)
    ListView mLineListview;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int MY_PERMISSIONS_READ_EXTERNAL_STORAGE = 1;
    private ShareDialog mShareDialog;
    private PlayHostory mHOstory;
    private OffLineAdapter mOffLineAdapter;
    private List<MusicEntity> musicInfo;
    /**
     * Read from the history argument. A value of 1 selects the history list, and anything else,
     * including having no arguments, selects the offline list.
     */
    private int mHistory = 0;
    private int[] mLoc;
    private AnminUslis nInstance;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_line, container, false);
        ButterKnife.bind(this, view);
        mShareDialog = new ShareDialog(getContext());
        initData();
        initClick();
        return view;
    }

    private void initClick() {
        mLoc = new int[2];
        nInstance = AnminUslis.getInstance();
        nInstance.setmActivity(getActivity());
        mLineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stamps the tapped song with the current time before it is added to the player.
                musicInfo.get(position).setmAddTime(System.currentTimeMillis());
                SingleMediaPlayer.getInstance().addMusicList(musicInfo.get(position));
                mShareDialog.showAnim(getActivity(), view);
                mOffLineAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {
        // Created up front but queried only when storage permission is already granted.
        OffLineMusic offLineMusic = new OffLineMusic(getContext());
        mBarText.setText(R.string.string_main_offline);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mHistory = arguments.getInt("history");
        }
        // For example, arguments with history=1 show the now-playing title and the history rows.
        // With no arguments, mHistory stays 0 and the offline title remains.
        if (mHistory == 1) {
            mBarText.setText(R.string.string_now_playing);
            mHOstory = new PlayHostory(getContext());
            musicInfo = mHOstory.queryData();
        } else if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing, the request is started and musicInfo is left unset here,
            // so it falls through to the empty list below.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_READ_EXTERNAL_STORAGE);
        } else {
            musicInfo = offLineMusic.queryData();
        }
        // Ensures the adapter receives a non-null list, covering both the permission branch and a
        // null query result.
        if (musicInfo == null) {
            musicInfo = new ArrayList<>();
        }
        mOffLineAdapter = new OffLineAdapter(musicInfo, getContext(), "");
        mLineListview.setAdapter(mOffLineAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the rows on return, because the player's state may change while another screen
        // is showing.
        mOffLineAdapter.notifyDataSetChanged();
    }


    /**
     * Both ids are also wired by the view binder. Only bar_back acts, by popping the back stack,
     * while a bar_text click is accepted and ignored.
     */
    @OnClick({R.id.bar_back, R.id.bar_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.bar_text:
                break;
        }
    }
}
