/*
 * Process-wide store of chat session state, reached through getInstance, which returns the one
 * instance kept in ChatDataHolder. It holds the application Context, user info, connect response,
 * session id and several SDK collaborators that other code sets. The two timestamps are mirrored
 * into PrefsCache and reloaded from it when the in-memory value is empty, each with its own
 * default. getAppContext throws unless setAppContext ran first.
 */
package com.lornetec.live800lib.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lornetec.live800lib.config.AppContextHolder;
import com.lornetec.live800lib.util.PrefsCache;
import com.lornetec.live800lib.live800sdk.manager.AlbumPicker;
import com.lornetec.live800lib.live800sdk.manager.ChatLauncher;
import com.lornetec.live800lib.live800sdk.manager.ImageLoader;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

public class ChatData {
    private String sessionId = "";
    private boolean chatAvailable = true;
    private boolean soundEnabled = true;
    private ImageLoader chatClient;
    private Operator operator;
    private AlbumPicker messageService;
    private ChatLauncher clickProductLinkListener;
    private Context appContext = null;
    private LIVUserInfo userInfo = null;
    private LIVConnectResponse connectResponse = null;
    private String clientId = null;
    private String lastMsgTime = "";
    private String lastGetInfoTime = "";
    private String visitorName = "";
    private boolean requestPending = false;

    /**
     * Package-private, so callers outside the package go through getInstance rather than creating
     * copies.
     */
    ChatData() {
    }

    public static ChatData getInstance() {
        return ChatDataHolder.instance;
    }

    @NonNull
    public Context getAppContext() {
        if (appContext == null) {
            throw new RuntimeException("Please call " +
                    "LIVManager.getInstance().init(Context) method to init sdk.");
        }

        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setUserInfo(LIVUserInfo userInfo) {

        this.userInfo = userInfo;

    }

    public void setConnectResponse(LIVConnectResponse response) {

        connectResponse = response;

    }

    public void setSessionId(String sessionId) {

        this.sessionId = sessionId;
    }

    public String getClientId() {

        return clientId;

    }

    /**
     * Writes memory and PrefsCache under "last_msg_tm" together, so getLastMsgTime can reload the
     * value once the field is empty.
     */
    public void setLastMsgTime(String time) {
        lastMsgTime = time;
        PrefsCache.getInstance(AppContextHolder.prefsName).put("last_msg_tm", time);
    }

    /**
     * Resolves in three steps: the field, then "last_msg_tm" from PrefsCache, then "0". For
     * example, after setLastMsgTime("") both places hold an empty value, so this returns "0" and
     * keeps it in the field.
     */
    public String getLastMsgTime() {
        if (TextUtils.isEmpty(this.lastMsgTime)) {
            this.lastMsgTime = PrefsCache.getInstance(AppContextHolder.prefsName).getString("last_msg_tm");
        }

        if (TextUtils.isEmpty(this.lastMsgTime)) {
            this.lastMsgTime = "0";
        }

        return this.lastMsgTime;
    }

    public void setLastGetInfoTime(String time) {
        this.lastGetInfoTime = time;
        PrefsCache.getInstance(AppContextHolder.prefsName).put("last_get_info_tm", time);
    }

    /**
     * Uses the same fallback as getLastMsgTime, but under "last_get_info_tm" and with the default
     * "-1" instead of "0".
     */
    public String getLastGetInfoTime() {
        if (TextUtils.isEmpty(this.lastGetInfoTime)) {
            this.lastGetInfoTime = PrefsCache.getInstance(AppContextHolder.prefsName).getString("last_get_info_tm");
        }

        if (TextUtils.isEmpty(this.lastGetInfoTime)) {
            this.lastGetInfoTime = "-1";
        }

        return this.lastGetInfoTime;
    }

    public LIVUserInfo getUserInfo() {

        return userInfo;
    }

    public LIVConnectResponse getConnectResponse() {

        return connectResponse;
    }

    /**
     * Returns the current epoch time in milliseconds as a decimal string, so 1500 ms gives "1500".
     */
    public String generateTimestamp() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * When no listener was set this only logs an error and still returns null, so callers must
     * handle null.
     */
    public ChatLauncher getClickProductLinkListener() {
        if (this.clickProductLinkListener == null) {
            Log.e("LIVChatData", "Please call LIVManager.getInstance().setClickProductLinkListener() when your Application call onCreate() method.");
        }

        return this.clickProductLinkListener;
    }

    public void setClickProductLinkListener(ChatLauncher listener) {
        this.clickProductLinkListener = listener;
    }

    public void setConnection(ImageLoader imageLoader) {
        this.chatClient = imageLoader;
    }

    public void setMessageService(AlbumPicker albumPicker) {
        this.messageService = albumPicker;
    }

    public ImageLoader getConnection() {
        return this.chatClient;
    }

    public AlbumPicker getMessageService() {
        return this.messageService;
    }

    public boolean getChatAvailable() {
        return this.chatAvailable;
    }

    public boolean getSoundEnabled() {
        return this.soundEnabled;
    }

}
