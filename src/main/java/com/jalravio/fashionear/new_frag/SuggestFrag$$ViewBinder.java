/*
 * Connects SuggestFrag's view fields to its inflated layout. bind looks up each id in source,
 * casts the view to the field's type and assigns it to the target, and unbind sets the same five
 * fields back to null. bind must run before any fragment code touches these fields.
 */
package com.jalravio.fashionear.new_frag;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SuggestFrag$$ViewBinder<T extends com.jalravio.fashionear.new_frag.SuggestFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from
    // source, so each id must exist in the layout being bound.
    view = (View) finder.findRequiredView(source, R.id.bar_text, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.bar_text, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.feedback_text, "field 'mFeedbackText'");
    target.mFeedbackText = (EditText) finder.castView(view, R.id.feedback_text, "field 'mFeedbackText'");
    view = (View) finder.findRequiredView(source, R.id.feed_back_send, "field 'fFeedBackSend'");
    target.fFeedBackSend = (Button) finder.castView(view, R.id.feed_back_send, "field 'fFeedBackSend'");
    view = (View) finder.findRequiredView(source, R.id.ll_bg, "field 'll_bg'");
    target.ll_bg = (LinearLayout) finder.castView(view, R.id.ll_bg, "field 'll_bg'");
  }

  @Override
  public void unbind(T target) {
    // Drops the fragment's references to the old views; the fields stay null until bind runs
    // again.
    target.tv_title = null;
    target.iv_back = null;
    target.mFeedbackText = null;
    target.fFeedBackSend = null;
    target.ll_bg = null;
  }
}
