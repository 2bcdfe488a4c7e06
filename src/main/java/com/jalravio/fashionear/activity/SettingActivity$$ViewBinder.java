/*
 * Copies four views out of an inflated layout into the matching fields of a SettingActivity and
 * clears them again later. bind looks each view up by id with findRequiredView, which reports the
 * quoted field name if the id is missing, and then casts it to the field's type. unbind sets the
 * same four fields back to null so the screen drops its view references.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.open_play, "field 'mOpenPlay'");
    target.mOpenPlay = finder.castView(view, R.id.open_play, "field 'mOpenPlay'");
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'mClearCache'");
    target.mClearCache = finder.castView(view, R.id.clear_cache, "field 'mClearCache'");
  }

  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mOpenPlay = null;
    target.mClearCache = null;
  }
}
