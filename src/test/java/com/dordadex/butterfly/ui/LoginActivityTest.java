/*
 * Robolectric tests drive LoginActivity against a local ApiServer, whose base URL reaches the app
 * through the butterfly.api system property. Each test launches the activity, types into fields
 * and clicks views. It then polls with waitFor, which runs queued main-thread work until a
 * condition holds. The server, that property, AuthnHelper's operator number and CommonUtils' click
 * time are static state shared across tests, so tearDown and getCode reset them.
 */
package com.dordadex.butterfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.dordadex.butterfly.MainActivity;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.http.HttpHelper;
import com.dordadex.butterfly.util.CommonUtils;
import com.dordadex.butterfly.util.PreferencesUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** SMS code login and one-click login against the replacement API server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static ApiServer server;
    private static String api;
    private ActivityController<LoginActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        api = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("butterfly.api", api);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("butterfly.api");
    }

    @Before
    public void setUp() {
        // HttpHelper rereads the property on every getInstance() after the first; make sure the
        // first one (which keeps the URL read at class init, maybe by an earlier test class) is done.
        HttpHelper.getInstance();
    }

    @After
    public void tearDown() {
        // Restored after each test because unreachableServerShowsConnectionMessage points the
        // property at a closed port, which would make later tests fail to connect.
        System.setProperty("butterfly.api", api);
        // Null makes the AuthnHelper stub answer 200022 again, so later launches stay on the SMS
        // form.
        AuthnHelper.setOperatorNumber(null);
        if (controller != null) {
            controller.pause().stop().destroy();// cancels the countdown timer
        }
    }

    private LoginActivity launch() {
        controller = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running queued main-thread work on each pass lets callbacks posted from other
            // threads take effect before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that turns true on the
            // last pass still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps 获取验证码; CommonUtils keeps its last click time across tests while the fake clock restarts, so it is cleared first. */
    public static void getCode(Activity a) throws ReflectiveOperationException {
        Field lastClickTime = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // Half of Long.MIN_VALUE keeps a difference such as now - lastClickTime from overflowing:
        // with now = 1000 it is about 4.6e18, below Long.MAX_VALUE, whereas Long.MIN_VALUE itself
        // would wrap to a negative gap.
        lastClickTime.setLong(null, Long.MIN_VALUE / 2);
        a.findViewById(R.id.tv_get_code).performClick();
    }

    private static void assertLoggedIn(LoginActivity a, String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PreferencesUtils.getBoolean(app, PreferencesUtils.LOGIN_STATE, false));
        assertEquals(mobile, PreferencesUtils.getString(app, PreferencesUtils.APP_MOBILE));
        assertEquals(mobile, PreferencesUtils.getString(app, PreferencesUtils.LAST_APP_MOBILE));
        String token = PreferencesUtils.getString(app, PreferencesUtils.APP_TOKEN);
        String userId = PreferencesUtils.getString(app, PreferencesUtils.USER_ID);
        // Only the shape is checked: exactly 32 lowercase hex characters for the token and one or
        // more digits for the user id.
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertTrue(userId.matches("\\d+"));
        assertEquals("0", PreferencesUtils.getString(app, PreferencesUtils.WECHAT_BIND));
        assertEquals(mobile, MainApplication.appmobile);
        assertEquals(token, MainApplication.apptoken);
        assertEquals(userId, MainApplication.userId);
        assertEquals("0", MainApplication.weChatRelation);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity a = launch();
        TextView getCode = a.findViewById(R.id.tv_get_code);
        type(a, R.id.et_login_phone, "13912345678");
        getCode(a);

        // Both must hold: the server has stored a code, and the activity has shown its success
        // toast after the reply.
        waitFor(() -> server.codeFor("13912345678") != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.codeFor("13912345678");
        // Robolectric's clock is paused, so it is moved on one second for the countdown to tick
        // and the label to read something like 59s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        waitFor(() -> getCode.getText().toString().matches("5\\ds"));// counting down, so clicks are ignored

        type(a, R.id.et_code, code);
        // The agreement box is ticked first; without it tv_login only shows a toast, as the next
        // test checks.
        a.findViewById(R.id.fl_check).performClick();
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing);

        assertLoggedIn(a, "13912345678");
        String sent = server.lastLogin();
        assertTrue(sent, sent.contains("\"mobile\":\"13912345678\"") && sent.contains("\"code\":\"" + code + "\"")
                && sent.contains("\"platform\":\"Android\""));
    }

    @Test
    public void refusedBeforeSendingAndWrongCodeShowsServerMessage() throws Exception {
        LoginActivity a = launch();
        getCode(a);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // No code was stored for an empty number, so the request never left the app.
        assertNull(server.codeFor(""));

        String before = server.lastLogin();
        type(a, R.id.et_login_phone, "13700000001");
        type(a, R.id.et_code, "123456");
        a.findViewById(R.id.tv_login).performClick();// box not ticked
        assertEquals("请先阅读并勾选用户隐私协议", ShadowToast.getTextOfLatestToast());
        // Gives a wrongly sent request time to reach the server; an unchanged lastLogin, even if
        // both values are null, shows none was made.
        Thread.sleep(200);
        assertEquals(before, server.lastLogin());

        a.findViewById(R.id.fl_check).performClick();
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastLogin().contains("13700000001"));
        Application app = RuntimeEnvironment.getApplication();
        assertNull(PreferencesUtils.getString(app, PreferencesUtils.APP_TOKEN));
        assertFalse(PreferencesUtils.getBoolean(app, PreferencesUtils.LOGIN_STATE, false));
        assertFalse(a.isFinishing());// MainActivity not started
    }

    @Test
    public void unreachableServerShowsConnectionMessage() throws Exception {
        int closed;
        // Binding and closing a socket yields a port with nothing listening, so connections are
        // refused; another process could still take it in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("butterfly.api", "http://127.0.0.1:" + closed + "/");
        LoginActivity a = launch();
        type(a, R.id.et_login_phone, "13700000002");
        getCode(a);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法和服务器建立连接", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());
    }

    @Test
    public void oneClickLogin() throws Exception {
        // The number is set before launch, so the AuthnHelper stub answers getPhoneInfo with
        // 103000 and loginAuth with a token for this number. No taps are needed, and the login
        // ends as 13800138000.
        AuthnHelper.setOperatorNumber("13800138000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = launch();
        waitFor(a::isFinishing);
        assertLoggedIn(a, "13800138000");
    }
}
