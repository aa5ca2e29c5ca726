/*
 * Drives the login, registration and forgotten-password screens through Robolectric against the
 * test server that AppTest provides. Each test checks which screen comes next, which toast appears
 * and what the app keeps in its preferences through App.get_sp. Each helper builds a fresh
 * activity, types into its fields and clicks submit. The reply arrives after the click returns, so
 * tests then wait on the activity finishing or on a toast.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.gymreservation.activity.ForgetPwdActivity;
import com.example.gymreservation.activity.LoginActivity;
import com.example.gymreservation.activity.MainActivity;
import com.example.gymreservation.activity.RegisterActivity;
import com.example.gymreservation.application.App;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class LoginTest extends AppTest {

    /**
     * Builds and starts a new LoginActivity on every call, so each login begins from an empty
     * form.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(password);
        activity.findViewById(R.id.bt_login_submit).performClick();
        return activity;
    }

    @Test
    public void adminLogsInAndReachesMain() {
        LoginActivity activity = login("13800000000", "admin123");
        // The screen finishes only after a successful reply, so waiting on isFinishing puts the
        // intent and preference checks after the response.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The seeded admin account has id 1, and each default passed here differs from the
        // expected value, so a missing preference fails the assertion.
        assertEquals(1, App.get_sp("id", 0));
        assertEquals("admin", App.get_sp("roleName", "user"));
        assertEquals("管理员", App.get_sp("nickname", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity activity = login("13800000000", "wrong");
        awaitToast("手机号或密码错误");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Id 0 is the default, so this proves nothing was stored for the failed login.
        assertEquals(0, App.get_sp("id", 0));
    }

    @Test
    public void failedRequestsAreShownAndStay() throws Exception {
        // Port 0 lets the system pick a free port, and the handler answers every path with status
        // 502 to imitate a broken gateway.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, 0);
            exchange.getResponseBody().write("Bad Gateway".getBytes());
            exchange.close();
        });
        gateway.start();
        // Pointing the gym.server property at the gateway sends the next login there instead of to
        // the test server.
        System.setProperty("gym.server", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        LoginActivity activity = login("13800000000", "admin123");
        awaitToast("网络好像出现了问题");
        gateway.stop(0);

        // Clearing the recorded toasts keeps the next awaitToast from matching the toast of the
        // first attempt.
        ShadowToast.reset();
        // With the server offline the request gets no HTTP reply at all, yet the same toast as for
        // the 502 is expected.
        offline();
        login("13800000000", "admin123");
        awaitToast("网络好像出现了问题");
        assertFalse(activity.isFinishing());
        assertEquals(0, App.get_sp("id", 0));
    }

    private RegisterActivity register(String phone, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_register_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_register_auth_code)).setText(password);
        activity.findViewById(R.id.bt_register_submit).performClick();
        return activity;
    }

    @Test
    public void registerNewPhoneThenLogIn() {
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginActivity.findViewById(R.id.tv_login_register).performClick();
        // Robolectric only records the started intent, so the register screen is built separately
        // below.
        assertEquals(RegisterActivity.class.getName(), shadowOf(loginActivity).getNextStartedActivity().getComponent().getClassName());

        RegisterActivity activity = register("13900000001", "secret");
        await(activity::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());

        LoginActivity again = login("13900000001", "secret");
        await(again::isFinishing);
        // A newly registered account comes back with the role name user.
        assertEquals("user", App.get_sp("roleName", ""));
    }

    @Test
    public void takenPhoneIsRefused() {
        RegisterActivity activity = register("13800000000", "other");
        // A phone that already has an account gets the same generic toast as a network failure,
        // and the users table keeps only its one seeded row.
        awaitToast("网络好像出现了问题");
        assertFalse(activity.isFinishing());
        assertEquals(1, server.tables.get("users").size());
    }

    @Test
    public void emptyFieldSendsNothing() {
        RegisterActivity activity = register("13900000002", "   ");
        // No request is sent, so settle is enough here; a password made only of spaces counts as
        // empty.
        settle();
        assertEquals("手机号或密码不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, server.tables.get("users").size());
    }

    @Test
    public void forgottenPasswordScreenOpensAndGoesBack() {
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginActivity.findViewById(R.id.tv_login_forget_pwd).performClick();
        Intent intent = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the recorded intent hands it the same extras the login screen
        // sent.
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        activity.findViewById(R.id.ib_navigation_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
