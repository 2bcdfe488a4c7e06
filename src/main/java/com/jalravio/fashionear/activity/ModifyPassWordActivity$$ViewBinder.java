/*
 * Wires the five views that ModifyPassWordActivity needs to its fields. bind finds each required
 * view by id in the source, such as the activity, and casts it to the field's declared type.
 * unbind sets the same five fields back to null so the views are no longer referenced.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class ModifyPassWordActivity$$ViewBinder<T extends ModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    // The bar_text view goes into the field named mBrText, and the quoted label uses that same
    // name.
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBrText'");
    target.mBrText = finder.castView(view, R.id.bar_text, "field 'mBrText'");
    // The activity reads this field's text as the first of the two password entries.
    view = finder.findRequiredView(source, R.id.modify_password_phone, "field 'modifyPasswordPhone'");
    target.modifyPasswordPhone = finder.castView(view, R.id.modify_password_phone, "field 'modifyPasswordPhone'");
    view = finder.findRequiredView(source, R.id.modify_password_code, "field 'modifyPasswordCode'");
    target.modifyPasswordCode = finder.castView(view, R.id.modify_password_code, "field 'modifyPasswordCode'");
    view = finder.findRequiredView(source, R.id.modify_password_btn, "field 'mModifyPasswordBtn'");
    target.mModifyPasswordBtn = finder.castView(view, R.id.modify_password_btn, "field 'mModifyPasswordBtn'");
  }

  /**
   * Run by ButterKnife.unbind; after it, the target's view fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBrText = null;
    target.modifyPasswordPhone = null;
    target.modifyPasswordCode = null;
    target.mModifyPasswordBtn = null;
  }
}
