/*
 * Connects FmFrag's seven annotated view fields to views in its inflated layout, and clears them
 * again. ButterKnife finds this class by name when FmFrag calls ButterKnife.bind and
 * ButterKnife.unbind.
 */
package com.jalravio.fashionear.new_frag;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.RoundImageView;

public class FmFrag$$ViewBinder<T extends FmFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up under source and fails, quoting
   * the field description, if the view is absent. castView then casts the view to the field's
   * declared type, for example fm_glide to ViewPager.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fm_music_name, "field 'mFmMusicName'");
    target.mFmMusicName = finder.castView(view, R.id.fm_music_name, "field 'mFmMusicName'");
    view = finder.findRequiredView(source, R.id.fm_music_author, "field 'mFmMusicAuthor'");
    target.mFmMusicAuthor = finder.castView(view, R.id.fm_music_author, "field 'mFmMusicAuthor'");
    view = finder.findRequiredView(source, R.id.fm_glide, "field 'mFmGlide'");
    target.mFmGlide = finder.castView(view, R.id.fm_glide, "field 'mFmGlide'");
    view = finder.findRequiredView(source, R.id.fm_bg_img, "field 'mFmBgImg'");
    target.mFmBgImg = finder.castView(view, R.id.fm_bg_img, "field 'mFmBgImg'");
    view = finder.findRequiredView(source, R.id.fm_sc, "field 'fmSc'");
    target.fmSc = finder.castView(view, R.id.fm_sc, "field 'fmSc'");
    view = finder.findRequiredView(source, R.id.fm_play, "field 'fmPlay'");
    target.fmPlay = finder.castView(view, R.id.fm_play, "field 'fmPlay'");
    view = finder.findRequiredView(source, R.id.fm_next, "field 'mFmNext'");
    target.mFmNext = finder.castView(view, R.id.fm_next, "field 'mFmNext'");
  }

  /**
   * Nulls every bound field so the fragment keeps no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mFmMusicName = null;
    target.mFmMusicAuthor = null;
    target.mFmGlide = null;
    target.mFmBgImg = null;
    target.fmSc = null;
    target.fmPlay = null;
    target.mFmNext = null;
  }
}
