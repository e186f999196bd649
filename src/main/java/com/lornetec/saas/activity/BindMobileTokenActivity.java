/*
 * Screen where the user types a value and continues to TokenVerificationActivity with it. onCreate
 * sets the layout, binds the annotated views, configures the input view, and then wires the back,
 * clear, help and confirm handlers. The confirm button starts unclickable and dimmed. The
 * text-change listener then switches it between clickable white and dimmed, depending on whether
 * the input has content. The help dialog is kept in a field so that onDestroy can dismiss it if it
 * is still showing.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.util.ActivityUtil;
import com.lornetec.saas.util.DialogUtil;
import com.lornetec.saas.view.input.InputView;
import com.jaeger.library.StatusBarUtil;

/**
 * Token验证码绑定页
 */
public class BindMobileTokenActivity extends BaseActivity {
    @BindView(R.id.input_view)
    InputView inputView;
    @BindView(R.id.login_illustration_top_iv)
    ImageView loginIllustrationTopIv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.help_iv)
    ImageView helpIv;
    @BindView(R.id.ok_btn)
    Button okBtn;
    private Dialog helpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the activity's hierarchy.
        setContentView(R.layout.activity_bind_mobile_token);
        //设置沉浸状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, loginIllustrationTopIv);
        //绑定黄油刀
        ButterKnife.bind(this);
        //设置InputView内容
        inputView.setDescribeContent(getResources().getString(R.string.bind_token_serial_number_title));//说明
        inputView.setContentHint(getResources().getString(R.string.bind_token_serial_number_textfield_placeholder));//输入提示
        inputView.setImage(R.mipmap.login_icon_input_delete);//显示的图片
        //监听事件
        //返回按钮点击事件
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //恢复动画,结束页面,隐藏键盘
                finish();
                ActivityUtil.hideKeyboard(BindMobileTokenActivity.this);
                // Gives the screen underneath no enter animation (0) and makes this page slide out
                // to the right.
                overridePendingTransition(0, android.R.anim.slide_out_right);
            }
        });
        //InputView内置图片点击事件,清空内容
        inputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                inputView.clearContent();
            }
        });
        //内容发生改变监听事件
        inputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean hasContent) {
                // Clickable state and text alpha change together: alpha 0xff gives full white when
                // there is content, and 0x99 (153/255, about 60%) dims the button when the input
                // is empty.
                if (hasContent) {
                    okBtn.setClickable(true);
                    okBtn.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    okBtn.setClickable(false);
                    okBtn.setTextColor(Color.parseColor("#99ffffff"));
                }
            }
        });
        //点击问号帮助
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, and the field keeps only the most recent one
                // for onDestroy.
                helpDialog = DialogUtil.createHelpDialog(BindMobileTokenActivity.this);
                helpDialog.show();
            }
        });
        //点击完成按钮
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入Token验证页
                Intent intent = new Intent(BindMobileTokenActivity.this, TokenVerificationActivity.class);
                intent.putExtra("token", inputView.getContent());
                // This activity is not finished here, so pressing back on the verification page
                // returns to it.
                startActivity(intent);
                // The new page slides in from the left, and this page has no exit animation.
                overridePendingTransition(android.R.anim.slide_in_left, 0);
            }
        });
        //初始状态是不可点击
        okBtn.setClickable(false);
        okBtn.setTextColor(Color.parseColor("#99ffffff"));
    }


    @Override
    public void onBackPressed() {
        //恢复动画,结束页面,隐藏键盘
        finish();
        ActivityUtil.hideKeyboard(BindMobileTokenActivity.this);
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束Activity,关闭弹框
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
            helpDialog = null;
        }
    }
}
