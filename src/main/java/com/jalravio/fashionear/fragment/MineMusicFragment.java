/*
 * Shows a "my music" screen with a three-row list and a back button, and navigates into other
 * fragments inside the activity's main_content container. onCreateView inflates the layout once,
 * opens the "loginUser" preferences, binds the views, then fills the list and attaches listeners.
 * That order matters because initData and initClick use the bound fields. A row tap builds a
 * transaction that replaces the container and adds it to the back stack, and the back button pops
 * that stack.
 */
package com.jalravio.fashionear.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.adapter.MineListAdapter;
import com.jalravio.fashionear.entity.MineItem;

import java.util.ArrayList;
import java.util.List;

public class MineMusicFragment extends BasrFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.mine_music_list)
    ListView mMineMusicList;
    /**
     * Kept after the first inflation so later onCreateView calls return the same view tree.
     */
    private View view;
    /**
     * Opened in onCreateView, and read through getString below for login data.
     */
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and sets up; later calls skip binding, data and listeners
        // and return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_mine_music, container, false);
            sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        }
        return view;

    }

    private void initClick() {
        mBarBack.setOnClickListener(this);
        mMineMusicList.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The array order fixes the positions handled in onItemClick: 0 offline, 1 collect, 2 now
        // playing.
        int[] mineMusicTittle = new int[]{R.string.string_main_offline, R.string.string_main_collect, R.string.string_now_playing};
        List<MineItem> mapList = new ArrayList<>();
        for (int i = 0; i < mineMusicTittle.length; i++) {
            MineItem item = new MineItem();
            item.setTittle(mineMusicTittle[i]);
            mapList.add(item);
        }
        mMineMusicList.setAdapter(new MineListAdapter(mapList,getContext()));
        mBarText.setText(R.string.string_mine_my_music);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                // Undoes the most recent back-stack transaction of the activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Returns null when the key was never stored, which onItemClick treats as not logged in.
     */
    private String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One transaction is begun for every tap and committed at the end, including the login
        // branch where no replace is queued.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                // The back-stack name is this class's simple name, "MineMusicFragment".
                transaction.replace(R.id.main_content, new OffLineFragment())
                        .addToBackStack(this.getClass().getSimpleName());
                break;
            case 1:
                // With no stored userImage, the user is sent to LoginActivity instead of the
                // collection list.
                if (getString("userImage") == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundles = new Bundle();
                    // The search-result fragment receives "colle" set to "1" for the collect row.
                    bundles.putString("colle", "1");
                    SearchResultFragment searchResultFragment = new SearchResultFragment();
                    searchResultFragment.setArguments(bundles);
                    transaction.replace(R.id.main_content, searchResultFragment)
                            .addToBackStack(this.getClass().getSimpleName());
                }
                break;
            case 2:
                OffLineFragment value = new OffLineFragment();
                Bundle bundle = new Bundle();
                // The now-playing row reuses OffLineFragment and differs from row 0 only by a
                // "history" argument of 1.
                bundle.putInt("history", 1);
                value.setArguments(bundle);
                transaction.replace(R.id.main_content, value)
                        .addToBackStack(this.getClass().getSimpleName());
                break;

        }
        transaction.commit();
    }
}
