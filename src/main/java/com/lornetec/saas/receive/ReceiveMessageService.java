/*
 * Keeps the chat modules' running state in step with ChatMessage events posted on RxBus. onCreate
 * fetches each manager through its getInstance and subscribes once per process. A code 0 event
 * marks the agent online and starts every manager; a code 1 event marks it offline and stops them.
 * The static online and initialized flags expose this state to other code. When the user removes
 * the task, the service signs the agent out and resets ChatData whatever the outcome.
 */
package com.lornetec.saas.receive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.mudole.AccountInfoSync;
import com.lornetec.saas.mudole.AutoMessageManager;
import com.lornetec.saas.mudole.ConnectionManager;
import com.lornetec.saas.mudole.MessageDispatcher;
import com.lornetec.saas.mudole.NotificationSoundManager;
import com.lornetec.saas.mudole.OperatorUpdater;
import com.lornetec.saas.mudole.SessionManager;
import com.lornetec.saas.mudole.SignOutRequester;
import com.lornetec.saas.util.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ReceiveMessageService extends Service {

    /**
     * Set only by the ChatMessage handler: true after a code 0 event, false after code 1, and
     * false until the first code 0 arrives.
     */
    public static boolean online;
    /**
     * Never reset to false in this class, so once the first subscription exists it stays true for
     * the life of the process.
     */
    public static boolean initialized;

    /**
     * Each field is filled from its class's getInstance in onCreate; the handler reads these
     * fields through the service instance that created the subscription.
     */
    private SessionManager sessionManager;
    private ConnectionManager connectionManager;
    private MessageDispatcher heartbeatManager;
    private OperatorUpdater pollingManager;
    private AutoMessageManager notifyManager;
    private AccountInfoSync timerManager;
    private NotificationSoundManager syncManager;
    private SignOutRequester logoutHelper;

    /**
     * One per process: it outlives an instance that the system stops in the background, so a
     * later ChatMessage is still handled, and a re-created service does not subscribe twice.
     */
    private static Disposable chatSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        if (sessionManager == null) {
            sessionManager = SessionManager.getInstance();
        }
        if (connectionManager == null) {
            connectionManager = ConnectionManager.getInstance();
        }
        if (heartbeatManager == null) {
            heartbeatManager = MessageDispatcher.getInstance();
        }
        if (pollingManager == null) {
            pollingManager = OperatorUpdater.getInstance();
        }
        if (notifyManager == null) {
            notifyManager = AutoMessageManager.getInstance();
        }
        if (timerManager == null) {
            timerManager = AccountInfoSync.getInstance();
        }
        if (syncManager == null) {
            syncManager = NotificationSoundManager.getInstance();
        }
        // Subscribes once per process; initialized becomes true only after the subscription
        // exists.
        if (chatSubscription == null || chatSubscription.isDisposed()) {
            //RxBus中监听 ChatMessage.class
            chatSubscription = RxBus.getInstance().toFlowable(ChatMessage.class)
                    .subscribe(new Consumer() {
                        // The raw Consumer receives Object, so the cast assumes
                        // toFlowable(ChatMessage.class) delivers only ChatMessage instances.
                        @Override
                        public void accept(@NonNull Object chatMessage) throws Exception {
                            handleChatMessage((ChatMessage) chatMessage);
                        }

                        public void handleChatMessage(@NonNull ChatMessage chatMessage) {
                            // Codes other than 0 and 1 change nothing. Each event runs its whole
                            // sequence again, so two code 1 events in a row call every stop method
                            // twice.
                            switch (chatMessage.getCode()) {
                                case 0: {
                                    // online is set before the managers start, so code that checks
                                    // it during their startup on this thread already sees true.
                                    online = true;
                                    connectionManager.subscribe();

                                    heartbeatManager.subscribe();

                                    pollingManager.start();

                                    timerManager.startSync();

                                    notifyManager.subscribe();

                                    syncManager.subscribe();

                                    sessionManager.start();
                                    break;
                                }

                                case 1: {
                                    online = false;
                                    connectionManager.unsubscribe();

                                    heartbeatManager.dispose();

                                    pollingManager.stop();

                                    timerManager.stopSync();

                                    sessionManager.stop();

                                    notifyManager.unsubscribe();

                                    syncManager.unsubscribe();
                                    break;
                                }
                            }
                        }
                    });
            initialized = true;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service startable but not bindable.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to re-create the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task. The agent is signed out with the session, and
        // chat data is reset once the sign-out answers, on success and on failure.
        super.onTaskRemoved(rootIntent);
        Log.i("ReceiveMessageService", "ReceiveMessageService is onTaskRemoved");
        // Created lazily and reused, so repeated task removals on one instance share one
        // SignOutRequester.
        if (logoutHelper == null) {
            logoutHelper = new SignOutRequester();
        }
        //客服离线操作
        logoutHelper.signOut(new SignOutRequester.SignOutCallback() {
            @Override
            public void onSuccess() {
                Log.i("ReceiveMessageService", "退出登录成功!");
                //APP数据清除操作
                ChatData.getInstance().reset();
            }

            @Override
            public void onFailure() {
                Log.i("ReceiveMessageService", "退出登录失败!");
                ChatData.getInstance().reset();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Leaves the static flags as they are, so online can still read true after this instance
        // is gone.
        super.onDestroy();
        Log.i("ReceiveMessageService", "ReceiveMessageService is onDestroy");
    }
}
