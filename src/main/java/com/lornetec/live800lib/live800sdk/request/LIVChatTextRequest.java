/*
 * Text message body; the optional Other part holds product URLs and stays null unless setOther is
 * called.
 */
package com.lornetec.live800lib.live800sdk.request;

import java.util.ArrayList;
import java.util.List;

public class LIVChatTextRequest extends LIVRequest {
    private String msgType = "text";
    private String content;
    private Other other;

    public LIVChatTextRequest(String content) {
        this.content = content;
    }

    public void setOther(Other other) {
        this.other = other;
    }

    public static class Other {
        /**
         * Created empty, so callers add URLs to the list returned by getProductUrl instead of
         * replacing it.
         */
        private List<String> productUrl = new ArrayList<>();

        public List<String> getProductUrl() {
            return productUrl;
        }
    }
}
