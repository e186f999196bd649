/*
 * Reply holder with a status code, a message and a content bean. Nothing here checks the code, so
 * callers test it before reading content, which may be null. The top level has no setters.
 */
package com.lornetec.live800lib.live800sdk.response;

/**
 * Reply to init/getInfo. code "0" is success; content carries the token and the service state.
 */
public class LIVConnectResponse {
    /**
     * Kept as a string, so success is the text "0" compared with equals, not the number zero.
     */
    private String code;
    private String msg;
    private ContentBean content;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * currentServiceStatus: "1" robot, "2" operator.
     */
    public static class ContentBean {
        private String token;
        /**
         * Holds text codes, so compare it with equals.
         */
        private String currentServiceStatus;
        private String serviceStatus;
        /**
         * Flag-like values such as this and isOpenSuggest are kept as strings; this class gives
         * them no meaning.
         */
        private String switchHumanButton;
        private String robotWelcome;
        private String isOpenSuggest;
        /**
         * These addresses are only stored here; nothing in this class checks or builds them.
         */
        private String fileServerUrl;
        private String productInfoUrl;
        private String url;

        public String getToken() {
            return token;
        }

        public String getCurrentServiceStatus() {
            return currentServiceStatus;
        }

        /**
         * The only setter in the response; it lets a caller update the current state on the same
         * object.
         */
        public void setCurrentServiceStatus(String currentServiceStatus) {
            this.currentServiceStatus = currentServiceStatus;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getSwitchHumanButton() {
            return switchHumanButton;
        }

        public String getRobotWelcome() {
            return robotWelcome;
        }

        public String getIsOpenSuggest() {
            return isOpenSuggest;
        }

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getProductInfoUrl() {
            return productInfoUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
