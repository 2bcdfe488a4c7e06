/*
 * Wires each @Bind field of RegisterActivity to its view: bind looks up every required id in the
 * given source through the Finder, casts the view to the field's type and stores it on the target,
 * and unbind sets the same ten fields back to null. bind must run after the activity's layout is
 * set, which is why RegisterActivity calls ButterKnife.bind(this) right after setContentView. The
 * quoted description passed with each id names the field in the error the Finder reports when a
 * view is missing or has the wrong type.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view by id and casts it to the declared field type. A missing or
   * mismatched required view fails at that field, so the fields after it are not set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.register_phone_num, "field 'mRegisterPhoneNum'");
    target.mRegisterPhoneNum = finder.castView(view, R.id.register_phone_num, "field 'mRegisterPhoneNum'");
    view = finder.findRequiredView(source, R.id.register_code, "field 'mRegisterCode'");
    target.mRegisterCode = finder.castView(view, R.id.register_code, "field 'mRegisterCode'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'mRegisterPassword'");
    target.mRegisterPassword = finder.castView(view, R.id.register_password, "field 'mRegisterPassword'");
    view = finder.findRequiredView(source, R.id.register_get_code_tv, "field 'mRegisterGetCodeTv'");
    target.mRegisterGetCodeTv = finder.castView(view, R.id.register_get_code_tv, "field 'mRegisterGetCodeTv'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn'");
    target.mRegisterBtn = finder.castView(view, R.id.register_btn, "field 'mRegisterBtn'");
    view = finder.findRequiredView(source, R.id.register_check, "field 'mRegisterCheck'");
    target.mRegisterCheck = finder.castView(view, R.id.register_check, "field 'mRegisterCheck'");
    view = finder.findRequiredView(source, R.id.register_linear, "field 'mRegisterLinear'");
    target.mRegisterLinear = finder.castView(view, R.id.register_linear, "field 'mRegisterLinear'");
    view = finder.findRequiredView(source, R.id.register_xieyi, "field 'mRegisterXieyi'");
    target.mRegisterXieyi = finder.castView(view, R.id.register_xieyi, "field 'mRegisterXieyi'");
  }

  /**
   * Mirrors bind field for field, so after this call every one of the ten references reads as
   * null.
   */
  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mRegisterPhoneNum = null;
    target.mRegisterCode = null;
    target.mRegisterPassword = null;
    target.mRegisterGetCodeTv = null;
    target.mRegisterBtn = null;
    target.mRegisterCheck = null;
    target.mRegisterLinear = null;
    target.mRegisterXieyi = null;
  }
}
