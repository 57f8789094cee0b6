/*
 * Logs a user in either with a phone number and SMS code or through the AuthnHelper one-tap login
 * page, then saves the session and opens MainActivity. onCreate builds the views and reads the
 * notification setting. Unless a "flag" extra is present, it also sets up one-tap login and starts
 * a phone lookup, which on success opens the SDK auth page and later hands its token to
 * quickLogin. The SMS path goes through onClick: getLoginCode starts a 60-second countdown on the
 * button, and login posts the phone and code. Both login requests send a pushState header and end
 * in loginResult, with one shared LoadingDialog shown before the request and dismissed in its
 * callbacks.
 */
package com.dordadex.butterfly.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.dordadex.butterfly.MainActivity;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.SystemConstant;
import com.dordadex.butterfly.http.HttpCallBack;
import com.dordadex.butterfly.http.HttpHelper;
import com.dordadex.butterfly.http.HttpUrl;
import com.dordadex.butterfly.model.BaseBean;
import com.dordadex.butterfly.model.LoginBean;
import com.dordadex.butterfly.util.CommonUtils;
import com.dordadex.butterfly.util.PreferencesUtils;
import com.dordadex.butterfly.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录activity
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	private EditText et_login_phone;// 手机号
	private EditText et_code;// 短信验证码
	private TextView tv_get_code;// 获取验证码
	private TextView tv_login;// 登录

	private ImageView iv_check;// 是否勾选用户隐私协议
	private FrameLayout fl_check;// 勾选隐私协议
	private TextView tv_privocy;// 用户隐私协议

	/**
	 * Covers the login button while either input is empty; onClick also returns early for tv_login
	 * while it is visible.
	 */
	private View view_mask;// 点击登录按钮时是否显示蒙层
	private FrameLayout fl_clear;// 清除手机号按钮

	/**
	 * Toggled by fl_check; tv_login refuses to log in while it is false, though the mask logic
	 * ignores it.
	 */
	private boolean isAgree = false;// 是否同意
	/**
	 * timer and timerTask are created anew by each successful getLoginCode and cancelled in
	 * onDestroy.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Seconds left on the countdown; reset to 60 on each successful code request, decremented on
	 * the timer thread, then read on the UI thread.
	 */
	private int time = 60;// 倒计时60秒

	private LoadingDialog mLoadingDialog = null;

	/**
	 * Stays null when onCreate receives a non-empty flag extra, because initQuickLogin is then
	 * skipped; onDestroy and loginResult check for that.
	 */
	private AuthnHelper mAuthnHelper;
	/**
	 * getPhoneListener handles the phone lookup and chains to loginAuth with mListener, which
	 * handles the token from the auth page; both are built in initQuickLogin and cleared in
	 * onDestroy.
	 */
	private TokenListener getPhoneListener, mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is swallowed, so a failure leaves the screen partly set up
		// rather than crashing.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				//设置出现状态栏的背景色
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				//取消透明状态栏
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				//亮色状态栏，图标为黑色
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				window.setStatusBarColor(Color.WHITE);
			}
			setContentView(R.layout.activity_login);
			initViews();
			// A non-empty flag extra skips one-tap login entirely, leaving only the SMS form.
			String quit = getIntent().getStringExtra("flag");
			// isOpened is read only here, so a notification setting changed later is not reflected
			// in this screen's pushState header.
			checkNotificationPermission();
			if (TextUtils.isEmpty(quit)){
				// initQuickLogin must run first, because getPermission uses the mAuthnHelper and
				// getPhoneListener it creates.
				initQuickLogin();
				getPermission();
			}
			String lastPhone = PreferencesUtils.getString(this, PreferencesUtils.LAST_APP_MOBILE, "");
			if (!TextUtils.isEmpty(lastPhone)){
				// setText fires the phone watcher, so the clear button appears and the mask is
				// re-evaluated.
				et_login_phone.setText(lastPhone);
				et_login_phone.setSelection(lastPhone.length());
			}
		} catch (Exception e) {
		}
	}

	private boolean isOpened;
	/**
	 * 检查用户是否开启了通知权限
	 */
	private void checkNotificationPermission() {
		NotificationManagerCompat manager = NotificationManagerCompat.from(this);
		isOpened = manager.areNotificationsEnabled();
	}

	private void initViews() {
		et_login_phone = findViewById(R.id.et_login_phone);
		et_code = findViewById(R.id.et_code);
		tv_get_code = findViewById(R.id.tv_get_code);
		tv_login = findViewById(R.id.tv_login);
		view_mask = findViewById(R.id.view_mask);
		iv_check = findViewById(R.id.iv_check);
		tv_privocy = findViewById(R.id.tv_privocy);
		fl_clear = findViewById(R.id.fl_clear);
		fl_check = findViewById(R.id.fl_check);

		tv_get_code.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		fl_check.setOnClickListener(this);
		tv_privocy.setOnClickListener(this);
		fl_clear.setOnClickListener(this);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("同意").append("《车蝴蝶用户隐私协议》");
		// Indices 2 to 13 colour only the agreement name: "同意" takes 2 chars and the bracketed
		// name 11, so the text is 13 long and the span covers the name.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2D96D5")), 2, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_privocy.setText(builder);

		et_login_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the phone field holds text.
				if (s != null && s.length() > 0){
					fl_clear.setVisibility(View.VISIBLE);
				}else {
					fl_clear.setVisibility(View.GONE);
				}
				showMaskView();// 监听EditText显示mask蒙层
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				showMaskView();// 监听EditText显示mask蒙层
			}
		});
	}

	/**
	 * 动态权限判断
	 */
	private void getPermission() {
		// Before Android 6.0 the permission is granted at install, so the lookup starts at once.
		// On newer versions READ_PHONE_STATE is requested first if it is missing, and the lookup
		// then resumes in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// 申请权限
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10086);
			} else {
				// 已经获得权限
				mAuthnHelper.getPhoneInfo(SystemConstant.QUICK_LOGIN_APP_ID, SystemConstant.QUICK_LOGIN_APP_KEY, getPhoneListener, 8000);
			}
		} else {
			mAuthnHelper.getPhoneInfo(SystemConstant.QUICK_LOGIN_APP_ID, SystemConstant.QUICK_LOGIN_APP_KEY, getPhoneListener, 8000);
		}
	}

	/** 初始化一键登录 **/
	private void initQuickLogin() {
		// 关闭调试模式
		AuthnHelper.setDebugMode(false);
		mAuthnHelper = AuthnHelper.getInstance(getApplicationContext());
		AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();
		// 设置状态栏
		int color = Color.parseColor("#ffffff");
		builder.setStatusBar(color, true);
		// 设置号码栏相关属性
		builder.setNumberSize(22).setNumberColor(Color.parseColor("#333333"));

		// The custom view is inflated against a full-size RelativeLayout so its layout params
		// resolve, without being attached to it.
		RelativeLayout parent = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parent.setLayoutParams(params);
		//导入布局文件
		View view = getLayoutInflater().inflate(R.layout.quick_login_layout, parent, false);
		TextView tvCodeLogin = view.findViewById(R.id.tv_code_login);
		//加下划线
		tvCodeLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvCodeLogin.getPaint().setAntiAlias(true);//抗锯齿
		tvCodeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the auth page returns the user to this activity's SMS form.
				mAuthnHelper.quitAuthActivity();
			}
		});
		builder.setAuthContentView(view);
		// 设置授权按钮文字、文字颜色、背景图片
		builder.setLogBtnTextColor(Color.WHITE).setLogBtnImgPath("login_btn").setLogBtnText("本机号码一键登录", Color.WHITE, 16).setLogBtn(1000, 60).setLogBtnMargin(20, 20);
		// 自定义隐私条款
		builder.setPrivacyState(true)
				.setPrivacyAlignment("同意$$《运营商条款》$$《车蝴蝶用户隐私协议》", "$$《运营商条款》$$", "", "《车蝴蝶用户隐私协议》", "http://www.autoapp.example/help/privacy_agreement.htm")// 隐私条款文字、运营商条款占位、自定义协议名称及地址
				.setPrivacyText(12, Color.parseColor("#555555"), Color.parseColor("#2D96D5"), false)// 文字大小、基础文字颜色、协议文字颜色、是否加下划线
				.setPrivacyMargin(20, 20)// 左右间距
				.setCheckBoxImgPath("login_icon_checked", "login_icon_uncheck", 13, 13)// 隐私选择框选中、未选中图片及宽高
				.setPrivacyOffsetY_B(360);// 隐私协议底部的偏移量

		mAuthnHelper.setAuthThemeConfig(builder.build());

		getPhoneListener = new TokenListener() {
			@Override
			public void onGetTokenComplete(int i, JSONObject jsonObject) {
				// 获取手机号码返回信息，成功后拉起一键登录页
				try {
					// Only result code 103000 continues to the auth page; any other code, a
					// missing code or a null response leaves the user on the SMS form with no
					// message.
					if (jsonObject != null && jsonObject.has("resultCode")
							&& "103000".equals(jsonObject.getString("resultCode"))) {
						mAuthnHelper.loginAuth(SystemConstant.QUICK_LOGIN_APP_ID, SystemConstant.QUICK_LOGIN_APP_KEY, mListener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		mListener = new TokenListener() {

			@Override
			public void onGetTokenComplete(int i, final JSONObject tokenJson) {
				// The handling is posted to the UI thread because it shows the loading dialog and
				// toasts.
				if (tokenJson != null) {
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (tokenJson.has("resultCode")) {
										String resultCode = tokenJson.getString("resultCode");
										// 103000 passes the token to quickLogin. Codes 200020 and
										// 200060 are left alone, so the auth page stays open. Any
										// other code closes the page with a toast pointing to SMS
										// login.
										if ("103000".equals(resultCode)) {
											String token = tokenJson.optString("token");
											// LoginActivity页面登录流程UI处理
											showLoading();// 显示dialog
											quickLogin(token);
										} else if (!"200020".equals(resultCode) && !"200060".equals(resultCode)) {
											mAuthnHelper.quitAuthActivity();
											Toast.makeText(LoginActivity.this, "一键登录失败，请用短信验证码登录", Toast.LENGTH_SHORT).show();
										}
									} else {
										// A response without a resultCode is handled like a failed
										// code: the page closes and the toast is shown.
										mAuthnHelper.quitAuthActivity();
										Toast.makeText(LoginActivity.this, "一键登录失败，请用短信验证码登录", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fl_check:
				// The checkbox state lives only in isAgree; the image is swapped to match it.
				isAgree = !isAgree;
				if (isAgree){
					iv_check.setImageResource(R.drawable.login_icon_checked);
				}else {
					iv_check.setImageResource(R.drawable.login_icon_uncheck);
				}
				showMaskView();// 监听checkbox显示mask蒙层
				break;
			case R.id.tv_get_code:// 获取验证码
				CharSequence text = tv_get_code.getText();
				// Clicks are ignored while the countdown replaces the label with "Ns", so a new
				// code can be requested only after the countdown ends.
				if ("获取验证码".equals(text)) {
					String phone = et_login_phone.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else {
						// 防止重复点击
						if (CommonUtils.isFastClick()) {
							getLoginCode(phone);
						}
					}
				}
				break;
			case R.id.tv_login:// 点击登录按钮
				// The mask is up whenever the phone or code field is empty, so no request is sent
				// then.
				if (view_mask.getVisibility() == View.VISIBLE){
					return;
				}
				String loginPhone = et_login_phone.getText().toString();
				String code = et_code.getText().toString();
				if (!isAgree){
					Toast.makeText(this, "请先阅读并勾选用户隐私协议", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoading();// 显示dialog
				login(loginPhone, code);
				break;
			case R.id.tv_privocy:// 跳转用户隐私协议
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "隐私协议");
				intent.putExtra("url", "http://www.autoapp.example/help/privacy_agreement.htm");
				startActivity(intent);
				break;
			case R.id.fl_clear:// 清除输入的手机号
				et_login_phone.setText("");
				break;
		}
	}

	/**
	 * 手机号或短信验证码为空时显示mask蒙层，使登录按钮不可点击
	 */
	private void showMaskView() {
		// Called by both text watchers and the checkbox; the agreement state itself does not
		// affect the mask.
		String phone = et_login_phone.getText().toString();
		String code = et_code.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
			view_mask.setVisibility(View.VISIBLE);
			return;
		}
		view_mask.setVisibility(View.GONE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 10086 matches the request code used in getPermission. Only the first result is checked,
		// since one permission was requested. If it is denied, no lookup runs and the SMS form
		// remains.
		if (requestCode == 10086) {
			if (grantResults != null && grantResults.length > 0) {
				int grantResult = grantResults[0];
				if (grantResult == PackageManager.PERMISSION_GRANTED) {
					mAuthnHelper.getPhoneInfo(SystemConstant.QUICK_LOGIN_APP_ID, SystemConstant.QUICK_LOGIN_APP_KEY, getPhoneListener, 8000);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The SDK theme and page listener are cleared only if one-tap login was set up.
		if (mAuthnHelper != null) {
			//清空配置信息
			mAuthnHelper.setAuthThemeConfig(null);
			//清空相关监听
			mAuthnHelper.setPageInListener(null);
		}
		mListener = null;
		getPhoneListener = null;
		// Cancelling both timer and task stops any further countdown ticks after the activity is
		// gone.
		if (timer != null && timerTask != null){
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * @param phone
	 */
	private void getLoginCode(String phone) {
		// If building the JSON fails, json stays empty and the request is still sent.
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", phone);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.getInstance()
				.appendUrl(HttpUrl.GET_LOGIN_CODE)
				.addJsonParam(json)
				.jsonPost(new HttpCallBack<BaseBean>(this) {
					@Override
					public void onSuccessed(Object result) {
						try {
							BaseBean bean = (BaseBean) result;
							if (bean == null){
								return;
							}
							// On success the server message is shown and the button countdown
							// starts; on failure only the message is shown.
							if (bean.success){
								Toast.makeText(LoginActivity.this, bean.message, Toast.LENGTH_SHORT).show();
								// A new Timer is created per successful request; a countdown
								// still running from an earlier request is cancelled first.
								time = 60;
								if (timer != null) timer.cancel();
								timer = new Timer();
								timerTask = new TimerTask() {
									@Override
									public void run() {
										// Runs on the Timer's thread, so the label update is
										// posted to the UI thread. Trace: the first tick after 1 s
										// makes time 59 and the label "59s". The 60th tick brings
										// it to 0, cancels the timer and restores "获取验证码".
										time --;
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												tv_get_code.setText(time + "s");
												if (time <= 0){
													timer.cancel();
													tv_get_code.setText("获取验证码");
												}
											}
										});
									}
								};
								timer.schedule(timerTask, 1000, 1000);
							}else {
								Toast.makeText(LoginActivity.this, bean.message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailured() {
					}
				});
	}

	/**
	 * 验证码登录
	 * @param phone
	 * @param code
	 */
	private void login(String phone, String code) {
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", phone);
			jsonObject.put("code", code);
			jsonObject.put("platform", "Android");
			// The push token comes from MainApplication, so the server can link this device to the
			// account.
			jsonObject.put("fg_token", MainApplication.pushToken);// 推送token
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> headers = new HashMap<>();
		// pushState is "1" when notifications were enabled at onCreate and "0" otherwise;
		// quickLogin sends the same header.
		if (isOpened){
			headers.put("pushState", "1");
		}else {
			headers.put("pushState", "0");
		}
		HttpHelper.getInstance()
				.appendUrl(HttpUrl.APP_LOGIN)
				.addJsonParam(json)
				.addHeader(headers)
				.jsonPost(new HttpCallBack<LoginBean>(this) {
					@Override
					public void onSuccessed(Object result) {
						// The dialog is dismissed before the result is examined, so it closes on
						// both success and failure.
						dismissLoading();
						LoginBean bean = (LoginBean) result;
						loginResult(bean);
					}

					@Override
					public void onFailured() {
						dismissLoading();
					}
				});
	}

	/**
	 * 一键登录
	 * @param token
	 */
	private void quickLogin(String token) {
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// The one-tap token from the auth page is the only body field; the server resolves the
			// phone number from it.
			jsonObject.put("ydToken", token);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> headers = new HashMap<>();
		if (isOpened){
			headers.put("pushState", "1");
		}else {
			headers.put("pushState", "0");
		}
		HttpHelper.getInstance()
				.appendUrl(HttpUrl.QUICK_LOGIN)
				.addJsonParam(json)
				.addHeader(headers)
				.jsonPost(new HttpCallBack<LoginBean>(this) {
					@Override
					public void onSuccessed(Object result) {
						dismissLoading();
						LoginBean bean = (LoginBean) result;
						// A null bean ends the flow here, leaving the user on the current page.
						if (bean == null){
							return;
						}
						loginResult(bean);
					}

					@Override
					public void onFailured() {
						dismissLoading();
					}
				});
	}

	/**
	 * 登录结果
	 */
	private void loginResult(LoginBean result) {
		try {
			// On success the auth page is closed if one-tap was set up, and the session is
			// persisted before navigating.
			if (result.success){
				if (mAuthnHelper != null){
					mAuthnHelper.quitAuthActivity();
				}
				PreferencesUtils.putBoolean(this, PreferencesUtils.LOGIN_STATE, true);
				PreferencesUtils.putString(this, PreferencesUtils.APP_MOBILE, result.getData().getMobile());
				// The mobile goes to both APP_MOBILE and LAST_APP_MOBILE; the latter is what
				// onCreate pre-fills on the next visit.
				PreferencesUtils.putString(this, PreferencesUtils.LAST_APP_MOBILE, result.getData().getMobile());
				PreferencesUtils.putString(this, PreferencesUtils.APP_TOKEN, result.getData().getToken());
				PreferencesUtils.putString(this, PreferencesUtils.USER_ID, result.getData().getUserId());
				PreferencesUtils.putString(this, PreferencesUtils.WECHAT_BIND, result.getData().getWeChatRelation());
				// The static fields on MainApplication mirror the stored values for use elsewhere
				// in the app, and MobclickAgent records the sign-in under the mobile.
				MainApplication.appmobile = result.getData().getMobile();
				MobclickAgent.onProfileSignIn(MainApplication.appmobile);
				MainApplication.apptoken = result.getData().getToken();
				MainApplication.userId = result.getData().getUserId();
				MainApplication.weChatRelation = result.getData().getWeChatRelation();
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so Back from MainActivity does not return
				// here.
				finish();
			}else {
				Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示loading
	 */
	private void showLoading() {
		try {
			// One dialog is created lazily and reused for every login attempt.
			if (mLoadingDialog == null){
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setTvLoading("正在登录").show();
		} catch (Exception e) {
		}
	}

	/**
	 * 取消loading
	 */
	public void dismissLoading() {
		try {
			// Dismissal is skipped once the activity is finishing or destroyed, so a late HTTP
			// callback does not touch a window that is going away.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()
					&& !isDestroyed() && !isFinishing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The loading dialog is also hidden whenever the activity stops being visible.
		dismissLoading();
	}
}
