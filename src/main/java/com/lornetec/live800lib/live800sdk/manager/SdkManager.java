package com.lornetec.live800lib.live800sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lornetec.live800lib.chatclose.ChatCloser;
import com.lornetec.live800lib.chatclose.ConnectManager;
import com.lornetec.live800lib.chatclose.MessageSender;
import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVConnectListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.service.LIVReceiverService;
import com.lornetec.live800lib.live800sdk.ui.activity.LIVChatActivity;
import com.lornetec.live800lib.session.ChatData;
import com.google.gson.Gson;

/**
 * Process-wide singleton reached through getInstance(). The package-private constructor stops
 * other packages from creating a second one.
 */
public class SdkManager {
    private MessageSender messageSender;
    private ConnectManager connectionManager;

    /**
     * Set by ReceiverServiceConnection once the bound service connects. Until then it is null, and
     * the timer methods do nothing.
     */
    LIVReceiverServiceListener serviceListener = null;
    private boolean paused = false;
    private boolean running = true;
    private ChatCloser closeRequester;

    SdkManager() {
    }

    public static SdkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The user info travels as JSON in the "userInfo" extra. The app secret is stored in
     * ServerConfig before the activity is started.
     */
    public void startChatActivity(Activity activity, LIVUserInfo userInfo, String appSecret) {
        Intent intent = new Intent(activity, LIVChatActivity.class);
        String userInfoJson = new Gson().toJson(userInfo);
        intent.putExtra("userInfo", userInfoJson);
        ServerConfig.setAppSecret(appSecret);
        activity.startActivity(intent);
    }


    /**
     * Store the application context and bind LIVReceiverService
     *
     * @param context application or activity context
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Log.w("LIVManager", "If you want set your ImageLoader,please call LIVManager.getInstance().setImageLoaderListener() when your Application call onCreate() method.");
        Log.w("LIVManager", "If you want set your ImageLoader,please call LIVManager.getInstance().setTakeAlbumListener() when your Application call onCreate() method.");
        // Only the application context is stored and used for binding, so the binding does not
        // hold the caller's activity.
        Context appContext = context.getApplicationContext();
        ChatData.getInstance().setAppContext(appContext);
        Intent intent = new Intent(ChatData.getInstance().getAppContext(), LIVReceiverService.class);
        // Each call binds again with a new connection object. BIND_AUTO_CREATE starts the service
        // if it is not running.
        appContext.bindService(intent, new ReceiverServiceConnection(this), Context.BIND_AUTO_CREATE);
    }

    /**
     * set the image loader that the chat screen uses instead of Glide
     *
     * @param imageLoader image loader
     */
    public void setImageLoaderListener(ImageLoader imageLoader) {
        ChatData.getInstance().setConnection(imageLoader);
    }

    /**
     * set the album picker that the chat screen opens instead of its own album
     *
     * @param albumPicker album picker
     */
    public void setTakeAlbumListener(AlbumPicker albumPicker) {
        ChatData.getInstance().setMessageService(albumPicker);
    }

    /**
     * set the listener that a tap on the product page calls with its url
     *
     * @param listener product link listener
     */
    public void setClickProductLinkListener(ChatLauncher listener) {
        ChatData.getInstance().setClickProductLinkListener(listener);
    }

    /**
     * set app key
     *
     * @param appKey app key parameters
     */
    public void setAppKey(String appKey) {
        // An empty key is rejected the same way as null.
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("appKey is null");
        }
        ServerConfig.setAppKey2(appKey);
    }


    /**
     * send picture message to service
     *
     * @param message  the sent message
     * @param listener send picture message listener
     */
    public void sendMediaMessage(Message message, LIVSendMediaMessageListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // Created lazily on the first send. Text, media and robot messages share this one sender.
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        messageSender.sendMediaMessage(message, listener);
    }

    /**
     * send word message to service
     *
     * @param message  the sent message
     * @param listener send word message listener
     */
    public void sendMessage(Message message, LIVSendMessageListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        messageSender.sendMessage(message, listener);
    }

    /**
     * send message to robot
     *
     * @param message  the sent message
     * @param listener send robot message listener
     */
    public void sendRobotMessage(Message message, LIVSendRobotMessageListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        messageSender.sendRobotMessage(message, listener);
    }

    /**
     * end chat
     *
     * @param listener end chat listener
     */
    public void closeChat(LIVCloseChattingListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (closeRequester == null) {
            // Built once, around the chat-package MessageSender singleton rather than the
            // messageSender field.
            closeRequester = new ChatCloser(com.lornetec.live800lib.network.chat.MessageSender.getInstance());
        }
        // The status stays null when there is no connect response or content yet. serviceListener
        // may also still be null at this point.
        LIVConnectResponse liveConnectResponse = ChatData.getInstance().getConnectResponse();
        String currentServiceStatus = null;
        if (liveConnectResponse != null && liveConnectResponse.getContent() != null) {
            currentServiceStatus = liveConnectResponse.getContent().getCurrentServiceStatus();
        }
        closeRequester.closeChat(serviceListener, listener, currentServiceStatus);
    }

    /**
     * Add a listener for receiving messages
     *
     * @param listener receive message listener
     */
    public void addReceiverListener2(LIVReceiverListener listener) {
        // Registers on the shared LIVReceiver, so the listener stays until removeReceiverListener2
        // or cleanReceiverListeners is called.
        LIVReceiver.getInstance().addReceiverListener(listener);
    }


    /**
     * Remove a listener for receiving messages
     *
     * @param listener receive message listener
     */
    public void removeReceiverListener2(LIVReceiverListener listener) {
        LIVReceiver.getInstance().removeReceiverListener(listener);
    }


    /**
     * connect to the chat service
     *
     * @param userInfo user info
     * @param listener connect listener
     */
    public void connect(LIVUserInfo userInfo, LIVConnectListener listener) {
        if (userInfo == null) {
            throw new IllegalArgumentException("userInfo is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // The manager is reused across calls. The server URL is read again from ServerConfig on
        // every connect.
        if (connectionManager == null) {
            connectionManager = new ConnectManager();
        }
        connectionManager.setServerUrl(ServerConfig.getInitInfoUrl());
        connectionManager.connect(userInfo, listener);
    }

    /**
     * set session id
     *
     * @param sessionId session id
     */
    public void setToken(String sessionId) {
        // The token is stored as the session id in ChatData.
        ChatData.getInstance().setSessionId(sessionId);
    }

    /**
     * set paused flag
     *
     * @param paused paused flag
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * stop timer task
     */
    public void stopTimer() {
        if (serviceListener != null) {
            serviceListener.stopTimerTask();
        }
    }

    /**
     * start timer task
     */
    public void startTimer() {
        if (serviceListener != null) {
            // Does nothing before the service has connected.
            serviceListener.startTimerTask(2000L);
        }
    }

    /**
     * set request server url
     *
     * @param serverUrl server url
     */
    public void setServerUrl(String serverUrl) {
        // An empty URL is rejected the same way as null.
        if (serverUrl == null || serverUrl.length() == 0) {
            throw new IllegalArgumentException("serverUrl is null");
        }
        ServerConfig.setServerUrl2(serverUrl);
    }

    public void cleanReceiverListeners() {
        LIVReceiver.getInstance().cleanReceiverListener();
    }
}
