/*
 * Reads the "message" string extra of a pass-through broadcast, logs it and shows it in a short
 * toast; a missing extra shows as "null".
 */
package com.lornetec.saas.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * 自定义透传消息接收器
 */
public class JMHPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        Log.d("JMHPushReceiver", "收到透传消息了: " + message);
        Toast.makeText(context, "收到透传消息了: " + message, Toast.LENGTH_SHORT).show();
    }
}
