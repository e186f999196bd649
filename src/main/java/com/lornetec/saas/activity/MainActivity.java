/*
 * Hosts the three-tab main screen (chat, record query, settings) as views in a non-swipeable
 * ChatViewPager that is kept in step with a CommonTabLayout. initData starts ReceiveMessageService
 * and loads session config. It then either logs in with the account named by LogoActivity's
 * auto-login extras or shows a pending notice. initView builds the pages and subscribes to RxBus
 * events that rebuild the pages, toggle the chat red dot, feed query results and show or hide the
 * tab bar. A successful login syncs FAQ data, reports device info and posts ChatMessage(0); a
 * failed one leads back to LoginActivity2. Building the pages also runs a no-visitor check and a
 * version check that may offer an update dialog.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.SharedPrefs;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.adapter.PagerAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.bean.message.event.CleanVisitorViewMessage;
import com.lornetec.saas.bean.message.event.JSEventMessage;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.bean.message.event.RedDotMessage;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.LoginStatsTask;
import com.lornetec.saas.mudole.NoVisitorChecker;
import com.lornetec.saas.mudole.VersionChecker;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.data.SettingModule;
import com.lornetec.saas.mudole.emoticon.ConfigLoader;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.test.TabItemEntity;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.lornetec.saas.view.ApproveDialog;
import com.lornetec.saas.view.ChatViewPager;
import com.lornetec.saas.view.main_activity.ChatView;
import com.lornetec.saas.view.main_activity.QueryView;
import com.lornetec.saas.view.main_activity.SettingView;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用途： 主页面
 * 主页面包括3部分： 聊天，查记录，设置
 */
public class MainActivity extends BaseActivity {

	/**
	 * Extra keys shared with LogoActivity. Only the presence of EXTRA_AUTO_LOGIN, not its value,
	 * selects the auto-login path in initData.
	 */
	public static String EXTRA_LOGIN_COMPANY = "login_company";
	public static String EXTRA_LOGIN_ACCOUNT = "login_account_number";
	public static String EXTRA_AUTO_LOGIN = "auto";
	public static String EXTRA_SERIAL_NUMBER = "serialNumber";

	@BindView(R.id.vp)
	ChatViewPager vp;

	@BindView(R.id.tab_layout)
	CommonTabLayout tabLayout;

	@BindView(R.id.view)
	ImageView view;

	private Disposable sessionDisposable;

	private NoVisitorChecker noticePresenter;
	private VersionChecker updatePresenter;

	private Disposable messageDisposable;
	private Disposable jsEventDisposable;
	private Disposable redDotDisposable;
	private Disposable xmlMessageDisposable;
	private Disposable cleanViewDisposable;

	ChatView chatView = null;
	QueryView queryView = null;
	SettingView settingView = null;
	private String[] tabTitles = null;
	/**
	 * Index-aligned with the three tab titles and with the chat, query and setting pages built in
	 * getStackTraceText.
	 */
	private int[] normalIcons = {
			R.mipmap.tab_ic_say_gray,
			R.mipmap.tab_ic_record,
			R.mipmap.tab_ic_say_set
	};
	private int[] selectedIcons = {
			R.mipmap.tab_ic_say_blue,
			R.mipmap.tab_ic_record_blue,
			R.mipmap.tab_ic_say_set_blue
	};
	/**
	 * Each getStackTraceText call appends three entries. onCleanVisitorView clears the list first,
	 * so a rebuild does not grow it to six.
	 */
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
	private int selectedIndex = 0;

	/**
	 * Holds "0" once the user ticks the dialog's check box. While it holds the empty value, the
	 * permission prompt in initData appears on every start.
	 */
	private final String PERMISSION_SETTING_KEY = "live800_Runtime_Permissions_Setting_code";
	private final String emptyText = "";
	private final String defaultCode = "0";
	/**
	 * Set on the auto-login path so initView skips its own ChatMessage(0) post and leaves it to
	 * the login success callback.
	 */
	private boolean fromExtras = false;

	/**
	 * Static, so every MainActivity instance shares it; onKeyDown reads it to tell whether the
	 * query page (index 1) is showing.
	 */
	public static int currentPosition = 0;

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		Intent offlineService = new Intent(this, ReceiveMessageService.class);
		startService(offlineService);

		HashMap<String, String> sessionParams = ChatData.getInstance().getSessionParams();
		// An empty or missing session map is replaced with ConfigLoader's config and cached in
		// ChatData for later readers.
		if (sessionParams == null || sessionParams.size() == 0) {
			sessionParams = ConfigLoader.loadConfig();
			ChatData.getInstance().setSessionParams(sessionParams);
		}

		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_AUTO_LOGIN)) {
			fromExtras = true;
			String company = intent.getStringExtra(EXTRA_LOGIN_COMPANY);
			String operator = intent.getStringExtra(EXTRA_LOGIN_ACCOUNT);
			String serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
			// The account is looked up again in the database instead of being taken from the
			// extras. If it no longer exists, the user goes to the login screen and the rest of
			// initData, including setContentView, is skipped.
			Account account = DatabaseManager.getInstance().getAccountModule().findAccount(company, operator);
			if (account == null) {
				forceLogout();
				return;
			} else {
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setCompanyId(account.getCompanyId());
				loginInfo.setOperatorName(account.getOperatorId());
				loginInfo.setPassword(account.getPassword());
				loginInfo.setStatus(account.getSelectedLoginStatus());
				loginInfo.setServerName("");
				// This alias does not reach the server as set: loginWithAccount replaces it with a
				// value derived from the stored Setting.
				loginInfo.setLoginAlias(serialNumber);
				loginInfo.setRemember(account.getIsAuto());
				loginWithAccount(loginInfo,account);
			}
		} else {
			// Only without auto-login extras: an extra id held in ChatData is shown as a notice
			// dialog over the top activity.
			String extraId = ChatData.getInstance().getExtraId();
			if (!TextUtils.isEmpty(extraId)) {

				showNoticeDialog(ApplicationHelper.getString(R.string.notice), extraId);
			}
		}

		String id = SharedPrefs.getDefault().getString(PERMISSION_SETTING_KEY,emptyText);
		// The empty value means no choice was remembered, so the prompt offering
		// RuntimePermissionsSettingActivity is shown.
		if(emptyText.equals(id)){
			final ApproveDialog approveDialog = new ApproveDialog(this, getResources().
					getString(R.string.set_the_permission_dialog_prompt), getResources()
					.getString(R.string.accept_visitor_cell_action_button_name), getResources().getString(R.string.cancel));
			approveDialog.setListener(new ApproveDialog.ApproveListener() {
				@Override
				public void onConfirm() {
					Intent intent = new Intent(MainActivity.this, RuntimePermissionsSettingActivity.class);
					MainActivity.this.startActivity(intent);
					approveDialog.dismiss();
				}

				@Override
				public void onCancel() {
					approveDialog.dismiss();
				}

				@Override
				public void onChecked(boolean isChecked) {
					// Ticking stores "0" so later starts skip the prompt; unticking restores the
					// empty value and brings it back.
					if(isChecked){
						SharedPrefs.getDefault().putString(PERMISSION_SETTING_KEY,defaultCode);
					}else{
						SharedPrefs.getDefault().putString(PERMISSION_SETTING_KEY,emptyText);
					}
				}
			});
			approveDialog.show();
		}

		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.setTranslucentForImageView(this, 0, view);

		setContentView(R.layout.activity_main);

		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Posted so it runs once the view is attached. The spacer is sized to the status bar
			// height so content starts below the translucent status bar, which is available from
			// KitKat on.
			view.post(new Runnable() {
				@Override
				public void run() {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					params.height = DisplayUtils.getStatusBarHeight(MainActivity.this);
					view.setLayoutParams(params);
				}
			});
		}
	}


	@Override
	public void initView() {
		// Reset because the static field may still hold the page of an earlier instance.
		currentPosition = 0;
		getStackTraceText();

		if (!fromExtras) {
			RxBus.getInstance().post(new ChatMessage(0));
		}

		redirectIfNotLoggedIn();

	}

	@Override
	public void initListener() {

	}

	/**
	 * Registers four RxBus subscriptions for this screen and stores each Disposable in a field for
	 * onDestroy; no login state is checked here.
	 */
	private void redirectIfNotLoggedIn() {
		cleanViewDisposable = RxBus.getInstance()
				.toFlowable(CleanVisitorViewMessage.class)
				.subscribe(new Consumer<CleanVisitorViewMessage>() {
			@Override
			public void accept(@NonNull CleanVisitorViewMessage cleanVisitorViewMessage) throws Exception {
				onCleanVisitorView(cleanVisitorViewMessage);
			}

			// Tears down and rebuilds the pages: it releases the chat view, removes the pager's
			// views, clears the tab entries and lets getStackTraceText recreate all three. With
			// three tabs, position is 3 - 1 = 2, so the settings page is selected without
			// animation.
			public void onCleanVisitorView(@NonNull CleanVisitorViewMessage message) {
				if (chatView != null){
					chatView.release();
				}
				vp.removeAllViews();

				if (tabEntities != null) {
					tabEntities.clear();
				}
				getStackTraceText();
				int position = tabEntities.size() - 1;
				vp.setCurrentItem(position, false);
				currentPosition = position;
			}
		});

		redDotDisposable = RxBus.getInstance().toFlowable(RedDotMessage.class)
				.subscribe(new Consumer<RedDotMessage>() {
					@Override
					public void accept(@NonNull RedDotMessage redDotMessage) throws Exception {
						onRedDotMessage(redDotMessage);
					}

					public void onRedDotMessage(@NonNull final RedDotMessage message) {
						// The tab changes are made through runOnUiThread, whatever thread
						// delivered the event.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Any positive unread count shows a plain dot on the chat tab
								// (index 0); zero or less hides it.
								if (message.getUnReadNumber() > 0) {
									tabLayout.setMsgMargin(0, 0, 0);
									tabLayout.showDot(0);
								} else {
									tabLayout.hideMsg(0);
								}
							}
						});

					}
				});
		xmlMessageDisposable = RxBus.getInstance().toFlowable(Xml853Message.class)
				.subscribe(new Consumer<Xml853Message>() {
					@Override
					public void accept(@NonNull Xml853Message xml853Message) throws Exception {
						onXml853Message(xml853Message);
					}

					public void onXml853Message(@NonNull Xml853Message message) {
						// The event is dropped until getStackTraceText has created queryView.
						if (queryView != null) {
							queryView.loadQuery(MainActivity.this, message);
						}
					}
				});

		jsEventDisposable = RxBus.getInstance().toFlowable(JSEventMessage.class)
				.subscribe(new Consumer<JSEventMessage>() {
					@Override
					public void accept(@NonNull JSEventMessage jsEventMessage) throws Exception {
						onJsEventMessage(jsEventMessage);
					}

					public void onJsEventMessage(@NonNull final JSEventMessage message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Code 0 hides the bottom tab bar; any other code shows it again.
								if (message.getCode() == 0) {
									tabLayout.setVisibility(View.GONE);
									tabLayout.invalidate();
								} else {
									tabLayout.setVisibility(View.VISIBLE);
									tabLayout.invalidate();
								}
							}
						});

					}
				});
	}

	/**
	 * Builds the chat, query and setting pages, appends their tab entries, installs a new adapter
	 * plus the pager and tab listeners, then starts the no-visitor and version checks. It runs
	 * from initView and again on each CleanVisitorViewMessage, creating new page views every time.
	 */
	private void getStackTraceText() {
		String[] titles = new String[]{
				getResources().getString(R.string.chat_tab_title),
				getResources().getString(R.string.record_tab_title),
				getResources().getString(R.string.setting_tab_title)
		};

		ButterKnife.bind(this);

		ArrayList<View> pager = new ArrayList<>();

		chatView = new ChatView(this);
		pager.add(chatView);

		queryView = new QueryView(this);
		pager.add(queryView);

		settingView = new SettingView(this);
		pager.add(settingView);

		for (int i = 0; i < titles.length; i++) {
			tabEntities.add(new TabItemEntity(titles[i], selectedIcons[i], normalIcons[i]));
		}
		PagerAdapter pagerAdapter =
				new PagerAdapter(pager);
		// Swiping is disabled, so pages change only through the tab bar or setCurrentItem.
		vp.setCanScroll(false);
		vp.setAdapter(pagerAdapter);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

				// Keeps the static position and the tab highlight in step with the pager, even
				// when the change came from code rather than a tap.
				currentPosition = i;
				Log.d("TAG_position", "1position:" + i);
				tabLayout.setCurrentTab(i);
				if (i == 1) {
					//刷新查记录页面
					queryView.load(MainActivity.this);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				Log.d("TAG_position", "2position:" + position);
				// Switching the pager fires onPageSelected above, which updates currentPosition
				// and the tab highlight.
				vp.setCurrentItem(position, false);
			}

			@Override
			public void onTabReselect(int position) {
				// Tapping the already selected query tab refreshes that page instead of switching.
				if (position == 1) {
					queryView.refresh();
				}
			}
		});

		tabLayout.setTabData(tabEntities);

		//检查无客人接待状态
		if (noticePresenter == null) {
			noticePresenter = new NoVisitorChecker();
		}
		// The auto-FAQ flag is sent as the string "1" or "0". Both callbacks are empty, so nothing
		// here uses the check's result.
		String autoFaq = ChatData.getInstance().isAutoFaq() ? "1" : "0";
		noticePresenter.checkNoVisitor(autoFaq, new NoVisitorChecker.NoVisitorCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure() {

			}
		});

		if (updatePresenter == null) {
			updatePresenter = new VersionChecker();
		}
		// The server's URL, version and description go to showUpdateDialog, which decides whether
		// anything is shown.
		updatePresenter.checkVersion(new VersionChecker.VersionCallback() {
			@Override
			public void onSuccess(VersionChecker.VersionInfo response) {
				showUpdateDialog(response.getApkUrl(), response.getVersion(), response.getDesp());
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * 拦截Key_down事件
	 * 在查记录页面且页面未全屏时，返回键实现后退功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so it never finishes this screen. On the query page it
		// steps back in the WebView, or does nothing while that page reports full screen;
		// otherwise it sends the app to the home screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final WebView webView = queryView.getWebView();
			if (currentPosition == 1 && webView != null) {
				// evaluateJavascript reports back asynchronously, so this method returns true
				// before the result is known. A JavaScript boolean true arrives as the string
				// "true".
				webView.evaluateJavascript("javascript:Local.isFullScreen()", new ValueCallback() {
					@Override
					public void onReceiveValue(Object value) {
						String result = (String) value;
						if ("true".equals(result)) {
						} else {
							if (webView.canGoBack()) {
								if (webView.copyBackForwardList() != null) {
									// Index 1 means the back step lands on the first history
									// entry, so the tab bar is shown again before going back.
									if (webView.copyBackForwardList().getCurrentIndex() == 1) {
										tabLayout.setVisibility(View.VISIBLE);
										tabLayout.invalidate();
									}
								}
								webView.goBack();
							} else {
								// With no history left, the home screen is launched instead of
								// finishing, so this activity stays alive in the background.
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addCategory(Intent.CATEGORY_HOME);
								startActivity(intent);
							}
						}
					}
				});
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (settingView != null) {
			settingView.refreshAccountStatus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 233 is handled; the returned visitor id is used to filter the chat
		// view's list.
		if (233 == resultCode) {
			String string = data.getStringExtra("result_key_visitor_id");
			if (chatView != null) {
				chatView.filterWithMeList(string);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the chat view, then disposes each subscription that exists so RxBus events stop
		// reaching this screen.
		if (chatView != null){
			chatView.release();
		}
		if (messageDisposable != null) {
			messageDisposable.dispose();
		}
		if (sessionDisposable != null) {
			sessionDisposable.dispose();
		}
		if (jsEventDisposable != null) {
			jsEventDisposable.dispose();
		}
		if (redDotDisposable != null) {
			redDotDisposable.dispose();
		}
		if (xmlMessageDisposable != null) {
			xmlMessageDisposable.dispose();
		}
		if (cleanViewDisposable != null){
			cleanViewDisposable.dispose();
		}
		super.onDestroy();
	}

	/**
	 * Compares dotted versions part by part. Each part keeps only its leading digits, and missing
	 * or digit-less parts count as 0. Examples: "1.2" vs "1.2.0" gives 0; "1.2.3" vs "1.2.10"
	 * compares 3 with 10 and gives -1; "2.0beta" vs "2.0" gives 0. A digit run too long for a long
	 * makes parseLong throw NumberFormatException.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "";
			String q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
			long m = p.isEmpty() ? 0 : Long.parseLong(p);
			long n = q.isEmpty() ? 0 : Long.parseLong(q);
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	//检测到新版本时的显示
	public void showUpdateDialog(final String apkUrl, String newVersion, String upDataInfo) {
		// A missing URL, version or description suppresses the dialog entirely.
		if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(upDataInfo)) {
			return;
		}
		// Versions are compared part by part as numbers, so "1.10" counts as newer than "1.9"
		// and "1.2.3" is accepted.
		String oldMsg = ApplicationHelper.getVersionName();//自身版本号
		String newMsg = newVersion;//更新后的版本号
		//如果新版本号大于现版本号，弹出提示
		if (compareVersion(oldMsg, newMsg) < 0) {
			// The dialog is attached to the last activity in ChatData's list; with an empty list
			// nothing is shown.
			ArrayList<Activity> list = ChatData.getInstance().getActivityList();
			if (list.size() > 0) {
				new AlertDialog.Builder(list.get(list.size() - 1))
						.setTitle(getResources().getString(R.string.version_haveNew))
						.setMessage(upDataInfo)
						.setPositiveButton(getResources().getString(R.string.version_update_now), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Update now opens the APK URL in whichever app handles it, then
								// finishes every tracked activity and ends the process with
								// System.exit(0).
								Uri uri = Uri.parse(apkUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								ChatData.getInstance().finishAllActivities();
								dialog.dismiss();
								System.exit(0);
							}
						})
						.setNegativeButton(getResources().getString(R.string.version_update_next_time),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();//不更新
									}
								})
						.setCancelable(false)
						.create().show();
			}
		}
	}

	/**
	 * Logs in with the given details after replacing their alias; the Account supplies FAQ version
	 * numbers once login succeeds.
	 */
	public void loginWithAccount(final LoginInfo loginInfo, final Account entity) {
		loginInfo.validate();
		SettingModule settingModule = DatabaseManager.getInstance().getSettingModule();
		Setting setting = settingModule.getSetting();
		String loginAlias = "";
		if (setting != null) {
			// Only when this login matches the company and operator the serial number is bound to
			// is the serial stored in ChatData and turned into a token for the alias. Any other
			// account logs in with an empty alias.
			if (loginInfo.getCompanyId().equals(setting.getBindSerialNumberCompany())
					&& loginInfo.getOperatorName().equals(setting.getBindSerialNumberOperator())) {
				String serialNumber = setting.getSerialNumber();
				ChatData.getInstance().setSerialNumber(serialNumber);
				loginAlias = DigestUtil.generateToken(serialNumber);
			}
		}
		loginInfo.setLoginAlias(loginAlias);
		new LoginModule().login(loginInfo, true, new LoginModule.LoginCallback() {
			@Override
			public void onSuccess(LoginMessage message) {
				String messageSuccessContent = message.getMessageSuccessContent();
				// A non-empty success message from the server is shown as a notice before the
				// follow-up work starts.
				if (!TextUtils.isEmpty(messageSuccessContent)) {
					showNoticeDialog(ApplicationHelper.getString(R.string.notice), messageSuccessContent);
				}

				syncFaqData(entity);
				// Crash reports are tagged as "companyId,operatorName".
				CrashReport.setUserId(loginInfo.getCompanyId() + "," + loginInfo.getOperatorName());
				reportDeviceInfo(loginInfo);

				// Posted only once login succeeds, which is why initView skips this post on the
				// auto-login path.
				RxBus.getInstance().post(new ChatMessage(0));
			}

			@Override
			public void onFailure(LoginMessage message) {
				// Failure code 7 leads to the login screen and a dialog carrying a fixed download
				// address; every other code takes the forced-logout path.
				if(message.getCode()==7){
					Intent intent = new Intent(MainActivity.this, LoginActivity2.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.overridePendingTransition(android.R.anim.slide_in_left, 0);
					MainActivity.this.finish();
					String noticeStr = MainActivity.this.getResources().getString(R.string.login_fail_button_text);
					String serverErrorMsg = MainActivity.this.getResources().getString(R.string.server_url_error_notice_info);
					DialogUtils.showMedicalVersionDialog(MainActivity.this,noticeStr,serverErrorMsg,"https://files.vendor.example/fileupload/ipa/medical/app.apk");
				}else{
					forceLogout();
				}
			}
		});
	}

	/**
	 * Opens the login screen with a slide-in animation, shows a disconnection toast and finishes
	 * this screen.
	 */
	private void forceLogout() {
		startActivity(new Intent(this, LoginActivity2.class));
		overridePendingTransition(android.R.anim.slide_in_left, 0);

		Toast.makeText(this, getResources().getString(R.string.connection_force_logout_since_disconnection), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Passes the account's stored FAQ and link version numbers and its private-FAQ flag to
	 * FaqTask; both callbacks do nothing.
	 */
	void syncFaqData(Account entity) {
		new FaqTask().requestFaq(entity.getCompanyFaqVer(),
				entity.getCommonlyUsedLinkVer(),
				entity.getPrivateFaqVer(),
				entity.isPrivateFaq(),
				new FaqTask.FaqCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure() {

					}
				});
	}

	/**
	 * Sends login statistics. The operator id comes from ChatData's current account, while the
	 * company id comes from the login details. The description reads "Product Model: <model>,<SDK
	 * int>,<release>".
	 */
	private void reportDeviceInfo(LoginInfo loginInfo) {
		String companyId = loginInfo.getCompanyId();
		String operatorId = ChatData.getInstance().getAccount().getOperatorId();
		String description = "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
		String device = Build.PRODUCT;
		String os = "android";
		String version = ApplicationHelper.getVersionName(ApplicationHelper.getApplicationContext());
		new LoginStatsTask().requestLoginStats(companyId, operatorId, description, device, os, version,
				new LoginStatsTask.LoginStatsCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure() {

					}
				});
	}

	/**
	 * Shows a single-button, non-cancelable notice on the top BaseActivity, so it appears over
	 * whichever screen is in front; when there is no top activity nothing happens.
	 */
	private void showNoticeDialog(String title, String extraId) {
		BaseActivity topActivity = BaseActivity.getTopActivity();
		if (topActivity == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(topActivity)
				.setTitle(title)
				.setMessage(extraId)
				.setPositiveButton(topActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create();
		topActivity.showDialog(dialog);
	}
}
