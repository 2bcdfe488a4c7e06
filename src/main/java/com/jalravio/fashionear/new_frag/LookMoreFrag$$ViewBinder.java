/*
 * Fills a LookMoreFrag's fields from a view tree: the back button, the title bar text, the head
 * image, the title, the blurred background and the reason text. It clears them again on unbind.
 * bind looks up each id in source, requires it to exist and casts the view to the field's type.
 * Each lookup is given a field label for its error message.
 */
package com.jalravio.fashionear.new_frag;

import android.view.View;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class LookMoreFrag$$ViewBinder<T extends LookMoreFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so the layout must define all six ids.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.recommend_reason_head, "field 'mRecommendReasonHead'");
    // castView assigns the found view to the field's declared type, so an id bound to a view of
    // another kind fails here.
    target.mRecommendReasonHead = finder.castView(view, R.id.recommend_reason_head, "field 'mRecommendReasonHead'");
    view = finder.findRequiredView(source, R.id.recommend_reason_tittle, "field 'mRecommendReasonTittle'");
    target.mRecommendReasonTittle = finder.castView(view, R.id.recommend_reason_tittle, "field 'mRecommendReasonTittle'");
    view = finder.findRequiredView(source, R.id.recommend_reason_bg, "field 'mRecommendReasonBg'");
    target.mRecommendReasonBg = finder.castView(view, R.id.recommend_reason_bg, "field 'mRecommendReasonBg'");
    view = finder.findRequiredView(source, R.id.recommend_reason, "field 'mRecommendReason'");
    target.mRecommendReason = finder.castView(view, R.id.recommend_reason, "field 'mRecommendReason'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets a destroyed view tree be collected while the fragment object lives
    // on.
    target.mBarBack = null;
    target.mBarText = null;
    target.mRecommendReasonHead = null;
    target.mRecommendReasonTittle = null;
    target.mRecommendReasonBg = null;
    target.mRecommendReason = null;
  }
}
