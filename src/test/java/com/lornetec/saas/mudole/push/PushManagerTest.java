/*
 * Checks PushManager's token registration under Robolectric, where the XIAO_MI channel is picked.
 * The first test expects init to deliver the token to its callback before it returns, and then to
 * report that token and channel through getToken and getChannel. The second drives the
 * PushTokenState directly to show that a repeated token is not relayed again while a new one is.
 */
package com.lornetec.saas.mudole.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push token registration: on a device that is not Huawei the Xiaomi channel registers and hands
 * its token to the caller, which is then what PushManager reports for the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerTest {

    @Test
    public void registeringHandsBackAToken() {
        AtomicReference<String> token = new AtomicReference<>();
        AtomicReference<PushChannel> channel = new AtomicReference<>();
        // The asserts run right after init with no waiting, so the token must arrive
        // synchronously.
        PushManager.init(RuntimeEnvironment.getApplication(), new PushCallback() {
            @Override
            public void onToken(PushChannel type, String t) {
                channel.set(type);
                token.set(t);
            }

            @Override
            public void onError(PushChannel type, Exception e) {
                token.set("error");
            }
        });
        assertEquals(PushChannel.XIAO_MI, channel.get());
        assertFalse(token.get().isEmpty());
        assertEquals(token.get(), PushManager.getToken());
        // The channel's value() is its short code, "MI" for XIAO_MI.
        assertEquals("MI", PushManager.getChannel().value());
    }

    @Test
    public void theSameTokenIsRelayedOnce() {
        final int[] calls = {0};
        // Taken before init, yet the test expects the calls on it below to reach the callback
        // given to the later init.
        PushManager.PushTokenState state = PushManager.getTokenState();
        PushManager.init(RuntimeEnvironment.getApplication(), new PushCallback() {
            @Override
            public void onToken(PushChannel type, String t) {
                calls[0]++;
            }

            @Override
            public void onError(PushChannel type, Exception e) {
            }
        });
        int afterInit = calls[0];
        // Relaying the token already held must not call onToken again.
        state.onToken(PushChannel.XIAO_MI, PushManager.getToken());
        assertEquals(afterInit, calls[0]);
        // A new token is relayed exactly once and becomes the one getToken returns.
        state.onToken(PushChannel.XIAO_MI, "another");
        assertEquals(afterInit + 1, calls[0]);
        assertTrue("another".equals(PushManager.getToken()));
    }
}
