/*
 * Connects SysOptionFrag's five view fields to its layout. bind finds each id in source, casts it
 * to the field's type and stores it on the target, and unbind nulls all five fields. The
 * fragment's settings and listener code depend on bind having run first.
 */
package com.jalravio.fashionear.new_frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SysOptionFrag$$ViewBinder<T extends com.jalravio.fashionear.new_frag.SysOptionFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message.
    view = (View) finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = (ImageView) finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = (View) finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = (TextView) finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = (View) finder.findRequiredView(source, R.id.open_play, "field 'mOpenPlay'");
    target.mOpenPlay = (Switch) finder.castView(view, R.id.open_play, "field 'mOpenPlay'");
    view = (View) finder.findRequiredView(source, R.id.rl_clear_cache, "field 'mClearCache'");
    target.mClearCache = (RelativeLayout) finder.castView(view, R.id.rl_clear_cache, "field 'mClearCache'");
    view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = (TextView) finder.castView(view, R.id.tv_size, "field 'tv_size'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment's view fields are null until bind runs again.
    target.mBarBack = null;
    target.mBarText = null;
    target.mOpenPlay = null;
    target.mClearCache = null;
    target.tv_size = null;
  }
}
