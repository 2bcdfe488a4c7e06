/*
 * Binds the back icon, the title, the feedback text box and the send button of FeedBackActivity's
 * layout to its fields, and nulls them on unbind. Each lookup requires its id to be present and
 * casts the view to the field's type.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that ButterKnife raises when this id is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.feedback_text, "field 'mFeedbackText'");
    target.mFeedbackText = finder.castView(view, R.id.feedback_text, "field 'mFeedbackText'");
    view = finder.findRequiredView(source, R.id.feed_back_send, "field 'fFeedBackSend'");
    target.fFeedBackSend = finder.castView(view, R.id.feed_back_send, "field 'fFeedBackSend'");
  }

  @Override
  public void unbind(T target) {
    // FeedBackActivity calls unbind from onDestroyView, which leaves these fields null until the
    // next bind.
    target.mBarBack = null;
    target.mBarText = null;
    target.mFeedbackText = null;
    target.fFeedBackSend = null;
  }
}
