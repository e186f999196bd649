/*
 * Screen that shows the satisfaction evaluation page in a WebView. The page URL is built from the
 * evaluation URL in the connect response, the stored conversation's message id and the device
 * language; if any piece is missing, the screen closes at once. The type intent extra chooses how
 * far closing reaches: only this screen, all tracked screens, or the evaluation screens.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.session.SessionManager;
import com.lornetec.live800sdk.R;

public class EvaluateWebActivity extends BaseActivity {

	private ActionbarView1 actionbar = null;
	private LinearLayout rootLayout = null;
	private WebView webView = null;
	int type = 0;

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// Exposes EvaluateJsBridge to page scripts under the name Live800PageConnector; this works
		// only because JavaScript is enabled below.
		webView.addJavascriptInterface(new EvaluateJsBridge(this), "Live800PageConnector");

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptEnabled(true);

		//设置此属性，可任意比例缩放
		webSettings.setSupportZoom(true);

		webSettings.setDomStorageEnabled(true);
		// 8 MB, that is 1024*1024*8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);

		webView.setWebViewClient(new EvaluateWebViewClient(this));

		String url = "";

		LIVConnectResponse cResponse = ChatData.getInstance().getConnectResponse();

		Conversation conversation = SQLModule.getInstance().getConversationForDB();
		if (conversation != null) {
			String msgId = conversation.getMsgId();

			if (!TextUtils.isEmpty(msgId)) {
				if (cResponse != null) {
					LIVConnectResponse.ContentBean content = cResponse.getContent();
					if (content != null) {
						String evaluateUrl = content.getUrl();

						if (!TextUtils.isEmpty(evaluateUrl)) {
							// Parameters are appended with &, so the evaluation URL is expected to
							// carry its own query. With message id 42 and language en, the added
							// tail is &imsgid=42&syslanguage=en&isClose=isClose&os=Android.
							url = evaluateUrl + "&imsgid=" + msgId + "&syslanguage=" + getResources().getConfiguration().locale.getLanguage() + "&isClose=isClose&os=Android";
						}
					}
				}
			}
		}
		// The URL stays empty when the conversation, its message id, the connect response, its
		// content or the evaluation URL is missing. Type 1 then finishes every tracked screen;
		// other types finish only this one.
		if (TextUtils.isEmpty(url)) {
			if (type == 1) {
				SessionManager.getSessionManagerInstance().finishAll();
			} else {
				finish();
			}
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Marks the session as closed while this screen exists; onDestroy clears the mark.
		SessionManager.getSessionManagerInstance().setClosed(true);

		setContentView(R.layout.liv_activity_web_evaluate);

		actionbar = new ActionbarView1(this);
		actionbar.titleView.setText(getString(R.string.satisfaction_evaluation));
		actionbar.setListener(new EvaluateCloseListener(this));

		rootLayout = (LinearLayout) findViewById(R.id.liv_root_ll);
		rootLayout.addView(actionbar, 0);

		webView = (WebView) findViewById(R.id.web);

		// Read before setupWebView, which uses it when the URL cannot be built.
		type = getIntent().getIntExtra("type", 0);

		setupWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SessionManager.getSessionManagerInstance().setClosed(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed. Type 2 finishes the evaluation screens, any other type finishes every
		// tracked screen, and the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 2) {
				SessionManager.getSessionManagerInstance().finishEvaluateActivities();
			} else {
				SessionManager.getSessionManagerInstance().finishAll();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
