/*
 * Robolectric tests that call AndroidModule directly, taking it from the live React context of a
 * freshly set-up MainActivity and recording every callback invocation in calls. Picker results
 * come back as EventBus posts of EventBusSkip, a numeric kind plus a result, and the tests read
 * the last callback argument as a map. Downloads and the database copy run in the background, so
 * the tests wait for them by polling while idling the main looper. Each test gets a new activity
 * and module, and cleanUp unregisters the module so later posts do not reach an old one.
 */
package com.dordadex.butterfly.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dordadex.butterfly.MainActivity;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.db.DBInfoHelper;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.model.AreaSelectResultBean;
import com.dordadex.butterfly.model.BrandSelectResultBean;
import com.dordadex.butterfly.ui.AreaSelectActivity;
import com.dordadex.butterfly.ui.EventBusSkip;
import com.dordadex.butterfly.ui.LoginActivity;
import com.dordadex.butterfly.util.PreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableNativeMap;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The bridge module as the JS side reaches it through the app's React Native host. */
@RunWith(RobolectricTestRunner.class)
public class AndroidModuleTest {

    private ActivityController<MainActivity> main;
    private AndroidModule module;
    /** Every call JS's callback received. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Each invocation's argument array is kept whole, so callbacks that pass an error first and
     * those that pass a single value can both be checked.
     */
    private final Callback cb = args -> calls.add(args);

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        module = MainApplication.application.mReactNativeHost.getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(AndroidModule.class);
    }

    @After
    public void cleanUp() {
        // The default EventBus is process-wide and outlives the test, so the module is
        // unregistered before its activity is destroyed.
        EventBus.getDefault().unregister(module);
        main.destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles, then checks, every 20 ms; the sleep in the loop update gives background threads
        // time between checks, and after 10 seconds it throws timed out.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    private static File dbFile() {
        return new File(DBInfoHelper.DATABASE_PATH + "dordadex.db");
    }

    private static void waitForCopy() throws InterruptedException {
        // The copy counts as done only when the installed file is as long as the bundled raw
        // resource, so a partly written file does not count.
        long size = new File("src/main/res/raw/dordadex.db").length();
        waitFor(() -> DbManager.getInstance().isHasDbFile() && dbFile().length() == size);
    }

    private Map<String, Object> lastMap() {
        // The last argument of the last call is taken as the result map, which fits both callbacks
        // that pass an error first and those that pass only the map.
        Object[] args = calls.get(calls.size() - 1);
        return ((ReadableNativeMap) args[args.length - 1]).toHashMap();
    }

    private static ReadableNativeMap jsMap(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments go in key, value pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return Arguments.makeNativeMap(m);
    }

    @Test
    public void saveImageReportsDownloadAndAsksTheScanner() throws Exception {
        // Port 0 binds a free port. The handler serves the fixed bytes for /pic.jpg and a bodiless
        // 404, signalled by length -1, for any other path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = "jpeg-bytes".getBytes("UTF-8");
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/pic.jpg");
            ex.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File dir = new File(Environment.getExternalStorageDirectory(), "butterfly");
        try {
            module.saveImage(base + "/pic.jpg", cb);
            waitFor(() -> !calls.isEmpty());
            // Success is reported as a single true argument.
            assertArrayEquals(new Object[]{true}, calls.get(0));
            File[] saved = dir.listFiles((d, n) -> n.endsWith(".jpg"));
            assertEquals(1, saved.length);
            assertArrayEquals(bytes, Files.readAllBytes(saved[0].toPath()));
            // The media scanner must be told about the exact saved file through a scan broadcast
            // carrying its file URI.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved[0]).equals(i.getData())));

            module.saveImage(base + "/missing.jpg", cb);
            waitFor(() -> calls.size() == 2);
            // A failed download reports false and leaves no second .jpg in the folder.
            assertArrayEquals(new Object[]{false}, calls.get(1));
            assertEquals(1, dir.listFiles((d, n) -> n.endsWith(".jpg")).length);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void areaCodeWaitsForTheCopyWhenTheDatabaseIsMissing() throws Exception {
        // Deleting the database file forces the lookup onto the path that waits for the copy.
        dbFile().delete();
        module.getAreaCodeWithAreaName("石家庄市", cb);
        waitForCopy();
        // After the copy the answer is held back on the main looper for about three seconds: there
        // is no call at 2.9 s and there is one by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, calls.size());
        // A null first argument marks success, error-first style.
        assertEquals(null, calls.get(0)[0]);
        assertEquals("130100", lastMap().get("areaCode"));

        // with the file present the answer comes at once
        module.getAreaCodeWithAreaName("广州市", cb);
        assertEquals(2, calls.size());
        assertEquals("440100", lastMap().get("areaCode"));
    }

    @Test
    public void exitLoginClearsBothCopiesAndOpensLogin() {
        MainActivity activity = main.get();
        // Both the stored preferences and MainApplication's static copies are filled, so the test
        // can see that each of them is cleared.
        PreferencesUtils.putString(activity, PreferencesUtils.APP_TOKEN, "tok");
        PreferencesUtils.putString(activity, PreferencesUtils.APP_MOBILE, "13800138000");
        PreferencesUtils.putString(activity, PreferencesUtils.USER_ID, "42");
        PreferencesUtils.putBoolean(activity, PreferencesUtils.LOGIN_STATE, true);
        PreferencesUtils.putString(activity, PreferencesUtils.WECHAT_BIND, "1");
        MainApplication.apptoken = "tok";
        MainApplication.appmobile = "13800138000";
        MainApplication.userId = "42";
        MainApplication.weChatRelation = "1";

        module.exitLogin();

        for (String key : new String[]{PreferencesUtils.APP_TOKEN, PreferencesUtils.APP_MOBILE, PreferencesUtils.USER_ID, PreferencesUtils.WECHAT_BIND}) {
            // Cleared keys read back as empty strings, not as the null default, so exitLogin
            // writes blanks instead of removing the keys.
            assertEquals(key, "", PreferencesUtils.getString(activity, key));
        }
        assertFalse(PreferencesUtils.getBoolean(activity, PreferencesUtils.LOGIN_STATE, true));
        // Joining the four statics checks that all are empty in one assertion; a null among them
        // would show up as the text null.
        assertEquals("", MainApplication.apptoken + MainApplication.appmobile + MainApplication.userId + MainApplication.weChatRelation);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginInfoCountsOnlyOneAsWeixinBound() {
        MainApplication.appmobile = "13800138000";
        // Only the exact string 1 counts as bound, while 0 and the empty string both give false.
        String[] relations = {"1", "0", ""};
        for (String relation : relations) {
            MainApplication.weChatRelation = relation;
            module.getLoginInfo(cb);
            assertEquals(relation, "1".equals(relation), lastMap().get("weixinbind"));
            assertEquals("13800138000", lastMap().get("appmobile"));
        }
    }

    @Test
    public void pickerResultsMapToTheCallback() {
        module.selectArea(jsMap("selectLevel", 2), cb);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), intent.getComponent().getClassName());
        // The JS number arrives as a double, so the level reaches the picker as the string 2.0.
        assertEquals("2.0", intent.getStringExtra("selectLevel"));

        BrandSelectResultBean brand = new BrandSelectResultBean();
        brand.setFirstBrandId("1");
        brand.setFirstBrandName("奥迪");
        brand.setShowbrandNames("奥迪A4L,奥迪Q7");
        brand.setShowbrandIds("1001,1004");
        brand.setFlag("5");
        // Kind 5 carries a brand bean, and its flag decides which callback fields are filled.
        EventBus.getDefault().post(new EventBusSkip<>(5, brand));
        Map<String, Object> m = lastMap();
        // Flag 5 puts the display names into firstBrandName and brandName and the ids into
        // parSerial, and leaves the second-level fields empty.
        assertEquals("奥迪A4L,奥迪Q7|1001,1004|奥迪A4L,奥迪Q7||",
                m.get("firstBrandName") + "|" + m.get("parSerial") + "|" + m.get("brandName") + "|" + m.get("secondBrandName") + "|" + m.get("sonSerial"));
        brand.setFlag("6");
        EventBus.getDefault().post(new EventBusSkip<>(5, brand));
        m = lastMap();
        // Flag 6 keeps the first brand in firstBrandName and parSerial and moves the display names
        // and ids into secondBrandName and sonSerial.
        assertEquals("奥迪|1|奥迪A4L,奥迪Q7|1001,1004|",
                m.get("firstBrandName") + "|" + m.get("parSerial") + "|" + m.get("secondBrandName") + "|" + m.get("sonSerial") + "|" + m.get("thirdBrandName"));

        // Kind 4 carries a plain string, which comes back unchanged as brandName.
        EventBus.getDefault().post(new EventBusSkip<>(4, "自输品牌"));
        assertEquals("自输品牌", lastMap().get("brandName"));

        AreaSelectResultBean area = new AreaSelectResultBean();
        area.setFirstAreaName("河北省");
        area.setFirstAreaCode("130000");
        area.setSecondAreaName("石家庄市");
        area.setSecondAreaCode("130100");
        area.setLastAreaName("长安区");
        area.setLastAreaCode("130102");
        area.setShowAreaNames("河北省,广东省");
        area.setShowAreaCodes("130000,440000");
        // Each row gives a flag and the expected areaName|areaCode|province|city|county. Flag 0
        // gives 全国 with empty fields. Flags 1 to 3 build the name from one to three levels and
        // return the deepest code. Flags 5 and 6 return the display lists as province or as city.
        // Flag 9 leaves every field empty.
        String[][] expected = {
                {"0", "全国||||"},
                {"1", "河北省|130000|河北省||"},
                {"2", "河北省石家庄市|130100|河北省|石家庄市|"},
                {"3", "河北省石家庄市长安区|130102|河北省|石家庄市|长安区"},
                {"5", "河北省,广东省|130000,440000|河北省,广东省||"},
                {"6", "河北省,广东省|130000,440000||河北省,广东省|"},
                {"9", "||||"}};
        for (String[] e : expected) {
            area.setFlag(e[0]);
            EventBus.getDefault().post(new EventBusSkip<>(7, area));
            m = lastMap();
            assertEquals(e[0], e[1], m.get("areaName") + "|" + m.get("areaCode") + "|" + m.get("province") + "|" + m.get("city") + "|" + m.get("county"));
        }
        // Ten callbacks in all, three from the brand posts and seven from the area flags, which
        // shows that selectArea itself only starts the picker and never calls back.
        assertEquals(10, calls.size());
    }
}
