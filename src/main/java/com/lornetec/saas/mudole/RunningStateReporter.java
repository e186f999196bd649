package com.lornetec.saas.mudole;

import android.support.v4.app.NotificationManagerCompat;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the running state and the push token (cmd=366); pushable is whether the app may show notifications. Only a body of exactly "1" counts as success; the result is reported on the main thread.
 */
public class RunningStateReporter extends BaseModule {

    /**
     * 上报在线状态(前台"1"/后台"0")
     */
    public void checkRunningState(String status, RunningStateCallback callback) {
        Network.getInstance().getRunningStateObservable(isPushable(), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber("366", callback));
    }

    /**
     * 上报推送token，状态为在线("1")
     */
    public void reportRunningState(PushChannel channel, String token, RunningStateCallback callback) {
        Network.getInstance().getRunningStateObservable(isPushable(), "1", channel.value(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber("366", callback));
    }

    private boolean isPushable() {
        return NotificationManagerCompat.from(ApplicationHelper.getApplicationContext()).areNotificationsEnabled();
    }

    public interface RunningStateCallback extends ResultCallback {
        /**
         * A callback that ignores the result.
         */
        RunningStateCallback EMPTY = new RunningStateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        };
    }
}
