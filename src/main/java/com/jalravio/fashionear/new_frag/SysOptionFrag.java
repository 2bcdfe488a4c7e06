/*
 * Settings screen with a switch and a cache-clearing row. The switch state lives in the private
 * preferences file isWIfi as the int isWifi, 1 for checked and 0 for unchecked. It is read on
 * entry and again whenever an UpdateConnectEvent arrives on RxBus. Clearing the cache deletes the
 * files under the cache folder, the OutLineSongInfoModel rows and Glide's disk cache, then
 * recomputes the size label. The RxBus subscription lasts from the end of the enter animation
 * until onDestroyView.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.event.UpdateConnectEvent;
import com.jalravio.fashionear.utils.FileSizeUtil;
import com.jalravio.fashionear.utils.FileUtil;
import com.jalravio.fashionear.utils.RxBus;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import rx.Subscription;
import rx.functions.Action1;

public class SysOptionFrag extends SupportFragment {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.open_play)
    Switch mOpenPlay;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout mClearCache;

    /**
     * Both are created in initData; the RxBus callback and the switch listener use them, so
     * neither may run before it.
     */
    private SharedPreferences mIsWIfi;
    private SharedPreferences.Editor mEdit;
    /**
     * Held so onDestroyView can unsubscribe; stays null if the enter animation never ended.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_setting, container, false);
        ButterKnife.bind(this, inflate);

        return inflate;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);

        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // initData must come first because it creates mIsWIfi and mEdit, which the switch listener
        // and the RxBus callback read.
        initData();
        setListener();
        initRxbus();
    }

    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(UpdateConnectEvent.class).subscribe(new Action1<UpdateConnectEvent>() {
            @Override
            public void call(UpdateConnectEvent mUpdateConnectEvent) {
                // Re-reads the stored value, defaulting to 1 (checked) when it is unset. Because
                // the listener is already attached, a change here is written back, but only as the
                // value just read.
                if (mIsWIfi.getInt("isWifi", 1) == 1) {
                    mOpenPlay.setChecked(true);
                } else {
                    mOpenPlay.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the RxBus callback from touching mOpenPlay after the view is gone; the null check
        // covers a view destroyed before the enter animation ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Bind(R.id.tv_size)
    TextView tv_size;

    private void initData() {
        mBarText.setText("系统设置");
        mIsWIfi = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
        mEdit = mIsWIfi.edit();
        // An absent key counts as 1, so the switch starts checked on first use; the listener is
        // not attached yet, so this does not write back.
        if (mIsWIfi.getInt("isWifi", 1) == 1) {
            mOpenPlay.setChecked(true);
        } else {
            mOpenPlay.setChecked(false);
        }
        // Shows the current size of the fashionear/Cache folder under the music library's storage
        // directory.
        tv_size.setText(FileSizeUtil.getAutoFileOrFilesSize(CacheUtils.getStorageDirectoryPath() + "/fashionear/Cache"));
    }

    private void setListener() {
        mClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears in a fixed order: cached files, then the OutLineSongInfoModel table, then
                // Glide's disk cache. The toast appears whatever clearCacheDiskSelf returns.
                FileUtil.delAllFile(CacheUtils.getStorageDirectoryPath() + "/fashionear/Cache");
                SQLite.delete().from(OutLineSongInfoModel.class).queryList();
                clearCacheDiskSelf();
                Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                // Recomputed after deletion so the label reflects what is left in that folder.
                tv_size.setText(FileSizeUtil.getAutoFileOrFilesSize(CacheUtils.getStorageDirectoryPath() + "/fashionear/Cache"));
            }
        });

        mBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop();
                FragStackManager.getInstance().pop(SysOptionFrag.this);
            }
        });


        mOpenPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // commit writes synchronously; 1 stores checked and 0 unchecked.
                    mEdit.putInt("isWifi", 1).commit();
                } else {
                    mEdit.putInt("isWifi", 0).commit();
                }

            }
        });
    }

    /**
     * Returns true once Glide's disk cache is cleared, or, on the main thread, once a worker
     * thread to clear it has started. It returns false only if an exception is thrown first, such
     * as when no activity is attached.
     */
    public boolean clearCacheDiskSelf() {
        try {
            // Glide's disk cache must not be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                final Context appContext = getActivity().getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The application context is read when the worker thread is started,
                        // not when it runs.
                        Glide.get(appContext).clearDiskCache();

                    }
                }).start();
            } else {
                // Off the main thread the clear runs inline, so it has finished by the time true
                // is returned.
                Glide.get(getActivity().getApplicationContext()).clearDiskCache();

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
