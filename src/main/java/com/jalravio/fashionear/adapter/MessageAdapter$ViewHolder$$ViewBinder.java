/*
 * Fills the four view fields of MessageAdapter.ViewHolder from a source view by resource id, using
 * Butter Knife's Finder. unbind sets the same fields back to null.
 */
package com.jalravio.fashionear.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends com.jalravio.fashionear.adapter.MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.message_list_tittle, "field 'mMessageListTittle'");
    // castView turns the found View into the field's declared type, here a TextView.
    target.mMessageListTittle = finder.castView(view, R.id.message_list_tittle, "field 'mMessageListTittle'");
    view = finder.findRequiredView(source, R.id.message_list_day, "field 'mMessageListDay'");
    target.mMessageListDay = finder.castView(view, R.id.message_list_day, "field 'mMessageListDay'");
    view = finder.findRequiredView(source, R.id.message_down, "field 'mMessageDown'");
    target.mMessageDown = finder.castView(view, R.id.message_down, "field 'mMessageDown'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
  }

  /**
   * Clearing the fields drops the holder's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.mMessageListTittle = null;
    target.mMessageListDay = null;
    target.mMessageDown = null;
    target.mMessage = null;
  }
}
