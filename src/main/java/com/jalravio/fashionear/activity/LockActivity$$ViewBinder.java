/*
 * Connects LockActivity's twelve annotated view fields to the views in its layout for ButterKnife.
 * bind finds each id in the source, requires that it exists and casts it to the field's type;
 * unbind sets the same fields back to null. It has to run after the layout is set, and both
 * methods must cover the same fields.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.lrc.LrcView;
import com.jalravio.fashionear.view.RoundImageView;

public class LockActivity$$ViewBinder<T extends com.jalravio.fashionear.activity.LockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a required view by id and casts it to the field's type. The quoted text
   * names the field in the error ButterKnife raises when the view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_gaosi, "field 'mPlayGaosi'");
    target.mPlayGaosi = finder.castView(view, R.id.play_gaosi, "field 'mPlayGaosi'");
    view = finder.findRequiredView(source, R.id.play_button_play, "field 'mPlayButtonPlay'");
    target.mPlayButtonPlay = finder.castView(view, R.id.play_button_play, "field 'mPlayButtonPlay'");
    view = finder.findRequiredView(source, R.id.play_button_up, "field 'mPlayButtonUp'");
    target.mPlayButtonUp = finder.castView(view, R.id.play_button_up, "field 'mPlayButtonUp'");
    view = finder.findRequiredView(source, R.id.play_button_model, "field 'mPlayButtonModel'");
    target.mPlayButtonModel = finder.castView(view, R.id.play_button_model, "field 'mPlayButtonModel'");
    // The play_bottom_menu id fills mPlayBottomLike, the like button that LockActivity's onClick
    // handles under that same id.
    view = finder.findRequiredView(source, R.id.play_bottom_menu, "field 'mPlayBottomLike'");
    target.mPlayBottomLike = finder.castView(view, R.id.play_bottom_menu, "field 'mPlayBottomLike'");
    view = finder.findRequiredView(source, R.id.play_button_next, "field 'mPlayButtonNext'");
    target.mPlayButtonNext = finder.castView(view, R.id.play_button_next, "field 'mPlayButtonNext'");
    view = finder.findRequiredView(source, R.id.lock_time, "field 'mLockTime'");
    target.mLockTime = finder.castView(view, R.id.lock_time, "field 'mLockTime'");
    view = finder.findRequiredView(source, R.id.lock_day, "field 'mLockDay'");
    target.mLockDay = finder.castView(view, R.id.lock_day, "field 'mLockDay'");
    view = finder.findRequiredView(source, R.id.lock_music_name, "field 'mLockMusicName'");
    target.mLockMusicName = finder.castView(view, R.id.lock_music_name, "field 'mLockMusicName'");
    view = finder.findRequiredView(source, R.id.lock_music_author, "field 'mLockMusicAuthor'");
    target.mLockMusicAuthor = finder.castView(view, R.id.lock_music_author, "field 'mLockMusicAuthor'");
    view = finder.findRequiredView(source, R.id.lock_aother, "field 'mLockAother'");
    target.mLockAother = finder.castView(view, R.id.lock_aother, "field 'mLockAother'");
    view = finder.findRequiredView(source, R.id.lock_lrc, "field 'mLockLrc'");
    target.mLockLrc = finder.castView(view, R.id.lock_lrc, "field 'mLockLrc'");
  }

  /**
   * Dropping the references lets the views be collected. Any later access through these fields
   * finds null.
   */
  @Override public void unbind(T target) {
    target.mPlayGaosi = null;
    target.mPlayButtonPlay = null;
    target.mPlayButtonUp = null;
    target.mPlayButtonModel = null;
    target.mPlayBottomLike = null;
    target.mPlayButtonNext = null;
    target.mLockTime = null;
    target.mLockDay = null;
    target.mLockMusicName = null;
    target.mLockMusicAuthor = null;
    target.mLockAother = null;
    target.mLockLrc = null;
  }
}
