/*
 * Base activity for the SDK screens. Each screen registers with SessionManager when created and
 * unregisters when destroyed, which lets SessionManager finish the screens it tracks. On every
 * start the status bar is tinted with the bubble theme color; Color.parseColor throws
 * IllegalArgumentException if that string cannot be parsed.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.lornetec.live800lib.session.SessionManager;
import com.lornetec.live800lib.theme.BubbleTheme;
import com.jaeger.library.StatusBarUtil;

/**
 * Activity管理基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SessionManager.getSessionManagerInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SessionManager.getSessionManagerInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		StatusBarUtil.setColor(this, Color.parseColor(BubbleTheme.getBubbleColor()), 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
