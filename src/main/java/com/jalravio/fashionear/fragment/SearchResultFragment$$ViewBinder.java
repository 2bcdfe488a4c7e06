/*
 * Binds the search result screen's tab layout, view pager, back button, bar text and bat_layout to
 * SearchResultFragment. bind casts and stores each required view. unbind nulls all five fields.
 */
package com.jalravio.fashionear.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if any of the five ids is absent from source, naming the field in its
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_tablayout, "field 'mSearchResultTablayout'");
    target.mSearchResultTablayout = finder.castView(view, R.id.search_result_tablayout, "field 'mSearchResultTablayout'");
    view = finder.findRequiredView(source, R.id.search_result_viewpager, "field 'mSearchResultViewpager'");
    target.mSearchResultViewpager = finder.castView(view, R.id.search_result_viewpager, "field 'mSearchResultViewpager'");
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    // bat_layout is bound like the rest; the fragment decides its visibility after binding.
    view = finder.findRequiredView(source, R.id.bat_layout, "field 'mBatLayout'");
    target.mBatLayout = finder.castView(view, R.id.bat_layout, "field 'mBatLayout'");
  }

  /**
   * Clears every field set in bind, so no view is held after the fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mSearchResultTablayout = null;
    target.mSearchResultViewpager = null;
    target.mBarBack = null;
    target.mBarText = null;
    target.mBatLayout = null;
  }
}
