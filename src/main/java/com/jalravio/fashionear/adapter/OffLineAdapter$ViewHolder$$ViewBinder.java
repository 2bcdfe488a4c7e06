/*
 * Copies the five row views of an offline-music list item into the fields of
 * OffLineAdapter.ViewHolder, and clears them again. bind finds each view by resource id through
 * the ButterKnife Finder, then casts it to ImageView or TextView. unbind nulls the same five
 * fields so the holder no longer refers to the row's views.
 */
package com.jalravio.fashionear.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class OffLineAdapter$ViewHolder$$ViewBinder<T extends OffLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found first and cast second. The quoted field description passed to both calls
   * names the field when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_offline_music_share, "field 'mOfflineMusicShare'");
    target.mOfflineMusicShare = (ImageView) finder.castView(view, R.id.listview_offline_music_share, "field 'mOfflineMusicShare'");
    view = finder.findRequiredView(source, R.id.listview_offline_music_like, "field 'mOfflineMusicLike'");
    target.mOfflineMusicLike = (ImageView) finder.castView(view, R.id.listview_offline_music_like, "field 'mOfflineMusicLike'");
    view = finder.findRequiredView(source, R.id.listview_offline_music_playing, "field 'mOfflineMusicPlaying'");
    target.mOfflineMusicPlaying = (ImageView) finder.castView(view, R.id.listview_offline_music_playing, "field 'mOfflineMusicPlaying'");
    view = finder.findRequiredView(source, R.id.listview_offline_music_name, "field 'mOfflineMusicName'");
    target.mOfflineMusicName = (TextView) finder.castView(view, R.id.listview_offline_music_name, "field 'mOfflineMusicName'");
    view = finder.findRequiredView(source, R.id.listview_offline_music_authr, "field 'mOfflineMusicAuthr'");
    target.mOfflineMusicAuthr = (TextView) finder.castView(view, R.id.listview_offline_music_authr, "field 'mOfflineMusicAuthr'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.mOfflineMusicShare = null;
    target.mOfflineMusicLike = null;
    target.mOfflineMusicPlaying = null;
    target.mOfflineMusicName = null;
    target.mOfflineMusicAuthr = null;
  }
}
