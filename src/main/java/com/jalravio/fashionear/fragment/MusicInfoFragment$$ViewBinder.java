/*
 * Binds the music fragment's result list view and progress bar from its inflated layout into the
 * fragment's fields, and clears both fields again on unbind so the fragment keeps no reference to
 * views that are gone.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class MusicInfoFragment$$ViewBinder<T extends com.jalravio.fashionear.fragment.MusicInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, and castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.search_result_listview, "field 'mResultListview'");
    target.mResultListview = finder.castView(view, R.id.search_result_listview, "field 'mResultListview'");
    view = finder.findRequiredView(source, R.id.search_result_progress, "field 'mResultProgress'");
    target.mResultProgress = finder.castView(view, R.id.search_result_progress, "field 'mResultProgress'");
  }

  @Override
  public void unbind(T target) {
    target.mResultListview = null;
    target.mResultProgress = null;
  }
}
