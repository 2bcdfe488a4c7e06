/*
 * Binds the three views a MessageListActivity uses to its fields: bind looks up each required view
 * by id in the source and casts it into the matching field, and unbind clears those same three
 * fields to null.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the label ButterKnife uses in its error when a required id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.message_listview, "field 'mMessageListview'");
    target.mMessageListview = finder.castView(view, R.id.message_listview, "field 'mMessageListview'");
  }

  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mMessageListview = null;
  }
}
