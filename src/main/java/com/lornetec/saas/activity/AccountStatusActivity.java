/*
 * Lets a customer-service operator pick one of four login statuses, and marks the current one with
 * a check image. initData builds the layout and binds the views, then redirectIfNotLoggedIn reads
 * the Account held by ChatData and shows only the image of the saved status; initListener wires
 * each row to changeLoginStatus. That method sends the status through LoginStatusRequester while a
 * loading dialog is up. On success it writes the Account to the database and refreshes the marks;
 * on failure it shows a red snackbar. The dialog field is shared with getStackTraceText, which
 * closes it after each reply and in onDestroy.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.LoginStatusRequester;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DialogUtils;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

/**
 *@desc      描述：修改客服在线状态
 */
public class AccountStatusActivity extends BaseActivity {
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.online_iv) ImageView onlineIv;
    @BindView(R.id.online_cl) ConstraintLayout onlineCl;
    @BindView(R.id.leave_iv) ImageView leaveIv;
    @BindView(R.id.leave_cl) ConstraintLayout leaveCl;
    @BindView(R.id.busy_iv) ImageView busyIv;
    @BindView(R.id.busy_cl) ConstraintLayout busyCl;
    @BindView(R.id.invisible_iv) ImageView invisibleIv;
    @BindView(R.id.invisible_cl) ConstraintLayout invisibleCl;
    @BindView(R.id.view) ImageView view;
    /**
     * Created on the first status change and reused for every later one.
     */
    private LoginStatusRequester statusPresenter;
    /**
     * Kept so that a new failure message can first close the one still on screen.
     */
    private TSnackbar snackbar;
    /**
     * Replaced on every request, so getStackTraceText only ever closes the latest dialog.
     */
    private Dialog dialog;  //更新修改状态中

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_account_status);
        // The bound fields stay null until this runs, and it must follow setContentView because
        // the views are looked up in the layout that call inflates.
        ButterKnife.bind(this);
        //4.4及以上版本将顶部占位控件的高度设为状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            // Posted so the height is set once the view is attached; the cast assumes the
            // placeholder's parent is a LinearLayout, otherwise it throws ClassCastException.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) view.getLayoutParams();
                    //根据实际手机来设置status_bar_view的高度.
                    layoutParams.height = DisplayUtils.getStatusBarHeight(AccountStatusActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
        // Shows the mark of the status already saved in the Account, and hides the invisible row
        // for non-managers, before any tap.
        redirectIfNotLoggedIn();
    }

    //监听
    @Override
    public void initListener() {
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //修改登录状态 1.在线状态 2.忙碌状态 3.离开状态 4.隐身状态
        onlineCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLoginStatus(1); //修改登录状态在线
            }
        });
        busyCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLoginStatus(2); //修改登录状态忙碌
            }
        });
        leaveCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLoginStatus(3); //修改登录状态离开
            }
        });
        invisibleCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLoginStatus(4); //修改登录状态隐身
            }
        });
    }

    /**
     * 选择状态
     */
    private void changeLoginStatus(final int selectedLoginStatus) {
        // Kept final so both callbacks update this same Account object.
        final Account account = ChatData.getInstance().getAccount();
        // A tap on the status that is already saved sends no request and shows no dialog; for
        // example, with saved status 2, a tap on the busy row returns here.
        if (selectedLoginStatus == account.getSelectedLoginStatus()) { //你选择的是当前状态
            return;
        }
        if (statusPresenter == null) {
            statusPresenter = new LoginStatusRequester();
        }
        // A new loading dialog is made for each request and stays up until one of the callbacks
        // reaches getStackTraceText.
        dialog = DialogUtils.createLoadingDialog(this,getResources().getString(R.string.update_toast));
        dialog.show();
        // The requester takes the status as a string, so 3 is sent as "3".
        statusPresenter.changeLoginStatus(Integer.toString(selectedLoginStatus),
                new LoginStatusRequester.LoginStatusCallback() {
                    @Override
                    public void onSuccess() {
                        // The in-memory Account changes only after the server accepts, so a
                        // failure leaves both the marks and the database at the old status.
                        account.setSelectedLoginStatus(selectedLoginStatus);
                        DatabaseManager.getInstance().getAccountModule().saveAccount(account); //保存到数据库
                        redirectIfNotLoggedIn();
                        getStackTraceText();
                    }
                    @Override
                    public void onFailure() {
                        getStackTraceText();
                        //先关闭正在显示的提示
                        if( snackbar != null && snackbar.isShown()){
                            snackbar.dismiss();
                        }
                        //获取根布局
                        ViewGroup view = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        snackbar = TSnackbar.make(view, getResources().getString(R.string.change_online_status_toast_failed), 0, 0);
                        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
                        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                        snackbar.show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back arrow and only finishes this screen.
        finish();
    }

    /**
     * A status outside 1 to 4 matches no branch, and every mark is left as it was.
     */
    private void redirectIfNotLoggedIn() { //根据当前状态刷新选中标记
        Account account = ChatData.getInstance().getAccount();
        boolean isMgr = account.getIsManager(); //是否为管理员
        int loginStatus = account.getSelectedLoginStatus(); //用户此时选择状态(也就是数据库中的保存当前状态)
        if (loginStatus == 1) {
            onlineIv.setVisibility(View.VISIBLE);
            leaveIv.setVisibility(View.GONE);
            busyIv.setVisibility(View.GONE);
            invisibleIv.setVisibility(View.GONE);
        } else if (loginStatus == 2) {
            busyIv.setVisibility(View.VISIBLE);
            onlineIv.setVisibility(View.GONE);
            leaveIv.setVisibility(View.GONE);
            invisibleIv.setVisibility(View.GONE);
        } else if (loginStatus == 3) {
            leaveIv.setVisibility(View.VISIBLE);
            busyIv.setVisibility(View.GONE);
            onlineIv.setVisibility(View.GONE);
            invisibleIv.setVisibility(View.GONE);
        } else if (loginStatus == 4) {
            invisibleIv.setVisibility(View.VISIBLE);
            leaveIv.setVisibility(View.GONE);
            busyIv.setVisibility(View.GONE);
            onlineIv.setVisibility(View.GONE);
        }

        // Non-managers never see the invisible row, so they cannot choose status 4 from this
        // screen.
        if (!isMgr) {
            invisibleCl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity's window when the activity
        // is destroyed while a request is still pending.
        getStackTraceText();
    }

    private void getStackTraceText(){
        // Does nothing when no request has been made yet or the dialog is already closed, so each
        // callback and onDestroy can call it freely.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
