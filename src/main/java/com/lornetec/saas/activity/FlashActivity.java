/*
 * Start screen that offers login and a secure token button. initData reads the stored Setting,
 * copies its serial number into the ChatData singleton and labels the token button for binding a
 * token when the number is empty, or for viewing it when it is present. It shows the official
 * website text only when the server address is not configurable. The token button reads the serial
 * number from ChatData at click time to choose BindSerialNumberActivity or TokenInfoActivity.
 */
package com.lornetec.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.jaeger.library.StatusBarUtil;

public class FlashActivity extends BaseActivity {
    @BindView(R.id.start_page_login_btn)
    Button loginBtn;
    @BindView(R.id.mobile_token_btn)
    Button mobileTokenBtn;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.flash_aty_official_website_tv)
    TextView officialWebsiteTv;

    @Override
    public void initData(@Nullable Bundle saveInstanceState) {
        setContentView(R.layout.activity_flash);
        StatusBarUtil.setTranslucentForImageView(FlashActivity.this,0,iv);
        ButterKnife.bind(this);
        // With no stored Setting, ChatData's serial number is not set here and the button keeps
        // its layout text.
        Setting setting=DatabaseManager.getInstance().getSettingModule().getSetting();
        if (setting!=null) {
            String serialNumberTemp=setting.getSerialNumber();
           // 把序列号设为单例的数据成员
            ChatData.getInstance().setSerialNumber(serialNumberTemp);
            if (TextUtils.isEmpty(serialNumberTemp)){
                mobileTokenBtn.setText(getResources().getString(R.string.secure_token_button_text_bind_token));
            }else {
                mobileTokenBtn.setText(getResources().getString(R.string.settings_item_token));
            }
        }
        // Hides the official website text when the server address can be configured.
        if (ServerConfig.isConfigurable()) {
            officialWebsiteTv.setVisibility(View.GONE);
        }else {
            officialWebsiteTv.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initView() {
    }
    @Override
    public void initListener() {
        // Login opens LoginActivity2 on top of this screen without finishing it.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(FlashActivity.this,LoginActivity2.class);
                startActivity(intent);
            }
        });
        mobileTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides at click time from ChatData, not from the label set in initData, so a
                // serial number bound later is taken into account.
                if (TextUtils.isEmpty(ChatData.getInstance().getSerialNumber())) {
                    Intent intent2=new Intent(FlashActivity.this, BindSerialNumberActivity.class);
                    startActivity(intent2);
                }else{
                    Intent intent3 =new Intent(FlashActivity.this,TokenInfoActivity.class);
                    intent3.putExtra("TAG","see");
                    startActivity(intent3);
                }
            }
        });
    }
}
