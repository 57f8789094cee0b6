/*
 * Robolectric tests of push handling. XGPushManager's deliver methods feed notification clicks,
 * shown notifications and text messages to the app's receiver. The tests record what reaches
 * JavaScript by adding device-event listeners to the React context that MainActivity brings up. A
 * local ApiServer, started once for the class and found through the butterfly.api system property,
 * answers the login flow. MainApplication's static voiceOpenState and pushToken are shared across
 * tests, so tests that change them reset them.
 */
package com.dordadex.butterfly.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dordadex.butterfly.LoadingActivity;
import com.dordadex.butterfly.MainActivity;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.http.HttpHelper;
import com.dordadex.butterfly.ui.LoginActivity;
import com.dordadex.butterfly.ui.LoginActivityTest;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Push registration and the push receiver's jobs with the app's React context. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /**
     * Shared by every test in the class; port 0 lets the system pick a free port, which is read
     * back for the property.
     */
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    // what the JS listeners received, per event
    private final Map<String, List<Object>> received = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // The login test below depends on the app's requests reaching this server through this
        // property.
        System.setProperty("butterfly.api", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("butterfly.api");
    }

    /** Resumes MainActivity (React context live) and plays JS listeners on the given events. */
    private void startReact(String... events) {
        // The React context is read right after setup() without any wait, so it must already exist
        // once MainActivity has resumed.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactContext react = MainApplication.application.mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        for (String event : events) {
            List<Object> list = new ArrayList<>();
            received.put(event, list);
            // Each listener records only the first argument, the payload map; calling startReact
            // again for an event puts a new list in received, while the earlier listener keeps
            // adding to its old list.
            react.addDeviceEventListener(event, args -> list.add(args[0]));
        }
    }

    private HashMap<String, Object> clicked(String title, String custom) {
        // Clearing first makes the size check count only this click; startReact must have
        // registered clickApns, or get returns null here.
        received.get("clickApns").clear();
        XGPushManager.deliverClicked(app, NotificationAction.clicked, title, "内容", custom);
        // Idling runs whatever is queued on the main looper, so the event has reached the listener
        // before the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.get("clickApns").size());
        // toHashMap turns the native map into plain Java values that can be compared with
        // assertEquals.
        return ((WritableNativeMap) received.get("clickApns").get(0)).toHashMap();
    }

    private List<Intent> voiceBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The shadow keeps every broadcast sent during the test, so only those with this
            // action are counted.
            if ("ACTION_RECEIVE_MESSAGE".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds and idles the main looper each round, so work that background
        // threads post back to it can run. The final assert fails the test on timeout.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void clickedNotificationReachesJsWithItsPairs() {
        startReact("clickApns");
        Map<String, Object> params = clicked("新消息", "{\"type\":\"5\",\"id\":42}");
        assertEquals("5", params.get("type"));
        // Gson reads numbers as Double, so 42 reaches JS as "42.0"
        assertEquals("42.0", params.get("id"));
    }

    @Test
    public void clickTypeRules() {
        startReact("clickApns");
        // An empty custom string still yields type 3, and a title starting with 客服回复 yields 17
        // even though the payload says 5.
        assertEquals("3", clicked("新消息", "").get("type"));
        assertEquals("17", clicked("客服回复：您好", "{\"type\":\"5\"}").get("type"));
    }

    @Test
    public void shownNotificationSignalsJsAndVoiceBroadcastFollowsTheFlag() {
        startReact("serverOnlineMsg", "changeMsg");
        // voiceOpenState is static and outlives the test, so the finally block puts it back to
        // false whatever happens.
        MainApplication.voiceOpenState = true;
        try {
            XGPushManager.deliverShowed(app, "客服回复", "请问车况如何", null);
            shadowOf(Looper.getMainLooper()).idle();
            // A 客服回复 title goes to serverOnlineMsg with the content only: no changeMsg and no
            // voice broadcast, even with voice on.
            assertEquals("请问车况如何", ((WritableNativeMap) received.get("serverOnlineMsg").get(0)).toHashMap().get("content"));
            assertTrue(received.get("changeMsg").isEmpty());
            assertTrue(voiceBroadcasts().isEmpty());

            // Any other title raises changeMsg and, with voice on, sends one broadcast that
            // carries the title.
            XGPushManager.deliverShowed(app, "订单更新", "已发货", null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, received.get("changeMsg").size());
            assertEquals(1, voiceBroadcasts().size());
            assertEquals("订单更新", voiceBroadcasts().get(0).getStringExtra("title"));

            // With voice off, changeMsg still fires but no further broadcast is sent, so the count
            // stays at 1.
            MainApplication.voiceOpenState = false;
            XGPushManager.deliverShowed(app, "订单更新", "已签收", null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, received.get("changeMsg").size());
            assertEquals(1, voiceBroadcasts().size());
        } finally {
            MainApplication.voiceOpenState = false;
        }
    }

    @Test
    public void withoutReactContextNothingIsSent() {
        // No MainActivity is started, so there is no React context. Voice is on to show that the
        // broadcast is held back by the missing context, not by the flag.
        MainApplication.voiceOpenState = true;
        try {
            XGPushManager.deliverClicked(app, NotificationAction.clicked, "新消息", "内容", "{\"type\":\"5\"}");
            XGPushManager.deliverShowed(app, "订单更新", "已发货", null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(MainApplication.application.mReactNativeHost.getReactInstanceManager().getCurrentReactContext());
            assertTrue(voiceBroadcasts().isEmpty());
        } finally {
            MainApplication.voiceOpenState = false;
        }
    }

    @Test
    public void sdkResultsAreLogged() {
        // Registers with a null callback. The log lines that follow must appear in this order:
        // registration, the custom value, then the message.
        XGPushManager.registerPush(app, null);
        XGPushManager.deliverText(app, "标题", "正文", "{\"key\":\"v1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MessageReceiver.LogTag)) {
            logs.add(item.msg);
        }
        // Passing logs.toString() as the failure message shows every captured line if the first
        // one does not match.
        assertTrue(logs.toString(), logs.get(0).startsWith("注册成功1. token："));
        assertEquals("get custom value:v1", logs.get(1));
        assertTrue(logs.get(2).startsWith("收到消息:") && logs.get(2).contains("正文"));
    }

    @Test
    public void registeredTokenIsSentAtLogin() throws Exception {
        // Clearing the static token proves that the agree click below sets it afresh.
        MainApplication.pushToken = null;
        Robolectric.buildActivity(LoadingActivity.class).setup().get().findViewById(R.id.tv_agree).performClick();
        String token = MainApplication.pushToken;
        assertNotNull(token);

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        HttpHelper.getInstance();// the first getInstance() keeps the URL read at class init, maybe before the property
        // The code request runs asynchronously, so the test polls the server until it has recorded
        // a code for this phone.
        LoginActivityTest.getCode(login);
        await(() -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.fl_check).performClick();
        login.findViewById(R.id.tv_login).performClick();
        await(() -> server.lastLogin() != null);
        // Matching the exact JSON fragment checks that the token goes out as a plain string field
        // named fg_token in the login body.
        assertTrue(server.lastLogin(), server.lastLogin().contains("\"fg_token\":\"" + token + "\""));
        controller.destroy(); // stops the code countdown timer
    }
}
