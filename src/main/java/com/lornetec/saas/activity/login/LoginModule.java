/*
 * Logs in an operator by sending a parameter string built from a LoginInfo to the login API on an
 * IO thread, then parsing the XML reply on the Android main thread. The result reaches the caller
 * through LoginCallback as a LoginMessage with a numeric code. buildLoginParams encodes the
 * request, and buildLoginMessage maps the parsed 808 result to a code. When saving is requested,
 * saveLoginResult then writes the account and settings into ChatData and the database. A code 5
 * reply that carries a usable server address switches the configured host and repeats login with
 * the same arguments.
 */
package com.lornetec.saas.activity.login;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.CompanyInfo;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.mudole.RunningStateReporter;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.notify.InformConfigRequest;
import com.lornetec.saas.mudole.push.PushCallback;
import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.mudole.push.PushManager;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.NotificationUtil;
import com.lornetec.saas.util.data_parse.xml.XmlParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml808Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public class LoginModule extends BaseModule {

    /**
     * One parser serves every login call of this instance; each reply is parsed as a list of
     * BaseXmlMessage.
     */
    private final XmlParse xmlParser = new XmlParse();

    /**
     * Push is registered only when ServerConfig.isConfigurable() is false. onToken reports the
     * token through RunningStateReporter only once the current account has a non-empty operator
     * id, so a token that arrives before any login is not reported. login calls this again after a
     * success when no token existed at request time.
     */
    public static void initPush(Context context) {
        if (!ServerConfig.isConfigurable()) {
            PushManager.init(context, new PushCallback() {
                @Override
                public void onToken(PushChannel type, String token) {
                    if (!TextUtils.isEmpty(ChatData.getInstance().getAccount().getOperatorId())) {
                        new RunningStateReporter().reportRunningState(type, token, RunningStateReporter.RunningStateCallback.EMPTY);
                    }
                }

                @Override
                public void onError(PushChannel type, Exception e) {
                    LogFacade.log("LoginModule2", "init error type=" + type.value());
                    LogFacade.postException(e);
                }
            });
        }
    }

    /**
     * Throws IllegalArgumentException for null info. It records the company id in ChatData before
     * the request, and the callback runs on the main thread. Codes reaching the callback are 0 on
     * success, 1, 2, 3, 4 or 6 from buildLoginMessage, 3 for transport errors, and 7 when a
     * redirect has no usable server.
     */
    public void login(final LoginInfo info, final boolean saveResult,
                      final LoginCallback callback) {
        if (info == null) {
            throw new IllegalArgumentException("loginInfo is empty.");
        }

        String token = PushManager.getToken();
        PushChannel pushChannel = PushManager.getChannel();
        // A missing token becomes "" and needsRepairToken stays true, so push is initialized again
        // after a successful login.
        boolean needsRepairToken = TextUtils.isEmpty(token);
        if (needsRepairToken) {
            token = "";
        }
        // The push token is stored through setServerUrl and comes back as the second argument of
        // the login request.
        info.setServerUrl(token);
        // 参数校验
        info.validate();
        ChatData.getInstance().getCompanyInfo().setCompanyId(info.getCompanyId());
        String loginParams = buildLoginParams(info);
        // The final argument is the current time in milliseconds, read separately from the
        // timestamp inside the encoded parameters.
        Network.getInstance().getLoginApi()
                .getLoginObservable(loginParams,
                        info.getServerUrl(),
                        pushChannel.value(),
                        ApplicationHelper.getLanguage(),
                        System.currentTimeMillis()
                )
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // An unbounded request lets the response body arrive without further
                        // request calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // msg is null when the body is empty after trimming, which leads to code 3
                        // below.
                        String msg = getXml808Response(body);
                        Xml808Message xml808Message = null;
                        Xml853Message xml853Message = null;
                        if (!TextUtils.isEmpty(msg)) {
                            // The reply is expected as an 808 message at index 0 and an 853
                            // message at index 1. Either one stays null if it is absent or of
                            // another type, so a list holding only an 853 message yields code 3.
                            ArrayList<BaseXmlMessage> messages = xmlParser.fromList(msg, BaseXmlMessage.class, false);
                            if (messages != null && messages.size() >= 1 && messages.get(0) instanceof Xml808Message) {
                                xml808Message = (Xml808Message) messages.get(0);
                            }
                            if (messages != null && messages.size() >= 2 && messages.get(1) instanceof Xml853Message) {
                                xml853Message = (Xml853Message) messages.get(1);
                            }
                        }
                        LoginMessage loginMessage = buildLoginMessage(xml808Message, xml853Message, info,
                                saveResult);
                        if (loginMessage.getCode() == 0) {
                            // This uses the oid written by saveLoginResult; when saveResult is
                            // false, it uses whatever account ChatData already held.
                            new InformConfigRequest().download(ChatData.getInstance().getAccount().getOid());
                            callback.onSuccess(loginMessage);
                            if (needsRepairToken) {
                                initPush(ApplicationHelper.getApplicationContext());
                            }
                        } else if (loginMessage.getCode() == 5) {
                            // getXml808Message() is non-null here, because code 5 is set only from
                            // a parsed 808 message.
                            String server = loginMessage.getXml808Message().getServer();
                            // An empty server, or one containing "hisop", becomes a code 7 failure
                            // instead of a retry. Any other address replaces the configured server
                            // and the host is reinitialized. login then recurses with the same
                            // info and callback, so the caller sees only the final outcome.
                            if (TextUtils.isEmpty(server) || server.contains("hisop")) {
                                loginMessage.setCode(7);
                                callback.onFailure(loginMessage);
                            } else {
                                // 更新服务器地址
                                ServerConfig.setServerUrl(server);
                                Network.getInstance().initHost();
                                login(info, saveResult, callback);
                            }
                        } else {
                            callback.onFailure(loginMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport failures share code 3 with unreadable replies. HTTP errors put
                        // the status code into the message, and other errors put their localized
                        // text there.
                        LoginMessage message = new LoginMessage();
                        message.setCode(3);
                        if (t instanceof HttpException) {
                            message.setMessageContent("连接失败当前的状态码为:" + ((HttpException) t).response().code());
                        } else {
                            message.setMessageContent("301:登录失败" + t.getLocalizedMessage());
                        }
                        callback.onFailure(message);
                    }

                    // All results are delivered from onNext or onError, so completion needs no
                    // action.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The base class reads and trims the body under the "808" tag; an empty string is normalized
     * to null.
     */
    @Nullable
    private String getXml808Response(@Nullable ResponseBody body) {
        String msg = super.readTrimmedBody("808", body);
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        return msg;
    }

    /**
     * With no 808 message the code is 3. Otherwise loginResults 1 gives 0, loginResults 2 gives 5,
     * and any unmatched value gives 6. For 0, the checks run in order: a verify image gives 2,
     * then a token gives 4, then message content gives 1, and otherwise 6. For example, an empty
     * verify image with token "x" gives 4, while a reply with both an image and a token gives 2.
     */
    private LoginMessage buildLoginMessage(@Nullable Xml808Message xml808Message,
                                           @Nullable Xml853Message xml853Message,
                                           LoginInfo info, boolean saveResult) {
        LoginMessage loginMessage = new LoginMessage();
        loginMessage.setLoginInfo(info);
        loginMessage.setXml853Message(xml853Message);
        loginMessage.setXml808Message(xml808Message);
        if (xml808Message == null) {
            loginMessage.setCode(3);
        } else {
            switch (xml808Message.getLoginResults()) {
                case 0:
                    if (!TextUtils.isEmpty(xml808Message.getVerifyImage())) {
                        //需要图片验证码
                        loginMessage.setCode(2);
                        loginMessage.setMessageContent(
                                xml808Message.getMessageContent() != null ? xml808Message.getMessageContent()
                                        : "请确认账号密码正确，并输入验证码");
                    } else if (!TextUtils.isEmpty(xml808Message.getToken())) {
                        //需要动态口令
                        loginMessage.setCode(4);
                        loginMessage.setMessageContent(
                                xml808Message.getMessageContent() != null ? xml808Message.getMessageContent()
                                        : "请确认账号密码正确，并输入动态口令");
                    } else if (!TextUtils.isEmpty(xml808Message.getMessageContent())) {
                        //失败
                        loginMessage.setCode(1);
                        loginMessage.setMessageContent(xml808Message.getMessageContent());
                    } else {
                        loginMessage.setCode(6);
                        loginMessage.setMessageContent("未知错误,808返回值中的Imtp、token、MessageContent均为null");
                    }
                    break;
                case 1:
                    //成功
                    loginMessage.setMessageSuccessContent(xml808Message.getMessageContent());
                    // On success the 808 message content is kept as the success content, which
                    // LoginPresenter later stores as the extra id.
                    loginMessage.setCode(0);
                    // 保存账号登录信息
                    if (saveResult) {
                        // Saving happens before the callback runs, so onSuccess already sees the
                        // updated ChatData account.
                        saveLoginResult(loginMessage);
                    }
                    break;
                case 2: {
                    //使用异地服务器
                    loginMessage.setCode(5);
                    break;
                }
                default:
                    loginMessage.setCode(6);
                    loginMessage.setMessageContent("未知错误,message.getLoginResults()没有匹配到已有逻辑");
                    break;
            }
        }
        return loginMessage;
    }

    /**
     * Validates again and joins "&name=value" pairs in a fixed order. It then appends an md5
     * hashcode over companyId + operatorName + sha1Base64(password) + timestamp + a fixed suffix,
     * and Base64-encodes the whole string. The hash uses the same timestamp variable as the
     * &timestamp pair, so the two always match.
     */
    private String buildLoginParams(LoginInfo loginInfo) {
        if (loginInfo == null) {
            throw new IllegalArgumentException("loginInfo is empty.");
        }
        // 参数校验
        loginInfo.validate();
        //参数列表
        String companyId = loginInfo.getCompanyId();
        String operatorId = loginInfo.getOperatorName();
        String encodedPassword = loginInfo.getPassword();
        int status = loginInfo.getStatus();
        // isHide is "1" only when status equals 4.
        boolean isHide = loginInfo.getStatus() == 4;
        long timestamp = System.currentTimeMillis();
        // vcode is sent from the server name, and token from the login alias, which LoginPresenter
        // fills with a serial-number token or "".
        String vcode = loginInfo.getServerName();
        String token = loginInfo.getLoginAlias();
        String lan = ApplicationHelper.getLanguage();
        String version = ApplicationHelper.getVersionName();
        // A missing Setting is created and saved here, so later reads find a stored record; its
        // display-visitors flag becomes recsurfermsg.
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
        if (setting == null) {
            setting = new Setting();
        }
        DatabaseManager.getInstance().getSettingModule().saveSetting(setting);
        boolean isDisplayVisitors = setting.getIsDisplayVisitors();
        boolean notificationsEnabled = NotificationUtil.getInstance().areNotificationsEnabled();
        //开始拼装
        StringBuilder sb = new StringBuilder();
        // devtoken is sent with no value, and hashcode is appended after it.
        sb.append("&companyID=" + companyId)
                .append("&operatorID=" + operatorId)
                .append("&password=" + encodedPassword)
                .append("&ismobile=" + 1)
                .append("&mobileosname=" + "android")
                .append("&mobileosversion=" + Build.VERSION.SDK_INT)
                .append("&status=" + status)
                .append("&isHide=" + (isHide ? "1" : "0"))
                .append("&timestamp=" + timestamp)
                .append("&vcode=" + vcode)
                .append("&token=" + token)
                .append("&lan=" + lan)
                .append("&version=" + version)
                .append("&recsurfermsg=" + (isDisplayVisitors ? "1" : "0"))
                .append("&pushable=" + (notificationsEnabled ? "1" : "0"))
                .append("&devtoken=");
        // For companyId "c1", operator "op" and timestamp 1000, the key is "c1" + "op" +
        // sha1Base64(password) + "1000" + the suffix.
        String key = loginInfo.getCompanyId()
                + loginInfo.getOperatorName()
                + DigestUtil.sha1Base64(loginInfo.getPassword())
                + timestamp
                + "HASH_SALT_PLACEHOLDER";
        String hashCode = DigestUtil.md5(key);
        sb.append("&hashcode=" + hashCode);
        return DigestUtil.base64Encode(sb.toString());
    }

    /**
     * Fills the ChatData account from the 808 reply and the LoginInfo, creating and installing an
     * Account if none exists. It then copies FAQ and link content and versions from any stored
     * account with the same company and operator, so cached data survives a re-login. The private
     * FAQ flag set from havePrivateFaqPermission is replaced in that case. Finally it saves the
     * account and puts it back into ChatData.
     */
    private void saveLoginResult(LoginMessage loginMessage) {
        Account account = ChatData.getInstance().getAccount();
        if (account == null) {
            account = new Account();
            ChatData.getInstance().setAccount(account);
        }
        if (loginMessage.getXml853Message() != null) {
            ChatData.getInstance().setXml853Message(loginMessage.getXml853Message());
        }
        Xml808Message xml808Message = loginMessage.getXml808Message();
        LoginInfo loginInfo = loginMessage.getLoginInfo();
        account.setCpid(xml808Message.getCpid());
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
        if (setting == null) {
            setting = new Setting();
        }
        String plg = xml808Message.getPlg();
        // The raw plg value is stored as the message token, whatever its content.
        ChatData.getInstance().setMessageToken(plg);
        if (!TextUtils.isEmpty(plg)) {
            // Entries are split on commas. Any entry equal to "7_1", "7_2" or "8_1" sets
            // initialized to true, and nothing here sets it to false.
            String[] plgArray = plg.split(",");
            for (String plgItem : plgArray) {
                if ("7_1".equals(plgItem)) {
                    ChatData.getInstance().setInitialized(true);
                }
                if ("7_2".equals(plgItem)) {
                    ChatData.getInstance().setInitialized(true);
                }
                if ("8_1".equals(plgItem)) {
                    ChatData.getInstance().setInitialized(true);
                }
            }
        }
        setting.setLoginAccount(loginInfo.getOperatorName());
        setting.setLoginCompany(loginInfo.getCompanyId());
        DatabaseManager.getInstance().getSettingModule().saveSetting(setting);
        boolean isAutoFaq = setting.getIsAutoFaq();
        ChatData.getInstance().setAutoFaq(isAutoFaq);
        ChatData.getInstance().setDisplayVisitor(setting.getIsDisplayVisitors());
        CompanyInfo companyInfo = ChatData.getInstance().getCompanyInfo();
        account.setPassword(loginInfo.getPassword());
        account.setOperatorId(loginInfo.getOperatorName());
        account.setCompanyInfo(companyInfo);
        account.setIsAuto(loginInfo.isRemember());
        // The company id comes from ChatData's companyInfo, which login set from the LoginInfo
        // before the request.
        account.setCompanyId(companyInfo.getCompanyId());
        account.setSelectedLoginStatus(xml808Message.getOnlineStatus());
        account.setOid(xml808Message.getOid());
        // An account type of 5 marks the operator as a manager.
        account.setIsManager(xml808Message.getAccountType() == 5);
        account.setPrivateFaq(loginMessage.havePrivateFaqPermission());
        Account existingAccount = DatabaseManager.getInstance().getAccountModule().findAccount(account.getCompanyId(), account.getOperatorId());
        if (existingAccount != null) {
            account.setCompanyFaq(existingAccount.getCompanyFaq());
            account.setCompanyFaqVer(existingAccount.getCompanyFaqVer());
            account.setPrivateFaq(existingAccount.getPrivateFaq());
            account.setPrivateFaqVer(existingAccount.getPrivateFaqVer());
            account.setCommonlyUsedLink(existingAccount.getCommonlyUsedLink());
            account.setCommonlyUsedLinkVer(existingAccount.getCommonlyUsedLinkVer());
        }
        DatabaseManager.getInstance().getAccountModule().saveAccount(account);
        ChatData.getInstance().setAccount(account);
        // The account number is set on the in-memory account after saveAccount has been called.
        ChatData.getInstance().getAccount().setAccountNumber(xml808Message.getOid());
    }

    /**
     * onSuccess receives only code 0, and onFailure receives every other code; both run on the
     * main thread.
     */
    public interface LoginCallback {

        void onSuccess(LoginMessage message);

        void onFailure(LoginMessage message);
    }
}
