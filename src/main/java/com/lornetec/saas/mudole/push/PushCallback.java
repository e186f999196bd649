/*
 * Receives the result of push token registration for a channel. PushManager substitutes the no-op
 * EMPTY when no callback is given.
 */
package com.lornetec.saas.mudole.push;

public interface PushCallback {
    void onToken(PushChannel channel, String token);

    void onError(PushChannel channel, Exception e);

    PushCallback EMPTY = new PushCallback() {
        @Override
        public void onToken(PushChannel channel, String token) {
        }

        @Override
        public void onError(PushChannel channel, Exception e) {
        }
    };
}
