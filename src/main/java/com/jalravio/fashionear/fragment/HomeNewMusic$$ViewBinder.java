/*
 * Binds the back button, title, list and refresh layout of HomeNewMusic from the inflated layout,
 * and routes back-button taps to onViewClicked. ButterKnife.bind in onCreateView runs bind, and
 * ButterKnife.unbind in onDestroyView runs unbind.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalravio.fashionear.R;

public class HomeNewMusic$$ViewBinder<T extends com.jalravio.fashionear.fragment.HomeNewMusic> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack' and method 'onViewClicked'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.fragment_more_music_listview, "field 'mFragmentMoreMusicListview'");
    target.mFragmentMoreMusicListview = finder.castView(view, R.id.fragment_more_music_listview, "field 'mFragmentMoreMusicListview'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The click listener stays on the view, which the fragment keeps
    // and binds again.
    target.mBarBack = null;
    target.mBarText = null;
    target.mFragmentMoreMusicListview = null;
    target.refreshLayout = null;
  }
}
