package com.lornetec.saas.mudole;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.message.event.AutoConnectionMessage;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.bean.message.event.ConnectMessage;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SessionManager extends BaseModule {
    private ConnectModule enterSubscription;
    private Disposable connectSubscription;

    private boolean connected = false;

    private SessionManager() {
        connected = true;
        connectSubscription = RxBus.getInstance().toFlowable(ConnectMessage.class).subscribe(new Consumer<ConnectMessage>() {
            @Override
            public void accept(@NonNull ConnectMessage connectMessage) throws Exception {
                int code = connectMessage.getCode();
                if (code == 0) {
                    connected = true;
                    AutoConnectionMessage message = new AutoConnectionMessage();
                    message.setCode(0);
                    RxBus.getInstance().post(message);
                } else if (code == 1 && connected) {
                    AutoConnectionMessage message = new AutoConnectionMessage();
                    message.setCode(1);
                    RxBus.getInstance().post(message);
                } else if (code == 2 && connected) {
                    //记录用户信息
                    Account account = ChatData.getInstance().getAccount();
                    DatabaseManager.getInstance().getAccountModule().saveAccount(account);

                    Context context = ApplicationHelper.getApplicationContext();
                    String title = context.getResources().getString(R.string.notice);
                    String content = context.getResources().getString(R.string.connection_force_logout_since_disconnection);
                    showDialog(title, content, new ForceLogoutAction() {
                        @Override
                        public void onForceLogout(DialogInterface dialog, Activity activity) {
                            ChatData.getInstance().reset();
                            ChatData.getInstance().finishAllActivities();
                            activity.startActivity(new Intent(activity, LoginActivity2.class));
                            dialog.dismiss();
                        }
                    });

                    RxBus.getInstance().post(new ChatMessage(1));
                }
            }
        });
    }

    public synchronized void start() {
        stop();
        connected = true;
        if (enterSubscription == null) {
            enterSubscription = ConnectModule.getInstance();
        }
        String messageSynInfo = ChatData.getInstance().getLastMessageTime();
        enterSubscription.startConnect(messageSynInfo);
    }


    public void stop() {
        connected = false;
        if (enterSubscription != null) {
            enterSubscription.stopConnect();
        }
    }

    private void showDialog(String title, String content, final ForceLogoutAction callback) {
        final ArrayList<Activity> list = ChatData.getInstance().getActivityList();
        if (list.size() > 0) {
            final Activity activity = list.get(list.size() - 1);
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callback.onForceLogout(dialogInterface, activity);
                        }
                    }).setCancelable(false).create().show();
        }

    }

    public interface ForceLogoutAction {
        public void onForceLogout(DialogInterface dialogInterface, Activity activity);
    }

    public static SessionManager getInstance() {
        return SessionManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final SessionManager instance = new SessionManager();
    }
}
