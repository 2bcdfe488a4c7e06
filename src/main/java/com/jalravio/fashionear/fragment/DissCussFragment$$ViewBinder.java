/*
 * Looks up six required views by id in the source and casts each into the matching field of the
 * target, so the activity can use them after ButterKnife.bind. unbind later clears the same six
 * fields.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class DissCussFragment$$ViewBinder<T extends DissCussFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is not found in the source, and castView converts the view
   * to the field's declared type. The quoted field name appears only in the message of that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'barBack'");
    target.barBack = finder.castView(view, R.id.bar_back, "field 'barBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'barText'");
    target.barText = finder.castView(view, R.id.bar_text, "field 'barText'");
    view = finder.findRequiredView(source, R.id.fragment_discuss_tittle, "field 'fragmentDiscussTittle'");
    target.fragmentDiscussTittle = finder.castView(view, R.id.fragment_discuss_tittle, "field 'fragmentDiscussTittle'");
    view = finder.findRequiredView(source, R.id.fragment_discuss, "field 'fragmentDiscuss'");
    target.fragmentDiscuss = finder.castView(view, R.id.fragment_discuss, "field 'fragmentDiscuss'");
    view = finder.findRequiredView(source, R.id.review_edit, "field 'mReviewEdit'");
    target.mReviewEdit = finder.castView(view, R.id.review_edit, "field 'mReviewEdit'");
    view = finder.findRequiredView(source, R.id.discuss_scroll, "field 'mDiscussScroll'");
    target.mDiscussScroll = finder.castView(view, R.id.discuss_scroll, "field 'mDiscussScroll'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no views once ButterKnife.unbind runs
   * from its onDestroy.
   */
  @Override public void unbind(T target) {
    target.barBack = null;
    target.barText = null;
    target.fragmentDiscussTittle = null;
    target.fragmentDiscuss = null;
    target.mReviewEdit = null;
    target.mDiscussScroll = null;
  }
}
