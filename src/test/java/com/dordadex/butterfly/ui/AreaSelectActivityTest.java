/*
 * Robolectric tests that drive the area picker over the bundled database and check each choice in
 * two places: the activity result and the EventBus post. setUp starts DbManager and waits until
 * the copied database file is as long as the raw resource. It then registers a subscriber that
 * keeps action-7 events. The helpers open the picker at a level, bind rows straight from an
 * adapter, click views inside them and move the drawer by hand. result() requires the result
 * intent and the last posted bean to agree, and tearDown destroys every opened activity and clears
 * the static location fields.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.db.CityDao;
import com.dordadex.butterfly.db.DBInfoHelper;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.db.DbUtil;
import com.dordadex.butterfly.model.AreaSelectResultBean;
import com.dordadex.butterfly.view.LetterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The area picker over the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectActivityTest {

    /**
     * Keeps only events whose action is 7, casting their data to AreaSelectResultBean; result()
     * reads the newest entry.
     */
    public static class Events {
        final List<AreaSelectResultBean> areas = new ArrayList<>();

        @Subscribe
        public void on(EventBusSkip<?> e) {
            if (e.action == 7) areas.add((AreaSelectResultBean) e.data);
        }
    }

    /**
     * JUnit 4 builds a fresh test object for each test method, so the collected events never carry
     * over between tests.
     */
    private final Events events = new Events();
    /**
     * Every controller created by open() is listed so tearDown can destroy it, including
     * activities that already finished with a result.
     */
    private final List<ActivityController<AreaSelectActivity>> controllers = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DbManager.getInstance().init(app);
        // The copy runs on a background thread, so isHasDbFile alone could see a half-written
        // file. The length comparison holds the tests back until the copy is as long as the
        // bundled raw file.
        long size = new File("src/main/res/raw/dordadex.db").length();
        await(() -> DbManager.getInstance().isHasDbFile()
                && new File(DBInfoHelper.DATABASE_PATH + "dordadex.db").length() == size);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        for (ActivityController<AreaSelectActivity> c : controllers) c.destroy();
        // These fields are static and the location test sets them; resetting them keeps the
        // location row out of later tests in the same process.
        MainApplication.locationProvince = "";
        MainApplication.locationCity = "";
    }

    /**
     * Polls for up to about ten seconds. Each pass runs every pending main-looper task first, so
     * results posted back from background loads are delivered, then tests the condition. The
     * deadline is checked only after the condition, so a condition that is already true still
     * passes late. A timeout fails with the message "timed out".
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the picker with the extras AndroidModule.selectArea puts (JS gave only selectLevel). */
    private AreaSelectActivity open(String selectLevel, AreaSelectResultBean previous) {
        Intent i = new Intent(app, AreaSelectActivity.class);
        // All five option keys are present but empty, so the activity reads empty strings instead
        // of the null a missing extra gives.
        for (String key : new String[]{"firstSelectModel", "secondSelectModel", "firstNotLimit", "secondNotLimit", "lastNotLimit"}) {
            i.putExtra(key, "");
        }
        i.putExtra("selectLevel", selectLevel);
        // A previous result is passed only when given; the multi-select tests use it to reopen
        // with their earlier picks.
        if (previous != null) i.putExtra("areaSelectResultBean", previous);
        ActivityController<AreaSelectActivity> c = Robolectric.buildActivity(AreaSelectActivity.class, i);
        controllers.add(c);
        // setup() runs create, start and resume. The province list fills asynchronously, and its 8
        // rows are the first row followed by the seven provinces checked in
        // provinceListLettersAndNationwide.
        AreaSelectActivity a = c.setup().get();
        await(() -> count(a, R.id.recycler_brand) == 8);
        return a;
    }

    /**
     * The adapter's item count includes the no-limit and header-bearing rows, not only the rows on
     * screen.
     */
    private static int count(Activity a, int recyclerId) {
        return ((RecyclerView) a.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** A freshly bound row of the given list. */
    @SuppressWarnings("unchecked")
    private static View row(Activity a, int recyclerId, int pos) {
        RecyclerView rv = a.findViewById(recyclerId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // A holder is built and bound directly, with no layout pass, so any position can be
        // inspected. Clicks on its views reach the listeners the adapter sets while binding.
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(pos));
        adapter.bindViewHolder(vh, pos);
        return vh.itemView;
    }

    private static void tap(Activity a, int recyclerId, int pos, int viewId) {
        row(a, recyclerId, pos).findViewById(viewId).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Nothing draws under Robolectric, so the drawer's slide is driven by hand. */
    private static void settle(Activity a) {
        // Advancing the clock a second lets the slide's timed work run. computeScroll then lets
        // the drawer move to where its scroll ends, and the last idle delivers the callbacks that
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.draw_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a province's cities in the drawer. */
    private static void openProvince(AreaSelectActivity a, int pos, int cities) {
        // A tap on a province row loads its cities asynchronously. For example, pos 3 is 河北省 with
        // 7 city rows, the count the drawer list must reach before the drawer is settled and
        // checked.
        tap(a, R.id.recycler_brand, pos, R.id.ll_brand);
        await(() -> count(a, R.id.recycler_second_brand) == cities);
        settle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.draw_layout)).isDrawerOpen(GravityCompat.END));
    }

    /** The result, checked to be the same on EventBus (action 7) and as the activity result. */
    private AreaSelectResultBean result(AreaSelectActivity a, String flag, String names, String codes) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AreaSelectResultBean r = (AreaSelectResultBean) shadowOf(a).getResultIntent().getSerializableExtra(AreaSelectActivity.SELECT_RESULT);
        // This throws if no action-7 event was posted, so a choice that only set the activity
        // result fails here.
        AreaSelectResultBean posted = events.areas.get(events.areas.size() - 1);
        for (AreaSelectResultBean b : Arrays.asList(r, posted)) {
            assertEquals(flag, b.getFlag());
            assertEquals(names, b.getShowAreaNames());
            assertEquals(codes, b.getShowAreaCodes());
        }
        return r;
    }

    @Test
    public void provinceCityDistrictComesBackAsResultAndEvent() {
        // Level "3" goes down to districts, so a city tap opens a third list instead of returning.
        AreaSelectActivity a = open("3", null);
        openProvince(a, 3, 7);
        assertEquals("河北省", text(a.findViewById(R.id.ll_second_brand), R.id.tv_first_selected_brand_title));
        // City rows are clicked through waicenglayout and district rows through waichenglayout,
        // two distinct ids.
        tap(a, R.id.recycler_second_brand, 0, R.id.waicenglayout);
        // 5 rows: the no-limit row plus four districts of the first city.
        await(() -> count(a, R.id.recycler_third_brand) == 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_last_brand).getVisibility());
        // the no-limit row first without a header, then one header over the districts
        View noLimit = row(a, R.id.recycler_third_brand, 0);
        assertEquals(View.GONE, noLimit.findViewById(R.id.tv_last_brand_type).getVisibility());
        View first = row(a, R.id.recycler_third_brand, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_last_brand_type).getVisibility());
        assertEquals("\u5e02\u8f96\u533a|\u53bf", text(first, R.id.tv_last_brand_type));
        assertEquals(View.GONE, row(a, R.id.recycler_third_brand, 2).findViewById(R.id.tv_last_brand_type).getVisibility());

        first.findViewById(R.id.waichenglayout).performClick();

        // A chain result joins names and codes with single spaces, from province to district.
        AreaSelectResultBean r = result(a, "3", "河北省 石家庄市 长安区", "130000 130100 130102");
        assertEquals("长安区", r.getLastAreaName());
        assertEquals("2", r.getArea_type());
    }

    @Test
    public void provinceListLettersAndNationwide() {
        AreaSelectActivity a = open("3", null);
        String[] names = {"\u5168\u56fd", "北京市", "广东省", "河北省", "江苏省", "上海市", "四川省", "浙江省"};
        // null means the row shares its letter with the row above and shows no header. For
        // example, 四川省 follows 上海市 under S.
        String[] headers = {"*", "B", "G", "H", "J", "S", null, "Z"};
        for (int i = 0; i < names.length; i++) {
            View row = row(a, R.id.recycler_brand, i);
            assertEquals(names[i], text(row, R.id.tv_brand_title));
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_brand_letter).getVisibility());
            if (headers[i] != null) assertEquals(headers[i], text(row, R.id.tv_brand_letter));
        }
        // sweep the letter bar top to bottom, collecting the letters it shows
        LetterView bar = a.findViewById(R.id.letter_view);
        TextView toast = a.findViewById(R.id.tv_toast);
        assertTrue(bar.getHeight() > 0);
        List<String> seen = new ArrayList<>();
        // Each pixel of the bar gets a touch at x=5, starting with a DOWN at y=0. The toast view's
        // text is recorded only when it differs from the last letter kept, so each letter appears
        // once, in bar order. The height check above stops the sweep from passing with no touches
        // at all.
        for (int y = 0; y < bar.getHeight(); y++) {
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 5, y, 0));
            String s = toast.getText().toString();
            if (!s.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s))) seen.add(s);
        }
        assertEquals(Arrays.asList("*", "B", "G", "H", "J", "S", "Z"), seen);

        // The no-limit control on row 0 returns flag "0" with empty names and codes.
        tap(a, R.id.recycler_brand, 0, R.id.ll_not_limit_brand);
        result(a, "0", "", "");
    }

    @Test
    public void levelOneAndSecondLevelNoLimitReturnTheProvince() {
        AreaSelectActivity one = open("1", null);
        // At level 1 a province tap returns at once, so the drawer must never become visible.
        tap(one, R.id.recycler_brand, 3, R.id.ll_brand);
        settle(one);
        assertFalse(((DrawerLayout) one.findViewById(R.id.draw_layout)).isDrawerVisible(GravityCompat.END));
        assertEquals("130000", result(one, "1", "河北省", "130000").getFirstAreaCode());

        AreaSelectActivity three = open("3", null);
        // Position 2 is 广东省 with 2 cities. The drawer's no-limit control then returns the province
        // alone, with flag "1".
        openProvince(three, 2, 2);
        three.findViewById(R.id.tv_no_limit_car_type).performClick();
        assertEquals("广东省", result(three, "1", "广东省", "440000").getFirstAreaName());
    }

    /** Picks a city at level 2, which returns it with flag 2. */
    private void pickCity(int province, int cities, int city, String names, String codes) {
        // Each call opens a fresh activity, so anything shared between calls has to persist
        // outside the activity.
        AreaSelectActivity a = open("2", null);
        openProvince(a, province, cities);
        tap(a, R.id.recycler_second_brand, city, R.id.waicenglayout);
        result(a, "2", names, codes);
    }

    @Test
    public void historyKeepsEightDistinctCitiesAcrossOpeningsUntilCleared() {
        String[] hebei = {"石家庄市", "唐山市", "秦皇岛市", "邯郸市", "邢台市", "保定市", "张家口市"};
        for (int i = 0; i < hebei.length; i++) {
            // City codes follow the list position. For example, i=2 gives "130" + 3 + "00" =
            // "130300".
            pickCity(3, 7, i, "河北省 " + hebei[i], "130000 130" + (i + 1) + "00");
        }
        pickCity(3, 7, 0, "河北省 石家庄市", "130000 130100");// a repeat adds nothing
        pickCity(1, 1, 0, "北京市 北京市", "110000 110100");
        pickCity(2, 2, 0, "广东省 广州市", "440000 440100");// the ninth drops the oldest

        // After the ten picks the history is 唐山市 through 张家口市 (indexes 0 to 5), then 北京市 at 6 and
        // 广州市 at 7. The repeated 石家庄市 did not move forward, so it was the oldest entry when the
        // ninth city came in.
        AreaSelectActivity a = open("2", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hitory_title).getVisibility());
        assertEquals(8, count(a, R.id.recycler_history));
        assertEquals("唐山市", text(row(a, R.id.recycler_history, 0), R.id.tv_history_brand_title));
        assertEquals("北京市", text(row(a, R.id.recycler_history, 6), R.id.tv_history_brand_title));
        // at level 2 an entry returns its province and city at once
        tap(a, R.id.recycler_history, 7, R.id.waicenglayout);
        result(a, "2", "广东省 广州市", "440000 440100");

        AreaSelectActivity b = open("3", null);
        // Clearing empties the adapter and hides the title in the same opening. The next opening
        // checks that the empty history persisted.
        b.findViewById(R.id.tv_delete_history).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.rl_hitory_title).getVisibility());
        assertEquals(0, count(b, R.id.recycler_history));
        AreaSelectActivity c = open("3", null);
        assertEquals(View.GONE, c.findViewById(R.id.recycler_history).getVisibility());
        assertEquals(0, count(c, R.id.recycler_history));
    }

    /**
     * A box counts only when it is visible as well as checked, so a row whose box is hidden reads
     * as unchecked.
     */
    private static boolean checked(Activity a, int recyclerId, int pos, int boxId) {
        CheckBox box = row(a, recyclerId, pos).findViewById(boxId);
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    @Test
    public void multiSelectCapsAtFiveAndIsCheckedAgainNextTime() {
        // The cap toast is compared by its exact text.
        String cap = "\u6700\u591a\u53ea\u80fd\u9009\u4e94\u4e2a";
        AreaSelectActivity a = open("3", null);
        // The multi-select control on row 1 switches the list into multi-select mode. Confirming
        // with nothing picked shows a toast and leaves the activity open.
        tap(a, R.id.recycler_brand, 1, R.id.tv_mult_select);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mult_operation).getVisibility());
        a.findViewById(R.id.tv_confirm_mult_select).performClick();
        assertEquals("\u8bf7\u5148\u9009\u62e9\u7701\u4efd", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Rows 1 to 5 fill the five slots and row 6 is refused. Unchecking row 5 (上海市) frees a
        // slot, so row 6 (四川省) is then accepted.
        for (int i = 1; i <= 5; i++) tap(a, R.id.recycler_brand, i, R.id.ll_brand);
        tap(a, R.id.recycler_brand, 6, R.id.ll_brand);
        assertEquals(cap, ShadowToast.getTextOfLatestToast());
        assertFalse(checked(a, R.id.recycler_brand, 6, R.id.cb_mult_check));
        tap(a, R.id.recycler_brand, 5, R.id.ll_brand);// unchecking works at the cap
        tap(a, R.id.recycler_brand, 6, R.id.ll_brand);
        a.findViewById(R.id.tv_confirm_mult_select).performClick();
        // Multi results join names and codes with commas, in list order, with flag "5".
        AreaSelectResultBean provinces = result(a, "5", "北京市,广东省,河北省,江苏省,四川省", "110000,440000,130000,320000,510000");

        // Reopening with the earlier bean restores multi-select mode and checks exactly the rows
        // it names, so row 6 is checked and row 5 is not.
        AreaSelectActivity again = open("3", provinces);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_mult_operation).getVisibility());
        assertTrue(checked(again, R.id.recycler_brand, 6, R.id.cb_mult_check));
        assertFalse(checked(again, R.id.recycler_brand, 5, R.id.cb_mult_check));
        again.findViewById(R.id.tv_confirm_mult_select).performClick();
        result(again, "5", provinces.getShowAreaNames(), provinces.getShowAreaCodes());

        AreaSelectActivity c = open("3", null);
        openProvince(c, 3, 7);
        c.findViewById(R.id.tv_second_brand_check).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_second_mult_select).getVisibility());
        c.findViewById(R.id.tv_confirm_second_mult_select).performClick();
        assertEquals("\u8bf7\u5148\u9009\u62e9\u5e02", ShadowToast.getTextOfLatestToast());
        // Rows 1 to 5 are 唐山市 through 保定市, codes 130200 to 130600. Row 6 is refused at the cap.
        for (int i = 1; i <= 5; i++) tap(c, R.id.recycler_second_brand, i, R.id.waicenglayout);
        tap(c, R.id.recycler_second_brand, 6, R.id.waicenglayout);
        assertEquals(cap, ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.tv_confirm_second_mult_select).performClick();
        AreaSelectResultBean cities = result(c, "6", "唐山市,秦皇岛市,邯郸市,邢台市,保定市", "130200,130300,130400,130500,130600");
        // A city multi result carries its province in the first-area model.
        assertEquals("河北省", cities.getFirstAreaChooseModel().getName());

        AreaSelectActivity d = open("3", cities);
        // Reopened with a city result, the province's cities fill the drawer list without a tap.
        await(() -> count(d, R.id.recycler_second_brand) == 7);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_second_mult_select).getVisibility());
        assertTrue(checked(d, R.id.recycler_second_brand, 1, R.id.cb_second_check));
        assertFalse(checked(d, R.id.recycler_second_brand, 0, R.id.cb_second_check));
        d.findViewById(R.id.tv_confirm_second_mult_select).performClick();
        result(d, "6", cities.getShowAreaNames(), cities.getShowAreaCodes());
    }

    @Test
    public void locationRowOpensTheCityOrReturnsItAndRelocates() {
        // Location permission and the static location fields are set before open so the activity
        // sees them when it builds the location row.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainApplication.locationProvince = "河北省";
        MainApplication.locationCity = "石家庄市";
        AreaSelectActivity a = open("3", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.locationlayout).getVisibility());
        assertEquals("石家庄市", ((TextView) a.findViewById(R.id.locationtext)).getText().toString());
        a.findViewById(R.id.locationlayoutdingwei).performClick();
        // At level 3 the location row skips the city list: the drawer opens on the located city's
        // districts, with the city panel hidden.
        await(() -> count(a, R.id.recycler_third_brand) == 5);
        settle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.draw_layout)).isDrawerOpen(GravityCompat.END));
        assertEquals(View.GONE, a.findViewById(R.id.ll_second_brand).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_last_brand).getVisibility());
        tap(a, R.id.recycler_third_brand, 0, R.id.waichenglayout);// the no-limit row
        result(a, "2", "河北省 石家庄市", "130000 130100");

        // At level 2 the same row returns province and city at once, and at level 1 only the
        // province, with flag "1".
        AreaSelectActivity two = open("2", null);
        two.findViewById(R.id.locationlayoutdingwei).performClick();
        result(two, "2", "河北省 石家庄市", "130000 130100");

        AreaSelectActivity one = open("1", null);
        one.findViewById(R.id.locationlayoutdingwei).performClick();
        result(one, "1", "河北省", "130000");

        // relocating reads the location again; a city the file does not know hides the row
        AreaSelectActivity again = open("3", null);
        // The new value is read only when relocate is tapped. After that the row hides, and
        // tapping it no longer finishes the activity.
        MainApplication.locationCity = "Atlantis";
        again.findViewById(R.id.retrylocation).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.locationlayout).getVisibility());
        again.findViewById(R.id.locationlayoutdingwei).performClick();
        assertFalse(again.isFinishing());
    }

    @Test
    public void lookupsWithoutTheDatabaseFolderComeBackEmpty() throws InterruptedException {
        withoutDatabaseFolder(() -> {
            // Each lookup against the redirected path yields an empty list or null, and the test
            // fails if any call throws.
            assertTrue(DbManager.getInstance().get_motoCitys("130100").isEmpty());
            assertTrue(DbManager.getInstance().get_onlymotoCitys("130100").isEmpty());
            assertTrue(DbManager.getInstance().getAreas("130100", false).isEmpty());
            assertNull(new CityDao().findByCode("130100"));
            assertNull(new CityDao().find());
        });
    }

    /**
     * Runs the checks with the database path on a missing folder, once the copy that setUp
     * started has ended (it reads the path too).
     */
    static void withoutDatabaseFolder(Runnable checks) throws InterruptedException {
        // Joins every live thread whose class name begins with DbUtil's class name, which also
        // covers its nested and anonymous classes. After that no copy can read DATABASE_PATH while
        // it is swapped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(DbUtil.class.getName())) t.join();
        }
        String path = DBInfoHelper.DATABASE_PATH;
        // DATABASE_PATH is a mutable static shared by every test. The finally block restores it
        // even when a check fails, so later tests use the real copy.
        DBInfoHelper.DATABASE_PATH = path + "missing/";
        try {
            checks.run();
        } finally {
            DBInfoHelper.DATABASE_PATH = path;
        }
    }
}
