/*
 * Minimal activity that sets the test layout and binds its single login button through
 * ButterKnife. The view, listener and click hooks are empty.
 */
package com.lornetec.saas.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.saas.R;
import com.lornetec.saas.activity.BaseActivity;

public class TestDialogViewActivity extends BaseActivity {

    @BindView(R.id.login_btn)
    Button button;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up R.id.login_btn
        // in the current content view and fails if it is absent.
        setContentView(R.layout.test_activity_tanchuan);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }


    @OnClick(R.id.login_btn)
    public void onViewClicked() {
    }
}
