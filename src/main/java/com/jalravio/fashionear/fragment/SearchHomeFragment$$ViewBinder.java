/*
 * Binds the search home screen's singers row, history list, keyword tag container and clear-all
 * text to SearchHomeFragment. bind stores each required view in its field after casting it. unbind
 * nulls the four fields.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.jalravio.fashionear.R;

public class SearchHomeFragment$$ViewBinder<T extends SearchHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout without any of these ids makes findRequiredView throw, naming the field in the
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_search_singers, "field 'mLayoutSearchSingers'");
    target.mLayoutSearchSingers = finder.castView(view, R.id.layout_search_singers, "field 'mLayoutSearchSingers'");
    view = finder.findRequiredView(source, R.id.listview_search_clear_item, "field 'mListviewSearchClearItem'");
    target.mListviewSearchClearItem = finder.castView(view, R.id.listview_search_clear_item, "field 'mListviewSearchClearItem'");
    view = finder.findRequiredView(source, R.id.search_scroll_linear, "field 'mSearchScrollLinear'");
    target.mSearchScrollLinear = finder.castView(view, R.id.search_scroll_linear, "field 'mSearchScrollLinear'");
    view = finder.findRequiredView(source, R.id.search_clear_all, "field 'mSearchClearAll'");
    target.mSearchClearAll = finder.castView(view, R.id.search_clear_all, "field 'mSearchClearAll'");
  }

  /**
   * Once this runs, code that still reaches these fields sees null. The fragment's Handler checks
   * mSearchScrollLinear for that reason.
   */
  @Override public void unbind(T target) {
    target.mLayoutSearchSingers = null;
    target.mListviewSearchClearItem = null;
    target.mSearchScrollLinear = null;
    target.mSearchClearAll = null;
  }
}
