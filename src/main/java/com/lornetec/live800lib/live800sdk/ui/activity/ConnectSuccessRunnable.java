/*
 * Runs on the UI thread after a successful connect and sets up the chat screen according to the
 * returned status. Status 1 starts the SDK timer, registers the receiver, hides the info area and
 * shows the input panel. Status 0 hides the panel, records the chat start time, sets the info area
 * from the connect response and posts the robot welcome text as a locally stored message. Any
 * other status only hides the progress. In every case the supplied callback, a Callback like the
 * send tasks in this package, runs last.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

class ConnectSuccessRunnable implements Runnable {
    ConnectSuccessRunnable(ConnectResultListener parent, int status) {
        this.parent = parent;
        this.status = status;
    }

    final ConnectResultListener parent;
    final int status;

    @Override
    public void run() {
        // 影藏等待连接的进度框
        parent.parent.chatView.hideProgress();
        if (status == 1) {
            SdkManager.getInstance().startTimer();
            // 注册监听器
            parent.parent.registerReceiver();
            parent.parent.chatView.setInfoVisible(View.GONE);
            parent.parent.chatView.showPanel(View.VISIBLE);
        } else if (status == 0) {
            parent.parent.chatView.showPanel(View.GONE);
            parent.parent.chatStartTime = System.currentTimeMillis();
            // 获取对话响应对象
            LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
            String switchHumanButton = connectResponse.getContent().getSwitchHumanButton(); // 人工按钮
            // Comparing against the constant first means a null switch-human value counts as not
            // "0" and shows the info area.
            if ("0".equals(switchHumanButton)) {
                parent.parent.chatView.setInfoVisible(View.GONE);
            } else {
                parent.parent.chatView.setInfoVisible(View.VISIBLE);
            }
            // 显示机器人的问候语
            String robotWelcome = connectResponse.getContent().getRobotWelcome();
            if (!TextUtils.isEmpty(robotWelcome)) {

                // 获取登录用户的用户信息
                String name = "";
                // When no user info is stored, name stays empty and the placeholder below is
                // simply removed.
                LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
                if (userInfo != null) {
                    name = userInfo.getName();
                }

                // 替换机器人问候语里的用户真实姓名
                if (!TextUtils.isEmpty(name)) {
                    // For example, with the name Lee, "Hi #userName#" becomes "Hi Lee"; with no
                    // name it becomes "Hi ".
                    robotWelcome = robotWelcome.replace("#userName#", name);
                } else {
                    robotWelcome = robotWelcome.replace("#userName#", "");
                }


                Message welcomeMsg = MessageBuilder.buildMessage(new LIVRobotTextMessage(robotWelcome),
                        2, System.currentTimeMillis(), "");
                // 保存本地数据库
                SQLModule.getInstance().getMessageSQLModule().saveData(welcomeMsg);
                final ChatMessage chatMessage = MessageBuilder.convertMessage(welcomeMsg);
                // Position -1 is the same value ReceivedMessageListener passes when appending
                // newly arrived messages.
                parent.parent.chatView.addMessageAt(chatMessage, -1);
            }
        }
        // 调用回调函数
        if (parent.callback != null) {
            parent.callback.call();
        }
    }
}
