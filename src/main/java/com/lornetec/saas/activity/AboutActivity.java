package com.lornetec.saas.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ServerConfig;
import com.jaeger.library.StatusBarUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.about_aty_copyright_tv)
    TextView copyrightTv;

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        // ButterKnife.bind must follow setContentView, because binding looks up views in the
        // inflated layout; the bound fields stay null until it runs.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        versionTv.setText(ApplicationHelper.getVersionName());

        if (Build.VERSION.SDK_INT >= 19) {
            // post defers the resize until after the current UI pass, once the view sits in its
            // parent with layout params set.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the spacer's parent in activity_about to be a
                    // RelativeLayout; any other parent type would throw ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(AboutActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }

        if (ServerConfig.isConfigurable()) {
            copyrightTv.setVisibility(View.GONE);
        } else {
            copyrightTv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
