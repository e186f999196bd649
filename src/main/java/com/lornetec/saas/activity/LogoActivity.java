/*
 * Routes app launch. After a one-second RxJava timer, it reads the stored Setting and the matching
 * Account from DatabaseManager, then opens MainActivity with auto-login extras, or FlashActivity,
 * sometimes with LoginActivity2 on top. At the same time it asks ServerTimeCalibrator for the
 * server clock offset and stores that offset in ChatData. ChatData.debugMode stays false while the
 * splash is up and is set true on every routing path. The timer subscription is kept in a field so
 * both onDestroy and the routing method can dispose it.
 */
package com.lornetec.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.mudole.ServerTimeCalibrator;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Launch screen: after a short delay it opens the main screen (auto login)
 * or the welcome flow.
 */

public class LogoActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;


    Disposable timerDisposable;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A launch that lands on an existing task is closed at once, so the running task is not
        // taken through a second splash and routing pass.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ChatData.debugMode = false;
        StatusBarUtil.setTranslucentForImageView(this, 0, iv);
        setContentView(R.layout.activity_logo);
        ButterKnife.bind(this);
        // Flowable.timer emits the single value 0 after 1000 ms on RxJava's computation scheduler
        // by default, so onTimerFinished receives 0 and runs there rather than on the main thread.
        timerDisposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong)
                            throws Exception {
                        onTimerFinished((aLong));
                    }
                });

        // The offset arrives asynchronously and may land before or after routing. Because onError
        // is empty, a failed sync leaves ChatData's offset as it was.
        new ServerTimeCalibrator().syncServerTime(new ServerTimeCalibrator.TimeSyncCallback() {
            @Override
            public void onTimeOffset(long timeDifference) {
                ChatData.getInstance().setServerTimeOffset(timeDifference);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        // Disposing cancels the timer if the activity dies before it fires, so routing never runs
        // for a destroyed screen.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Decision order: with no Setting, FlashActivity opens. If there is an Account for the stored
     * company and operator with auto login on, MainActivity opens directly. Otherwise a non-empty
     * serial number opens FlashActivity, an existing Account opens FlashActivity with
     * LoginActivity2 started above it, and anything else opens FlashActivity.
     */
    public void onTimerFinished(@NonNull Long aLong) {
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();

        if (setting != null) {
            String serialNumber = setting.getSerialNumber();
            ChatData.getInstance().setSerialNumber(serialNumber);

            String company = setting.getLoginCompany();
            String operator = setting.getLoginAccount();
            Account account = DatabaseManager.getInstance().getAccountModule().findAccount(company, operator);
            // Example: stored company "A" and operator "op", with a found Account whose isAuto is
            // true, send "A", "op" and the serial number as extras that MainActivity.initData
            // reads to log in again.
            if (account != null && account.getIsAuto()) {
                Intent intent = new Intent(LogoActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_AUTO_LOGIN, true);
                intent.putExtra(MainActivity.EXTRA_LOGIN_COMPANY, company);
                intent.putExtra(MainActivity.EXTRA_LOGIN_ACCOUNT, operator);
                intent.putExtra(MainActivity.EXTRA_SERIAL_NUMBER, serialNumber);
                ChatData.debugMode = true;
                startActivity(intent);
                finish();
                // This path returns early, so it has to finish and dispose here itself.
                timerDisposable.dispose();
                return;
            }

            if (!TextUtils.isEmpty(serialNumber)) {
                Intent intent = new Intent(LogoActivity.this, FlashActivity.class);
                ChatData.debugMode = true;
                startActivity(intent);
            } else if (account != null) {
                ChatData.debugMode = true;
                Intent intent = new Intent(LogoActivity.this, FlashActivity.class);
                startActivity(intent);

                // Started right after FlashActivity, so it sits above that screen.
                Intent intent0 = new Intent(LogoActivity.this, LoginActivity2.class);
                startActivity(intent0);
            } else {
                ChatData.debugMode = true;
                Intent intent = new Intent(LogoActivity.this, FlashActivity.class);
                startActivity(intent);
            }
        } else {
            ChatData.debugMode = true;
            Intent intent = new Intent(LogoActivity.this, FlashActivity.class);
            startActivity(intent);
        }
        finish();
        // Dispose is called again in onDestroy; a second dispose has no further effect.
        timerDisposable.dispose();
    }

    @Override
    public void initListener() {

    }

}
