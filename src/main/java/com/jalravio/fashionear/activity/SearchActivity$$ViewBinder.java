/*
 * Binds SearchActivity's three @Bind fields, the search box, the cancel text and the result
 * container, by finding each required id in source and casting the view to the field's type;
 * unbind sets them back to null. ButterKnife.bind(this, view) in onCreateView runs bind after
 * inflation, and ButterKnife.unbind in onDestroyView runs unbind.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_bar_edit, "field 'mSearchBarEdit'");
    target.mSearchBarEdit = finder.castView(view, R.id.search_bar_edit, "field 'mSearchBarEdit'");
    view = finder.findRequiredView(source, R.id.search_bar_cancel, "field 'mSearchBarCancel'");
    target.mSearchBarCancel = finder.castView(view, R.id.search_bar_cancel, "field 'mSearchBarCancel'");
    view = finder.findRequiredView(source, R.id.search_home, "field 'mSearchHome'");
    target.mSearchHome = finder.castView(view, R.id.search_home, "field 'mSearchHome'");
  }

  @Override public void unbind(T target) {
    target.mSearchBarEdit = null;
    target.mSearchBarCancel = null;
    target.mSearchHome = null;
  }
}
