/*
 * Shows the jmh_push_clicked_activity_layout layout and has no data loading or listeners of its
 * own.
 */
package com.lornetec.saas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lornetec.saas.R;

public class JMHPushClickedActivity extends BaseActivity {
    @Override
    public void initData(@Nullable Bundle saveInstanceState) {
        setContentView(R.layout.jmh_push_clicked_activity_layout);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
