/*
 * Chooses a push provider by device manufacturer and tracks the resulting token. init stores the
 * channel and the caller's callback in the shared PushTokenState, creates the provider once,
 * starts an eight-second timeout, then initializes the provider. getTokenState exposes that state
 * object, which implements PushCallback and forwards results. The static token and channel change
 * only when a token arrives, so until then getToken returns an empty string and getChannel returns
 * UNKNOWN.
 */
package com.lornetec.saas.mudole.push;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.ThreadUtils;
import com.lornetec.saas.mudole.push.channel.HuaweiChannel;
import com.lornetec.saas.mudole.push.channel.PushProvider;
import com.lornetec.saas.mudole.push.channel.XiaomiChannel;

public class PushManager {
    private static String token = "";
    private static volatile PushProvider pushProvider;
    private static final Object lock = new Object();
    private static PushTokenState tokenState = new PushTokenState(PushChannel.UNKNOWN, null);
    private static PushChannel channel = PushChannel.UNKNOWN;

    public static void init(Context context, PushCallback callback) {
        tokenState.channel = detectChannel();
        tokenState.callback = callback == null ? PushCallback.EMPTY : callback;
        // The volatile field checked twice under the lock yields one provider even if init runs
        // concurrently. Later init calls reuse it but still reset the callback, start a new
        // timeout and initialize it again.
        if (pushProvider == null) {
            synchronized (lock) {
                if (pushProvider == null) {
                    pushProvider = createProvider(detectChannel());
                }
            }
        }

        tokenState.startTimeout();

        pushProvider.initialize(context);
    }

    public static PushTokenState getTokenState() {
        return tokenState;
    }

    private static PushProvider createProvider(PushChannel channel) {
        // Only HUA_WEI gets the Huawei provider; Xiaomi, OPPO, VIVO and unknown devices all use
        // the Xiaomi one.
        if (PushChannel.HUA_WEI == channel) {
            return new HuaweiChannel();
        }
        return new XiaomiChannel();
    }

    public static PushChannel detectChannel() {
        String brand = Build.MANUFACTURER;
        // Compares Build.MANUFACTURER case-insensitively, so "xiaomi" and "Xiaomi" both map to
        // XIAO_MI.
        if ("Xiaomi".equalsIgnoreCase(brand)) {
            return PushChannel.XIAO_MI;
        } else if ("HUAWEI".equalsIgnoreCase(brand)) {
            return PushChannel.HUA_WEI;
        } else if ("OPPO".equalsIgnoreCase(brand)) {
            return PushChannel.OPPO;
        } else if ("VIVO".equalsIgnoreCase(brand)) {
            return PushChannel.VIVO;
        } else {
            return PushChannel.UNKNOWN;
        }
    }

    @Nullable
    public static String getToken() {
        return token;
    }

    public static PushChannel getChannel() {
        return channel;
    }

    public static class PushTokenState implements PushCallback {

        private final int STATE_WAITING = 0;
        private final int STATE_SUCCESS = 1;
        private final int STATE_FAILED = 2;
        private int state = STATE_WAITING;
        private String token;
        private PushCallback callback;
        private PushChannel channel = PushChannel.UNKNOWN;

        PushTokenState(PushChannel channel, PushCallback callback) {
            this.channel = channel == null ? PushChannel.UNKNOWN : channel;
            this.callback = callback == null ? PushCallback.EMPTY : callback;
        }

        void startTimeout() {
            // After 8000 ms, reports a timeout only if no token or error has arrived. It does not
            // change state, so a late token is still delivered. state is never reset, so after an
            // earlier success or failure any further timeout stays silent.
            ThreadUtils.runDelayed(8000L, new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_WAITING) {
                        callback.onError(channel, new Exception("get push token timeout."));
                    }
                }
            });
        }

        @Override
        public void onToken(PushChannel channel, String token) {
            PushManager.channel = channel;
            PushManager.token = token;
            state = STATE_SUCCESS;
            // Forwards only a token that differs from the last one forwarded, so receiving "abc"
            // twice calls the caller once.
            if (TextUtils.isEmpty(this.token) || !this.token.equals(token)) {
                this.token = token;
                callback.onToken(channel, token);
            }
        }

        @Override
        public void onError(PushChannel channel, Exception e) {
            state = STATE_FAILED;
            callback.onError(channel, e);
        }
    }
}
