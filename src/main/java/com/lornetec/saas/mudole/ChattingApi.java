/*
 * Groups two callback contracts for checking a visitor's chat state, each reporting through
 * BaseModule.ResultCallback.
 */
package com.lornetec.saas.mudole;

public class ChattingApi {

    public interface ChatRequestCallback {
        void checkVisitorStatus(final String visitorId, String senReqId, BaseModule.ResultCallback resultCallback);
    }

    public interface ChattingChecker {
        void checkNowChatting(String visitorId, BaseModule.ResultCallback callback);
    }
}
