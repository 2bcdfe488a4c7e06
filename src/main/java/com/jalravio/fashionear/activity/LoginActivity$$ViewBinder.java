/*
 * Connects LoginActivity to its layout. bind looks up each required view by id in the given source
 * and casts it into the matching field of the target. It also gives seven of the views a
 * debouncing click listener, and each of those listeners forwards to the one target.onViewClicked
 * handler. unbind nulls the same thirteen fields, so bind must run before the activity touches any
 * of them.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.R;

/**
 * Generic over T, so the binder also serves subclasses of LoginActivity; it writes the fields
 * directly, which is why they are package-private in the activity.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string names both
    // the field and the click method, so that failure says which member needed the view.
    view = finder.findRequiredView(source, R.id.ligin_back_iv, "field 'mLoginBackIv' and method 'onViewClicked'");
    // castView converts the found View to the declared type of the field, here an ImageView.
    target.mLoginBackIv = finder.castView(view, R.id.ligin_back_iv, "field 'mLoginBackIv'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every forwarded click lands in the same method, which picks its action by switching on
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views with no click method only get their field set, and their description names just the
    // field.
    view = finder.findRequiredView(source, R.id.login_username_tv, "field 'mLoginUsernameTv'");
    target.mLoginUsernameTv = finder.castView(view, R.id.login_username_tv, "field 'mLoginUsernameTv'");
    view = finder.findRequiredView(source, R.id.login_password_tv, "field 'mLoginPasswordTv'");
    target.mLoginPasswordTv = finder.castView(view, R.id.login_password_tv, "field 'mLoginPasswordTv'");
    view = finder.findRequiredView(source, R.id.login_login_btn, "field 'mLoginLoginBtn' and method 'onViewClicked'");
    target.mLoginLoginBtn = finder.castView(view, R.id.login_login_btn, "field 'mLoginLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_fast_register_tv, "field 'mLoginFastRegisterTv' and method 'onViewClicked'");
    target.mLoginFastRegisterTv = finder.castView(view, R.id.login_fast_register_tv, "field 'mLoginFastRegisterTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weichat_iv, "field 'mLoginWeichatIv' and method 'onViewClicked'");
    target.mLoginWeichatIv = finder.castView(view, R.id.login_weichat_iv, "field 'mLoginWeichatIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq_iv, "field 'mLoginQqIv' and method 'onViewClicked'");
    target.mLoginQqIv = finder.castView(view, R.id.login_qq_iv, "field 'mLoginQqIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_sina_iv, "field 'mLoginSinaIv' and method 'onViewClicked'");
    target.mLoginSinaIv = finder.castView(view, R.id.login_sina_iv, "field 'mLoginSinaIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_find_password, "field 'mRegisterFindPassword' and method 'onViewClicked'");
    target.mRegisterFindPassword = finder.castView(view, R.id.register_find_password, "field 'mRegisterFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are bound as fields only; the two clear icons among them get plain
    // listeners from the activity's own initClick.
    view = finder.findRequiredView(source, R.id.login_probar, "field 'mloginProbar'");
    target.mloginProbar = finder.castView(view, R.id.login_probar, "field 'mloginProbar'");
    view = finder.findRequiredView(source, R.id.login_dele_username, "field 'mLoginDeleUsername'");
    target.mLoginDeleUsername = finder.castView(view, R.id.login_dele_username, "field 'mLoginDeleUsername'");
    view = finder.findRequiredView(source, R.id.login_dele_password, "field 'mLoginDelePassword'");
    target.mLoginDelePassword = finder.castView(view, R.id.login_dele_password, "field 'mLoginDelePassword'");
    view = finder.findRequiredView(source, R.id.login_other_tv, "field 'loginOtherTv'");
    target.loginOtherTv = finder.castView(view, R.id.login_other_tv, "field 'loginOtherTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind; the listeners stay attached to the views themselves.
    target.mLoginBackIv = null;
    target.mLoginUsernameTv = null;
    target.mLoginPasswordTv = null;
    target.mLoginLoginBtn = null;
    target.mLoginFastRegisterTv = null;
    target.mLoginWeichatIv = null;
    target.mLoginQqIv = null;
    target.mLoginSinaIv = null;
    target.mRegisterFindPassword = null;
    target.mloginProbar = null;
    target.mLoginDeleUsername = null;
    target.mLoginDelePassword = null;
    target.loginOtherTv = null;
  }
}
