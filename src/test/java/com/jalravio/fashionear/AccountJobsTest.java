/*
 * Drives the account screens end to end under Robolectric against a fake backend. Each test
 * launches an activity through AppDriver, types into fields and taps views by id, then waits for a
 * toast, an activity or on-screen text and checks the stored login through UserIsLogin. The
 * Backend rule supplies the server, including the SMS codes it sent, which the tests read back
 * rather than guess. The helpers make a disabled view fail the tap and poll with timeouts.
 * app.shown records the activities shown in order, so tests note its size before a step and check
 * only what came after.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalravio.fashionear.activity.BindPhoneActivity;
import com.jalravio.fashionear.activity.CheckLikeActivity;
import com.jalravio.fashionear.activity.FindPassWordActivity;
import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.ModifyPassWordActivity;
import com.jalravio.fashionear.activity.ReLoginActivity;
import com.jalravio.fashionear.activity.RegisterActivity;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.utils.UserIsLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: register, log in, third-party login, find password, interests, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own Backend;
     * backend.server() reaches the server it runs.
     */
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();

    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Taps the view as a user can: only while it is enabled. */
    private void click(int id) {
        // performClick alone would fire even on a disabled view; asserting first keeps a test from
        // pressing a button the screen has turned off.
        assertTrue("enabled", app.current().findViewById(id).isEnabled());
        app.current().findViewById(id).performClick();
    }

    /** Idles until a toast with this text was shown; returns the latest toast's text. */
    private String toast(String text) {
        // Polls in 100 ms idles for at most 10 s; the latest toast comes back either way, so
        // callers compare it with the expected text and a timeout shows the wrong text in the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /**
     * Waits for nothing after the tap; callers wait for the outcome themselves.
     */
    private void logInHere(String phone, String password) {
        type(R.id.login_username_tv, phone);
        type(R.id.login_password_tv, password);
        click(R.id.login_login_btn);
    }

    /** A login of a user without interests opens the interest picker, and HomeActivity only after it. */
    private void thePickerOpens(int shown) {
        app.idleUntil(CheckLikeActivity.class, 10000);
        // The extra second after the picker appears gives a HomeActivity launched right after it
        // time to show, so the sublist check can catch it.
        app.idle(1000);
        assertEquals(CheckLikeActivity.class, app.current().getClass());
        assertTrue("no HomeActivity over it", !app.shown.subList(shown, app.shown.size()).contains(HomeActivity.class));
    }

    @Test
    public void registeringWithTheSmsCodeOpensLoginAndTheNewUserIsAskedForInterests() {
        app.launch(LoginActivity.class);
        click(R.id.login_fast_register_tv);
        app.idleUntil(RegisterActivity.class, 5000);
        type(R.id.register_phone_num, "13700000001");
        click(R.id.register_get_code_tv);
        assertEquals("验证码已发送", toast("验证码已发送"));
        // Once a code is sent, the button's text turns into a countdown of digits followed by s.
        assertTrue(text(R.id.register_get_code_tv).matches("\\d+s"));
        // The code is read back from the server, which knows the one it sent to this number.
        type(R.id.register_code, backend.server().lastSmsCode("13700000001"));
        type(R.id.register_password, "secret1");
        click(R.id.register_btn);

        assertEquals(LoginActivity.class, app.idleUntil(LoginActivity.class, 10000).getClass());
        // Size noted before login, so thePickerOpens checks only activities shown after it.
        int shown = app.shown.size();
        logInHere("13700000001", "secret1");
        thePickerOpens(shown);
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
        // Until a code is requested, the register button stays disabled even with phone and
        // password filled.
        assertTrue("register needs the code first", !app.current().findViewById(R.id.register_btn).isEnabled());
        click(R.id.register_get_code_tv);
        assertEquals("验证码已发送", toast("验证码已发送"));
        // During the countdown the get-code button is disabled, so a second request cannot be
        // made.
        assertTrue("no second code during the countdown", !app.current().findViewById(R.id.register_get_code_tv).isEnabled());

        String code = backend.server().lastSmsCode("13700000002");
        // Picks a code sure to differ from the real one: 0000, or 1111 if 0000 is the real code.
        type(R.id.register_code, code.equals("0000") ? "1111" : "0000");
        click(R.id.register_btn);
        assertEquals("验证码错误", toast("验证码错误"));
        type(R.id.register_code, code);
        // With the right code, only the five-character password is wrong, and it is refused with
        // the incomplete-form message.
        type(R.id.register_password, "short");
        click(R.id.register_btn);
        assertEquals("请填写完整的信息", toast("请填写完整的信息"));
        type(R.id.register_password, "secret1");
        ((CheckBox) app.current().findViewById(R.id.register_check)).setChecked(false);
        click(R.id.register_btn);
        assertEquals("请同意使用协议", toast("请同意使用协议"));
        // None of the refusals left the register screen.
        assertEquals(RegisterActivity.class, app.current().getClass());
    }

    @Test
    public void loggingInFromTheSecondUisMineTabShowsTheUserThere() {
        app.launch(HomeActivity.class);
        click(R.id.tab_mine);
        assertTrue(app.idleUntilShown("点击登录", 5000).contains("点击登录"));
        click(R.id.ll_login_area);
        app.idleUntil(LoginActivity.class, 5000);
        logInHere("13800138000", "123456");
        app.idleUntil(HomeActivity.class, 10000);
        String screen = app.idleUntilShown("草原听众", 5000);
        assertTrue(screen, screen.contains("草原听众"));
        // When logged in, the Mine page shows the log-out view.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.mine_outlogin).getVisibility());
    }

    @Test
    public void loginIsRefusedForBadInputAndShowsTheServersMessageOrTheNetworkError() {
        app.launch(LoginActivity.class);
        type(R.id.login_username_tv, "12345678901");
        type(R.id.login_password_tv, "123456");
        // For these inputs the button stays disabled, so they are refused without a toast.
        assertTrue(!app.current().findViewById(R.id.login_login_btn).isEnabled());
        type(R.id.login_username_tv, "13800138000");
        type(R.id.login_password_tv, "12345");
        assertTrue(!app.current().findViewById(R.id.login_login_btn).isEnabled());
        logInHere("13800138000", "654321");
        assertEquals("密码错误", toast("密码错误"));
        logInHere("13700009999", "654321");
        assertEquals("该手机号尚未注册", toast("该手机号尚未注册"));
        // Setting the proxy port property to 1 is how this test cuts the network before the last
        // login; the toast that follows is the network-error one.
        System.setProperty("http.proxyPort", "1");
        logInHere("13800138000", "123456");
        assertEquals("网络连接失败，请检查网络", toast("网络连接失败，请检查网络"));
        assertEquals(LoginActivity.class, app.current().getClass());
        // UserIsLogin gives 0 when nobody is logged in, and none of the failed logins changed
        // that.
        assertEquals(0, UserIsLogin.getUserId(app.current()));
    }

    @Test
    public void aNewQqAccountBindsAPhoneAndTheNextQqLoginSkipsTheBindingAndAsksForInterests() {
        app.launch(LoginActivity.class);
        click(R.id.login_qq_iv);
        // An account the server has not seen must bind a phone before it reaches HomeActivity.
        app.idleUntil(BindPhoneActivity.class, 10000);
        type(R.id.bind_phone, "13912345678");
        click(R.id.bind_get_code);
        assertEquals("验证码已发送", toast("验证码已发送"));
        String code = backend.server().lastSmsCode("13912345678");
        type(R.id.bind_code, code.equals("0000") ? "1111" : "0000");
        click(R.id.bind_btn);
        assertEquals("验证码错误", toast("验证码错误"));
        type(R.id.bind_code, code);
        click(R.id.bind_btn);
        app.idleUntil(HomeActivity.class, 10000);
        // This backend gives the bound account user id 2.
        assertEquals(2, UserIsLogin.getUserId(app.current()));

        // Clearing the preferences UserIsLogin reads logs out on the device only, so the second
        // third-party login starts fresh while the server still knows the account.
        UserIsLogin.getShare(app.current()).edit().clear().commit();
        int shown = app.shown.size();
        app.launch(LoginActivity.class);
        click(R.id.login_qq_iv);
        thePickerOpens(shown);
        assertEquals(2, UserIsLogin.getUserId(app.current()));
        // The printed list of shown activities is the failure message.
        assertTrue(app.shown.toString(), !app.shown.subList(shown, app.shown.size()).contains(BindPhoneActivity.class));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        app.launch(LoginActivity.class);
        click(R.id.register_find_password);
        app.idleUntil(FindPassWordActivity.class, 5000);
        type(R.id.find_password_phone, "13800138000");
        // A code typed before any was requested: Next must do nothing, shown by the toast count
        // not changing within a second.
        type(R.id.find_password_code, "1234");
        int toasts = ShadowToast.shownToastCount();
        click(R.id.find_password_next_btn);
        app.idle(1000);
        assertEquals("Next before Get code does nothing", toasts, ShadowToast.shownToastCount());
        click(R.id.find_password_get_code);
        assertEquals("验证码已发送", toast("验证码已发送"));
        String code = backend.server().lastSmsCode("13800138000");
        type(R.id.find_password_code, code.equals("0000") ? "1111" : "0000");
        click(R.id.find_password_next_btn);
        assertEquals("验证码错误", toast("验证码错误"));
        type(R.id.find_password_code, code);
        click(R.id.find_password_next_btn);
        app.idleUntil(ModifyPassWordActivity.class, 10000);
        // The reset screen reuses the phone and code field ids for the two new-password fields;
        // their hints tell them apart.
        assertEquals("请输入新密码", ((TextView) app.current().findViewById(R.id.modify_password_phone)).getHint().toString());
        assertEquals("请再次输入新密码", ((TextView) app.current().findViewById(R.id.modify_password_code)).getHint().toString());
        type(R.id.modify_password_phone, "newpass1");
        type(R.id.modify_password_code, "newpass2");
        click(R.id.modify_password_btn);
        assertEquals("请确认密码输入一致", toast("请确认密码输入一致"));
        type(R.id.modify_password_code, "newpass1");
        click(R.id.modify_password_btn);
        assertEquals("密码修改成功", toast("密码修改成功"));
        app.idleUntil(ReLoginActivity.class, 5000);
        // After the reset the old password fails and the new one logs in as user 1.
        logInHere("13800138000", "123456");
        assertEquals("密码错误", toast("密码错误"));
        logInHere("13800138000", "newpass1");
        app.idleUntil(HomeActivity.class, 10000);
        assertEquals(1, UserIsLogin.getUserId(app.current()));
    }

    @Test
    public void aFirstLoginAsksForThreeInterestsRefusesAFourthAndTheServerKeepsThem() {
        app.launch(LoginActivity.class);
        int shown = app.shown.size();
        logInHere("13912345678", "654321");
        thePickerOpens(shown);
        click(R.id.check_like_mtq);
        click(R.id.check_like_rock);
        // Two picks leave Next disabled; the third fills the quota of three.
        assertTrue(!app.current().findViewById(R.id.check_like_next_tv).isEnabled());
        click(R.id.check_like_pop);
        assertEquals("已选择3个，还可以选择0个", text(R.id.check_num));
        click(R.id.check_like_hip);
        // A fourth pick is refused: the counter shows the limit message and the box stays
        // unchecked.
        assertEquals("最多只能选择3个", text(R.id.check_num));
        assertTrue(!((CheckBox) app.current().findViewById(R.id.check_like_hip)).isChecked());
        click(R.id.check_like_next_tv);
        assertEquals("保存成功", toast("保存成功"));
        app.idleUntil(HomeActivity.class, 10000);
        // The picks are stored on the device as one comma-joined string in tap order.
        assertEquals("马头琴,摇滚,流行", UserIsLogin.getLike(app.current(), "userPhone").getString("like", null));

        shown = app.shown.size();
        app.launch(LoginActivity.class);
        logInHere("13912345678", "654321");
        app.idleUntil(HomeActivity.class, 10000);
        // A second login of the same user must skip the picker because the server now holds the
        // interests.
        assertTrue("the server kept them", !app.shown.subList(shown, app.shown.size()).contains(CheckLikeActivity.class));
    }

    @Test
    public void loggingOutOfTheSecondUiShowsTheLoginHintAgain() {
        app.launch(LoginActivity.class);
        logInHere("13800138000", "123456");
        app.idleUntil(HomeActivity.class, 10000);
        click(R.id.tab_mine);
        app.idleUntilShown("草原听众", 5000);
        click(R.id.mine_outlogin);
        app.idle(500);
        assertTrue(AppDriver.texts(app.screen()).contains("点击登录"));
        assertEquals(View.GONE, app.current().findViewById(R.id.mine_outlogin).getVisibility());
        assertEquals(0, UserIsLogin.getUserId(app.current()));
    }

    @Test
    public void loggingOutOfTheFirstUisMineTabShowsNotLoggedIn() {
        app.launch(LoginActivity.class);
        logInHere("13800138000", "123456");
        app.idleUntil(HomeActivity.class, 10000);
        // MainActivity opens the first UI through IndexStartActivity, hence two waits and the long
        // timeout before MainActivity shows.
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        app.idleUntil(MainActivity.class, 20000);
        click(R.id.main_radio_mine);
        String screen = app.idleUntilShown("草原听众", 5000);
        assertTrue(screen, screen.contains("草原听众"));
        click(R.id.mine_outlogin);
        app.idle(500);
        // Logging out moves the first UI back to the music-sheet tab.
        assertTrue(((RadioButton) app.current().findViewById(R.id.main_radio_music_sheet)).isChecked());
        click(R.id.main_radio_mine);
        // The Mine tab then shows the not-logged-in text.
        screen = app.idleUntilShown("未登陆", 5000);
        assertTrue(screen, screen.contains("未登陆"));
        assertEquals(0, UserIsLogin.getUserId(app.current()));
    }
}
