/*
 * Screen that explains how to grant runtime permissions on the user's phone brand. It shows the
 * device brand, opens a web guide built from the server profile address held in ChatData, and
 * sends the user to the system Settings app through the confirm button. Layout and binding happen
 * in initData, while every click handler is attached in initListener.
 */
package com.lornetec.saas.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.jaeger.library.StatusBarUtil;

public class RuntimePermissionsSettingActivity extends BaseActivity {


    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.brand_tips_btn)
    TextView brandTipsBtn;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.brand_tips_btn_1)
    TextView brandTipsBtn1;
    @BindView(R.id.brand_deprecated_tv)
    TextView brandDeprecatedTv;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_runtime_permissions);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted to run after layout; it sizes the top placeholder view to the status bar
            // height.
            back.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(RuntimePermissionsSettingActivity.this);
                    view.setLayoutParams(layoutParams);

                }
            });


        }


    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Build.BRAND can be empty, so a fixed placeholder text is shown in that case.
        String brand = Build.BRAND;//获取当前手机的brand
        if (TextUtils.isEmpty(brand)) {
            brand = "未知";
        }
        brandDeprecatedTv.setText(brand);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        brandTipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        brandTipsBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile address comes from the Xml853Message cached in ChatData. When none
                // is cached, the guide address cannot be built and a network-error toast is shown
                // instead.
                Xml853Message xml853Message = ChatData.getInstance().getXml853Message();
                if (xml853Message != null) {
                    String profileUrl = xml853Message.getProfileUrl();

                    Intent intent = new Intent(RuntimePermissionsSettingActivity.this, WebActivity.class);
                    // WebActivity reads the page from the "path" extra. The guide path is appended
                    // directly, so a profile address that ends in a slash would produce a double
                    // slash.
                    intent.putExtra("path", profileUrl + "/mobile/androidCourse.jsp");
                    startActivity(intent);
                } else {
                    Toast.makeText(RuntimePermissionsSettingActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SETTINGS opens the main system settings screen, not this app's own
                // details page.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes first, then hides any soft keyboard still open for this window.
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

}
