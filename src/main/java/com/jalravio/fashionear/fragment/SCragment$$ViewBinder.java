/*
 * Binds the favorites screen's title bar, tab layout and view pager to SCragment and releases them
 * again. bind fills four fields by id. It also gives the back button a debouncing click listener
 * that calls target.onViewClicked(). unbind nulls the four fields.
 */
package com.jalravio.fashionear.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.R;

public class SCragment$$ViewBinder<T extends SCragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so an error for a missing
    // bar_back view reports both bindings.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'barBack' and method 'onViewClicked'");
    target.barBack = finder.castView(view, R.id.bar_back, "field 'barBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap pops
    // the back stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bar_text, "field 'barText'");
    target.barText = finder.castView(view, R.id.bar_text, "field 'barText'");
    view = finder.findRequiredView(source, R.id.shoucang_tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.shoucang_tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.shoucang_viewpager, "field 'shoucangViewpager'");
    target.shoucangViewpager = finder.castView(view, R.id.shoucang_viewpager, "field 'shoucangViewpager'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the back button view itself.
   */
  @Override public void unbind(T target) {
    target.barBack = null;
    target.barText = null;
    target.mTablayout = null;
    target.shoucangViewpager = null;
  }
}
