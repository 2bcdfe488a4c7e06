/*
 * Wires the views of FindPassWordActivity's layout into its six annotated fields and releases them
 * again. bind looks each id up in the given source, casts the found view to the field's type and
 * stores it on the target, so the activity can use these fields as soon as binding returns; unbind
 * sets the same six fields back to null.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class FindPassWordActivity$$ViewBinder<T extends FindPassWordActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; findRequiredView fails with the quoted field
        // description when an id is absent from the layout, so a renamed id shows up at bind time
        // rather than as a later null.
        View view;
        view = finder.findRequiredView(source, R.id.bar_back, "field 'barBack'");
        target.barBack = finder.castView(view, R.id.bar_back, "field 'barBack'");
        view = finder.findRequiredView(source, R.id.bar_text, "field 'barText'");
        target.barText = finder.castView(view, R.id.bar_text, "field 'barText'");
        view = finder.findRequiredView(source, R.id.find_password_phone, "field 'findPasswordPhone'");
        target.findPasswordPhone = finder.castView(view, R.id.find_password_phone, "field 'findPasswordPhone'");
        view = finder.findRequiredView(source, R.id.find_password_code, "field 'findPasswordCode'");
        target.findPasswordCode = finder.castView(view, R.id.find_password_code, "field 'findPasswordCode'");
        view = finder.findRequiredView(source, R.id.find_password_get_code, "field 'findPasswordGetCode'");
        target.findPasswordGetCode = finder.castView(view, R.id.find_password_get_code, "field 'findPasswordGetCode'");
        view = finder.findRequiredView(source, R.id.find_password_next_btn, "field 'mFindPasswordNextBtn'");
        target.mFindPasswordNextBtn = finder.castView(view, R.id.find_password_next_btn, "field 'mFindPasswordNextBtn'");
    }

    @Override
    public void unbind(T target) {
        target.barBack = null;
        target.barText = null;
        target.findPasswordPhone = null;
        target.findPasswordCode = null;
        target.findPasswordGetCode = null;
        target.mFindPasswordNextBtn = null;
    }
}
