/*
 * Finds each view of the play screen in the source, casts it into the matching PlayActivity field
 * and, for twelve of them, installs a click listener that forwards the clicked view to the single
 * onViewClicked method, which tells the views apart by id. bind must run before the activity reads
 * any of these fields. unbind then nulls every field that bind set, so the activity stops holding
 * the views, but the listeners stay attached to the views themselves.
 */
package com.jalravio.fashionear.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.R;

/**
 * ButterKnife.bind on a PlayActivity finds this class by the activity's class name plus the
 * $$ViewBinder suffix, then calls bind with the activity as both target and source.
 */
public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is absent from source, and puts the quoted description
   * in the message, so a layout missing any of these eighteen ids fails here instead of leaving a
   * null field. The local view is reused for every lookup, so each listener is set before the next
   * findRequiredView reassigns it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_gaosi, "field 'mPlayGaosi'");
    target.mPlayGaosi = finder.castView(view, R.id.play_gaosi, "field 'mPlayGaosi'");
    view = finder.findRequiredView(source, R.id.play_down, "field 'mPlayDown' and method 'onViewClicked'");
    target.mPlayDown = finder.castView(view, R.id.play_down, "field 'mPlayDown'");
    // DebouncingOnClickListener drops any further debounced click, on this view or another, until
    // the main thread has run the re-enable it posts, so a fast double tap reaches onViewClicked
    // once; the listener captures only target, not the reused local.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share icon is stored in the field pmP, and the description names that field so that a
    // missing view is reported under it.
    view = finder.findRequiredView(source, R.id.play_share, "field 'pmP' and method 'onViewClicked'");
    target.pmP = finder.castView(view, R.id.play_share, "field 'pmP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like mPlayGaosi above, this view gets no listener here; of the eighteen views only
    // mPlayGaosi, mPlayBg, mPlayNameMusic, mPlayLrcMusic, mPlayCircle and mlrc are bound without
    // one, and the activity sets its own click listeners on the last two.
    view = finder.findRequiredView(source, R.id.play_bg, "field 'mPlayBg'");
    target.mPlayBg = finder.castView(view, R.id.play_bg, "field 'mPlayBg'");
    // The seek bar and both time labels also forward clicks, although onViewClicked does nothing
    // for their ids; dragging the bar is handled by the activity's own seek listener.
    view = finder.findRequiredView(source, R.id.play_bottom_seekbar, "field 'mPlayBottomSeekbar' and method 'onViewClicked'");
    target.mPlayBottomSeekbar = finder.castView(view, R.id.play_bottom_seekbar, "field 'mPlayBottomSeekbar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_bottom_now_time, "field 'mPlayBottomNowTime' and method 'onViewClicked'");
    target.mPlayBottomNowTime = finder.castView(view, R.id.play_bottom_now_time, "field 'mPlayBottomNowTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_bottom_sum_time, "field 'mPlayBottomSumTime' and method 'onViewClicked'");
    target.mPlayBottomSumTime = finder.castView(view, R.id.play_bottom_sum_time, "field 'mPlayBottomSumTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_button_play, "field 'mPlayButtonPlay' and method 'onViewClicked'");
    target.mPlayButtonPlay = finder.castView(view, R.id.play_button_play, "field 'mPlayButtonPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_button_up, "field 'mPlayButtonUp' and method 'onViewClicked'");
    target.mPlayButtonUp = finder.castView(view, R.id.play_button_up, "field 'mPlayButtonUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_button_model, "field 'mPlayButtonModel' and method 'onViewClicked'");
    target.mPlayButtonModel = finder.castView(view, R.id.play_button_model, "field 'mPlayButtonModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_bottom_menu, "field 'mPlayBottomMenu' and method 'onViewClicked'");
    target.mPlayBottomMenu = finder.castView(view, R.id.play_bottom_menu, "field 'mPlayBottomMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_button_next, "field 'mPlayButtonNext' and method 'onViewClicked'");
    target.mPlayButtonNext = finder.castView(view, R.id.play_button_next, "field 'mPlayButtonNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_name_music, "field 'mPlayNameMusic'");
    target.mPlayNameMusic = finder.castView(view, R.id.play_name_music, "field 'mPlayNameMusic'");
    view = finder.findRequiredView(source, R.id.play_lrc_music, "field 'mPlayLrcMusic'");
    target.mPlayLrcMusic = finder.castView(view, R.id.play_lrc_music, "field 'mPlayLrcMusic'");
    view = finder.findRequiredView(source, R.id.play_like, "field 'mPlayLike' and method 'onViewClicked'");
    target.mPlayLike = finder.castView(view, R.id.play_like, "field 'mPlayLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_disscuss, "field 'mPlayDisscuss' and method 'onViewClicked'");
    target.mPlayDisscuss = finder.castView(view, R.id.play_disscuss, "field 'mPlayDisscuss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_circle, "field 'mPlayCircle'");
    target.mPlayCircle = finder.castView(view, R.id.play_circle, "field 'mPlayCircle'");
    // castView casts to the field's declared type, so the view with this id must be an LrcView or
    // castView reports the mismatch as an error.
    view = finder.findRequiredView(source, R.id.mlrc, "field 'mlrc'");
    target.mlrc = finder.castView(view, R.id.mlrc, "field 'mlrc'");
  }

  /**
   * Nulls all eighteen fields that bind assigned; it does not detach the click listeners, which
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPlayGaosi = null;
    target.mPlayDown = null;
    target.pmP = null;
    target.mPlayBg = null;
    target.mPlayBottomSeekbar = null;
    target.mPlayBottomNowTime = null;
    target.mPlayBottomSumTime = null;
    target.mPlayButtonPlay = null;
    target.mPlayButtonUp = null;
    target.mPlayButtonModel = null;
    target.mPlayBottomMenu = null;
    target.mPlayButtonNext = null;
    target.mPlayNameMusic = null;
    target.mPlayLrcMusic = null;
    target.mPlayLike = null;
    target.mPlayDisscuss = null;
    target.mPlayCircle = null;
    target.mlrc = null;
  }
}
