/*
 * Binds the eight view fields of an FmFragment to the views with matching ids under a source, and
 * clears them again. bind looks up each id as a required view and casts it to the field's declared
 * type. The field description it passes is used in the error raised when a view is missing or has
 * the wrong type. unbind sets every bound field back to null, so fragment code that runs after
 * unbinding has to check those fields for null.
 */
package com.jalravio.fashionear.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class FmFragment$$ViewBinder<T extends FmFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fm_music_name, "field 'mFmMusicName'");
        target.mFmMusicName = finder.castView(view, R.id.fm_music_name, "field 'mFmMusicName'");
        view = finder.findRequiredView(source, R.id.fm_music_author, "field 'mFmMusicAuthor'");
        target.mFmMusicAuthor = finder.castView(view, R.id.fm_music_author, "field 'mFmMusicAuthor'");
        view = finder.findRequiredView(source, R.id.fm_glide, "field 'mFmGlide'");
        target.mFmGlide = finder.castView(view, R.id.fm_glide, "field 'mFmGlide'");
        view = finder.findRequiredView(source, R.id.fm_bg, "field 'fmBg'");
        target.fmBg = finder.castView(view, R.id.fm_bg, "field 'fmBg'");
        view = finder.findRequiredView(source, R.id.fm_bg_img, "field 'fmBgImg'");
        target.fmBgImg = finder.castView(view, R.id.fm_bg_img, "field 'fmBgImg'");
        view = finder.findRequiredView(source, R.id.fm_sc, "field 'fmSc'");
        target.fmSc = finder.castView(view, R.id.fm_sc, "field 'fmSc'");
        view = finder.findRequiredView(source, R.id.fm_play, "field 'fmPlay'");
        target.fmPlay = finder.castView(view, R.id.fm_play, "field 'fmPlay'");
        view = finder.findRequiredView(source, R.id.fm_next, "field 'mFmNext'");
        target.mFmNext = finder.castView(view, R.id.fm_next, "field 'mFmNext'");
    }

    /**
     * Called when the fragment's views are torn down; after this the fragment sees null in each of
     * these eight fields until they are assigned again.
     */
    @Override
    public void unbind(T target) {
        target.mFmMusicName = null;
        target.mFmMusicAuthor = null;
        target.mFmGlide = null;
        target.fmBg = null;
        target.fmBgImg = null;
        target.fmSc = null;
        target.fmPlay = null;
        target.mFmNext = null;
    }
}
