/*
 * Part of the stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: a
 * view-less child fragment that starts the system's picker, copies the picked picture into the
 * app's external Pictures directory and passes the file's path to its parent fragment's
 * onActivityResult (RESULT_CANCELED if nothing was picked or the copy failed), then leaves.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Sends the pick to the system's picker and returns at most one path in this stub, unlike the
 * library, which opens its own gallery screen.
 */
public class PictureSelectorFragment extends Fragment {
    private static final String ARG_INTENT = "intent";
    private static final String ARG_REQUEST_CODE = "requestCode";

    static PictureSelectorFragment newInstance(Intent pick, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_INTENT, pick);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult((Intent) getArguments().getParcelable(ARG_INTENT), getArguments().getInt(ARG_REQUEST_CODE));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent result = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(copy(data.getData()).getAbsolutePath());
                result = new Intent().putStringArrayListExtra(PictureSelector.EXTRA_PATHS, paths);
            } catch (IOException e) {
                Log.e("PictureSelector", "cannot copy " + data.getData(), e);
            }
        }
        Fragment parent = getParentFragment();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        parent.onActivityResult(requestCode, result == null ? Activity.RESULT_CANCELED : resultCode, result);
    }

    private File copy(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(uri));
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
