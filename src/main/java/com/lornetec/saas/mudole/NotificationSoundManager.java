/*
 * Plays sound and vibration alerts for RxBus events, following the VOICE and VIBRATION switches in
 * InformManager. One listener plays the notify sound for Xml802Message events aimed at the
 * logged-in operator; the other plays the receive sound for NewMessage events. Both debounce by
 * one second and post the alert to a main-looper Handler. subscribe reads the account, so it must
 * run once an account is available.
 */
package com.lornetec.saas.mudole;

import android.os.Handler;
import android.os.Looper;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformType;
import com.lornetec.saas.util.AlertHelper;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml802Message;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class NotificationSoundManager extends BaseModule {
    private Disposable newMessageDisposable;

    private Disposable xml802Disposable;

    /**
     * Main-thread handler: debounce delivers on a background scheduler, so the alerts are posted
     * here.
     */
    private Handler handler;

    private NotificationSoundManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static NotificationSoundManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void subscribe() {
        // Removing earlier listeners first keeps repeat calls from doubling the alerts.
        unsubscribe();
        // The account is read once; the filter keeps comparing against this operator ID until
        // subscribe is called again.
        final Account account = ChatData.getInstance().getAccount();

        xml802Disposable = RxBus.getInstance().toFlowable(Xml802Message.class)
                .filter(new Predicate<Xml802Message>() {
                    @Override
                    public boolean test(@NonNull Xml802Message xml802Message) throws Exception {
                        return xml802Message.getOperatorId().equals(account.getOid());
                    }
                })
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe((xml802Message) -> {
                    // Debounce emits only the last event after a quiet second. For example, five
                    // events 200 ms apart give one alert about a second after the fifth.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (InformManager.getInstance().isOn(InformType.VOICE)) {
                                AlertHelper.getInstance().playNotifySound();
                            }
                            if (InformManager.getInstance().isOn(InformType.VIBRATION)) {
                                //震动
                                AlertHelper.getInstance().vibrate();
                            }
                        }
                    });
                });

        newMessageDisposable = RxBus.getInstance().toFlowable(NewMessage.class).
                debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe((newMessageEvent) -> {
                    // The update check runs after debounce, so when the last event of a burst is
                    // an update, nothing plays for that burst.
                    if (newMessageEvent.isUpdateMessage()) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (InformManager.getInstance().isOn(InformType.VOICE)) {
                                // 播放来信音效
                                AlertHelper.getInstance().playReceiveSound();
                            }
                            if (InformManager.getInstance().isOn(InformType.VIBRATION)) {
                                // 震动
                                AlertHelper.getInstance().vibrate();
                            }
                        }
                    });
                });
    }

    /**
     * The null checks let this run before subscribe has ever been called.
     */
    public void unsubscribe() {
        if (xml802Disposable != null) {
            xml802Disposable.dispose();
        }
        if (newMessageDisposable != null) {
            newMessageDisposable.dispose();
        }
    }

    private static class InstanceHolder {
        private static final NotificationSoundManager INSTANCE = new NotificationSoundManager();
    }
}
