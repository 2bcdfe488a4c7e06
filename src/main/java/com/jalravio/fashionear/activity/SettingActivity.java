/*
 * A settings screen hosted as a fragment, with a switch whose state is saved as the int "isWifi"
 * and a cache entry that shows the combined size of a music folder on external storage and Glide's
 * photo cache. onCreate opens the preferences before onCreateView inflates the layout, binds views
 * through ButterKnife and runs initData and initClick once. Tapping the cache entry asks for
 * confirmation, deletes both folders and the offline music data, then measures and shows the size
 * again. The back icon pops the fragment back stack, and onDestroyView unbinds the views so the
 * next onCreateView binds them again.
 */
package com.jalravio.fashionear.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.fragment.BasrFragment;
import com.jalravio.fashionear.utils.OffLineMusic;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BasrFragment implements View.OnClickListener {
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.clear_cache)
    TextView mClearCache;
    private View view;
    @Bind(R.id.open_play)
    Switch mOpenPlay;
    /**
     * Preferences file "isWIfi" and its editor, both opened in onCreate; the switch listener
     * writes through mEdit, so onCreate must run before initData.
     */
    private SharedPreferences mIsWIfi;
    private SharedPreferences.Editor mEdit;
    /**
     * Label read once in initData and reused after clearing, so the refreshed text keeps the same
     * prefix.
     */
    private String clearCacheText;
    /**
     * Glide's photo cache folder, set in initData; it is measured and deleted together with dir.
     */
    private File photoCacheDir;
    private File dir;

    public boolean isWifi() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsWIfi = getActivity().getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
        mEdit = mIsWIfi.edit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation and initData run once per fragment
        // instance; binding is redone on every onCreateView because onDestroyView unbinds.
        if (view == null) {
            File sd = Environment.getExternalStorageDirectory();
            // Music folder under the external storage root; it must be set before initData, which
            // measures it.
            dir = new File(sd, "com.jalravio.fe/fe/music");
            view = inflater.inflate(R.layout.activity_setting, container, false);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        } else {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    private void initClick() {
        mClearCache.setOnClickListener(this);
        mBarBack.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // A missing key defaults to 1, so on first run the switch starts checked; a stored 0
        // leaves the switch in its layout state.
        if (mIsWIfi.getInt("isWifi", 1) == 1) {
            mOpenPlay.setChecked(true);
        }
        // The listener is attached after setChecked, so setting the initial state does not write
        // the preference back.
        mOpenPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // commit writes synchronously: 1 when checked, 0 when not, under the same key
                    // read above.
                    mEdit.putInt("isWifi", 1).commit();
                } else {
                    mEdit.putInt("isWifi", 0).commit();
                }

            }
        });
        mBarText.setText(R.string.my_system_set);
         photoCacheDir = Glide.getPhotoCacheDir(getContext());

        try {
            clearCacheText = getActivity().getResources().getString(R.string.string_clear_cache);
            // Example: 1,048,576 bytes in dir plus 524,288 in the photo cache gives 1,572,864,
            // which is 1536 KB or 1.5 MB and shows as "(1.50MB)". Any exception leaves the label
            // unchanged.
            mClearCache.setText(clearCacheText+"("+getFormatSize(getFolderSize(dir) + getFolderSize(photoCacheDir))+")");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds up file lengths recursively. If listFiles returns null (the path is missing or is not a
     * directory), the exception is caught and the total reached at that level, 0 for a missing
     * folder, is returned to the caller.
     */
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit whose value is at least 1, rounding
     * half up to two decimals through BigDecimal. Below 1024 bytes the raw double is printed: 0
     * gives "0.0Byte" and 1536 gives "1.50KB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the rebind in onCreateView's else branch; the cached view itself is kept.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.clear_cache:

                // Confirmation dialog: the positive button runs the deletion and the negative
                // button only closes it.
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(getActivity());
                normalDialog.setMessage(R.string.string_is_clear_all);
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both folders and the offline data are deleted before measuring
                                // again. When the deletions succeed the folders no longer exist,
                                // getFolderSize returns 0 for each, and the label shows
                                // "(0.0Byte)".
                                deleteDir(dir);
                                deleteDir(photoCacheDir);
                                new OffLineMusic(getContext()).deleteData();
                                try {
                                    mClearCache.setText(clearCacheText+"("+getFormatSize(getFolderSize(dir) + getFolderSize(photoCacheDir))+")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                // 显示
                normalDialog.show();
                break;
            case R.id.bar_back:
                // Pops the host activity's support fragment back stack, which leaves this screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }

    }

    /**
     * Works depth first: children are removed before their parent, because File.delete fails on a
     * non-empty directory. It stops at the first child that fails and returns false, leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly. onClick
     * ignores the result.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }
}
