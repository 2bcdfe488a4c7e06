/*
 * Fills the three view fields of an OutLineFrag from a layout source by resource id, and clears
 * them again. Each lookup is required, so `bind` expects the title-bar back icon, title text and
 * outline list to exist in that layout.
 */
package com.jalravio.fashionear.new_frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class OutLineFrag$$ViewBinder<T extends com.jalravio.fashionear.new_frag.OutLineFrag>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.bar_text, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.bar_text, "field 'tv'");
    view = (View) finder.findRequiredView(source, R.id.rv_outline, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_outline, "field 'mRecyclerView'");
  }

  /**
   * Sets the bound fields to null so the target no longer holds the views once they are discarded.
   */
  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv = null;
    target.mRecyclerView = null;
  }
}
