/*
 * Wires a LateFrag's back button, title text and song list into its fields from a view tree, and
 * clears them again on unbind.
 */
package com.jalravio.fashionear.new_frag;

import android.view.View;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class LateFrag$$ViewBinder<T extends LateFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'tv'");
    target.tv = finder.castView(view, R.id.bar_text, "field 'tv'");
    view = finder.findRequiredView(source, R.id.rv_outline, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_outline, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views of a destroyed layout.
    target.iv_back = null;
    target.tv = null;
    target.mRecyclerView = null;
  }
}
