package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravio.fashionear.activity.CheckLikeActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.RegisterActivity;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: register (J3), log in (J4), third-party login (J5), find password (J6), interests (J7), log out (J8). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();

    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Taps the view as a user can: only while it is enabled. */
    private void click(int id) {
        assertTrue("enabled", app.current().findViewById(id).isEnabled());
        app.current().findViewById(id).performClick();
    }

    /** Idles until a toast with this text was shown; returns the latest toast's text. */
    private String toast(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private void logIn(String phone, String password) {
        app.launch(LoginActivity.class);
        type(R.id.login_username_tv, phone);
        type(R.id.login_password_tv, password);
        click(R.id.login_login_btn);
    }

    @Test
    public void registeringWithTheSmsCodeOpensLoginAndTheNewUserIsAskedForInterests() {
        app.launch(LoginActivity.class);
        click(R.id.login_fast_register_tv);
        app.idleUntil(RegisterActivity.class, 5000);
        type(R.id.register_phone_num, "13700000001");
        click(R.id.register_get_code_tv);
        assertEquals("验证码已发送", toast("验证码已发送"));
        assertTrue(text(R.id.register_get_code_tv).matches("\\d+s"));
        type(R.id.register_code, backend.server().lastSmsCode("13700000001"));
        type(R.id.register_password, "secret1");
        click(R.id.register_btn);

        Activity login = app.idleUntil(LoginActivity.class, 10000);
        assertTrue(login.getClass() == LoginActivity.class);
        type(R.id.login_username_tv, "13700000001");
        type(R.id.login_password_tv, "secret1");
        click(R.id.login_login_btn);
        app.idle(3000);
        assertTrue(app.shown.toString(), app.shown.contains(CheckLikeActivity.class));
    }

    @Test
    public void registerRefusesBadInputTakenNumbersAndWrongCodes() {
        app.launch(RegisterActivity.class);
        type(R.id.register_phone_num, "12345");
        click(R.id.register_get_code_tv);
        assertEquals("请输入正确的手机号", toast("请输入正确的手机号"));
        type(R.id.register_phone_num, "13800138000");
        click(R.id.register_get_code_tv);
        assertEquals("该手机号已注册", toast("该手机号已注册"));

        type(R.id.register_phone_num, "13700000002");
        type(R.id.register_password, "secret1");
        assertTrue("register needs the code first", !app.current().findViewById(R.id.register_btn).isEnabled());
        click(R.id.register_get_code_tv);
        assertEquals("验证码已发送", toast("验证码已发送"));
        assertTrue("no second code during the countdown", !app.current().findViewById(R.id.register_get_code_tv).isEnabled());

        String code = backend.server().lastSmsCode("13700000002");
        type(R.id.register_code, code.equals("0000") ? "1111" : "0000");
        click(R.id.register_btn);
        assertEquals("验证码错误", toast("验证码错误"));
        type(R.id.register_code, code);
        type(R.id.register_password, "short");
        click(R.id.register_btn);
        assertEquals("请填写完整的信息", toast("请填写完整的信息"));
        type(R.id.register_password, "secret1");
        ((CheckBox) app.current().findViewById(R.id.register_check)).setChecked(false);
        click(R.id.register_btn);
        assertEquals("请同意使用协议", toast("请同意使用协议"));
        assertEquals(RegisterActivity.class, app.current().getClass());
    }
}
