/*
 * Connects a user to the chat service. connect validates input and stores the user in the session,
 * then fetchUserConfig builds a signed JSON request from the user info and any token saved
 * locally. The network reply comes back through ConfigRequestCallback onto the main thread, where
 * handleConfigResponse parses it. Through ConnectConfigListener, a successful result leads back
 * into saveAccount, saveConversation, saveSetting and notifyConnectStatus. The ChatData session
 * singleton is shared state: it holds the user info, the last fetch time and the latest accepted
 * response.
 */
package com.lornetec.live800lib.chatclose;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.db.mudole.AccountSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.ConversationSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SettingSQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVConnectListener;
import com.lornetec.live800lib.live800sdk.listener.LIVGetUserConfigListener;
import com.lornetec.live800lib.live800sdk.request.LIVConnectRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RequestInfo;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.util.SignUtil;
import com.lornetec.live800lib.network.Network;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

public class ConnectManager {

    /**
     * Handler bound to the main looper; the callback classes post parsing and listener calls
     * through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Field initializers run in declaration order, so sqlModule must stay above the three module
     * fields that are read from it.
     */
    private SQLModule sqlModule = SQLModule.getInstance();
    ChatData liveSession = ChatData.getInstance();
    private AccountSQLModule accountModule = sqlModule.getAccountSQLModule();
    private ConversationSQLModule conversationModule = sqlModule.getConversationSQLModule();
    private SettingSQLModule settingModule = sqlModule.getSettingSQLModule();
    /**
     * Read once when the manager is constructed; setServerUrl replaces it.
     */
    private String serverUrl = ServerConfig.getInitInfoUrl();
    private com.google.gson.Gson jsonParser = new com.google.gson.Gson();

    /**
     * 发起与服务器连接
     *
     * @param userInfo 用户信息
     */
    public void connect(LIVUserInfo userInfo, LIVConnectListener loginListener) {
        // All three checks throw before any state is touched, so a rejected call leaves the
        // session unchanged.
        if (userInfo == null) {
            throw new IllegalArgumentException("userInfo is null");
        }
        if (loginListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (userInfo.getUserId() == null || userInfo.getUserId().length() == 0) {
            throw new IllegalArgumentException("userId = null");
        }
        //保存用户信息
        liveSession.setUserInfo(userInfo);
        // The user info is stored in the session before the request starts, so it is in place when
        // any callback of this connect runs.
        startConnect(userInfo, loginListener);
    }


    /**
     * 开始向服务器发起连接，先执行一次getUserConfig以获得token，然后建立连接
     *
     * @param userInfo      用户信息
     * @param loginListener 登录监听
     */
    private void startConnect(LIVUserInfo userInfo, LIVConnectListener loginListener) {
        // No separate connect call is made here: the connect result is derived from the
        // user-config response by ConnectConfigListener.
        fetchUserConfig(userInfo, new ConnectConfigListener(this, loginListener, userInfo));
    }


    private void fetchUserConfig(LIVUserInfo info, LIVGetUserConfigListener callback) {

        // Time recorded by an earlier call's ConfigRequestCallback; it goes into the request body
        // as lastGetInfoTime.
        String lastGetInfoTime = ChatData.getInstance().getLastGetInfoTime();
        // Captured before the request is sent, and stored as the next lastGetInfoTime only if a
        // response body arrives.
        String requestTime = System.currentTimeMillis() + "";
        String jsonBody = buildRequestJson(info, lastGetInfoTime);

        // Connect and read timeouts are 8000 ms each. A transport error reported through onError
        // ends as error 101 via onConfigFailure.
        Network.create(serverUrl)
                .setConnectTimeout(8000)
                .setReadTimeout(8000)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(jsonBody)
                .executeTextListener(new ConfigRequestCallback(this, requestTime, callback));
    }

    private String buildRequestJson(LIVUserInfo info, String lastGetInfoTime) {
        // The three beans are built first because buildConnectRequest attaches them to the
        // request.
        LIVConnectRequest.InfoBean infoBean = buildInfoBean(info);
        LIVConnectRequest.RoutingInfoBean routingInfoBean = buildRoutingInfoBean(info);
        LIVConnectRequest.RequestInfoBean requestInfoBean = buildRequestInfoBean(info);
        LIVConnectRequest request = buildConnectRequest(info, infoBean, routingInfoBean, requestInfoBean);
        request.setLastGetInfoTime(lastGetInfoTime);
        // 按系统语言设置请求语言
        Resources resources = ChatData.getInstance().getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Locale.getLanguage gives a lowercase ISO code such as "en"; if the configuration has no
        // locale, no language is set.
        if (locale != null) {
            request.setLan(locale.getLanguage());
        }
        // A missing secret becomes an empty string, so signing still runs with a non-null value.
        String appSecret = ServerConfig.getAppSecret();
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = "";
        }
        // One timestamp feeds the nonce, signature, v1 and timestamp fields, so all four come from
        // the same value; separate clock readings could make them disagree.
        long timestamp = System.currentTimeMillis();
        String uid = info.getUserId();
        String appKey = ServerConfig.getAppKey();
        //计算nonce
        String nonce = SignUtil.createNonce(appKey, uid, timestamp);
        request.setNonce(nonce);
        //计算signature
        String signature = SignUtil.createSignature(nonce, appKey, uid, appSecret, timestamp);
        request.setSignature(signature);
        //计算v1
        String v1 = SignUtil.createV1(appKey, uid, timestamp);
        request.setV1(v1);
        request.setTimestamp("" + timestamp);
        // Gson serializes the finished request, including the signing fields set above, into the
        // HTTP body.
        String jsonBody = jsonParser.toJson(request);
        return jsonBody;
    }

    private LIVConnectRequest buildConnectRequest(LIVUserInfo info, LIVConnectRequest.InfoBean infoBean, LIVConnectRequest.RoutingInfoBean routingInfoBean, LIVConnectRequest.RequestInfoBean requestInfoBean) {
        String userId = info.getUserId();
        // The token saved by an earlier successful connect for this user id, or an empty string on
        // a first connect.
        String token = queryToken(userId);
        LIVConnectRequest request = new LIVConnectRequest(ServerConfig.getAppKey(), userId, token);
        request.setInfo(infoBean);
        // buildRoutingInfoBean never returns null. buildRequestInfoBean does when the user has no
        // request info, and in that case the field is left unset.
        if (routingInfoBean != null) {
            request.setRoutingInfo(routingInfoBean);
        }
        if (requestInfoBean != null) {
            request.setRequestInfo(requestInfoBean);
        }
        // Optional user fields below are normalized from null or empty to "".
        request.setUserAccount(userId);
        String deviceToken = info.getDeviceToken();
        if (isEmpty(deviceToken)) {
            deviceToken = "";
        }
        request.setDeviceToken(deviceToken);
        String prplType = info.getPrplType();
        if (isEmpty(prplType)) {
            prplType = "";
        }
        request.setPrplType(prplType);
        String nickname = info.getNickname();
        if (isEmpty(nickname)) {
            nickname = "";
        }
        request.setNickname(nickname);
        return request;
    }

    private LIVConnectRequest.RequestInfoBean buildRequestInfoBean(LIVUserInfo info) {
        // Stays null when the user supplied no request info; otherwise every field is copied with
        // null or empty mapped to "".
        LIVConnectRequest.RequestInfoBean requestInfoBean = null;
        RequestInfo requestInfo = info.getRequestInfo();
        if (requestInfo != null) {
            requestInfoBean = new LIVConnectRequest.RequestInfoBean();
            String ip = requestInfo.getIp();
            if (isEmpty(ip)) {
                ip = "";
            }
            requestInfoBean.setIp(ip);
            String enterUrl = requestInfo.getEnterUrl();
            if (isEmpty(enterUrl)) {
                enterUrl = "";
            }
            requestInfoBean.setEnterUrl(enterUrl);
            String referrer = requestInfo.getReferrer();
            if (isEmpty(referrer)) {
                referrer = "";
            }
            requestInfoBean.setReferrer(referrer);
            String province = requestInfo.getProvince();
            if (isEmpty(province)) {
                province = "";
            }
            requestInfoBean.setProvince(province);
            String area = requestInfo.getArea();
            if (isEmpty(area)) {
                area = "";
            }
            requestInfoBean.setArea(area);
            String city = requestInfo.getCity();
            if (isEmpty(city)) {
                city = "";
            }
            requestInfoBean.setCity(city);
            String remark = requestInfo.getRemark();
            if (isEmpty(remark)) {
                remark = "";
            }
            requestInfoBean.setRemark(remark);
        }
        return requestInfoBean;
    }

    private LIVConnectRequest.RoutingInfoBean buildRoutingInfoBean(LIVUserInfo info) {
        // Starts as an empty bean, so a user with no routing info still produces a non-null
        // routing object with unset fields.
        LIVConnectRequest.RoutingInfoBean routingInfoBean = new LIVConnectRequest.RoutingInfoBean();
        RoutingInfo routingInfo = info.getRoutingInfo();
        if (routingInfo != null) {
            routingInfoBean = new LIVConnectRequest.RoutingInfoBean();
            String operatorId = routingInfo.getOperatorId();
            if (isEmpty(operatorId)) {
                operatorId = "";
            }
            routingInfoBean.setOperatorId(operatorId);

            String skillId = routingInfo.getSkillId();
            if (isEmpty(skillId)) {
                skillId = "";
            }
            routingInfoBean.setSkillId(skillId);
            String other = routingInfo.getOther();
            if (isEmpty(other)) {
                other = "";
            }
            routingInfoBean.setOther(other);
        }
        return routingInfoBean;
    }

    private LIVConnectRequest.InfoBean buildInfoBean(LIVUserInfo info) {
        LIVConnectRequest.InfoBean infoBean = new LIVConnectRequest.InfoBean();
        // The user id goes into the info block only for trusted users; it is always sent at the
        // top level of the request through buildConnectRequest.
        if (info.isTrustUser()) {
            String userId = info.getUserId();
            if (isEmpty(userId)) {
                userId = "";
            }
            infoBean.setUserId(userId);
        }
        String loginName = info.getLoginName();
        if (isEmpty(loginName)) {
            loginName = "";
        }
        infoBean.setLoginName(loginName);
        String name = info.getName();
        if (isEmpty(name)) {
            name = "";
        }
        infoBean.setName(name);
        String grade = info.getGrade();
        if (isEmpty(grade)) {
            grade = "";
        }
        infoBean.setGrade(grade);
        String gender = info.getGender();
        if (isEmpty(gender)) {
            gender = "";
        }
        infoBean.setGender(gender);
        String mobileNo = info.getMobileNo();
        if (isEmpty(mobileNo)) {
            mobileNo = "";
        }
        infoBean.setMobileNo(mobileNo);
        String memo = info.getMemo();
        if (isEmpty(memo)) {
            memo = "";
        }
        infoBean.setMemo(memo);
        String other = info.getOther();
        if (isEmpty(other)) {
            other = "";
        }
        infoBean.setOther(other);
        return infoBean;
    }

    /**
     * Same test as TextUtils.isEmpty: true for null or length zero.
     */
    private boolean isEmpty(String info) {
        return null == info || info.length() == 0;
    }

    /**
     * Looks up the stored account by user id. Returns "" when there is no row or the row's token
     * is null or empty, so the request never carries a null token.
     */
    private String queryToken(String userAccount) {
        String token = "";
        Account queryData = accountModule.queryDataForUserAccount(userAccount);
        if (queryData != null) {
            token = queryData.getToken();
            if (isEmpty(token)) {
                token = "";
            }
        }
        return token;
    }


    /**
     * Saves a new setting row holding only the account id; each successful connect calls this
     * once.
     */
    void saveSetting(long accountId) {
        //将该账户对应的设置生成一条数据
        Setting data = new Setting();
        data.setAccountId(accountId);
        settingModule.saveData(data);
    }

    /**
     * Checks run in order: an empty body gives error 103, unparsable JSON gives 105 and a missing
     * code gives 104. Code "0" is success, and any other code becomes a service error carrying the
     * server's code and msg. For example, {"code":"0"} reaches onGetUserConfigSuccess, while
     * {"code":"9","msg":"x"} yields a service error with "9" and "x".
     */
    void handleConfigResponse(String jsonResponse, LIVGetUserConfigListener listener) {
        int errorCode;
        if (jsonResponse == null || jsonResponse.length() == 0) {
            errorCode = 103;
            listener.onGetUserConfigError(LIVError.createError(errorCode));
            return;
        }
        LIVConnectResponse response;
        try {
            response = jsonParser.fromJson(jsonResponse, LIVConnectResponse.class);
        } catch (JsonSyntaxException e) {
            errorCode = 105;
            listener.onGetUserConfigError(LIVError.createError(errorCode));
            return;
        }
        String code = response.getCode();
        String msg = response.getMsg();
        // This branch leaves the session's stored response as it was, unlike the other two
        // outcomes.
        if (code == null || code.length() == 0) {
            errorCode = 104;
            listener.onGetUserConfigError(LIVError.createError(errorCode));
        } else if ((code.equals("0"))) {
            // The accepted response is stored in the session before the listener runs, so
            // listeners can read it from ChatData.
            liveSession.setConnectResponse(response);
            listener.onGetUserConfigSuccess(response);
        } else {
            liveSession.setConnectResponse(null);
            LIVError error = LIVError.createServiceResponseError(code, msg);
            listener.onGetUserConfigError(error);
        }
    }

    /**
     * Maps the server's currentServiceStatus: "2" gives status 1 and "1" gives status 0. Any other
     * value, including null, ends with error 107, so the initial -1 never reaches the listener.
     */
    void notifyConnectStatus(LIVConnectResponse.ContentBean content, LIVConnectListener listener) {
        String currentServiceStatus = content.getCurrentServiceStatus();
        int status = -1;
        if ("2".equals(currentServiceStatus)) {
            status = 1;
        } else if ("1".equals(currentServiceStatus)) {
            status = 0;
        } else {
            //其他状态，目前还没支持
            LIVError error = LIVError.createError(107);
            listener.onConnectError(error);
            return;
        }
        listener.onConnectSuccess(status);
    }

    /**
     * Saves the user account and the token from the response; the returned row id links the
     * conversation and setting rows.
     */
    long saveAccount(String userAccount, String token) {
        //将获取到的信息存进数据库
        Account data = new Account();
        data.setUserAccount(userAccount);
        data.setToken(token);
        //返回存到数据库后，这个账号对应的id
        long _id = accountModule.saveData(data);
        return _id;
    }

    /**
     * Reuses the conversation already in the database if there is one and relinks it to the new
     * account id; otherwise it creates one. The target id is fixed to "liv800".
     */
    void saveConversation(long accountId) {
        Conversation data = sqlModule.getConversationForDB();
        if (data == null) {
            data = new Conversation();
        }
        data.setAccountId(accountId);
        data.setTargetId("liv800");
        conversationModule.saveData(data);
    }


    /**
     * Transport failure path: clears the session's response and reports error 101 whatever the
     * exception is.
     */
    void onConfigFailure(Exception e, LIVGetUserConfigListener listener) {
        liveSession.setConnectResponse(null);
        listener.onGetUserConfigError(LIVError.createError(101));
    }

    /**
     * 可以直接指定要连接的服务器地址
     */
    public void setServerUrl(String serverUrl) {
        // Only requests built after this call use the new address, because fetchUserConfig reads
        // the field each time it builds a request.
        this.serverUrl = serverUrl;
    }
}
