/*
 * Connects SearchFrag's ten view fields to an inflated layout. bind looks up each view by resource
 * id in the source and casts it into the matching field of the target. unbind sets the same ten
 * fields back to null. ButterKnife.bind and ButterKnife.unbind on a SearchFrag use this binder, so
 * the fields hold views only between those two calls.
 */
package com.jalravio.fashionear.new_frag;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.jalravio.fashionear.R;

/**
 * 搜索
 */

public class SearchFrag$$ViewBinder<T extends SearchFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when an id is absent from the source, so a layout missing any of
    // these views fails at bind time instead of leaving a null field. The quoted string names the
    // field in that error. castView then casts the found view to the field's declared type; for
    // example, search_tab is assigned to the TabLayout field.
    View view;
    view = finder.findRequiredView(source, R.id.search_bar_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_bar_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.search_bar_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.search_bar_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.iv_cleat_text, "field 'iv_clear_text'");
    target.iv_clear_text = finder.castView(view, R.id.iv_cleat_text, "field 'iv_clear_text'");
    view = finder.findRequiredView(source, R.id.ll_defalult_search, "field 'll_default_search'");
    target.ll_default_search = finder.castView(view, R.id.ll_defalult_search, "field 'll_default_search'");
    view = finder.findRequiredView(source, R.id.layout_search_singers, "field 'rl_singer'");
    target.rl_singer = finder.castView(view, R.id.layout_search_singers, "field 'rl_singer'");
    view = finder.findRequiredView(source, R.id.search_scroll_linear, "field 'mTagContainerLayout'");
    target.mTagContainerLayout = finder.castView(view, R.id.search_scroll_linear, "field 'mTagContainerLayout'");
    view = finder.findRequiredView(source, R.id.rv_search_histroy, "field 'rv_histroy'");
    target.rv_histroy = finder.castView(view, R.id.rv_search_histroy, "field 'rv_histroy'");
    view = finder.findRequiredView(source, R.id.ll_search_result, "field 'll_search_result'");
    target.ll_search_result = finder.castView(view, R.id.ll_search_result, "field 'll_search_result'");
    view = finder.findRequiredView(source, R.id.search_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.search_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  /**
   * Nulling every bound field lets a destroyed view hierarchy be released. Any code that runs
   * after this, such as a posted runnable or a late network callback, must check these fields for
   * null.
   */
  @Override
  public void unbind(T target) {
    target.mEditText = null;
    target.tv_cancel = null;
    target.iv_clear_text = null;
    target.ll_default_search = null;
    target.rl_singer = null;
    target.mTagContainerLayout = null;
    target.rv_histroy = null;
    target.ll_search_result = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
