/*
 * Lets the user pick a car brand at up to four levels and hands the pick back to the caller, both
 * as an activity result and as a BRAND_SELECT_RESULT event. First-level brands come from the
 * intent or from DbManager on a background task. They fill a lettered list with a side index and a
 * grid of up to eight recent picks. A tap either finishes at once or opens a right drawer holding
 * the second level, which leads to a third list and a last list of subjects in the same drawer.
 * Each of these levels is loaded by its own AsyncTask, whose onPostExecute refills a shared list
 * and notifies its adapter. Intent extras decide which levels allow multi-select, which "no limit"
 * rows appear, how deep a single tap may go, and an optional VIN limit that turns taps on other
 * brands into a toast. The chosen serials live in fields that checkResult reads, so each must be
 * set before the matching flag is passed.
 */
package com.dordadex.butterfly.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.adapter.BaseRecyclerAdapter;
import com.dordadex.butterfly.adapter.CommonAdapterRecyclerView;
import com.dordadex.butterfly.adapter.FirstBrandRecyclerAdapter;
import com.dordadex.butterfly.adapter.LastBrandSelectAdapter;
import com.dordadex.butterfly.adapter.SecondBrandSelectAdapter;
import com.dordadex.butterfly.adapter.ViewHolderRecyclerView;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.model.BrandLimitBean;
import com.dordadex.butterfly.model.BrandSelectResultBean;
import com.dordadex.butterfly.model.BrandTitleMapBean;
import com.dordadex.butterfly.model.CarSerial;
import com.dordadex.butterfly.util.LogUtils;
import com.dordadex.butterfly.util.SPUtils;
import com.dordadex.butterfly.view.LetterView;
import com.dordadex.butterfly.view.LoadingDialog;
import com.dordadex.butterfly.view.SnappingLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌选择
 */

public class CarBrandSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which the BrandSelectResultBean is put on the result intent, for both single
     * and multi-select results.
     */
    public static final String SELECT_RESULT = "selectResultBrand";
    private RelativeLayout rlBack;//返回
    private TextView tvTitle;//标题
    private DrawerLayout drawLayout;//抽屉
    private RelativeLayout rlHistoryTitle;//历史记录标题布局
    private TextView tvDeleteHistory;//删除历史记录
    private RecyclerView recyclerHistory;//历史记录
    private RecyclerView recyclerBrand;//品牌列表
    private LetterView letterView;//等同于侧边栏
    private TextView tvToast;//字幕弹窗
    private LinearLayout llMultOperation;//多选操作布局
    private TextView tvCancelMultSelect;//取消多选
    private TextView tvConfirmMultSelect;//确认多选


    private FrameLayout flRight;//右边侧滑布局
    private LinearLayout llSecondBrand;//二级品牌布局
    private SimpleDraweeView ivFirstSelectedBrandLogo;//一级品牌logo
    private TextView tvFirstSelectedBrandTitle;//一级品牌标题
    private RelativeLayout rlCloseRightLayout;//关闭右边侧滑布局

    private TextView tvNoLimitCarType;//不限车型
    private LinearLayout tv_no_limit_car_typelayout;//不限车型背景
    private View erjibuxianbg;//不限车型背景
    private TextView tvSecondBrandCheck;//多选
    private RecyclerView recyclerSecondBrand;//二级品牌列表

    private LinearLayout llSecondMultSelect;//二级多选布局
    private TextView tvcancelsecondmultselect;//取消多选
    private TextView tvConfirmSecondMultSelect;//确定多选

    private LinearLayout llLastBrand;//最终品牌
    private SimpleDraweeView ivSecondSelectedBrandLogo;//二级品牌logo
    private TextView tvSecondSelectedBrandTitle;//二级品牌title
    private RelativeLayout rlSecondCloseRightLayout;//返回车型选择
    private RecyclerView recyclerThirdBrand;//三级品牌列表
    private RecyclerView recyclerLastBrand;//最终品牌列表

    /**
     * First-level pick, read by checkResult, getlastpage and the second-level loader. Every tap
     * path sets it before opening the drawer or finishing.
     */
    private CarSerial selectedFirstCarSerial = new CarSerial();//选中的一级品牌
    private List<CarSerial> firstBrandList = new ArrayList<>();
    private FirstBrandRecyclerAdapter firstBrandAdapter;
    /**
     * True while taps on first-level rows toggle checkboxes instead of choosing one brand. It is
     * set by the MULT_SELECT_FIRST_BRAND event or by a restored flag "5" result, and cleared by
     * the cancel button.
     */
    private boolean isFirstMultSelect = false;//是否多选

    private List<CarSerial> secondBrandList = new ArrayList<>();
    private SecondBrandSelectAdapter secondBrandAdapter = null;
    private boolean isSecondMultSelect = false;//是否多选

    /**
     * Recent first-level picks, read from and written to SPUtils under "select_brand_history".
     * checkResult keeps it at no more than eight entries.
     */
    private List<CarSerial> historyList = null;
    private CommonAdapterRecyclerView historyAdapter;
    private List<CarSerial> thirdBrandList = new ArrayList<>();
    private LastBrandSelectAdapter thirdBrandAdapter = null;
    private LastBrandSelectAdapter lastBrandAdapter = null;
    private List<CarSerial> lastBrandList = new ArrayList<>();

    private CarSerial secondSelectedCarSerial = new CarSerial();//选中的二级品牌
    private CarSerial thirdSelectedCarSerial = new CarSerial();//选中的三级品牌
    private CarSerial lastSelectedCarSerial = new CarSerial();//选中的四级品牌

    /**
     * These string flags keep the defaults shown here unless initSelectModel finds a non-empty
     * intent extra of the same name.
     */
    private String firstSelectModel = "1";//一级品牌是否多选
    private String secondSelectModel = "1";//二级品牌是否多选
    /**
     * Deepest level a single tap finishes at. "1" finishes on a first-level tap; "4" sends
     * second-level taps on to the third and last lists; any other value finishes on a second-level
     * tap.
     */
    private String selectLevel = "3";//选中求购品牌层级
    private String firstNotLimit = "1";//一级品牌不限
    private String secondNotLimit = "1";//二级品牌不限
    private String lastNotLimit = "1";//三级品牌不限
    /**
     * When true, a "请输入品牌" row with id -1 is put at the top of the first-level list.
     */
    private boolean zidingyi = false;//是否需要自定义
    /**
     * Runs the delayed database init and list build after the permission grant; onDestroy removes
     * its pending callbacks and sets it to null.
     */
    private Handler handler = new Handler();
    private LoadingDialog mLoadingDialog;
    /**
     * Previous result passed in by the caller. Flag "5" re-checks first-level names, and flag "6"
     * reopens the drawer with its second-level ids checked.
     */
    private BrandSelectResultBean brandSelectResultBean;//之前选择的品牌结果

    /**
     * Optional VIN limit. When its flag is "1", taps on brands whose id differs from its first or
     * second id only show a toast.
     */
    private BrandLimitBean brandLimitBean;//要查询选车的VIN码所属品牌


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_select);
        // Registration is needed for the two @Subscribe handlers below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }


    // 初始化View
    private void initViews() {
        // Must run before initListener and initSelectModel, which both use the view fields it
        // assigns.
        initFindViewById();
        tvTitle.setText("选择品牌");
        initListener();
        // The brand lists are built only once this path reaches initBrandList, either directly
        // here or from the permission callback after a grant.
        getPermission();
    }

    //获取读写权限
    private void getPermission() {
        // Below API 23 there are no runtime permissions, so the lists are built right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
                permissionDialog.setTitle("权限申请");
                permissionDialog.setMessage("获取文件读写权限，下载品牌数据库和地区数据库，为您提供品牌和地区筛选");
                permissionDialog.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The request code passed here must match the one checked in
                        // onRequestPermissionsResult, which loads the database and builds the
                        // lists on a grant.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10086);
                    }
                });
                permissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                permissionDialog.create().show();
            }else {
                initBrandList();
            }
        }else {
            initBrandList();
        }
    }

    //初始化品牌列表
    private void initBrandList() {
        // Must run first: it reads the intent flags that later steps depend on. For example,
        // zidingyi and firstNotLimit decide the placeholder rows, and selectLevel is handed to the
        // second-level adapter.
        initSelectModel();

        // The drawer listener has to be in place before any step below opens the drawer. A
        // restored flag "6" result does so inside initSecondBrandRecycler.
        initDrawLayout();//初始化抽屉

        initHistoryBrand();//历史选择品牌

        initLetterView();//侧边栏

        // When the intent carries no brand list, this starts FirstBrandAsyncTask, whose
        // onPostExecute later calls initShowSelectBrand.
        initFirstBrandRecycler();//初始化品牌列表

        // The second-level adapter must exist before a restored flag "6" result reopens the drawer
        // inside this call.
        initSecondBrandRecycler();//初始化二级品牌列表

        initThirdBrandRecycler();//初始化三级品牌列表

        initLastBrandRecycler();//初始化最终品牌列表

    }

    //如果有根据vin查找的关联车型，则展开选中项
    private void initShowSelectBrand() {
        // Runs after the database brand list arrives. When the VIN limit names a second id, it
        // opens the drawer at the VIN's first brand. The loop keeps the last index whose id
        // matches, and falls back to row 0 when none does.
        if (brandLimitBean == null) return;
        if (!TextUtils.isEmpty(brandLimitBean.getSecondId())) {
            int firstBrandFlag = 0;
            for (int i = 0; i < firstBrandList.size(); i++) {
                if (brandLimitBean.getFirstBrandId().equals(firstBrandList.get(i).getId() + "")) {
                    firstBrandFlag = i;
                }
            }
            selectedFirstCarSerial = firstBrandList.get(firstBrandFlag);
            // Opens the drawer only if it is closed, so repeated calls do not restart the open
            // animation; the second-level load runs either way.
            if (!drawLayout.isDrawerOpen(flRight)) {
                drawLayout.openDrawer(flRight);
            }
            setSecondBrandData();
        }
    }

    //初始化选择模式
    private void initSelectModel() {
        // Each extra replaces its default only when present and non-empty. For example, a missing
        // "selectLevel" keeps "3".
        if (getIntent() != null) {
            String firstselectmode = getIntent().getStringExtra("firstSelectModel");//一级品牌是否多选
            if (!TextUtils.isEmpty(firstselectmode)) {
                firstSelectModel = firstselectmode;
            }

            String secondselectmode = getIntent().getStringExtra("secondSelectModel");//二级品牌是否多选
            if (!TextUtils.isEmpty(secondselectmode)) {
                secondSelectModel = secondselectmode;
            }
            // The second-level multi-select button shows only when secondSelectModel is "1"; an
            // extra of "0" hides it.
            if (!TextUtils.isEmpty(secondSelectModel) && "1".equals(secondSelectModel)) {
                tvSecondBrandCheck.setVisibility(View.VISIBLE);
            } else {
                tvSecondBrandCheck.setVisibility(View.GONE);
            }
            String selectlevel = getIntent().getStringExtra("selectLevel");//选中求购品牌层级
            if (!TextUtils.isEmpty(selectlevel)) {
                selectLevel = selectlevel;
            }

            String firstnotlimit = getIntent().getStringExtra("firstNotLimit");//一级品牌不限
            if (!TextUtils.isEmpty(firstnotlimit)) {
                firstNotLimit = firstnotlimit;
            }
            String secondnotlimit = getIntent().getStringExtra("secondNotLimit");//二级品牌不限
            if (!TextUtils.isEmpty(secondnotlimit)) {
                secondNotLimit = secondnotlimit;
            }

            // The "no limit car type" row and its two background views are shown or hidden
            // together, depending on secondNotLimit.
            if ("1".equals(secondNotLimit)) {
                tvNoLimitCarType.setVisibility(View.VISIBLE);
                tv_no_limit_car_typelayout.setVisibility(View.VISIBLE);
                erjibuxianbg.setVisibility(View.VISIBLE);
            } else {
                tvNoLimitCarType.setVisibility(View.GONE);
                tv_no_limit_car_typelayout.setVisibility(View.GONE);
                erjibuxianbg.setVisibility(View.GONE);
            }


            String lastnotlimit = getIntent().getStringExtra("lastNotLimit");//三级品牌不限
            if (!TextUtils.isEmpty(lastnotlimit)) {
                lastNotLimit = lastnotlimit;
            }

            // Missing extra means false, so no "请输入品牌" row is added.
            zidingyi = getIntent().getBooleanExtra("zidingyi", false);

            // Previous result and VIN limit are read once here; every later use checks them for
            // null first.
            brandSelectResultBean = (BrandSelectResultBean) getIntent().getSerializableExtra("brandSelectResultBean");//之前选择的品牌
            brandLimitBean = getIntent().getParcelableExtra("brandLimitBean");
        }
    }

    /**
     * 初始化最终车型列表
     */
    private void initLastBrandRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerLastBrand.setLayoutManager(linearLayoutManager);
        // The adapter gets the string "4" here and "3" for the third list, so both lists can share
        // LastBrandSelectAdapter.
        lastBrandAdapter = new LastBrandSelectAdapter(lastBrandList, "4");
        recyclerLastBrand.setAdapter(lastBrandAdapter);
        //设置车系点击事件
        lastBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row with an empty subject, or the "不限车系" placeholder added by
                // LastBrandAsyncTask, finishes at level 2 with the current first and second picks.
                // Any other row becomes the last pick and finishes at level 4.
                if (TextUtils.isEmpty(lastBrandList.get(position).getSubject()) || lastBrandList.get(position).getSubject().equals("不限车系")) {
                    checkResult("2");
                } else {
                    lastSelectedCarSerial = lastBrandList.get(position);
                    checkResult("4");
                }
            }
        });
    }

    /**
     * 初始化三级品牌列表
     */
    private void initThirdBrandRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerThirdBrand.setLayoutManager(linearLayoutManager);
        thirdBrandAdapter = new LastBrandSelectAdapter(thirdBrandList, "3");
        recyclerThirdBrand.setAdapter(thirdBrandAdapter);
        //设置车系点击事件
        thirdBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check keeps the previous third pick when the position is past the
                // list. The last list is then reloaded, filtered by the third pick's title,
                // because "1" is passed.
                if (position < thirdBrandList.size()) {
                    thirdSelectedCarSerial = thirdBrandList.get(position);
                }
                new LastBrandAsyncTask().execute("1");
                // The highlight moves to the tapped row. ThirdBrandAsyncTask resets it to -1 on
                // each new load.
                thirdBrandAdapter.setCurrentposition(position);

            }
        });
    }

    /**
     * 初始化品牌列表
     */
    private void initFirstBrandRecycler() {
        // Placeholder rows are added before any real brands so they sit at the top, and both use
        // id -1. With zidingyi and firstNotLimit both on, the order is "请输入品牌" then "不限品牌".
        if (zidingyi) {
            CarSerial flag1 = new CarSerial();
            flag1.setTitle("请输入品牌");
            flag1.setLetter("请输入品牌");
            flag1.setId(-1);
            firstBrandList.add(flag1);
        }

        if (firstBrandList != null && !TextUtils.isEmpty(firstNotLimit) && firstNotLimit.equals("1")) {
            CarSerial flagbuxian = new CarSerial();
            flagbuxian.setTitle("不限品牌");
            flagbuxian.setLetter("*");
            flagbuxian.setId(-1);
            firstBrandList.add(flagbuxian);
        }

        LinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerBrand.setLayoutManager(linearLayoutManager);
        firstBrandAdapter = new FirstBrandRecyclerAdapter(firstBrandList);

        // A firstSelectModel of "1" lets the adapter show the multi-select option; the actual
        // toggling waits for isFirstMultSelect.
        if ("1".equals(firstSelectModel)) {
            firstBrandAdapter.setShowMultSelect(true);
        } else {
            firstBrandAdapter.setShowMultSelect(false);
        }

        recyclerBrand.setAdapter(firstBrandAdapter);
        //品牌点击事件
        firstBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a VIN limit, or with a limit whose flag isn't "1", taps go through
                // firstBrandClick. With flag "1", only the row whose id equals the limit's first
                // id is accepted, and it skips multi-select entirely.
                if (brandLimitBean == null) {
                    firstBrandClick(view, position);
                } else {
                    if ("1".equals(brandLimitBean.getFlag())) {
                        if (brandLimitBean.getFirstBrandId().equals(firstBrandList.get(position).getId() + "")) {
                            selectedFirstCarSerial = firstBrandList.get(position);
                            if ("1".equals(selectLevel)) {
                                if (selectedFirstCarSerial != null) {
                                    checkResult("1");
                                }
                            } else {
                                if (!drawLayout.isDrawerOpen(flRight)) {
                                    drawLayout.openDrawer(flRight);
                                }
                                setSecondBrandData();
                            }
                        } else {
                            showToast("选择的品牌与VIN码不符，请重新选择！", Toast.LENGTH_SHORT);
                        }

                    } else {
                        firstBrandClick(view, position);
                    }
                }
            }
        });


        // Brand data from the intent bypasses the database. Each entry's serialid string becomes
        // the int id through Integer.valueOf, so a non-numeric serialid throws here.
        List<BrandTitleMapBean> brandMapTitleList = getIntent().getParcelableArrayListExtra("brandList");
        if (brandMapTitleList == null) {
            new FirstBrandAsyncTask().execute();
        } else {//如果直接返回了品牌数据，不从数据库获取
            List<CarSerial> carSerialList = new ArrayList<>();
            for (int i = 0; i < brandMapTitleList.size(); i++) {
                CarSerial carSerial = new CarSerial();
                carSerial.setId(Integer.valueOf(brandMapTitleList.get(i).getSerialid()));
                carSerial.setLetter(brandMapTitleList.get(i).getLetter());
                carSerial.setMobileLogo(brandMapTitleList.get(i).getLogo());
                carSerial.setTitle(brandMapTitleList.get(i).getBrandname());
                carSerialList.add(carSerial);
            }
            // Only the intent brands are sorted by letter, before being appended, so the
            // placeholder rows stay above them. For example, letters "C", "A", "B" end up as A, B,
            // C.
            Collections.sort(carSerialList, new Comparator<CarSerial>() {
                @Override
                public int compare(CarSerial carSerial, CarSerial t1) {
                    return carSerial.getLetter().compareTo(t1.getLetter());
                }
            });
            firstBrandList.addAll(carSerialList);
            refreshFirstBrandListData();

        }

    }

    //品牌点击的处理逻辑
    private void firstBrandClick(View view, int position) {
        // In multi-select mode a tap toggles the row's checked state, with at most five rows
        // checked.
        if (isFirstMultSelect) {
            // Counting stops at five, which is enough to apply the cap. With five checked, tapping
            // an unchecked row shows the toast and tapping a checked one unchecks it; with four
            // checked, any tap toggles.
            int multSelectSize = 0;
            for (int i = 0, size = firstBrandList.size(); i < size; i++) {
                if (firstBrandList.get(i).isChecked()) {
                    multSelectSize++;
                    if (multSelectSize >= 5) {
                        break;
                    }
                }
            }
            // Both the model flag and the row's visible checkbox are set, so the two stay in step
            // without notifying the adapter.
            CheckBox cb_mult_check = view.findViewById(R.id.cb_mult_check);
            boolean isSelect = firstBrandList.get(position).isChecked();
            if (multSelectSize >= 5) {
                if (isSelect) {
                    firstBrandList.get(position).setChecked(!isSelect);
                    cb_mult_check.setChecked(!isSelect);
                } else {
                    showToast("最多只能选五个", Toast.LENGTH_SHORT);
                }
            } else {
                firstBrandList.get(position).setChecked(!isSelect);
                cb_mult_check.setChecked(!isSelect);
            }

        } else {
            // Single-select mode: level "1" finishes at once. Otherwise the drawer opens and the
            // second level loads for this brand.
            selectedFirstCarSerial = firstBrandList.get(position);
            if ("1".equals(selectLevel)) {
                if (selectedFirstCarSerial != null) {
                    checkResult("1");
                }
            } else {
                if (!drawLayout.isDrawerOpen(flRight)) {
                    drawLayout.openDrawer(flRight);
                }
                setSecondBrandData();
            }
        }
    }

    /**
     * 获取二级品牌列表
     */
    private void setSecondBrandData() {
        // With no first pick there is nothing to show, so the drawer is left as it is.
        if (selectedFirstCarSerial == null) return;
        try {
            String logo = selectedFirstCarSerial.getMobileLogo();
            // Removes every "##" and "#100#100" from the logo and trims it before parsing. A null
            // logo becomes an empty string, which parses to an empty URI.
            String url = (logo == null ? "" : logo).replaceAll("##", "").replaceAll("#100#100", "").trim();
            Uri uri = Uri.parse(url);
            ivFirstSelectedBrandLogo.setImageURI(uri);
            tvFirstSelectedBrandTitle.setText(selectedFirstCarSerial.getTitle());
            // The brand id is passed as a string; a brand without a logo shows none.
            new SecondBrandAsyncTask().execute(selectedFirstCarSerial.getId() + "");
        } catch (Exception e) {
        }
    }

    //刷新数据源
    private void refreshFirstBrandListData() {
        // A restored flag "5" result re-checks every row whose title equals one of its
        // comma-separated names, and turns first-level multi-select back on. For example, "A,B"
        // checks the rows titled A and B.
        if (brandSelectResultBean != null && "5".equals(brandSelectResultBean.getFlag())) {
            String[] names = brandSelectResultBean.getShowbrandNames().split(",");
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    for (int j = 0; j < firstBrandList.size(); j++) {
                        if (firstBrandList.get(j).getTitle().equals(names[i])) {
                            firstBrandList.get(j).setChecked(true);
                        }
                    }
                }
            }
            llMultOperation.setVisibility(View.VISIBLE);
            if (firstBrandAdapter != null) {
                firstBrandAdapter.setMultSelect(true);
            }
            isFirstMultSelect = true;
        }

        try {
            // Builds the letter index: each row's letter is uppercased and de-duplicated through
            // the map keys, then sorted. For example, letters "b", "A", "B", "*" give ["*", "A",
            // "B"], because "*" sorts before letters and Chinese placeholder letters sort after
            // them.
            HashMap<String, String> sortMap = new HashMap<>();
            for (int i = 0, size = firstBrandList.size(); i < size; i++) {
                sortMap.put(firstBrandList.get(i).getLetter().toUpperCase(), firstBrandList.get(i).getLetter().toUpperCase());
            }
            String[] str = new String[sortMap.size()];
            sortMap.values().toArray(str);
            List<String> strlist = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                strlist.add(str[i]);
            }
            Collections.sort(strlist);
            // The sorted list is written back into the same array, which is then handed to
            // setSections.
            strlist.toArray(str);
            letterView.setSections(str);
        } catch (Exception e) {
        }
        // This still runs if building the index threw, for example on a row with a null letter, so
        // the list redraws even when the index does not update.
        if (firstBrandAdapter != null) {
            firstBrandAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化抽屉
     */
    private void initDrawLayout() {
        // Locked closed so only code can open the drawer. Once it opens, it unlocks so the user
        // can swipe it shut, and closing locks it again.
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Hides the last-level panel on close. SecondBrandAsyncTask shows the second-level
                // panel again on the next load.
                llLastBrand.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        drawLayout.setScrimColor(0);        //设置遮罩层的颜色，0为透明
    }

    //初始化历史选择品牌
    private void initHistoryBrand() {
        // Unchecked cast of the stored list. When nothing is stored, the history header and grid
        // hide, and an empty list takes its place so the adapter and checkResult have a list to
        // work with.
        historyList = (List<CarSerial>) SPUtils.getList(this, "select_brand_history");
        if (historyList == null || historyList.size() <= 0) {
            rlHistoryTitle.setVisibility(View.GONE);
            recyclerHistory.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        GridLayoutManager mgr = new GridLayoutManager(this, 4);//4列
        recyclerHistory.setLayoutManager(mgr);
        // Each history cell shows a stored brand, and tapping it makes that brand the first-level
        // pick, following the same level rules as a first-level tap. With a VIN limit flag "1",
        // only the brand matching the limit's first id is accepted.
        historyAdapter = new CommonAdapterRecyclerView<CarSerial>(this, R.layout.item_select_brand_history, historyList) {
            @Override
            protected void convert(ViewHolderRecyclerView holder, final CarSerial carSerial, int position) {
                try {
                    if (brandLimitBean == null) {
                        if (carSerial == null) return;
                        // A null logo throws inside replaceAll; the catch below swallows it and
                        // the cell is left without a title or click handler.
                        holder.setfrescoimage(R.id.iv_history_brand_logo, carSerial.getMobileLogo().replaceAll("##", "").replaceAll("#100#100", ""));
                        holder.setText(R.id.tv_history_brand_title, carSerial.getTitle());
                        holder.setOnClickListener(R.id.waicenglayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectedFirstCarSerial = carSerial;
                                if ("1".equals(selectLevel)) {
                                    checkResult("1");
                                    return;
                                }
                                if (!drawLayout.isDrawerOpen(flRight)) {
                                    drawLayout.openDrawer(flRight);
                                }
                                setSecondBrandData();
                            }
                        });
                    } else {
                        if ("1".equals(brandLimitBean.getFlag())) {
                            if (carSerial == null) return;
                            holder.setfrescoimage(R.id.iv_history_brand_logo, carSerial.getMobileLogo().replaceAll("##", "").replaceAll("#100#100", ""));
                            holder.setText(R.id.tv_history_brand_title, carSerial.getTitle());
                            holder.setOnClickListener(R.id.waicenglayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (brandLimitBean.getFirstBrandId().equals(carSerial.getId() + "")) {
                                        selectedFirstCarSerial = carSerial;
                                        if ("1".equals(selectLevel)) {
                                            checkResult("1");
                                            return;
                                        }
                                        if (!drawLayout.isDrawerOpen(flRight)) {
                                            drawLayout.openDrawer(flRight);
                                        }
                                        setSecondBrandData();
                                    } else {
                                        showToast("选择的品牌与VIN码不符，请重新选择！", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                }
            }
        };
        recyclerHistory.setAdapter(historyAdapter);
    }

    //初始化侧边栏
    private void initLetterView() {
        letterView.setVisibility(View.VISIBLE);
        // The letter view receives the same list object that the loaders fill later, together with
        // the RecyclerView and the popup text view.
        letterView.setListView(recyclerBrand, tvToast, firstBrandList);
    }

    //初始化二级品牌
    private void initSecondBrandRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerSecondBrand.setLayoutManager(linearLayoutManager);
        // selectLevel is passed to the adapter here, after initSelectModel has set it.
        secondBrandAdapter = new SecondBrandSelectAdapter(secondBrandList, selectLevel);
        recyclerSecondBrand.setAdapter(secondBrandAdapter);
        //设置车系点击事件
        secondBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CheckBox cb_mult_check = view.findViewById(R.id.cb_second_check);
                // With a VIN limit set, this listener ignores the tap. Second-level opens then
                // come through eventReceiverByData, which handles BRAND_SELECT_CAR_TYPE events
                // carrying a row position and applies the VIN check.
                if (brandLimitBean == null) {
                    // Same five-row cap as firstBrandClick, applied to second-level rows and their
                    // cb_second_check boxes.
                    if (isSecondMultSelect) {
                        int multSelectSize = 0;
                        for (int i = 0, size = secondBrandList.size(); i < size; i++) {
                            if (secondBrandList.get(i).isChecked()) {
                                multSelectSize++;
                                if (multSelectSize >= 5) {
                                    break;
                                }
                            }
                        }
                        boolean isSelect = secondBrandList.get(position).isChecked();
                        if (multSelectSize >= 5) {
                            if (isSelect) {
                                secondBrandList.get(position).setChecked(!isSelect);
                                cb_mult_check.setChecked(!isSelect);
                            } else {
                                showToast("最多只能选五个", Toast.LENGTH_SHORT);
                            }
                        } else {
                            secondBrandList.get(position).setChecked(!isSelect);
                            cb_mult_check.setChecked(!isSelect);
                        }

                    } else {
                        // Level "4" opens the third and last lists for this row; any other level
                        // finishes at level 2 with this row as the second pick.
                        if (!TextUtils.isEmpty(selectLevel) && selectLevel.equals("4")) {
                            getlastpage(position);
                        } else {
                            secondSelectedCarSerial = secondBrandList.get(position);
                            checkResult("2");
                        }
                    }
                }
            }
        });
        try {
            // A restored flag "6" result reopens the drawer at its saved first-level serial.
            // SecondBrandAsyncTask then re-checks the saved ids; any exception here is swallowed.
            if (brandSelectResultBean != null && "6".equals(brandSelectResultBean.getFlag())) {
                selectedFirstCarSerial = brandSelectResultBean.getFirstCarSerial();
                if (!drawLayout.isDrawerOpen(flRight)) {
                    drawLayout.openDrawer(flRight);
                }
                setSecondBrandData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_fanhui:
                finish();
                break;
            case R.id.tv_delete_history://清空历史记录

                // History is cleared both in memory and in SPUtils storage, and the header and
                // grid are hidden until a new pick is made.
                if (historyList != null) {
                    historyList.clear();
                    SPUtils.putList(CarBrandSelectActivity.this, "select_brand_history", historyList);
                    historyAdapter.notifyDataSetChanged();
                    rlHistoryTitle.setVisibility(View.GONE);
                    recyclerHistory.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_cancel_mult_select://取消一级品牌多选
                // Leaving multi-select keeps each row's checked flag, so re-entering shows the
                // earlier checks.
                isFirstMultSelect = false;//切换为单选模式
                llMultOperation.setVisibility(View.GONE);
                firstBrandAdapter.setMultSelect(false);
                firstBrandAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm_mult_select://确定一级品牌多选
                // Collects the checked titles and ids as comma lists, and substring cuts the
                // trailing comma. For example, rows A (id 3) and B (id 7) give "3,7" and "A,B".
                StringBuffer multBrandBuffer = new StringBuffer();
                StringBuffer multBrandIdBuffer = new StringBuffer();
                for (int i = 0, size = firstBrandList.size(); i < size; i++) {
                    if (firstBrandList.get(i).isChecked()) {
                        multBrandBuffer.append(firstBrandList.get(i).getTitle()).append(",");
                        multBrandIdBuffer.append(firstBrandList.get(i).getId()).append(",");
                    }
                }
                if (multBrandBuffer.length() == 0) {
                    showToast("请先选择品牌", Toast.LENGTH_SHORT);
                    return;
                }
                checkResultDuoxuan("5", multBrandIdBuffer.substring(0, multBrandIdBuffer.length() - 1), multBrandBuffer.substring(0, multBrandBuffer.length() - 1));
                break;
            case R.id.tv_no_limit_car_type://不限车型
                // "No limit car type" finishes at level 1 with the current first pick and no
                // second level.
                if (selectedFirstCarSerial != null) {
                    checkResult("1");
                }
                break;
            case R.id.rl_close_right_layout://关闭右侧布局
                if (drawLayout.isDrawerOpen(flRight)) {
                    drawLayout.closeDrawer(flRight);
                }
                break;
            case R.id.tv_second_brand_check://二级品牌多选
                // Enters second-level multi-select and shows its confirm and cancel bar.
                isSecondMultSelect = true;//切换多选模式
                if (secondBrandAdapter != null) {
                    secondBrandAdapter.setMultSelect(true);
                    secondBrandAdapter.notifyDataSetChanged();
                }
                llSecondMultSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel_second_mult_select://二级品牌 取消多选
                llSecondMultSelect.setVisibility(View.GONE);
                isSecondMultSelect = false;
                if (secondBrandAdapter != null) {
                    secondBrandAdapter.setMultSelect(false);
                    secondBrandAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_confirm_second_mult_select://确定二级品牌多选

                // Same comma joining as the first-level confirm, but over secondBrandList and with
                // flag "6".
                StringBuffer multBrandBuffer2 = new StringBuffer();
                StringBuffer multBrandIdBuffer2 = new StringBuffer();
                for (int i = 0, size = secondBrandList.size(); i < size; i++) {
                    if (secondBrandList.get(i).isChecked()) {
                        multBrandBuffer2.append(secondBrandList.get(i).getTitle()).append(",");
                        multBrandIdBuffer2.append(secondBrandList.get(i).getId()).append(",");
                    }
                }
                if (multBrandBuffer2.length() == 0) {
                    showToast("请先选择品牌", Toast.LENGTH_SHORT);
                    return;
                }
                checkResultDuoxuan("6", multBrandIdBuffer2.substring(0, multBrandIdBuffer2.length() - 1), multBrandBuffer2.substring(0, multBrandBuffer2.length() - 1));

                break;
            case R.id.rl_second_close_right_layout://返回车型选择
                // Returns from the third and last panel to the second-level list without reloading
                // it.
                llLastBrand.setVisibility(View.GONE);
                llSecondBrand.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(EventBusSkip eventBusSkip) {
        if (eventBusSkip == null) return;
        if (eventBusSkip.action == EventBusSkip.MULT_SELECT_FIRST_BRAND) {
            llMultOperation.setVisibility(View.VISIBLE);
            isFirstMultSelect = true;//切换为多选模式
        } else if (eventBusSkip.action == EventBusSkip.FIRST_NOT_LIMIT_BRAND) {//选择不限品牌
            checkResult("0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiverByData(EventBusSkip<Object> eventBusSkip) {
        if (eventBusSkip == null) return;
        if (eventBusSkip.action == EventBusSkip.BRAND_SELECT_CAR_TYPE) {
            // The event data must be an Integer row position in secondBrandList; the cast throws
            // otherwise.
            int position = (int) eventBusSkip.data;
            if (brandLimitBean == null) {
                getlastpage(position);
            } else {
                if ("1".equals(brandLimitBean.getFlag())) {
                    LogUtils.log("BRAND_SELECT_CAR_TYPE", brandLimitBean.getSecondId() + "--" + secondBrandList.get(position).getId() + "--" + position);
                    // With a VIN limit flag "1", only the second-level row whose id equals the
                    // limit's second id may open; any other row gets the toast.
                    if (brandLimitBean.getSecondId().equals(secondBrandList.get(position).getId() + "")) {
                        getlastpage(position);
                    } else {
                        LogUtils.log("log==", "eventReceiverByData");
                        showToast("选择的品牌与VIN码不符，请重新选择！", Toast.LENGTH_SHORT);
                    }
                } else {
                    getlastpage(position);
                }
            }
        } else if (eventBusSkip.action == EventBusSkip.BRAND_ZISHURU) {
            // Typed brand keyword: it is forwarded both as a BRAND_SELECT_INPUT event and as
            // result code -2 with the extra "keyword", then the activity finishes.
            String keyword = (String) eventBusSkip.data;
            Intent carSeriesIntent = new Intent();
            carSeriesIntent.putExtra("keyword", keyword);
            EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.BRAND_SELECT_INPUT, keyword));
            setResult(-2, carSeriesIntent);
            finish();
        }
    }

    private void getlastpage(int position) {
        // Sets the second pick, switches the drawer to the last-level panel, shows the first
        // brand's logo with the second pick's title in the header, and starts the third-level load
        // for that second id.
        secondSelectedCarSerial = secondBrandList.get(position);
        llSecondBrand.setVisibility(View.GONE);
        llLastBrand.setVisibility(View.VISIBLE);


        String logo = selectedFirstCarSerial.getMobileLogo();
        // Uses the same marker stripping as setSecondBrandData, applied to the first-level pick's
        // logo.
        String url = (logo == null ? "" : logo).replaceAll("##", "").replaceAll("#100#100", "").trim();
        Uri uri = Uri.parse(url);
        ivSecondSelectedBrandLogo.setImageURI(uri);
        tvSecondSelectedBrandTitle.setText(secondSelectedCarSerial.getTitle());
        new ThirdBrandAsyncTask().execute(secondSelectedCarSerial.getId() + "");
    }


    //初始化控件
    private void initFindViewById() {
        rlBack = findViewById(R.id.rl_fanhui);
        tvTitle = findViewById(R.id.tv_title);
        drawLayout = findViewById(R.id.draw_layout);
        rlHistoryTitle = findViewById(R.id.rl_hitory_title);
        tvDeleteHistory = findViewById(R.id.tv_delete_history);
        recyclerHistory = findViewById(R.id.recycler_history);
        recyclerBrand = findViewById(R.id.recycler_brand);
        letterView = findViewById(R.id.letter_view);
        tvToast = findViewById(R.id.tv_toast);
        llMultOperation = findViewById(R.id.ll_mult_operation);
        tvCancelMultSelect = findViewById(R.id.tv_cancel_mult_select);
        tvConfirmMultSelect = findViewById(R.id.tv_confirm_mult_select);

        flRight = findViewById(R.id.fl_right);
        llSecondBrand = findViewById(R.id.ll_second_brand);
        ivFirstSelectedBrandLogo = findViewById(R.id.iv_first_selected_brand_logo);
        tvFirstSelectedBrandTitle = findViewById(R.id.tv_first_selected_brand_title);
        rlCloseRightLayout = findViewById(R.id.rl_close_right_layout);
        tvNoLimitCarType = findViewById(R.id.tv_no_limit_car_type);
        tv_no_limit_car_typelayout = findViewById(R.id.tv_no_limit_car_typelayout);
        erjibuxianbg = findViewById(R.id.erjibuxianbg);
        tvSecondBrandCheck = findViewById(R.id.tv_second_brand_check);
        recyclerSecondBrand = findViewById(R.id.recycler_second_brand);
        llSecondMultSelect = findViewById(R.id.ll_second_mult_select);
        tvcancelsecondmultselect = findViewById(R.id.tv_cancel_second_mult_select);
        tvConfirmSecondMultSelect = findViewById(R.id.tv_confirm_second_mult_select);

        llLastBrand = findViewById(R.id.ll_last_brand);
        ivSecondSelectedBrandLogo = findViewById(R.id.iv_second_selected_brand_logo);
        tvSecondSelectedBrandTitle = findViewById(R.id.tv_second_selected_brand_title);
        rlSecondCloseRightLayout = findViewById(R.id.rl_second_close_right_layout);
        recyclerThirdBrand = findViewById(R.id.recycler_third_brand);
        recyclerLastBrand = findViewById(R.id.recycler_last_brand);


    }


    //初始化监听
    private void initListener() {
        rlBack.setOnClickListener(this);
        tvDeleteHistory.setOnClickListener(this);
        rlCloseRightLayout.setOnClickListener(this);
        tvNoLimitCarType.setOnClickListener(this);
        tvSecondBrandCheck.setOnClickListener(this);
        tvCancelMultSelect.setOnClickListener(this);
        tvConfirmMultSelect.setOnClickListener(this);
        tvcancelsecondmultselect.setOnClickListener(this);
        tvConfirmSecondMultSelect.setOnClickListener(this);
        rlSecondCloseRightLayout.setOnClickListener(this);
    }







    /**
     * 最终结果（单选）
     */
    private void checkResult(String flagStr) {
        try {
            // History is updated before the result is built. Any exception here is swallowed so
            // the result is still returned.
            if (historyList == null) {
                historyList = new ArrayList<>();
            } else {
                // Flag "0" means no brand was chosen, so nothing is stored.
                if (!"0".equals(flagStr))  //不限品牌不做历史记录
                {
                    // Duplicates are matched by title, and a brand already present keeps its
                    // place. When the list holds exactly eight, index 0 is dropped before
                    // appending. For example, eight stored plus a new X leaves the second through
                    // eighth, then X.
                    boolean isexist = false;//是否已存在于历史品牌中
                    for (int i = 0; i < historyList.size(); i++) {
                        if (historyList.get(i).getTitle().equals("" + selectedFirstCarSerial.getTitle())) {
                            isexist = true;
                        }
                    }
                    if (!isexist) {
                        if (historyList.size() == 8) {
                            historyList.remove(0);
                        }
                        historyList.add(selectedFirstCarSerial);
                    }
                    // Saved on every non-"0" result, even when the brand was already listed.
                    SPUtils.putList(this, "select_brand_history", historyList);
                }
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        // Each flag fills a deeper set of fields: "1" the first brand, "2" and "3" the first and
        // second with space-joined show names and ids, and "4" adds the last subject, its id and
        // years. For example, first "A", second "B", last "C" give show names "A B C". Any other
        // flag leaves the bean without a flag.
        BrandSelectResultBean brandSelectResultBean = new BrandSelectResultBean();
        if ("0".equals(flagStr)) {
            brandSelectResultBean.setFlag("0");
        } else if ("1".equals(flagStr)) {
            brandSelectResultBean.setFlag("1");
            brandSelectResultBean.setFirstBrandId(selectedFirstCarSerial.getId() + "");
            brandSelectResultBean.setFirstBrandName(selectedFirstCarSerial.getTitle() + "");
            brandSelectResultBean.setShowbrandNames(selectedFirstCarSerial.getTitle() + "");
            brandSelectResultBean.setShowbrandIds(selectedFirstCarSerial.getId() + "");
        } else if ("2".equals(flagStr)) {
            brandSelectResultBean.setFlag("2");
            brandSelectResultBean.setFirstBrandId(selectedFirstCarSerial.getId() + "");
            brandSelectResultBean.setFirstBrandName(selectedFirstCarSerial.getTitle() + "");
            brandSelectResultBean.setSecondBrandName(secondSelectedCarSerial.getTitle() + "");
            brandSelectResultBean.setSecondBrandId(secondSelectedCarSerial.getId() + "");
            brandSelectResultBean.setShowbrandNames(selectedFirstCarSerial.getTitle() + " " + secondSelectedCarSerial.getTitle());
            brandSelectResultBean.setShowbrandIds(selectedFirstCarSerial.getId() + " " + secondSelectedCarSerial.getId());
        } else if ("3".equals(flagStr)) {
            brandSelectResultBean.setFlag("3");
            brandSelectResultBean.setFirstBrandId(selectedFirstCarSerial.getId() + "");
            brandSelectResultBean.setFirstBrandName(selectedFirstCarSerial.getTitle() + "");
            brandSelectResultBean.setSecondBrandName(secondSelectedCarSerial.getTitle() + "");
            brandSelectResultBean.setSecondBrandId(secondSelectedCarSerial.getId() + "");
            brandSelectResultBean.setShowbrandNames(selectedFirstCarSerial.getTitle() + " " + secondSelectedCarSerial.getTitle());
            brandSelectResultBean.setShowbrandIds(selectedFirstCarSerial.getId() + " " + secondSelectedCarSerial.getId());
        } else if ("4".equals(flagStr)) {
            brandSelectResultBean.setFlag("4");
            brandSelectResultBean.setFirstBrandId(selectedFirstCarSerial.getId() + "");
            brandSelectResultBean.setFirstBrandName(selectedFirstCarSerial.getTitle() + "");
            brandSelectResultBean.setSecondBrandId(secondSelectedCarSerial.getId() + "");
            brandSelectResultBean.setSecondBrandName(secondSelectedCarSerial.getTitle() + "");
            brandSelectResultBean.setLastBrandName(lastSelectedCarSerial.getSubject() + "");
            brandSelectResultBean.setLastBrandId(lastSelectedCarSerial.getId() + "");
            brandSelectResultBean.setYear(lastSelectedCarSerial.getYears());
            brandSelectResultBean.setShowbrandNames(selectedFirstCarSerial.getTitle() + " " + secondSelectedCarSerial.getTitle() + " " + lastSelectedCarSerial.getSubject());
            brandSelectResultBean.setShowbrandIds(selectedFirstCarSerial.getId() + " " + secondSelectedCarSerial.getId() + "");
        }

        // The result goes out both as a BRAND_SELECT_RESULT event and as the RESULT_OK intent
        // extra under SELECT_RESULT.
        EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.BRAND_SELECT_RESULT, brandSelectResultBean));
        intent.putExtra(SELECT_RESULT, brandSelectResultBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 最终结果（多选）
     */
    private void checkResultDuoxuan(String flagStr, String ids, String names) {
        Intent intent = new Intent();
        BrandSelectResultBean brandSelectResultBean = new BrandSelectResultBean();
        // Multi-select result: flag "5" or "6", the comma-joined ids and names, and the
        // first-level pick. A later launch passing this bean back with flag "6" uses that pick to
        // reopen the drawer.
        brandSelectResultBean.setFlag(flagStr);
        brandSelectResultBean.setFirstCarSerial(selectedFirstCarSerial);
        brandSelectResultBean.setShowbrandNames(names);
        brandSelectResultBean.setShowbrandIds(ids);
        EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.BRAND_SELECT_RESULT, brandSelectResultBean));
        intent.putExtra(SELECT_RESULT, brandSelectResultBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending handler callbacks so the delayed database init and list build do not run
        // after destroy.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        super.onDestroy();

    }

    //toast
    private void showToast(String content, int duration) {
        Toast.makeText(this, content, duration).show();
    }

    class FirstBrandAsyncTask extends AsyncTask<String, Void, List<CarSerial>> {

        @Override
        protected List<CarSerial> doInBackground(String... strings) {
            // Runs off the main thread; DbManager returns the first-level brands.
            return DbManager.getInstance().getFirstSerial();
        }

        @Override
        protected void onPostExecute(List<CarSerial> carSerialList) {
            if (carSerialList != null) {
                // Database brands are appended after any placeholder rows, in the order DbManager
                // returns them.
                firstBrandList.addAll(carSerialList);
            }

            // Runs even on a null result, so placeholder rows and the letter index still show.
            refreshFirstBrandListData();

            //如果有VIN限定的品牌，展开选中项
            initShowSelectBrand();
        }
    }

    /**
     * 二级品牌数据
     */
    class SecondBrandAsyncTask extends AsyncTask<String, Void, List<CarSerial>> {

        @Override
        protected List<CarSerial> doInBackground(String... strings) {
            // Loads the second-level rows for the first-level id string passed to execute.
            return DbManager.getInstance().getSecondCarSerialListById(strings[0]);
        }

        @Override
        protected void onPostExecute(List<CarSerial> carSerialList) {
            // Cleared first, so a null result leaves an empty list rather than the previous
            // brand's rows.
            secondBrandList.clear();
            if (carSerialList != null) {
                secondBrandList.addAll(carSerialList);
            }
            // A restored flag "6" result turns on second-level multi-select and checks rows whose
            // id string equals one of its comma-separated ids. For example, "12,15" checks ids 12
            // and 15.
            if (brandSelectResultBean != null && "6".equals(brandSelectResultBean.getFlag())) {
                isSecondMultSelect = true;//切换多选模式
                if (secondBrandAdapter != null) {
                    secondBrandAdapter.setMultSelect(true);
                }
                String ids[] = brandSelectResultBean.getShowbrandIds().split(",");
                if (ids != null) {
                    for (int i = 0; i < ids.length; i++) {
                        for (int j = 0; j < secondBrandList.size(); j++) {
                            if ((secondBrandList.get(j).getId() + "").equals(ids[i])) {
                                secondBrandList.get(j).setChecked(true);
                            }
                        }
                    }
                    // Cleared after the restore so later loads for other brands neither re-check
                    // rows nor re-enter multi-select.
                    brandSelectResultBean = null;
                }
                llSecondMultSelect.setVisibility(View.VISIBLE);
            }
            if (secondBrandAdapter != null) {
                // Every load brings the second-level panel forward and hides the last-level one.
                llLastBrand.setVisibility(View.GONE);
                llSecondBrand.setVisibility(View.VISIBLE);
                secondBrandAdapter.notifyDataSetChanged();
            }

            // A VIN limit with a last id jumps straight to the third level for the row whose id
            // equals the limit's second id, falling back to row 0 when none matches.
            if (brandLimitBean != null && !TextUtils.isEmpty(brandLimitBean.getLastId())) {
                int secondflag = 0;
                for (int i = 0; i < secondBrandList.size(); i++) {
                    if (brandLimitBean.getSecondId().equals(secondBrandList.get(i).getId() + "")) {
                        secondflag = i;
                    }
                }
                getlastpage(secondflag);
            }
        }
    }

    class ThirdBrandAsyncTask extends AsyncTask<String, Void, List<CarSerial>> {

        @Override
        protected List<CarSerial> doInBackground(String... strings) {
            // Loads third-level rows for the second-level id string passed to execute.
            return DbManager.getInstance().getLastSerial(strings[0]);
        }

        @Override
        protected void onPostExecute(List<CarSerial> carSerialList) {
            thirdBrandList.clear();//先全部清空

            // Only a non-empty result resets the highlight, starts the unfiltered last-level load
            // with "0", and shows the panel. An empty result leaves the third list cleared and the
            // current panel visible.
            if (carSerialList != null && carSerialList.size() > 0) {
                thirdBrandList.addAll(carSerialList);
                if (thirdBrandAdapter != null) {
                    thirdBrandAdapter.setCurrentposition(-1);
                }
                new LastBrandAsyncTask().execute("0");
                LogUtils.log("ThirdBrandAsyncTask", "ThirdBrandAsyncTask");
                llSecondBrand.setVisibility(View.GONE);
                llLastBrand.setVisibility(View.VISIBLE);
            }
        }
    }

    class LastBrandAsyncTask extends AsyncTask<String, Void, List<CarSerial>> {

        @Override
        protected List<CarSerial> doInBackground(String... strings) {
            // "0" loads every last-level row for the second pick; any other value filters by the
            // third pick's title. Both picks are read from the fields on the background thread
            // when the task runs.
            if (!TextUtils.isEmpty(strings[0]) && strings[0].equals("0")) {
                return DbManager.getInstance().getALLLastSerialTitle("" + secondSelectedCarSerial.getId());
            } else {
                return DbManager.getInstance().getLastSerialTitle("" + secondSelectedCarSerial.getId(), thirdSelectedCarSerial.getTitle());
            }
        }

        @Override
        protected void onPostExecute(List<CarSerial> carSerialList) {
            // Cleared first, so the list never mixes rows from two loads.
            lastBrandList.clear();
            if (carSerialList != null) {
                // A "不限车系" row with empty years goes first when lastNotLimit is "1" and
                // selectLevel isn't "4". Tapping it finishes at level 2.
                if (!TextUtils.isEmpty(lastNotLimit) && lastNotLimit.equals("1") && !TextUtils.isEmpty(selectLevel) && !selectLevel.equals("4")) {
                    CarSerial carSerial = new CarSerial();
                    carSerial.setSubject("不限车系");
                    carSerial.setYears("");
                    lastBrandList.add(carSerial);
                }
                lastBrandList.addAll(carSerialList);
                if (lastBrandAdapter != null) {
                    lastBrandAdapter.notifyDataSetChanged();
                }
                llSecondBrand.setVisibility(View.GONE);
                llLastBrand.setVisibility(View.VISIBLE);
                LogUtils.log("LastBrandAsyncTask", "LastBrandAsyncTask");
            }

        }
    }


    //申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial does nothing, so the lists stay
        // unbuilt.
        if(requestCode==10086){
            if(grantResults!=null&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Shows the loading dialog, initializes DbManager after two seconds, then hides
                // the dialog and builds the lists after five. An init exception is only printed,
                // so the list build still runs.
                showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            DbManager.getInstance().init(CarBrandSelectActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        initBrandList();//初始化品牌列表
                    }
                }, 5000);


            }
        }
    }


    private void showLoading() {
        try {
            // One dialog is created lazily and reused on later calls; setTvLoading is chained
            // straight into show.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setTvLoading("正在加载").show();
        } catch (Exception e) {
        }
    }

    public void dismissLoading() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                // Dismisses only while the activity is neither finishing nor destroyed, and any
                // exception from the dialog is swallowed.
                if (!isDestroyed() && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
