/*
 * Robolectric tests for the car brand picker over the bundled database. They cover the brand list
 * and letter bar, the series drawer, year-narrowed model pages, history, multi-select, a typed
 * brand, a VIN limit and a supplied brand list, plus one path through MainActivity and the React
 * Native bridge module. Before each test the database copy is awaited and a subscriber records
 * every EventBusSkip. result() requires a finished RESULT_OK activity whose last event is action 5
 * carrying the very bean in the result intent. Rows are read from RecyclerViews measured and laid
 * out on a 6000-pixel square so each row's holder exists.
 */
package com.dordadex.butterfly.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dordadex.butterfly.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.butterfly.MainActivity;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.db.DBInfoHelper;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.model.BrandLimitBean;
import com.dordadex.butterfly.model.BrandSelectResultBean;
import com.dordadex.butterfly.model.BrandTitleMapBean;
import com.dordadex.butterfly.model.CarSerial;
import com.dordadex.butterfly.rn.AndroidModule;
import com.dordadex.butterfly.util.SPUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableNativeMap;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The brand picker over the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class CarBrandSelectActivityTest {

    /**
     * The five option extras. picker() sets each to "1", while the bridge test sends the number 1,
     * which reaches the activity as "1.0".
     */
    private static final String[] ONES = {"firstSelectModel", "secondSelectModel", "firstNotLimit", "secondNotLimit", "lastNotLimit"};
    private Application app;
    private final Bus bus = new Bus();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public static class Bus {
        /**
         * Every event is kept whatever its action, so the typed-brand test can check the 4-then-6
         * sequence, and result() reads the last one.
         */
        final List<EventBusSkip<?>> got = new ArrayList<>();

        @Subscribe
        public void on(EventBusSkip<?> event) {
            got.add(event);
        }
    }

    @Before
    public void copyDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DbManager.getInstance().init(app);
        await(this::copied);
        EventBus.getDefault().register(bus);
    }

    private boolean copied() {
        // All three must hold: the flag, a file as long as the raw resource, and DATABASE_PATH set
        // under this application's files directory.
        return DbManager.getInstance().isHasDbFile() && dbFile().length() == new File("src/main/res/raw/dordadex.db").length()
                && DBInfoHelper.DATABASE_PATH.startsWith(app.getFilesDir().getAbsolutePath());
    }

    private static File dbFile() {
        // Built from the current DATABASE_PATH on each call, so it follows any change to that
        // static.
        return new File(DBInfoHelper.DATABASE_PATH, "dordadex.db");
    }

    @After
    public void tearDown() {
        // Every opened activity is destroyed, including the MainActivity host, and the bus is
        // unregistered so later tests start with an empty list.
        for (ActivityController<?> c : controllers) c.destroy();
        EventBus.getDefault().unregister(bus);
    }

    @Test
    public void selectBrandOpensPickerOverBundledDataDownToSeries() throws Exception {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(host);
        // The module instance comes from the React context that MainActivity's setup created, so
        // it is the one JS would call.
        AndroidModule module = MainApplication.application.mReactNativeHost.getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(AndroidModule.class);
        HashMap<String, Object> js = new HashMap<>();
        // The values are numbers, not strings, as JS would send them; the bridge turns them into
        // doubles.
        for (String key : ONES) js.put(key, 1);
        js.put("selectLevel", 3);
        js.put("zidingyi", false);
        Object[][] answer = new Object[1][];
        try {
            // JS asks the bridge to copy the database before it opens a picker
            dbFile().delete();
            module.grantedWritePermission(Arguments.makeNativeMap(new HashMap<>()));
            await(this::copied);
            // The callback stores its arguments so the test can check them after the picker
            // returns.
            module.selectBrand(Arguments.makeNativeMap(js), args -> answer[0] = args);
            Intent intent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
            assertEquals(CarBrandSelectActivity.class.getName(), intent.getComponent().getClassName());
            // JS numbers arrive as "1.0"/"3.0", not "1": no 不限品牌 row, no 不限车型; "3.0" returns at the series
            assertEquals("3.0", intent.getStringExtra("selectLevel"));
            assertEquals("1.0", intent.getStringExtra("firstSelectModel"));
            // 6 rows with no first row and no "*" letter, because the option arrived as "1.0".
            CarBrandSelectActivity a = open(intent, 6);
            assertEquals(asList("奥迪", "奔驰", "宝马", "大众", "丰田", "现代"), texts(a, recycler_brand, tv_brand_title));
            assertArrayEquals(new String[]{"A", "B", "D", "F", "X"}, sections(a));

            tapBrand(a, 0);
            await(() -> count(a, recycler_second_brand) == 7);
            assertFalse(shown(a, tv_no_limit_car_type));
            assertEquals(asList("奥迪A4L", "奥迪A6L", "奥迪Q5L", "奥迪Q3", "奥迪Q7", "奥迪A8L", "奥迪R8"),
                    texts(a, recycler_second_brand, tv_second_brand_title));
            // texts() gives "" for a hidden title, so a group title shows only on the first series
            // of each group.
            assertEquals(asList("一汽-大众奥迪", "", "", "", "进口奥迪", "", "其他"),
                    texts(a, recycler_second_brand, tv_second_group_title));
            click(a, recycler_second_brand, 0, waicenglayout);
            // Flag "2": at level "3.0" a series tap returns the series instead of opening model
            // pages.
            result(a, "2");
            // The callback gets null first and a result map second. That map joins the brand and
            // series names with a space.
            assertNull(answer[0][0]);
            HashMap<String, Object> map = ((ReadableNativeMap) answer[0][1]).toHashMap();
            assertEquals("奥迪 奥迪A4L", map.get("brandName"));
            assertEquals("1|奥迪|1001|奥迪A4L", map.get("parSerial") + "|" + map.get("firstBrandName") + "|" + map.get("sonSerial") + "|" + map.get("secondBrandName"));
            assertEquals(asList("奥迪"), history());
        } finally {
            // Unregistered in finally so this module gets no events from later tests, even when an
            // assertion failed.
            EventBus.getDefault().unregister(module);
        }
    }

    @Test
    public void firstBrandsLoadAgainAfterAnEmptyRead() throws InterruptedException {
        // The first read runs against a folder that does not exist and comes back empty. The
        // second read, after the path is restored, returns all six brands, so an empty read is not
        // kept as the answer.
        AreaSelectActivityTest.withoutDatabaseFolder(() -> assertTrue(DbManager.getInstance().getFirstSerial().isEmpty()));
        assertEquals(6, DbManager.getInstance().getFirstSerial().size());
    }

    @Test
    public void notLimitRowsReturnFlags0And1() throws Exception {
        // With the options at "1" the list gains a first row, making 7 rows, and the letter bar
        // gains "*".
        CarBrandSelectActivity a = open(picker("3"), 7);
        assertEquals("不限品牌", text(row(a, recycler_brand, 0).findViewById(tv_not_limit_title)));
        assertArrayEquals(new String[]{"*", "A", "B", "D", "F", "X"}, sections(a));
        click(a, recycler_brand, 0, ll_not_limit_brand);
        result(a, "0");
        // Choosing that first row writes no history, so the stored list stays null.
        assertNull(SPUtils.getList(app, "select_brand_history"));

        CarBrandSelectActivity b = open(picker("3"), 7);
        tapBrand(b, 2);
        // Row 2 has 2 series. The drawer's no-limit control returns the brand alone, with flag
        // "1".
        await(() -> count(b, recycler_second_brand) == 2);
        b.findViewById(tv_no_limit_car_type).performClick();
        assertEquals("奔驰", result(b, "1").getShowbrandNames());
    }

    @Test
    public void historyKeepsEightDistinctBrandsAcrossOpeningsAndClears() throws Exception {
        List<CarSerial> seeded = new ArrayList<>();
        // Eight entries fill the history. The first title matches a bundled brand and the other
        // seven do not.
        for (String title : "奥迪,F1,F2,F3,F4,F5,F6,F7".split(",")) {
            CarSerial s = new CarSerial();
            s.setTitle(title);
            s.setMobileLogo("");
            seeded.add(s);
        }
        SPUtils.putList(app, "select_brand_history", seeded);
        CarBrandSelectActivity a = open(picker("1"), 7);
        assertEquals(8, count(a, recycler_history));
        // Row 1 is the first real brand, already in history, so the order stays the same.
        tapBrand(a, 1);
        result(a, "1");
        assertEquals(asList("奥迪", "F1", "F2", "F3", "F4", "F5", "F6", "F7"), history());

        CarBrandSelectActivity b = open(picker("1"), 7);
        // Row 3 is new. The oldest entry leaves and the new brand goes to the end, so 8 entries
        // remain.
        tapBrand(b, 3);
        result(b, "1");
        assertEquals(asList("F1", "F2", "F3", "F4", "F5", "F6", "F7", "宝马"), history());

        // at the brand level a history tap returns the brand, as the main list does
        CarBrandSelectActivity h = open(picker("1"), 7);
        click(h, recycler_history, 7, waicenglayout);
        assertEquals("宝马", result(h, "1").getShowbrandNames());

        CarBrandSelectActivity c = open(picker("3"), 7);
        assertTrue(shown(c, rl_hitory_title));
        // At level "3" a history tap opens that brand's 2 series in the drawer instead of
        // returning.
        click(c, recycler_history, 7, waicenglayout);
        await(() -> count(c, recycler_second_brand) == 2);
        assertEquals("宝马", text(c.findViewById(tv_first_selected_brand_title)));
        c.findViewById(tv_delete_history).performClick();
        assertFalse(shown(c, rl_hitory_title));
        // Clearing stores an empty list, not null, so history() still works afterwards.
        assertEquals(new ArrayList<String>(), history());
    }

    @Test
    public void modelPagesNarrowByYearAndReturnModelWithYear() throws Exception {
        CarBrandSelectActivity a = open(picker("4"), 7);
        tapBrand(a, 1);
        await(() -> count(a, recycler_second_brand) == 7);
        // At level "4" a series tap opens the model pages. The third list holds the three years,
        // and the last list starts with all 6 models.
        click(a, recycler_second_brand, 0, waicenglayout);
        await(() -> count(a, recycler_last_brand) == 6); // level 4: no 不限车系 row
        assertEquals(asList("2021款", "2022款", "2023款"), texts(a, recycler_third_brand, tv_last_brand_title));
        // Choosing the second year narrows the models to 3.
        click(a, recycler_third_brand, 1, waichenglayout);
        await(() -> count(a, recycler_last_brand) == 3);
        assertEquals(asList("35 TFSI 进取型", "40 TFSI 豪华致雅型", "45 TFSI quattro 臻选动感型"),
                texts(a, recycler_last_brand, tv_last_brand_title));
        click(a, recycler_last_brand, 1, waichenglayout);
        // Flag "4" carries the model id and its year, with brand, series and model names joined by
        // spaces.
        BrandSelectResultBean bean = result(a, "4");
        assertEquals("10004", bean.getLastBrandId());
        assertEquals("2022", bean.getYear());
        assertEquals("奥迪 奥迪A4L 40 TFSI 豪华致雅型", bean.getShowbrandNames());

        // level 3: the series' own control opens the pages, headed by 不限车系
        CarBrandSelectActivity b = open(picker("3"), 7);
        tapBrand(b, 1);
        await(() -> count(b, recycler_second_brand) == 7);
        // Series row 4 has id 1004 and opens its pages through its own control.
        click(b, recycler_second_brand, 4, tv_second_car_type);
        await(() -> count(b, recycler_last_brand) == 4);
        assertEquals("不限车系", texts(b, recycler_last_brand, tv_last_brand_title).get(0));
        click(b, recycler_last_brand, 0, waichenglayout);
        // Choosing the not-limit model row returns the series with flag "2".
        assertEquals("1004", result(b, "2").getSecondBrandId());
    }

    @Test
    public void multiSelectOnBothLevelsCapsAtFiveAndIsCheckedAgain() throws Exception {
        CarBrandSelectActivity a = open(picker("3"), 7);
        click(a, recycler_brand, 1, tv_mult_select);
        assertTrue(shown(a, ll_mult_operation));
        a.findViewById(tv_confirm_mult_select).performClick();
        assertEquals("请先选择品牌", toast());
        // Rows 1 to 6 are tapped and the sixth is refused at the cap.
        for (int i = 1; i <= 6; i++) tapBrand(a, i);
        assertEquals("最多只能选五个", toast());
        assertFalse(checked(a, recycler_brand, 6, cb_mult_check));
        a.findViewById(tv_confirm_mult_select).performClick();
        BrandSelectResultBean bean = result(a, "5");
        // Ids follow list order, not id order: the brands on rows 2 and 3 have ids 3 and 2.
        assertEquals("1,3,2,4,5", bean.getShowbrandIds());
        assertEquals("奥迪,奔驰,宝马,大众,丰田", bean.getShowbrandNames());

        CarBrandSelectActivity b = open(picker("3").putExtra("brandSelectResultBean", bean), 7);
        // The bean passed back as an extra re-checks the brand on row 5.
        assertTrue(checked(b, recycler_brand, 5, cb_mult_check));

        CarBrandSelectActivity c = open(picker("3"), 7);
        tapBrand(c, 1);
        await(() -> count(c, recycler_second_brand) == 7);
        c.findViewById(tv_second_brand_check).performClick();
        c.findViewById(tv_confirm_second_mult_select).performClick();
        assertEquals("请先选择品牌", toast());
        // Series rows 0 to 5 are tapped, and the sixth is refused at the cap.
        for (int i = 0; i < 6; i++) click(c, recycler_second_brand, i, waicenglayout);
        assertEquals("最多只能选五个", toast());
        c.findViewById(tv_confirm_second_mult_select).performClick();
        bean = result(c, "6");
        assertEquals("1001,1002,1003,1007,1004", bean.getShowbrandIds());
        assertEquals("奥迪A4L,奥迪A6L,奥迪Q5L,奥迪Q3,奥迪Q7", bean.getShowbrandNames());

        CarBrandSelectActivity d = open(picker("3").putExtra("brandSelectResultBean", bean), 7);
        await(() -> count(d, recycler_second_brand) == 7);
        assertTrue(shown(d, ll_second_mult_select));
        // Row 4 (id 1004) is among the restored picks, while row 5 is not.
        assertTrue(checked(d, recycler_second_brand, 4, cb_second_check));
        assertFalse(checked(d, recycler_second_brand, 5, cb_second_check));
    }

    @Test
    public void typedBrandPosts4Then6AndReturnsMinus2() throws Exception {
        // zidingyi adds a typed-entry row on top, making 8 rows.
        CarBrandSelectActivity a = open(picker("3").putExtra("zidingyi", true), 8);
        assertEquals("请输入品牌", texts(a, recycler_brand, tv_brand_title).get(0));
        tapBrand(a, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first EditText is found by walking its decor view.
        editText(dialog.getWindow().getDecorView()).setText("比亚迪");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        // A typed brand posts action 4 then action 6 with the text. It never posts action 5, so
        // result() cannot be used here.
        assertEquals(2, bus.got.size());
        assertEquals(4, bus.got.get(0).action);
        assertEquals(6, bus.got.get(1).action);
        assertEquals("比亚迪", bus.got.get(1).data);
        assertEquals(-2, shadowOf(a).getResultCode());
        assertEquals("比亚迪", shadowOf(a).getResultIntent().getStringExtra("keyword"));
    }

    @Test
    public void vinLimitOpensItsSeriesAndRefusesOthers() throws Exception {
        BrandLimitBean limit = new BrandLimitBean();
        limit.setFlag("1");
        limit.setFirstBrandId("1");
        limit.setSecondId("1004");
        limit.setLastId("10101");
        CarBrandSelectActivity a = open(picker("3").putExtra("brandLimitBean", limit), 7);
        // A VIN limit opens straight on series 1004's model pages (4 rows) and shows that series'
        // title.
        await(() -> count(a, recycler_last_brand) == 4);
        assertEquals("奥迪Q7", text(a.findViewById(tv_second_selected_brand_title)));

        tapBrand(a, 3);
        assertEquals("选择的品牌与VIN码不符，请重新选择！", toast());
        click(a, recycler_second_brand, 0, tv_second_car_type);
        click(a, recycler_second_brand, 0, waicenglayout);
        // The refused brand tap and the two taps on series row 0 leave exactly two toasts, and the
        // activity stays open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void suppliedBrandListIsSortedAfterNotLimitRow() throws Exception {
        ArrayList<BrandTitleMapBean> brands = new ArrayList<>();
        // The brands are supplied out of letter order, T before B.
        for (String[] b : new String[][]{{"特斯拉", "90", "T"}, {"比亚迪", "91", "B"}}) {
            BrandTitleMapBean bean = new BrandTitleMapBean();
            bean.setBrandname(b[0]);
            bean.setSerialid(b[1]);
            bean.setLetter(b[2]);
            brands.add(bean);
        }
        CarBrandSelectActivity a = open(picker("1").putParcelableArrayListExtra("brandList", brands), 3);
        // After the first row they are sorted by letter, giving 3 rows and letters *, B and T.
        assertEquals(asList("比亚迪", "特斯拉"), texts(a, recycler_brand, tv_brand_title).subList(1, 3));
        assertArrayEquals(new String[]{"*", "B", "T"}, sections(a));
        tapBrand(a, 1);
        // A supplied brand's serialid is returned as its first brand id.
        assertEquals("91", result(a, "1").getFirstBrandId());

        // a supplied brand has no logo; its series and model pages still load
        brands.get(1).setSerialid("1");
        CarBrandSelectActivity b = open(picker("3").putParcelableArrayListExtra("brandList", brands), 3);
        tapBrand(b, 1);
        await(() -> count(b, recycler_second_brand) == 7);
        click(b, recycler_second_brand, 4, tv_second_car_type);
        await(() -> count(b, recycler_last_brand) == 4);
    }

    private Intent picker(String level) {
        // Every option is "1" and zidingyi is false. Callers chain further extras onto the
        // returned intent.
        Intent intent = new Intent(app, CarBrandSelectActivity.class);
        for (String key : ONES) intent.putExtra(key, "1");
        return intent.putExtra("selectLevel", level).putExtra("zidingyi", false);
    }

    private CarBrandSelectActivity open(Intent intent, int rows) throws Exception {
        ActivityController<CarBrandSelectActivity> c = Robolectric.buildActivity(CarBrandSelectActivity.class, intent).setup();
        controllers.add(c);
        // Waits for the brand list to reach the expected row count, which includes any first or
        // typed-entry row.
        await(() -> count(c.get(), recycler_brand) == rows);
        return c.get();
    }

    private BrandSelectResultBean result(Activity a, String flag) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Object bean = shadowOf(a).getResultIntent().getSerializableExtra(CarBrandSelectActivity.SELECT_RESULT);
        EventBusSkip<?> last = bus.got.get(bus.got.size() - 1);
        assertEquals(5, last.action);
        // assertSame requires the posted data to be the identical object found in the result
        // intent.
        assertSame(bean, last.data);
        assertEquals(flag, ((BrandSelectResultBean) bean).getFlag());
        return (BrandSelectResultBean) bean;
    }

    private List<String> history() {
        List<String> titles = new ArrayList<>();
        // Reads the stored history titles. Callers use it only once a history list has been
        // stored.
        for (Object s : SPUtils.getList(app, "select_brand_history")) titles.add(((CarSerial) s).getTitle());
        return titles;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(Activity a, int id, int pos, int viewId) {
        row(a, id, pos).findViewById(viewId).performClick();
    }

    private static boolean checked(Activity a, int id, int pos, int boxId) {
        // Unlike AreaSelectActivityTest's version, this ignores the box's visibility.
        return ((CheckBox) row(a, id, pos).findViewById(boxId)).isChecked();
    }

    private static void tapBrand(Activity a, int pos) {
        click(a, recycler_brand, pos, ll_brand);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String[] sections(Activity a) {
        // Reads the LetterView's private "sections" field by reflection.
        return ReflectionHelpers.getField(a.findViewById(letter_view), "sections");
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // A 6000-pixel exact measure and layout lets these short lists lay out every row, so a
        // holder exists for each position.
        int spec = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY);
        r.measure(spec, spec);
        r.layout(0, 0, 6000, 6000);
        return r;
    }

    private static View row(Activity a, int id, int pos) {
        return laidOut(a, id).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static List<String> texts(Activity a, int id, int textId) {
        RecyclerView r = laidOut(a, id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            TextView t = r.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            // A hidden TextView is recorded as "", so positions stay aligned with the adapter.
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
        }
        return out;
    }

    private static EditText editText(View v) {
        // Depth-first search that stops at the first EditText found, or returns null if there is
        // none.
        if (v instanceof EditText) return (EditText) v;
        EditText e = null;
        for (int i = 0; e == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            e = editText(((ViewGroup) v).getChildAt(i));
        }
        return e;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes, each idling the main looper and then sleeping 10 ms, while the
        // condition is false. A final idle and assertion follow, so a timeout fails as a plain
        // assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
