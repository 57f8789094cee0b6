/*
 * Runs a screen for picking a province, a city and a district, either one level at a time or as a
 * multi-selection of up to five provinces or five cities. Provinces load from DbManager on a
 * background task once storage permission allows. Tapping a province opens a right-hand drawer
 * with its cities, and tapping a city switches the drawer to that city's districts. The path
 * picked so far is kept in selectedFirstArea, secondSelectedArea and thirdSelectedArea, and
 * checkResult or checkResultDuoxuan turns it into an AreaSelectResultBean, posts it on EventBus,
 * returns it as the activity result and finishes. Intent extras set the depth and the optional
 * rows, past picks are kept through SPUtils, and the device location can serve as a shortcut.
 */
package com.dordadex.butterfly.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.adapter.CommonAdapterRecyclerView;
import com.dordadex.butterfly.adapter.ViewHolderRecyclerView;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.model.AreaChooseModel;
import com.dordadex.butterfly.model.AreaSelectResultBean;
import com.dordadex.butterfly.util.SPUtils;
import com.dordadex.butterfly.view.LetterView;
import com.dordadex.butterfly.view.LoadingDialog;
import com.dordadex.butterfly.view.SnappingLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaSelectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra key under which the result bean is put into the intent handed to setResult.
     */
    public final static String SELECT_RESULT = "selectResultArea";
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private DrawerLayout drawLayout;
    private LetterView letterView;
    private TextView tvToast;
    private FrameLayout flRight;
    private TextView tvNoLimitCarType;
    private LinearLayout tv_no_limit_car_typelayout;
    private View erjibuxianbg;
    private TextView tvSecondAreaCheck;
    private RecyclerView recyclerSecondArea;
    private LinearLayout llSecondMultSelect;
    private TextView tvcancelsecondmultselect;
    private TextView tvConfirmSecondMultSelect;
    private LinearLayout llSecondArea;
    private TextView tvFirstSelectedAreaTitle;
    private RelativeLayout rlCloseRightLayout;
    private LinearLayout llLastArea;
    private TextView tvSecondSelectedAreaTitle;
    private RelativeLayout rlSecondCloseRightLayout;
    private RecyclerView recyclerThirdArea;
    private LinearLayout locationlayout;
    private AreaChooseModel locationModel;
    private AreaChooseModel locationModelProvince;
    private TextView locationtext;
    /**
     * Set to true just before the drawer is opened from the location row or a history item.
     * onDrawerOpened then leaves the city panel hidden and resets the flag, so the district panel
     * that getlastpage shows stays in front.
     */
    private boolean pressLocation = false;
    private RelativeLayout locationlayoutdingwei;
    private RelativeLayout retrylocation;

    private LinearLayout llMultOperation;
    private TextView tvCancelMultSelect;
    private TextView tvConfirmMultSelect;
    /**
     * First level of the current path, replaced by province taps, history items, the location row
     * or a restored bean. It starts as an empty model, so it is non-null until a bean supplies
     * null.
     */
    private AreaChooseModel selectedFirstArea = new AreaChooseModel();
    private ArrayList<AreaChooseModel> firstAreaList = new ArrayList<>();
    private CommonAdapterRecyclerView firstAreaAdapter;
    /**
     * When true, province rows show checkboxes and a tap toggles the row's checked flag instead of
     * moving on to cities.
     */
    private boolean isFirstMultSelect = false;

    private List<AreaChooseModel> secondAreaList = new ArrayList<>();
    private CommonAdapterRecyclerView secondAreaAdapter = null;
    /**
     * Same as isFirstMultSelect, but for the city list inside the drawer.
     */
    private boolean isSecondMultSelect = false;
    private AreaChooseModel secondSelectedArea = new AreaChooseModel();

    private List<AreaChooseModel> thirdAreaList = new ArrayList<>();
    private CommonAdapterRecyclerView thirdAreaAdapter = null;
    private AreaChooseModel thirdSelectedArea = new AreaChooseModel();

    /**
     * Loaded in initHistoryArea. The same list object is the history adapter's data, so clearing
     * or appending here changes what the grid shows after a notify.
     */
    private List<AreaSelectResultBean> historyList = null;
    private RelativeLayout rlHistoryTitle;
    private TextView tvDeleteHistory;
    private RecyclerView recyclerHistory;
    private View historyblanklayout;
    private CommonAdapterRecyclerView historyAdapter;

    private RecyclerView recyclercity;

    // Options, overridable through intent extras
    private String firstSelectModel = "1";
    /**
     * With "1", the city panel shows the toggle that enters city multi-selection. Any other value
     * hides it in initSelectModel.
     */
    private String secondSelectModel = "1";
    /**
     * Depth of the pick. "1" returns on a province tap and "2" returns on a city tap. Any other
     * value goes on to districts, and "4" also suppresses the district "no limit" row in
     * ThirdAreaAsyncTask.
     */
    private String selectLevel = "3";
    /**
     * "1" puts a nationwide row with pinyin "*" at the top of the province list.
     */
    private String firstNotLimit = "1";
    private String secondNotLimit = "1";
    /**
     * "1" allows the district list to start with a "no limit" row of area_type "-1", which returns
     * the city alone.
     */
    private String lastNotLimit = "1";
    /**
     * Result from an earlier visit, passed in through the intent. Flag "5" restores a province
     * multi-selection and flag "6" restores a city multi-selection, both by matching names.
     */
    private AreaSelectResultBean areaSelectResultBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_area_select);
        // Views must be bound first. initViews may then stop at a permission dialog, and in that
        // case the lists are built later from onRequestPermissionsResult.
        initViews();
    }

    /**
     * On Android M and later, a missing fine-location grant shows a dialog whose positive button
     * requests it with code 10010, and onRequestPermissionsResult handles the answer. With the
     * grant in place, or on older releases, the cached location is read at once. Any exception is
     * ignored, so a failure only leaves the location row unchanged.
     */
    private void getlocation(){

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AreaSelectActivity.this);
                            builder.setTitle("\u6743\u9650\u7533\u8bf7");
                            builder.setMessage("\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\uff0c\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e\u4fe1\u606f");
                            builder.setPositiveButton("\u7533\u8bf7", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(AreaSelectActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
                                }
                            });
                            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                } else {
                    initLocationInfo();
                }

            } else {
                initLocationInfo();
            }
        }catch (Exception e){

        }

    }

    /**
     * Both cached names from MainApplication are resolved through DbManager. The row is shown only
     * when both resolve; otherwise both models are cleared, which makes the click handler ignore
     * the location row. If either cached name is empty, nothing changes and the row keeps its
     * earlier visibility.
     */
    private void initLocationInfo() {

        if (!TextUtils.isEmpty(MainApplication.locationProvince) && !TextUtils.isEmpty(MainApplication.locationCity)) {

            try {
                locationModel = DbManager.getInstance().getcitycodebyname(MainApplication.locationCity);
                locationModelProvince = DbManager.getInstance().getcitycodebyname(MainApplication.locationProvince);
                if (locationModel != null && locationModelProvince != null) {
                    locationtext.setText("" + locationModel.getName());
                    locationlayout.setVisibility(View.VISIBLE);
                } else {
                    locationModel = null;
                    locationModelProvince = null;
                    locationlayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

        }

    }


    private void initViews() {
        // Every view field is null until this call, so it must come before the text, the listeners
        // and any list setup.
        initFindViewById();
        tvTitle.setText("\u9009\u62e9\u57ce\u5e02");
        initListener();
        // This comes last because it may call initAreaList directly, which needs the bound views
        // and listeners.
        getPermission();
    }

    /**
     * The dialog appears only when both read and write are denied. Otherwise the lists are built
     * immediately. Granting through the dialog uses request code 10086, which leads to a delayed
     * DbManager.init and initAreaList in onRequestPermissionsResult.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AreaSelectActivity.this);
                builder.setTitle("\u6743\u9650\u7533\u8bf7");
                builder.setMessage("\u83b7\u53d6\u6587\u4ef6\u8bfb\u5199\u6743\u9650\uff0c\u4e0b\u8f7d\u54c1\u724c\u6570\u636e\u5e93\u548c\u5730\u533a\u6570\u636e\u5e93\uff0c\u4e3a\u60a8\u63d0\u4f9b\u54c1\u724c\u548c\u5730\u533a\u7b5b\u9009");
                builder.setPositiveButton("\u7533\u8bf7", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(AreaSelectActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10086);

                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            } else {
                initAreaList();
            }
        } else {
            initAreaList();
        }
    }

    private void initAreaList() {
        // initSelectModel must run first because later steps read its options: firstNotLimit in
        // initFirstAreaRecycler and areaSelectResultBean in initSecondAreaRecycler. The drawer
        // listener is installed before initSecondAreaRecycler may open the drawer for a restore.
        initSelectModel();
        initDrawLayout();
        initHistoryArea();
        initLetterView();
        initFirstAreaRecycler();
        initSecondAreaRecycler();
        initThirdAreaRecycler();
    }

    /**
     * Each extra replaces its default only when it is non-empty, so a missing or empty extra keeps
     * "1" (or "3" for selectLevel). The visibility of the multi-select toggle and of the
     * city-level "no limit" row is decided here, once.
     */
    private void initSelectModel() {
        if (getIntent() != null) {
            String firstSel = getIntent().getStringExtra("firstSelectModel");
            if (!TextUtils.isEmpty(firstSel)) {
                firstSelectModel = firstSel;
            }
            String secondSel = getIntent().getStringExtra("secondSelectModel");
            if (!TextUtils.isEmpty(secondSel)) {
                secondSelectModel = secondSel;
            }
            if (!TextUtils.isEmpty(secondSelectModel) && "1".equals(secondSelectModel)) {
                tvSecondAreaCheck.setVisibility(View.VISIBLE);
            } else {
                tvSecondAreaCheck.setVisibility(View.GONE);
            }
            String selectLevelStr = getIntent().getStringExtra("selectLevel");
            if (!TextUtils.isEmpty(selectLevelStr)) {
                selectLevel = selectLevelStr;
            }
            String firstNotLimitStr = getIntent().getStringExtra("firstNotLimit");
            if (!TextUtils.isEmpty(firstNotLimitStr)) {
                firstNotLimit = firstNotLimitStr;
            }
            String secondNotLimitStr = getIntent().getStringExtra("secondNotLimit");
            if (!TextUtils.isEmpty(secondNotLimitStr)) {
                secondNotLimit = secondNotLimitStr;
            }
            // The city-panel "no limit" row returns the province alone with flag "1", through
            // onClick.
            if ("1".equals(secondNotLimit)) {
                tvNoLimitCarType.setVisibility(View.VISIBLE);
                tv_no_limit_car_typelayout.setVisibility(View.VISIBLE);
                erjibuxianbg.setVisibility(View.VISIBLE);

            } else {
                tvNoLimitCarType.setVisibility(View.GONE);
                tv_no_limit_car_typelayout.setVisibility(View.GONE);
                erjibuxianbg.setVisibility(View.GONE);
            }
            String lastNotLimitStr = getIntent().getStringExtra("lastNotLimit");
            if (!TextUtils.isEmpty(lastNotLimitStr)) {
                lastNotLimit = lastNotLimitStr;
            }
            // This may be null. It is read later by both list tasks and by initSecondAreaRecycler
            // to restore a multi-selection.
            areaSelectResultBean = (AreaSelectResultBean) getIntent().getSerializableExtra("areaSelectResultBean");
        }
    }

    /**
     * The adapter starts empty. ThirdAreaAsyncTask fills it through setData with thirdAreaList,
     * which convert also indexes to find the previous row's type. Every row needs a non-null
     * area_type, because it is trimmed without a check.
     */
    private void initThirdAreaRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerThirdArea.setLayoutManager(linearLayoutManager);
        thirdAreaAdapter = new CommonAdapterRecyclerView<AreaChooseModel>(this, R.layout.item_last_area_list, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolderRecyclerView viewHolder, final AreaChooseModel areaChooseModel, int position) {
                TextView tvLastBrandType = viewHolder.getView(R.id.tv_last_brand_type);
                TextView tvLastBrandTitle = viewHolder.getView(R.id.tv_last_brand_title);
                // A group header appears only on the first row of a run of equal area_type. For
                // types [-1, 5, 5, 2], row 0 has no header because it is the "-1" row, row 1 shows
                // the type-5 text, row 2 has none, and row 3 shows the text shared by every type
                // other than 5.
                String preTitle = position - 1 >= 0 ? thirdAreaList.get(position - 1).getArea_type().trim() : "";
                if (preTitle.equals(areaChooseModel.getArea_type().trim())) {
                    tvLastBrandType.setVisibility(View.GONE);
                } else {
                    if (areaChooseModel.getArea_type().trim().equals("-1")) {
                        tvLastBrandType.setVisibility(View.GONE);
                    } else {
                        tvLastBrandType.setVisibility(View.VISIBLE);
                        if (areaChooseModel.getArea_type().trim().equals("5")) {
                            tvLastBrandType.setText("\u4e8c\u624b\u8f66\u5e02\u573a");
                        } else {
                            tvLastBrandType.setText("\u5e02\u8f96\u533a|\u53bf");
                        }
                    }
                }
                tvLastBrandTitle.setText(areaChooseModel.getName());
                View waicenglayout = viewHolder.getView(R.id.waichenglayout);
                waicenglayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "no limit" row returns province and city with flag "2" and leaves
                        // thirdSelectedArea untouched. Any other row records the district and
                        // returns flag "3".
                        if (areaChooseModel.getArea_type().trim().equals("-1")) {
                            checkResult("2");
                        } else {
                            thirdSelectedArea = areaChooseModel;
                            checkResult("3");
                        }
                    }
                });
            }
        };
        recyclerThirdArea.setAdapter(thirdAreaAdapter);
    }


    private void initFirstAreaRecycler() {
        // The nationwide row is added before FirstAreaAsyncTask appends the provinces, so it stays
        // at index 0. Its "*" pinyin selects the not-limit layout in convert and yields a "*"
        // index section.
        if (firstAreaList != null && !TextUtils.isEmpty(firstNotLimit) && firstNotLimit.equals("1")) {
            AreaChooseModel firstNoLimitModel = new AreaChooseModel();
            firstNoLimitModel.setName("\u5168\u56fd");
            firstNoLimitModel.setPinyin("*");
            firstNoLimitModel.setCode("100000");
            firstAreaList.add(firstNoLimitModel);
        }

        SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclercity.setLayoutManager(linearLayoutManager);
        firstAreaAdapter = new CommonAdapterRecyclerView<AreaChooseModel>(this, R.layout.item_select_area_child, new ArrayList<AreaChooseModel>()) {
            @Override
            protected void convert(ViewHolderRecyclerView viewholder, final AreaChooseModel areaChooseModel, int position) {
                // A letter header is shown only when the first pinyin letter differs from the
                // previous row's. For "*", "anhui", "beijing", "baoding", the first three rows get
                // headers *, A and B, and "baoding" gets a divider line instead. Every pinyin must
                // be non-empty for substring(0, 1).
                String prePinyin = position - 1 < 0 ? "" : firstAreaList.get(position - 1).getPinyin().substring(0, 1);
                if ("1".equals(firstSelectModel)) {
                    viewholder.getView(R.id.tv_mult_select).setVisibility(View.VISIBLE);
                } else {
                    viewholder.getView(R.id.tv_mult_select).setVisibility(View.GONE);
                }
                if (prePinyin.equals(areaChooseModel.getPinyin().substring(0, 1))) {
                    viewholder.getView(R.id.tv_brand_letter).setVisibility(View.GONE);
                    viewholder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    viewholder.getView(R.id.tv_brand_letter).setVisibility(View.VISIBLE);
                    viewholder.getView(R.id.view_line).setVisibility(View.GONE);
                    viewholder.setText(R.id.tv_brand_letter, areaChooseModel.getPinyin().substring(0, 1).toUpperCase());
                }
                String title = areaChooseModel.getPinyin().substring(0, 1);
                if ("*".equals(title)) {
                    viewholder.getView(R.id.ll_not_limit_brand).setVisibility(View.VISIBLE);
                    viewholder.getView(R.id.ll_brand).setVisibility(View.GONE);
                } else {
                    viewholder.getView(R.id.ll_not_limit_brand).setVisibility(View.GONE);
                    viewholder.getView(R.id.ll_brand).setVisibility(View.VISIBLE);
                    // The checkbox is redrawn from the model's checked flag on every bind, so
                    // recycled rows always show each model's own state.
                    if (isFirstMultSelect) {
                        viewholder.getView(R.id.cb_mult_check).setVisibility(View.VISIBLE);
                        ((CheckBox) viewholder.getView(R.id.cb_mult_check)).setChecked(areaChooseModel.isChecked());
                    } else {
                        viewholder.getView(R.id.cb_mult_check).setVisibility(View.GONE);
                    }
                }
                viewholder.setText(R.id.tv_brand_title, areaChooseModel.getName());
                viewholder.getView(R.id.ll_not_limit_brand).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkResult("0");
                    }
                });
                // Entering multi mode shows the confirm bar and redraws every row so the
                // checkboxes appear.
                viewholder.getView(R.id.tv_mult_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llMultOperation.setVisibility(View.VISIBLE);
                        isFirstMultSelect = true;
                        notifyDataSetChanged();
                    }
                });
                viewholder.getView(R.id.ll_brand).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loop stops at five checked items, so checkCount never exceeds 5.
                        // With five checked, tapping a checked row unchecks it and tapping an
                        // unchecked row only shows a toast. With four checked, any tap toggles, so
                        // a fifth can be added.
                        if (isFirstMultSelect) {
                            // count checked items, stopping once the limit of five is reached
                            int count = firstAreaList.size();
                            int checkCount = 0;
                            for (int i = 0; i < count; i++) {
                                AreaChooseModel item = firstAreaList.get(i);
                                if (item.isChecked()) {
                                    checkCount++;
                                    if (checkCount < 5) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            CheckBox checkBox = viewholder.getView(R.id.cb_mult_check);
                            boolean currentCheck = areaChooseModel.isChecked();
                            if (checkCount >= 5) {
                                if (currentCheck) {
                                    areaChooseModel.setChecked(!currentCheck);
                                    checkBox.setChecked(!currentCheck);
                                } else {
                                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u4e94\u4e2a", Toast.LENGTH_SHORT);
                                    return;
                                }
                            } else {
                                areaChooseModel.setChecked(!currentCheck);
                                checkBox.setChecked(!currentCheck);
                            }
                        } else {
                            // In single selection, level "1" returns the province right away.
                            // Deeper levels open the drawer and load the province's cities.
                            selectedFirstArea = areaChooseModel;
                            if ("1".equals(selectLevel)) {
                                if (selectedFirstArea != null) {
                                    checkResult("1");
                                }
                            } else {
                                if (!drawLayout.isDrawerOpen(flRight)) {
                                    drawLayout.openDrawer(flRight);
                                }
                                setSecondAreaData();
                            }
                        }

                    }

                });
            }
        };
        recyclercity.setAdapter(firstAreaAdapter);
        // The load starts after the adapter is set, so onPostExecute always has an adapter to hand
        // the data to.
        new FirstAreaAsyncTask().execute();
    }


    /**
     * Sets the drawer title first, then loads the cities on a background task keyed by the
     * province id as a string. A null province returns without loading, and any exception is
     * ignored.
     */
    private void setSecondAreaData() {
        if (selectedFirstArea == null) {
            return;
        }
        try {
            tvFirstSelectedAreaTitle.setText(selectedFirstArea.getName());
            new SecondAreaAsyncTask().execute("" + selectedFirstArea.getId());
        } catch (Exception e) {

        }

    }


    /**
     * While closed, the drawer is locked, so only code can open it. It is unlocked while open so
     * it can be swiped shut. Closing locks it again and hides the district panel, so a later
     * province tap starts at the city panel. A scrim color of 0 leaves the main list undimmed.
     */
    private void initDrawLayout() {
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (!pressLocation) {
                    llSecondArea.setVisibility(View.VISIBLE);
                } else {
                    pressLocation = !pressLocation;
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                llLastArea.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        drawLayout.setScrimColor(0);

    }

    private void initHistoryArea() {
        // The stored list is read under the key also written by checkResult and the delete-history
        // button. When it is null or empty, the history section is hidden and a fresh list takes
        // its place, so the adapter never receives null.
        historyList = (List<AreaSelectResultBean>) SPUtils.getList(this, "select_area_history");
        if (historyList == null || historyList.size() <= 0) {
            rlHistoryTitle.setVisibility(View.GONE);
            historyblanklayout.setVisibility(View.GONE);
            recyclerHistory.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerHistory.setLayoutManager(gridLayoutManager);
        // The grid has four columns and shows each entry's city name. The adapter is given
        // historyList itself, not a copy made here.
        historyAdapter = new CommonAdapterRecyclerView<AreaSelectResultBean>(this, R.layout.item_select_area_history, historyList) {
            @Override
            protected void convert(ViewHolderRecyclerView holder, final AreaSelectResultBean item, int position) {
                if (item != null) {
                    try{
                        holder.setText(R.id.tv_history_brand_title, item.getSecondAreaName());
                        holder.setOnClickListener(R.id.waicenglayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // At level "2", a history item returns its province and city at
                                // once. At any other level, it opens the drawer straight into the
                                // district panel through pressLocation. It also loads the
                                // province's cities, so the back control in the district panel has
                                // a city list to return to.
                                if ("2".equals(selectLevel)) {
                                    selectedFirstArea = item.getFirstAreaChooseModel();
                                    secondSelectedArea = item.getSecondAreaChooseModel();
                                    checkResult("2");
                                } else {
                                    pressLocation = true;
                                    if (!drawLayout.isDrawerOpen(flRight)) {
                                        drawLayout.openDrawer(flRight);
                                    }
                                    selectedFirstArea = item.getFirstAreaChooseModel();
                                    setSecondAreaData();
                                    getlastpage(item.getSecondAreaChooseModel());
                                }
                            }
                        });
                    }catch (Exception e){

                    }
                }
            }
        };
        recyclerHistory.setAdapter(historyAdapter);
    }

    private void initLetterView() {
        // The letter view receives the same firstAreaList that FirstAreaAsyncTask fills later, and
        // it gets its sections only once that task finishes.
        letterView.setVisibility(View.VISIBLE);
        letterView.setListView(recyclercity, tvToast, firstAreaList);
    }

    private void initSecondAreaRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerSecondArea.setLayoutManager(linearLayoutManager);
        // The adapter starts empty. SecondAreaAsyncTask replaces its data after each city load,
        // and the checkbox state lives in each model's checked flag.
        secondAreaAdapter = new CommonAdapterRecyclerView<AreaChooseModel>(this, R.layout.item_second_area_list, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolderRecyclerView viewHolderRecyclerView, final AreaChooseModel areaChooseModel, int position) {
                CheckBox cbSecondBrandCheck = viewHolderRecyclerView.getView(R.id.cb_second_check);
                viewHolderRecyclerView.setText(R.id.tv_second_brand_title, areaChooseModel.getName());
                if (isSecondMultSelect) {
                    cbSecondBrandCheck.setVisibility(View.VISIBLE);
                    cbSecondBrandCheck.setChecked(areaChooseModel.isChecked());
                } else {
                    cbSecondBrandCheck.setVisibility(View.GONE);
                }
                viewHolderRecyclerView.getView(R.id.waicenglayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the same cap of five as the province list. The loop stops counting
                        // at five, a checked row can always be unchecked, and a sixth check is
                        // refused with a toast.
                        if (isSecondMultSelect) {
                            // count checked items, stopping once the limit of five is reached
                            int count = secondAreaList.size();
                            int checkCount = 0;
                            for (int i = 0; i < count; i++) {
                                AreaChooseModel item = secondAreaList.get(i);

                                if (item.isChecked()) {
                                    checkCount = checkCount + 1;
                                    if (checkCount < 5) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            boolean currentCheck = areaChooseModel.isChecked();
                            if (checkCount >= 5) {
                                if (currentCheck) {
                                    areaChooseModel.setChecked(!currentCheck);
                                    cbSecondBrandCheck.setChecked(!currentCheck);
                                } else {
                                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u4e94\u4e2a", Toast.LENGTH_SHORT);
                                    return;
                                }
                            } else {
                                areaChooseModel.setChecked(!currentCheck);
                                cbSecondBrandCheck.setChecked(!currentCheck);
                            }
                        } else {
                            // At level "2", a city tap returns province and city. Deeper levels
                            // move the drawer to this city's districts through getlastpage.
                            if ("2".equals(selectLevel)) {
                                if (selectedFirstArea != null) {
                                    secondSelectedArea = areaChooseModel;
                                    checkResult("2");
                                }
                            } else {
                                if (!drawLayout.isDrawerOpen(flRight)) {
                                    drawLayout.openDrawer(flRight);
                                }
                                getlastpage(areaChooseModel);
                            }
                        }
                    }
                });
            }
        };
        recyclerSecondArea.setAdapter(secondAreaAdapter);
        // restore a previous multi-selection of cities
        try {
            // A restored city multi-selection opens the drawer at once and loads the cities of the
            // stored province. SecondAreaAsyncTask then re-checks the names.
            if (areaSelectResultBean != null && "6".equals(areaSelectResultBean.getFlag())) {
                // The province comes from the stored bean, and the city names are matched later in
                // SecondAreaAsyncTask.
                selectedFirstArea = areaSelectResultBean.getFirstAreaChooseModel();
                if (!drawLayout.isDrawerOpen(flRight)) {
                    drawLayout.openDrawer(flRight);
                }
                setSecondAreaData();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Handles every view registered with this activity as its listener. Row taps inside the
        // lists are handled in the adapters instead.
        switch (view.getId()) {
            case R.id.locationlayoutdingwei:
                // The shortcut works only when both location models resolved. Level "1" returns
                // the province, level "2" returns province and city, and deeper levels open the
                // district panel for the located city.
                if (locationModel != null && locationModelProvince != null) {
                    if ("1".equals(selectLevel)) {
                        selectedFirstArea = locationModelProvince;
                        checkResult("1");
                    } else if ("2".equals(selectLevel)) {
                        if (locationModelProvince != null) {
                            selectedFirstArea = locationModelProvince;
                            secondSelectedArea = locationModel;
                            checkResult("2");
                        }
                    } else {
                        pressLocation = true;
                        if (!drawLayout.isDrawerOpen(flRight)) {
                            drawLayout.openDrawer(flRight);
                        }
                        selectedFirstArea = locationModelProvince;
                        setSecondAreaData();
                        getlastpage(locationModel);
                    }
                }
                break;
            case R.id.retrylocation:
                // Shows a fixed status text, then asks for the permission again or re-reads the
                // cached location.
                locationtext.setText("\u5b9a\u4f4d\u4e2d");
                getlocation();
                break;
            case R.id.rl_fanhui:
                finish();
                break;
            case R.id.rl_close_right_layout:
                if (drawLayout.isDrawerOpen(flRight)) {
                    drawLayout.closeDrawer(flRight);
                }
                break;
            // Returns the province alone with flag "1", even though the drawer is showing its
            // cities.
            case R.id.tv_no_limit_car_type:
                if (selectedFirstArea != null) {
                    checkResult("1");
                }
                break;
            case R.id.tv_cancel_mult_select:
                // Only the checkboxes are hidden. The models keep their checked flags, so
                // re-entering multi mode shows the same picks.
                isFirstMultSelect = false;
                llMultOperation.setVisibility(View.GONE);
                firstAreaAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm_mult_select:
                // Joins names and codes of the checked provinces in list order with commas, then
                // drops the trailing comma: picks P and Q become "P,Q". With none checked, a toast
                // is shown and the screen stays open.
                StringBuffer multSelectTitles = new StringBuffer();
                StringBuffer multSelectIds = new StringBuffer();
                for (int i = 0; i < firstAreaList.size(); i++) {
                    AreaChooseModel item = firstAreaList.get(i);
                    if (item.isChecked()) {
                        multSelectTitles.append(firstAreaList.get(i).getName());
                        multSelectTitles.append(",");

                        multSelectIds.append(firstAreaList.get(i).getCode());
                        multSelectIds.append(",");
                    }
                }
                if (multSelectTitles.length() == 0) {
                    showToast("\u8bf7\u5148\u9009\u62e9\u7701\u4efd", Toast.LENGTH_SHORT);
                    return;
                }
                // Flag "5" is the flag FirstAreaAsyncTask looks for when restoring. It splits the
                // names on ",", so a name containing a comma would not match on restore.
                checkResultDuoxuan("5", multSelectIds.substring(0, multSelectIds.length() - 1), multSelectTitles.substring(0, multSelectTitles.length() - 1));
                break;
            case R.id.tv_confirm_second_mult_select:
                StringBuffer multSelectSecondTitles = new StringBuffer();
                StringBuffer multSelectSecondIds = new StringBuffer();
                for (int i = 0; i < secondAreaList.size(); i++) {
                    AreaChooseModel item = secondAreaList.get(i);
                    if (item.isChecked()) {
                        multSelectSecondTitles.append(secondAreaList.get(i).getName());
                        multSelectSecondTitles.append(",");

                        multSelectSecondIds.append(secondAreaList.get(i).getCode());
                        multSelectSecondIds.append(",");
                    }
                }
                if (multSelectSecondTitles.length() == 0) {
                    showToast("\u8bf7\u5148\u9009\u62e9\u5e02", Toast.LENGTH_SHORT);
                    return;
                }
                // Flag "6" is matched by SecondAreaAsyncTask on restore, together with the
                // province kept in selectedFirstArea, which tells it which cities to reload.
                checkResultDuoxuan("6", multSelectSecondIds.substring(0, multSelectSecondIds.length() - 1), multSelectSecondTitles.substring(0, multSelectSecondTitles.length() - 1));
                break;
            case R.id.tv_delete_history:
                if (historyList != null) {
                    // The list is cleared in place and the empty list is stored, and the adapter
                    // shares this list, so the grid empties on notify.
                    historyList.clear();
                    SPUtils.putList(this, "select_area_history", historyList);
                    historyAdapter.notifyDataSetChanged();
                    rlHistoryTitle.setVisibility(View.GONE);
                    historyblanklayout.setVisibility(View.GONE);
                    recyclerHistory.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_second_brand_check:
                // Redraws the city rows so their checkboxes appear, then shows the confirm and
                // cancel bar.
                isSecondMultSelect = true;
                secondAreaAdapter.notifyDataSetChanged();
                llSecondMultSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel_second_mult_select:
                llSecondMultSelect.setVisibility(View.GONE);
                isSecondMultSelect = false;
                secondAreaAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_second_close_right_layout:
                // Returns from the district panel to the city panel without closing the drawer.
                llLastArea.setVisibility(View.GONE);
                llSecondArea.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Records the city as the second level, swaps the drawer to the district panel and loads the
     * districts by the city's code. Cities, by contrast, are loaded by province id.
     */
    private void getlastpage(AreaChooseModel areaChooseModel) {
        secondSelectedArea = areaChooseModel;
        llSecondArea.setVisibility(View.GONE);
        llLastArea.setVisibility(View.VISIBLE);
        tvSecondSelectedAreaTitle.setText(secondSelectedArea.getName());
        new ThirdAreaAsyncTask().execute(secondSelectedArea.getCode() + "");
    }

    private void initFindViewById() {
        rlBack = findViewById(R.id.rl_fanhui);
        tvTitle = findViewById(R.id.tv_title);
        drawLayout = findViewById(R.id.draw_layout);

        locationlayout = findViewById(R.id.locationlayout);
        retrylocation = findViewById(R.id.retrylocation);
        // The two location views get their listener here; every other click target is registered
        // in initListener.
        retrylocation.setOnClickListener(this);
        locationlayoutdingwei = findViewById(R.id.locationlayoutdingwei);
        locationlayoutdingwei.setOnClickListener(this);
        locationtext = findViewById(R.id.locationtext);

        rlHistoryTitle = findViewById(R.id.rl_hitory_title);
        tvDeleteHistory = findViewById(R.id.tv_delete_history);
        recyclerHistory = findViewById(R.id.recycler_history);
        historyblanklayout = findViewById(R.id.historyblanklayout);

        recyclercity = findViewById(R.id.recycler_brand);
        letterView = findViewById(R.id.letter_view);
        tvToast = findViewById(R.id.tv_toast);
        llMultOperation = findViewById(R.id.ll_mult_operation);
        tvCancelMultSelect = findViewById(R.id.tv_cancel_mult_select);
        tvConfirmMultSelect = findViewById(R.id.tv_confirm_mult_select);

        flRight = findViewById(R.id.fl_right);
        llSecondArea = findViewById(R.id.ll_second_brand);
        tvFirstSelectedAreaTitle = findViewById(R.id.tv_first_selected_brand_title);
        rlCloseRightLayout = findViewById(R.id.rl_close_right_layout);
        tvNoLimitCarType = findViewById(R.id.tv_no_limit_car_type);
        tv_no_limit_car_typelayout = findViewById(R.id.tv_no_limit_car_typelayout);
        erjibuxianbg = findViewById(R.id.erjibuxianbg);
        tvSecondAreaCheck = findViewById(R.id.tv_second_brand_check);
        recyclerSecondArea = findViewById(R.id.recycler_second_brand);
        llSecondMultSelect = findViewById(R.id.ll_second_mult_select);
        tvcancelsecondmultselect = findViewById(R.id.tv_cancel_second_mult_select);
        tvConfirmSecondMultSelect = findViewById(R.id.tv_confirm_second_mult_select);
        llLastArea = findViewById(R.id.ll_last_brand);
        tvSecondSelectedAreaTitle = findViewById(R.id.tv_second_selected_brand_title);
        rlSecondCloseRightLayout = findViewById(R.id.rl_second_close_right_layout);
        recyclerThirdArea = findViewById(R.id.recycler_third_brand);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tvDeleteHistory.setOnClickListener(this);
        rlCloseRightLayout.setOnClickListener(this);
        tvNoLimitCarType.setOnClickListener(this);
        tvSecondAreaCheck.setOnClickListener(this);
        tvCancelMultSelect.setOnClickListener(this);
        tvConfirmMultSelect.setOnClickListener(this);
        tvcancelsecondmultselect.setOnClickListener(this);
        tvConfirmSecondMultSelect.setOnClickListener(this);
        rlSecondCloseRightLayout.setOnClickListener(this);
    }


    /**
     * Runs the delayed follow-ups after a permission grant on the main thread. onDestroy removes
     * whatever is still queued and sets it to null.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if (handler != null) {
                // Removing all queued callbacks keeps the delayed DbManager init and list build
                // from running against a destroyed activity.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Dismissing here keeps the loading dialog's window from outliving the activity.
            // Exceptions are ignored, so closing never fails on this.
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
        }catch (Exception e){

        }

    }

    /**
     * Builds the multi-select result with the comma-joined codes and names plus the current
     * province, which a flag "6" restore needs. No history entry is written. The same bean goes
     * both to EventBus subscribers and to the caller through setResult.
     */
    private void checkResultDuoxuan(String flag, String ids, String titles) {
        Intent intent = new Intent();
        AreaSelectResultBean areaBean = new AreaSelectResultBean();
        areaBean.setFlag(flag);
        areaBean.setFirstAreaChooseModel(selectedFirstArea);
        areaBean.setShowAreaNames(titles);
        areaBean.setShowAreaCodes(ids);
        EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.AREA_SELECT_RESULT, areaBean));
        intent.putExtra(SELECT_RESULT, areaBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * History is written only for flags "2" and "3", and only when historyList already exists.
     * Flags "0" and "1" skip it. A failure while saving is ignored, so the result is still
     * returned.
     */
    private void checkResult(String flag) {
        try {
            if (!"0".equals(flag)) {
                if (!"1".equals(flag)) {
                    if (historyList == null) {
                        historyList = new ArrayList<>();
                    } else {
                        if (!"0".equals(flag)) {
                            boolean inHistory = false;
                            // Entries are matched by city name alone. Picking another district of
                            // a city that is already stored adds nothing new.
                            for (int i = 0; i < historyList.size(); i++) {
                                if (historyList.get(i).getSecondAreaName().equals("" + secondSelectedArea.getName())) {
                                    inHistory = true;
                                }
                            }
                            if (!inHistory) {
                                // keep at most 8 entries, dropping the oldest
                                if (historyList.size() == 8) {
                                    historyList.remove(0);
                                }
                                AreaSelectResultBean bean = new AreaSelectResultBean();
                                bean.setFirstAreaChooseModel(selectedFirstArea);
                                bean.setSecondAreaChooseModel(secondSelectedArea);
                                bean.setSecondAreaCode("" + secondSelectedArea.getCode());
                                bean.setSecondAreaName("" + secondSelectedArea.getName());
                                historyList.add(bean);
                            }
                            // The list is written back even when nothing was added, using the key
                            // that initHistoryArea reads.
                            SPUtils.putList(this, "select_area_history", historyList);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        AreaSelectResultBean mResultBean = new AreaSelectResultBean();
        // Flag "0" carries only the flag. "1" carries the province, "2" adds the city, and "3"
        // adds the district and its area_type. Display names and codes are joined with single
        // spaces, so flag "3" yields a display text like "P C D".
        if ("0".equals(flag)) {
            mResultBean.setFlag(flag);
        } else if ("1".equals(flag)) {
            mResultBean.setFlag(flag);
            mResultBean.setFirstAreaCode("" + selectedFirstArea.getCode());
            mResultBean.setFirstAreaName("" + selectedFirstArea.getName());
            mResultBean.setShowAreaNames("" + selectedFirstArea.getName());
            mResultBean.setShowAreaCodes("" + selectedFirstArea.getCode());
        } else if ("2".equals(flag)) {
            mResultBean.setFlag(flag);
            mResultBean.setFirstAreaName("" + selectedFirstArea.getName());
            mResultBean.setFirstAreaCode("" + selectedFirstArea.getCode());
            mResultBean.setSecondAreaName("" + secondSelectedArea.getName());
            mResultBean.setSecondAreaCode("" + secondSelectedArea.getCode());
            mResultBean.setShowAreaNames(selectedFirstArea.getName() + " " + secondSelectedArea.getName());
            mResultBean.setShowAreaCodes(selectedFirstArea.getCode() + " " + secondSelectedArea.getCode());
        } else if ("3".equals(flag)) {
            mResultBean.setFlag(flag);
            mResultBean.setFirstAreaName("" + selectedFirstArea.getName());
            mResultBean.setFirstAreaCode("" + selectedFirstArea.getCode());
            mResultBean.setSecondAreaName("" + secondSelectedArea.getName());
            mResultBean.setSecondAreaCode("" + secondSelectedArea.getCode());
            mResultBean.setLastAreaName("" + thirdSelectedArea.getName());
            mResultBean.setLastAreaCode("" + thirdSelectedArea.getCode());
            mResultBean.setArea_type(thirdSelectedArea.getArea_type());
            mResultBean.setShowAreaNames(selectedFirstArea.getName() + " " + secondSelectedArea.getName() + " " + thirdSelectedArea.getName());
            mResultBean.setShowAreaCodes(selectedFirstArea.getCode() + " " + secondSelectedArea.getCode() + " " + thirdSelectedArea.getCode());
        }
        // Subscribers get the result through EventBus, and the caller also gets it through the
        // activity result, before the screen finishes.
        EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.AREA_SELECT_RESULT, mResultBean));

        intent.putExtra(SELECT_RESULT, mResultBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Queries districts for a city code on a background thread and publishes them on the main
     * thread into thirdAreaList, which the adapter and convert both read.
     */
    class ThirdAreaAsyncTask extends AsyncTask<String, Void, List<AreaChooseModel>> {

        @Override
        protected List<AreaChooseModel> doInBackground(String... strings) {
            return DbManager.getInstance().getArea_Areas(strings[0]);
        }

        @Override
        protected void onPostExecute(List<AreaChooseModel> areaModels) {
            // The list is always cleared first, so an empty or null query leaves the district
            // panel empty, with no "no limit" row.
            thirdAreaList.clear();
            if (areaModels != null && areaModels.size() > 0) {
                // The "no limit" row is prepended only when districts exist, lastNotLimit is "1"
                // and selectLevel is not "4". Its area_type "-1" is what the click handler and the
                // header logic test for.
                if (!TextUtils.isEmpty(lastNotLimit) && lastNotLimit.equals("1") && !TextUtils.isEmpty(selectLevel) && !selectLevel.equals("4")) {
                    AreaChooseModel firstNoLimitModel = new AreaChooseModel();
                    firstNoLimitModel.setName("\u4e0d\u9650");
                    firstNoLimitModel.setArea_type("-1");
                    thirdAreaList.add(firstNoLimitModel);
                }
                thirdAreaList.addAll(areaModels);
            }
            thirdAreaAdapter.setData(thirdAreaList);
        }
    }


    /**
     * Loads the provinces on a background thread, appends them after any nationwide row, restores
     * a flag "5" multi-selection, then hands the list to the adapter and builds the letter index.
     */
    class FirstAreaAsyncTask extends AsyncTask<String, Void, List<AreaChooseModel>> {

        @Override
        protected List<AreaChooseModel> doInBackground(String... strings) {
            return DbManager.getInstance().getArea_Provinces();
        }

        @Override
        protected void onPostExecute(List<AreaChooseModel> areaChooseModels) {
            // A null result returns early: the list stays without provinces and the location
            // prompt is never reached.
            if (areaChooseModels == null) {
                return;
            }
            if (areaChooseModels != null) {
                firstAreaList.addAll(areaChooseModels);
            }
            try {
                // The location prompt starts only after the provinces are in place.
                getlocation();
            } catch (Exception e) {

            }
            // Every province whose name equals one of the stored comma-separated names is checked.
            // Multi mode is switched on before setData, so the first bind already shows the
            // checkboxes.
            if (areaSelectResultBean != null && "5".equals(areaSelectResultBean.getFlag())) {
                String[] checkedName = areaSelectResultBean.getShowAreaNames().split(",");
                if (checkedName != null) {
                    for (int i = 0; i < checkedName.length; i++) {
                        for (int j = 0; j < firstAreaList.size(); j++) {
                            if (firstAreaList.get(j).getName().equals(checkedName[i])) {
                                firstAreaList.get(j).setChecked(true);
                            }
                        }
                    }
                }
                llMultOperation.setVisibility(View.VISIBLE);
                isFirstMultSelect = true;
            }
            firstAreaAdapter.setData(firstAreaList);
            try {
                // collect the distinct, sorted first letters for the index bar
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < firstAreaList.size(); i++) {
                    map.put(firstAreaList.get(i).getPinyin().substring(0, 1).toUpperCase(), firstAreaList.get(i).getPinyin().substring(0, 1).toUpperCase());
                }
                String[] sections = new String[map.size()];
                map.values().toArray(sections);
                List<String> mlist = new ArrayList<>();
                for (int i = 0; i < sections.length; i++) {
                    mlist.add(sections[i]);
                }
                Collections.sort(mlist);
                mlist.toArray(sections);
                letterView.setSections(sections);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Loads the cities of one province on a background thread and replaces secondAreaList with
     * them on the main thread.
     */
    class SecondAreaAsyncTask extends AsyncTask<String, Void, List<AreaChooseModel>> {
        @Override
        protected List<AreaChooseModel> doInBackground(String... strings) {
            return DbManager.getInstance().getArea_Citys(strings[0]);
        }


        @Override
        protected void onPostExecute(List<AreaChooseModel> areaModels) {
            secondAreaList.clear();
            if (areaModels != null) {
                secondAreaList.addAll(areaModels);
            }
            // Restoring a flag "6" selection turns on city multi mode, checks each city whose name
            // matches a stored name, and then clears areaSelectResultBean. As a result, loading
            // another province's cities later does not repeat the restore.
            if (areaSelectResultBean != null && "6".equals(areaSelectResultBean.getFlag())) {
                isSecondMultSelect = true;
                String[] checkedName = areaSelectResultBean.getShowAreaNames().split(",");
                if (checkedName != null) {
                    for (int i = 0; i < checkedName.length; i++) {
                        for (int j = 0; j < secondAreaList.size(); j++) {
                            if (("" + secondAreaList.get(j).getName()).equals(checkedName[i])) {
                                secondAreaList.get(j).setChecked(true);
                            }
                        }
                    }
                    areaSelectResultBean = null;
                }
                llSecondMultSelect.setVisibility(View.VISIBLE);
            }
            // Checking the adapter for null guards against a task that completes before
            // initSecondAreaRecycler has created it.
            if (secondAreaAdapter != null) {
                secondAreaAdapter.setData(secondAreaList);
            }

        }
    }

    private void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked for code 10086. DbManager.init is queued for 2000
        // ms after the grant and initAreaList for 5000 ms, so the two steps are ordered only by
        // these delays while the loading dialog is shown.
        if (requestCode == 10086) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DbManager.getInstance().init(AreaSelectActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        initAreaList();
                    }
                }, 5000);
            }

        } else if (requestCode == 10010) {
            // After the location grant, an "againlocation" event is sent to the JavaScript side
            // through React Native's device event emitter. Five seconds later, initLocationInfo
            // reads whatever MainApplication holds at that moment. With no current React context,
            // the method returns without showing the loading dialog.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    ReactContext reactContext = MainApplication.application.mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
                    if (reactContext == null) {
                        return;
                    }
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("againlocation", null);

                    showLoading();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissLoading();
                                initLocationInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created on first use and reused for every later showLoading call.
     */
    private LoadingDialog mLoadingDialog;

    private void showLoading() {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            // Sets a fixed loading text, then shows the dialog. Exceptions are ignored, so a
            // failed show does not interrupt the caller.
            mLoadingDialog.setTvLoading("\u6b63\u5728\u52a0\u8f7d").show();
        } catch (Exception e) {

        }

    }

    public void dismissLoading() {
        try{
            // The dialog is dismissed only while it is showing and the activity is neither
            // finishing nor destroyed. The delayed callbacks can run late, and this check keeps
            // them away from a window that is going away.
            if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }catch (Exception e){
        }
    }
}
