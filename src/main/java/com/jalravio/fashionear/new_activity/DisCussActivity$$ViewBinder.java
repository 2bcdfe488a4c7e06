/*
 * Looks up each of seven views in the activity's layout by resource id and stores it in the
 * matching package-visible field of DisCussActivity. unbind sets all seven fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate runs bind, so these fields are filled before
 * initData and setListener read them.
 */
package com.jalravio.fashionear.new_activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class DisCussActivity$$ViewBinder<T extends DisCussActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, if the layout has no view with this
    // id. A removed or renamed view therefore fails at bind time instead of surfacing later as a
    // null field.
    view = finder.findRequiredView(source, R.id.bar_text, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.bar_text, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.review_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.review_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.fl, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.fl, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.discuss_input, "field 'lr_edit_bg'");
    target.lr_edit_bg = finder.castView(view, R.id.discuss_input, "field 'lr_edit_bg'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_back = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mFrameLayout = null;
    target.lr_edit_bg = null;
  }
}
