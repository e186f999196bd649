/*
 * Shows the company and operator serial numbers stored in the settings database, plus six digit
 * images for a token that refreshes every second while the screen is in the foreground. initData
 * reads the "TAG" extra: "see" shows a back arrow and hides the confirm button, and "bind" does
 * the reverse. It then fills the two text views from the stored Setting. initView starts a
 * one-second interval whose callback redraws a progress bar from the server clock and maps each
 * token character to a digit image. onPause disposes that interval and onResume restarts it
 * through initView, so a null timerDisposable means no timer is running. The cancel button asks
 * for confirmation before it clears the stored serial number.
 */
package com.lornetec.saas.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DigestUtil;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TokenInfoActivity extends BaseActivity {
    @BindView(R.id.ok_bt)
    Button okBt;
    @BindView(R.id.company_id_tv)
    TextView companyIdTv;
    @BindView(R.id.operator_id_tv)
    TextView operatorIdTv;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.cancel_bt)
    RelativeLayout cancelBt;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.number1_iv)
    ImageView number1Iv;
    @BindView(R.id.number2_iv)
    ImageView number2Iv;
    @BindView(R.id.number3_iv)
    ImageView number3Iv;
    @BindView(R.id.number4_iv)
    ImageView number4Iv;
    @BindView(R.id.number5_iv)
    ImageView number5Iv;
    @BindView(R.id.number6_iv)
    ImageView number6Iv;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Value of the "TAG" extra. Only "see" and "bind" change the layout, and onBackPressed reads
     * it again to decide whether back may close the screen.
     */
    private String tagMode;
    @BindView(R.id.back)
    ImageView back;


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_token_info);
        ButterKnife.bind(this);
        // On KitKat and later the placeholder view is resized to the status bar height. post
        // defers this until the view has been laid out and has layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(TokenInfoActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }

        Intent intent = getIntent();
        tagMode = intent.getStringExtra("TAG");
        // Any other or missing TAG leaves back, okBt and the title as the layout defines them.
        if ("see".equals(tagMode)) {
            back.setVisibility(View.VISIBLE);
            okBt.setVisibility(View.GONE);
            titleNameTv.setText(getResources().getString(R.string.settings_item_token));
        } else if ("bind".equals(tagMode)) {
            back.setVisibility(View.GONE);
            okBt.setVisibility(View.VISIBLE);
            titleNameTv.setText(getResources().getString(R.string.bind_result_success));
        }

        //设置数据
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
        // A missing Setting or an empty value leaves the matching text view with its layout text.
        if (setting != null) {
            String bindSerialNumberCompany = setting.getBindSerialNumberCompany();
            if (!TextUtils.isEmpty(bindSerialNumberCompany)) {
                companyIdTv.setText(bindSerialNumberCompany);
            }
            String bindSerialNumberOperator = setting.getBindSerialNumberOperator();
            if (!TextUtils.isEmpty(bindSerialNumberOperator)) {
                operatorIdTv.setText(bindSerialNumberOperator);
            }
        }

    }

    /**
     * Subscription of the refresh timer. null means no timer is running, and onResume relies on
     * that to decide whether to start one.
     */
    private Disposable timerDisposable;

    /**
     * Starts a timer that fires at once and then every second. Results are observed on the main
     * thread because the callback touches views, and buffering on backpressure keeps ticks if the
     * main thread falls behind.
     */
    @Override
    public void initView() {
        //实时刷新序列号
        timerDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // The seconds within the current server minute drive the progress bar. For
                        // example, a server time of 125000 ms gives 125 s, 125 % 60 = 5, and 5 /
                        // 60 * 100 = 8.33, shown as 8.
                        int nowTime = (int) (ChatData.getInstance().getServerTime() / 1000);
                        int currentPercent = nowTime % 60;
                        double progressPercent = ((double) currentPercent / (double) 60) * 100;
                        progress.setProgress((int) progressPercent);

                        // The token is recomputed on every tick from the current serial number, so
                        // a change shows up within a second.
                        String token = DigestUtil.generateToken(ChatData.getInstance().getSerialNumber());

                        char[] chars = token.toCharArray();
                        // Only the first six characters are drawn, one per image view. Further
                        // characters are ignored, and a shorter token leaves the remaining images
                        // as they were.
                        for (int i = 0; i < chars.length; i++) {
                            String position_i = chars[i] + "";
                            int currentNumberResource = getNumberResource(position_i);
                            if (i == 0) {
                                number1Iv.setBackgroundResource(currentNumberResource);
                            } else if (i == 1) {
                                number2Iv.setBackgroundResource(currentNumberResource);
                            } else if (i == 2) {
                                number3Iv.setBackgroundResource(currentNumberResource);
                            } else if (i == 3) {
                                number4Iv.setBackgroundResource(currentNumberResource);
                            } else if (i == 4) {
                                number5Iv.setBackgroundResource(currentNumberResource);
                            } else if (i == 5) {
                                number6Iv.setBackgroundResource(currentNumberResource);
                            }
                        }
                    }
                });

    }

    /**
     * Stops the timer when the screen leaves the foreground and clears the field, so onResume
     * knows to start a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Restarts the timer after onPause has disposed it. When a timer is already running, the null
     * check skips the restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (timerDisposable == null) {
            initView();
        }
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtils.hideKeyboard(TokenInfoActivity.this);
            }
        });
        // Cancel goes through a confirmation dialog before anything is cleared.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectIfNotLoggedIn();

            }
        });
        // Confirm closes this screen and asks to finish the SerialNumberVerificationActivity and
        // BindSerialNumberActivity screens as well.
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(TokenInfoActivity.this);
                finish();
                finishActivityOfClass(SerialNumberVerificationActivity.class);
                finishActivityOfClass(BindSerialNumberActivity.class);
            }
        });
    }

    /**
     * Maps one character to its digit image. "0" to "8" each pick their own image, and any other
     * string, including a non-digit, falls through to the 9 image.
     */
    private int getNumberResource(String s) {
        if ("0".equals(s)) {
            return R.mipmap.font_0;
        } else if ("1".equals(s)) {
            return R.mipmap.font_1;
        } else if ("2".equals(s)) {
            return R.mipmap.font_2;
        } else if ("3".equals(s)) {
            return R.mipmap.font_3;
        } else if ("4".equals(s)) {
            return R.mipmap.font_4;
        } else if ("5".equals(s)) {
            return R.mipmap.font_5;
        } else if ("6".equals(s)) {
            return R.mipmap.font_6;
        } else if ("7".equals(s)) {
            return R.mipmap.font_7;
        } else if ("8".equals(s)) {
            return R.mipmap.font_8;
        } else {
            return R.mipmap.font_9;
        }
    }

    /**
     * In "bind" mode, back presses are consumed and nothing happens, so the screen can only be
     * left through the confirm or cancel paths. In "see" mode back closes it.
     */
    @Override
    public void onBackPressed() {
        if ("see".equals(tagMode)) {
            finish();
            KeyboardUtils.hideKeyboard(TokenInfoActivity.this);
        }
    }


    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Confirming clears the
     * in-memory serial number, saves empty strings through saveSerialNumber and closes the screen.
     * Cancelling only dismisses the dialog.
     */
    private void redirectIfNotLoggedIn() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.token_unbind_alert_content))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChatData.getInstance().setSerialNumber("");
                        DatabaseManager.getInstance().getSettingModule().saveSerialNumber("", "", "");
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Disposes the timer if it is still set. onPause normally has already done this and set the
     * field to null.
     */
    @Override
    protected void onDestroy() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }
}
