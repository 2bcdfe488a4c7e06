/*
 * Connects HomeActivity's view fields to the views in its layout, and disconnects them again. bind
 * looks up each resource id in source and casts the result to the field's declared type. It then
 * stores it on target, covering the home container, pager, tab bar and playback panel in turn.
 * unbind sets every field that bind filled back to null. So bind has to run before any of these
 * fields are read, and after unbind they are all null until bind runs again.
 */
package com.jalravio.fashionear.new_activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

/**
 * Butter Knife binder typed on HomeActivity or a subclass, so the same field assignments work for
 * any activity that extends it.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Butter Knife's findRequiredView throws when the id is not present under source, and the
    // quoted description names the field in that error; castView casts to the field's type and
    // reports the same description if the type does not match.
    view = finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'");
    target.rl_home = finder.castView(view, R.id.rl_home, "field 'rl_home'");
    // The id and the field name differ here (continer feeds mViewPager); the description string
    // follows the field, not the id.
    view = finder.findRequiredView(source, R.id.continer, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.continer, "field 'mViewPager'");
    // Four tab containers, then their icons and their labels, are bound in the same home, fm, tjb,
    // mine order.
    view = finder.findRequiredView(source, R.id.tab_home, "field 'tab_home'");
    target.tab_home = finder.castView(view, R.id.tab_home, "field 'tab_home'");
    view = finder.findRequiredView(source, R.id.tab_fm, "field 'tab_fm'");
    target.tab_fm = finder.castView(view, R.id.tab_fm, "field 'tab_fm'");
    view = finder.findRequiredView(source, R.id.tab_tjb, "field 'tab_tjb'");
    target.tab_tjb = finder.castView(view, R.id.tab_tjb, "field 'tab_tjb'");
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'tab_mine'");
    target.tab_mine = finder.castView(view, R.id.tab_mine, "field 'tab_mine'");
    view = finder.findRequiredView(source, R.id.ic_tab_home, "field 'ic_tab_home'");
    target.ic_tab_home = finder.castView(view, R.id.ic_tab_home, "field 'ic_tab_home'");
    view = finder.findRequiredView(source, R.id.ic_tab_fm, "field 'ic_tab_fm'");
    target.ic_tab_fm = finder.castView(view, R.id.ic_tab_fm, "field 'ic_tab_fm'");
    view = finder.findRequiredView(source, R.id.ic_tab_tjb, "field 'ic_tab_tjb'");
    target.ic_tab_tjb = finder.castView(view, R.id.ic_tab_tjb, "field 'ic_tab_tjb'");
    view = finder.findRequiredView(source, R.id.ic_tab_mine, "field 'ic_tab_mine'");
    target.ic_tab_mine = finder.castView(view, R.id.ic_tab_mine, "field 'ic_tab_mine'");
    // Label ids carry a tab_ segment that the field names drop, for example tv_tab_home goes to
    // tv_home.
    view = finder.findRequiredView(source, R.id.tv_tab_home, "field 'tv_home'");
    target.tv_home = finder.castView(view, R.id.tv_tab_home, "field 'tv_home'");
    view = finder.findRequiredView(source, R.id.tv_tab_fm, "field 'tv_fm'");
    target.tv_fm = finder.castView(view, R.id.tv_tab_fm, "field 'tv_fm'");
    view = finder.findRequiredView(source, R.id.tv_tab_tjb, "field 'tv_tjb'");
    target.tv_tjb = finder.castView(view, R.id.tv_tab_tjb, "field 'tv_tjb'");
    view = finder.findRequiredView(source, R.id.tv_tab_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_tab_mine, "field 'tv_mine'");
    // From here the fields belong to the playback screen, whose ids mostly start with play_ while
    // the fields use their own names.
    view = finder.findRequiredView(source, R.id.main_progress, "field 'mProgressBarView'");
    target.mProgressBarView = finder.castView(view, R.id.main_progress, "field 'mProgressBarView'");
    view = finder.findRequiredView(source, R.id.home_circle_img, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.home_circle_img, "field 'circleImageView'");
    // play_down is stored in iv_hide and play_gaosi in iv_gaosi_bg, so search by field name rather
    // than id when tracing these views.
    view = finder.findRequiredView(source, R.id.play_down, "field 'iv_hide'");
    target.iv_hide = finder.castView(view, R.id.play_down, "field 'iv_hide'");
    view = finder.findRequiredView(source, R.id.mlrc, "field 'mLrcView'");
    target.mLrcView = finder.castView(view, R.id.mlrc, "field 'mLrcView'");
    view = finder.findRequiredView(source, R.id.play_gaosi, "field 'iv_gaosi_bg'");
    target.iv_gaosi_bg = finder.castView(view, R.id.play_gaosi, "field 'iv_gaosi_bg'");
    view = finder.findRequiredView(source, R.id.play_circle, "field 'iv_album'");
    target.iv_album = finder.castView(view, R.id.play_circle, "field 'iv_album'");
    view = finder.findRequiredView(source, R.id.play_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.play_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.play_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.play_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.play_disscuss, "field 'iv_discuss'");
    target.iv_discuss = finder.castView(view, R.id.play_disscuss, "field 'iv_discuss'");
    view = finder.findRequiredView(source, R.id.play_name_music, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.play_name_music, "field 'tv_name'");
    // play_lrc_music is stored in tv_singer, not in a lyric field; mLrcView is bound separately
    // from mlrc.
    view = finder.findRequiredView(source, R.id.play_lrc_music, "field 'tv_singer'");
    target.tv_singer = finder.castView(view, R.id.play_lrc_music, "field 'tv_singer'");
    view = finder.findRequiredView(source, R.id.play_bottom_seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.play_bottom_seekbar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.play_bottom_now_time, "field 'tv_now_time'");
    target.tv_now_time = finder.castView(view, R.id.play_bottom_now_time, "field 'tv_now_time'");
    view = finder.findRequiredView(source, R.id.play_bottom_sum_time, "field 'tv_total_time'");
    target.tv_total_time = finder.castView(view, R.id.play_bottom_sum_time, "field 'tv_total_time'");
    // The transport controls follow: play, previous (play_button_up), play mode, list menu
    // (play_bottom_menu) and next.
    view = finder.findRequiredView(source, R.id.play_button_play, "field 'iv_start_paly'");
    target.iv_start_paly = finder.castView(view, R.id.play_button_play, "field 'iv_start_paly'");
    view = finder.findRequiredView(source, R.id.play_button_up, "field 'iv_before'");
    target.iv_before = finder.castView(view, R.id.play_button_up, "field 'iv_before'");
    view = finder.findRequiredView(source, R.id.play_button_model, "field 'iv_play_model'");
    target.iv_play_model = finder.castView(view, R.id.play_button_model, "field 'iv_play_model'");
    view = finder.findRequiredView(source, R.id.play_bottom_menu, "field 'iv_play_list'");
    target.iv_play_list = finder.castView(view, R.id.play_bottom_menu, "field 'iv_play_list'");
    view = finder.findRequiredView(source, R.id.play_button_next, "field 'iv_next'");
    target.iv_next = finder.castView(view, R.id.play_button_next, "field 'iv_next'");
    // play_bottoms is stored in getRl_home, a field distinct from rl_home bound at the start.
    view = finder.findRequiredView(source, R.id.play_bottoms, "field 'getRl_home'");
    target.getRl_home = finder.castView(view, R.id.play_bottoms, "field 'getRl_home'");
  }

  /**
   * Clears each field bind assigned, in the same order, so target holds no views after it is
   * called.
   */
  @Override
  public void unbind(T target) {
    target.rl_home = null;
    target.mViewPager = null;
    target.tab_home = null;
    target.tab_fm = null;
    target.tab_tjb = null;
    target.tab_mine = null;
    target.ic_tab_home = null;
    target.ic_tab_fm = null;
    target.ic_tab_tjb = null;
    target.ic_tab_mine = null;
    target.tv_home = null;
    target.tv_fm = null;
    target.tv_tjb = null;
    target.tv_mine = null;
    target.mProgressBarView = null;
    target.circleImageView = null;
    target.iv_hide = null;
    target.mLrcView = null;
    target.iv_gaosi_bg = null;
    target.iv_album = null;
    target.iv_share = null;
    target.iv_like = null;
    target.iv_discuss = null;
    target.tv_name = null;
    target.tv_singer = null;
    target.mSeekBar = null;
    target.tv_now_time = null;
    target.tv_total_time = null;
    target.iv_start_paly = null;
    target.iv_before = null;
    target.iv_play_model = null;
    target.iv_play_list = null;
    target.iv_next = null;
    target.getRl_home = null;
  }
}
