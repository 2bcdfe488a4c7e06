/*
 * Binds six views from the recommendation-reason layout to RecommendMessageFragment and releases
 * them again. bind looks up each view by id in source, casts it to the type of the field it fills,
 * and stores it in target. unbind sets those same six fields back to null.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class RecommendMessageFragment$$ViewBinder<T extends RecommendMessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source. The quoted string names the target
   * field in that error, so a layout change that drops a view fails here rather than later with a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.recommend_reason_head, "field 'mRecommendReasonHead'");
    target.mRecommendReasonHead = finder.castView(view, R.id.recommend_reason_head, "field 'mRecommendReasonHead'");
    view = finder.findRequiredView(source, R.id.recommend_reason_tittle, "field 'mRecommendReasonTittle'");
    target.mRecommendReasonTittle = finder.castView(view, R.id.recommend_reason_tittle, "field 'mRecommendReasonTittle'");
    view = finder.findRequiredView(source, R.id.recommend_reason_bg, "field 'mRecommendReasonBg'");
    target.mRecommendReasonBg = finder.castView(view, R.id.recommend_reason_bg, "field 'mRecommendReasonBg'");
    view = finder.findRequiredView(source, R.id.recommend_reason, "field 'mRecommendReason'");
    target.mRecommendReason = finder.castView(view, R.id.recommend_reason, "field 'mRecommendReason'");
  }

  /**
   * Clears every field that bind set, so the fragment no longer references views once its view
   * hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mRecommendReasonHead = null;
    target.mRecommendReasonTittle = null;
    target.mRecommendReasonBg = null;
    target.mRecommendReason = null;
  }
}
