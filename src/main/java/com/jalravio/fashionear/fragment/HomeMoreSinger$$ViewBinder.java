/*
 * Finds the six views of HomeMoreSinger in the inflated layout and stores each one in the matching
 * fragment field, then clears those fields again on unbind. ButterKnife.bind in onCreateView runs
 * bind, and ButterKnife.unbind in onDestroyView runs unbind.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.SideBar;

public class HomeMoreSinger$$ViewBinder<T extends com.jalravio.fashionear.fragment.HomeMoreSinger> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error. castView casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.lv_company, "field 'mLvCompany'");
    target.mLvCompany = finder.castView(view, R.id.lv_company, "field 'mLvCompany'");
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'mTvIndicator'");
    target.mTvIndicator = finder.castView(view, R.id.tv_indicator, "field 'mTvIndicator'");
    view = finder.findRequiredView(source, R.id.bar_indicator, "field 'mIbIndicator'");
    target.mIbIndicator = finder.castView(view, R.id.bar_indicator, "field 'mIbIndicator'");
    view = finder.findRequiredView(source, R.id.sing_pro, "field 'singPro'");
    target.singPro = finder.castView(view, R.id.sing_pro, "field 'singPro'");
  }

  @Override
  public void unbind(T target) {
    // Only these six fields are nulled. The fragment tests singPro, mLvCompany and mTvIndicator
    // for null to tell that its view has been unbound.
    target.mBarBack = null;
    target.mBarText = null;
    target.mLvCompany = null;
    target.mTvIndicator = null;
    target.mIbIndicator = null;
    target.singPro = null;
  }
}
