/*
 * Stand-in for PictureSelector (com.luck.picture.lib 2.2.x), which no registry serves: opens the
 * system's image picker for a support Fragment and hands the picked picture, copied to a file, back
 * to that fragment's onActivityResult, where obtainMultipleResult reads it.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_PATHS = "com.luck.picture.lib.paths";

    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** Images only (PictureMimeType.ofImage()), the one kind the stand-in picks. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment);
    }

    /** The pictures in a result the selector delivered; empty if there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
