/*
 * Binds the views of MainFragment's layout into its fields and routes clicks on ten of those views
 * to MainFragment.onViewClicked. bind looks up and casts each view in turn and attaches click
 * listeners where needed. unbind later clears every field it set. MainFragment.onCreateView
 * triggers bind through ButterKnife.bind, and MainFragment.onDestroyView triggers unbind through
 * ButterKnife.unbind.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated layout. findRequiredView looks the id up in source and throws if the
   * view is absent. The quoted description only feeds that error message. castView then casts the
   * view to the declared type of the target field, so the layout and the field types must agree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup. A listener is attached to whatever view was found last, so each
    // setOnClickListener must directly follow its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.main_poster, "field 'mainPoster'");
    target.mainPoster = finder.castView(view, R.id.main_poster, "field 'mainPoster'");
    // The description names both the field and onViewClicked because this view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.main_radio_group, "field 'mainRadioGroup' and method 'onViewClicked'");
    target.mainRadioGroup = finder.castView(view, R.id.main_radio_group, "field 'mainRadioGroup'");
    // The debouncing listener drops extra clicks that arrive before the previous one has been
    // dispatched, so a fast double tap runs onViewClicked once. The clicked view is passed through
    // so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_more_music_item_tv, "field 'mainMoreMusicItemTv' and method 'onViewClicked'");
    target.mainMoreMusicItemTv = finder.castView(view, R.id.main_more_music_item_tv, "field 'mainMoreMusicItemTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_grid, "field 'mainGrid'");
    target.mainGrid = finder.castView(view, R.id.main_grid, "field 'mainGrid'");
    // The same pattern repeats for each clickable view. Ten views get a listener: the radio group,
    // the four radio buttons, the three "more" texts and the two search views. Every listener
    // forwards to the same method.
    view = finder.findRequiredView(source, R.id.main_more_music_tv, "field 'mainMoreMusicTv' and method 'onViewClicked'");
    target.mainMoreMusicTv = finder.castView(view, R.id.main_more_music_tv, "field 'mainMoreMusicTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'");
    target.mainViewpager = finder.castView(view, R.id.main_viewpager, "field 'mainViewpager'");
    // The "more singers" text only opens another page. The singer grid itself is bound without a
    // listener here, because MainFragment installs its item-click listener in code.
    view = finder.findRequiredView(source, R.id.main_more_singer, "field 'mainMoreSinger' and method 'onViewClicked'");
    target.mainMoreSinger = finder.castView(view, R.id.main_more_singer, "field 'mainMoreSinger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_content_singer, "field 'mainContentSinger'");
    target.mainContentSinger = finder.castView(view, R.id.main_content_singer, "field 'mainContentSinger'");
    view = finder.findRequiredView(source, R.id.main_radio_group_guess, "field 'mRadioGroupGuess' and method 'onViewClicked'");
    target.mRadioGroupGuess = finder.castView(view, R.id.main_radio_group_guess, "field 'mRadioGroupGuess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_group_tjb, "field 'mRadioGroupTjb' and method 'onViewClicked'");
    target.mRadioGroupTjb = finder.castView(view, R.id.main_radio_group_tjb, "field 'mRadioGroupTjb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_group_sc, "field 'mRadioGroupSc' and method 'onViewClicked'");
    target.mRadioGroupSc = finder.castView(view, R.id.main_radio_group_sc, "field 'mRadioGroupSc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_group_offline, "field 'mRadioGroupOffline' and method 'onViewClicked'");
    target.mRadioGroupOffline = finder.castView(view, R.id.main_radio_group_offline, "field 'mRadioGroupOffline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_search, "field 'homeSearch' and method 'onViewClicked'");
    target.homeSearch = finder.castView(view, R.id.home_search, "field 'homeSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_search_text, "field 'homeSearchText' and method 'onViewClicked'");
    target.homeSearchText = finder.castView(view, R.id.home_search_text, "field 'homeSearchText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are three divider lines and the progress bar. They are only stored, with
    // no click handling.
    view = finder.findRequiredView(source, R.id.main_radio_group_line, "field 'mainRadioGroupLine'");
    target.mainRadioGroupLine = finder.castView(view, R.id.main_radio_group_line, "field 'mainRadioGroupLine'");
    view = finder.findRequiredView(source, R.id.main_grid_line, "field 'mainGridLine'");
    target.mainGridLine = finder.castView(view, R.id.main_grid_line, "field 'mainGridLine'");
    view = finder.findRequiredView(source, R.id.main_viewpager_line, "field 'mainViewpagerLine'");
    target.mainViewpagerLine = finder.castView(view, R.id.main_viewpager_line, "field 'mainViewpagerLine'");
    view = finder.findRequiredView(source, R.id.main_progress, "field 'mMainProgress'");
    target.mMainProgress = finder.castView(view, R.id.main_progress, "field 'mMainProgress'");
  }

  /**
   * Sets all eighteen fields assigned in bind back to null, so the fragment keeps no views after
   * its view is destroyed. A new bind is needed before any field is used again.
   */
  @Override public void unbind(T target) {
    target.mainPoster = null;
    target.mainRadioGroup = null;
    target.mainMoreMusicItemTv = null;
    target.mainGrid = null;
    target.mainMoreMusicTv = null;
    target.mainViewpager = null;
    target.mainMoreSinger = null;
    target.mainContentSinger = null;
    target.mRadioGroupGuess = null;
    target.mRadioGroupTjb = null;
    target.mRadioGroupSc = null;
    target.mRadioGroupOffline = null;
    target.homeSearch = null;
    target.homeSearchText = null;
    target.mainRadioGroupLine = null;
    target.mainGridLine = null;
    target.mainViewpagerLine = null;
    target.mMainProgress = null;
  }
}
