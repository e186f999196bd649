/*
 * Builds the HTTP requests for the chat client's server commands on one shared Retrofit instance.
 * Each public method checks its inputs, creates the matching API proxy and returns a cold Flowable
 * that sends the request when subscribed. All those requests share one OkHttpClient. Its cookie
 * jar keeps the cookies set by responses whose URL contains one of three marker strings and
 * replays them to matching hosts. File downloads and the SDK info lookup build their own Retrofit
 * and client, so they get neither the shared cookies nor the shared timeouts. The class is a
 * lazily created singleton that also hands out two single-thread executors.
 */
package com.lornetec.saas.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.saas.app.AppContextHolder;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.request.api.calibration_time.CalibrationTimeApi;
import com.lornetec.saas.request.api.check_version.CheckVersionApi;
import com.lornetec.saas.request.api.cmd301_login.LoginApi;
import com.lornetec.saas.request.api.cmd302_signout.SignOutApi;
import com.lornetec.saas.request.api.cmd303_receive_message.ReceiveMessageApi;
import com.lornetec.saas.request.api.cmd304_send_text_message.SendTextMessageApi;
import com.lornetec.saas.request.api.cmd306_send_link_message.SendLinkMessageApi;
import com.lornetec.saas.request.api.cmd308_agree_dialogue.AgreeDialogueApi;
import com.lornetec.saas.request.api.cmd309_close.CloseApi;
import com.lornetec.saas.request.api.cmd309_close_im.CloseImApi;
import com.lornetec.saas.request.api.cmd311_transit_dialogue.TransitDialogueApi;
import com.lornetec.saas.request.api.cmd312_agree_and_refuse_transit_dialogue.AgreeAndRefuseTransitDialogueApi;
import com.lornetec.saas.request.api.cmd315_now_chatting.NowChattingApi;
import com.lornetec.saas.request.api.cmd320_faq.FaqApi;
import com.lornetec.saas.request.api.cmd325_random_id.RandomIdApi;
import com.lornetec.saas.request.api.cmd331_send_image_and_file_message.SendImageAndFileMessageApi;
import com.lornetec.saas.request.api.cmd334_get_visitor_card.VisitorCardIdApi;
import com.lornetec.saas.request.api.cmd335_save_the_conversation_theme_api.SaveTheConversationThemeApi;
import com.lornetec.saas.request.api.cmd349_links.LinksApi;
import com.lornetec.saas.request.api.cmd352_evaluation.EvaluationApi;
import com.lornetec.saas.request.api.cmd357_send_im_text_message.SendIMTextMessageApi;
import com.lornetec.saas.request.api.cmd365_no_visitor.NoVisitorApi;
import com.lornetec.saas.request.api.cmd370_serial_number_verification.SerialNumberVerificationApi;
import com.lornetec.saas.request.api.cmd373_auto_chat.SaveAutoChatContentApi;
import com.lornetec.saas.request.api.cmd377_data_statistics.DataStatisticsApi;
import com.lornetec.saas.request.api.cmd378_get_temp_message.PullTempMessageApi;
import com.lornetec.saas.request.api.cmd379_notification_config.InformConfigApi;
import com.lornetec.saas.request.api.cmd_3044_pull_historical_news.PullHistoricalNewsApi;
import com.lornetec.saas.request.api.cmd_316_change_login_status.ChangeLoginStatusApi;
import com.lornetec.saas.request.api.download.DownloadApi;
import com.lornetec.saas.request.api.download.DownloadResponseApi;
import com.lornetec.saas.request.api.login_stats.LoginStatsApi;
import com.lornetec.saas.request.api.running_state.RunningState;
import com.lornetec.saas.request.api.sdkinfo.GetSDKInfoApi;
import com.lornetec.saas.request.api.upload_file.UpLoadFileApi;
import com.lornetec.saas.request.api.upload_logs.UploadLogApi;
import com.lornetec.saas.request.cmd323_change_password.ChangePasswordApi;
import com.lornetec.saas.request.download_file.DownloadFile;
import com.lornetec.saas.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Most command methods call getTime() while building the Flowable, not when it is subscribed.
 * Resubscribing to the same Flowable therefore resends the same timestamp.
 */
public class Network {
    /**
     * initHost replaces this as a whole. Methods read it at call time, so proxies and Flowables
     * created before a rebuild keep the old base URL.
     */
    private Retrofit mRetrofit;
    private SendImageAndFileMessageApi sendImageAndFileMessageApi;

    /**
     * The only key used in the shared cookie store. Every saved cookie list goes under it, so a
     * newer matching response replaces the older list instead of merging with it.
     */
    public static final String KEY = "301";
    /**
     * Substrings of a response URL that make the cookie jar keep that response's cookies. Cookies
     * from responses to any other URL are dropped.
     */
    public static final String CMD_301 = "cmd=301";
    public static final String LIVE_800_FIGURE = "Live800Figure";
    public static final String CMD_370 = "cmd=370";
    /**
     * Value of the code field that getSDKInfo reports through onError instead of onSuccess.
     */
    public static final String ERROR_CODE = "20002";

    /**
     * Both executors are created in the constructor and exposed only through getters. This class
     * never submits work to them itself.
     */
    private final ExecutorService singleThreadExecutor;
    private final ExecutorService sendMsgThreadExecutor;

    /**
     * Field initializers run before this body, in declaration order, so cookieJar and then client
     * already exist when initHost wraps client in Retrofit. Declaring client above cookieJar would
     * hand the builder a null jar.
     */
    private Network() {
        initHost();
        // Core and maximum size are both one and the queue is unbounded. Tasks therefore run one
        // at a time in submission order, and a running pool never rejects work for lack of space.
        singleThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new ThreadFactory() {
                    // Threads are numbered from 1. A new number is used only when the pool
                    // replaces its single worker, so the name normally stays network-thread-1.
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "network-thread-" + mCount.getAndIncrement());
                    }
                });

        // A second, independent queue, so work sent here never waits behind tasks on
        // singleThreadExecutor, and the two run concurrently with each other.
        sendMsgThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "send-msg-thread-" + mCount.getAndIncrement());
            }
        });
    }

    /**
     * Returns the one instance, which the holder class creates on first call. Class initialization
     * makes that creation happen once even when threads race.
     */
    public static Network getInstance() {
        return Live800Instance.INSTANCE;
    }

    private static class Live800Instance {
        private final static Network INSTANCE = new Network();
    }

    /**
     * Shared by every request made through client, on whatever host initHost last set.
     */
    private final CookieJar cookieJar = new CookieJar() {
        // Fetched once when the jar is built. The map belongs to AppContextHolder, so cookies
        // saved here are visible there, and anything that holder puts under the same key is
        // replayed here.
        HashMap<String, List<Cookie>> cookieStore = AppContextHolder.getInstance().getCookieStore();

        @Override
        public void saveFromResponse(HttpUrl url, @NonNull List<Cookie> cookies) {
            // Matches against the full URL text, query included. For example, a response to a URL
            // whose query holds cmd=301 is kept, and so is one holding cmd=3701, because it
            // contains cmd=370.
            String string = url.url().toString();
            if (string.contains(CMD_301) || string.contains(LIVE_800_FIGURE) ||
                    string.contains(CMD_370)) {
                // Replaces the previous list outright, dropping cookies the new response did not
                // set again.
                cookieStore.put(KEY, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            // Every request through this client gets the stored cookies whose domain matches its
            // host, whatever its path. Before any matching response has been seen, no cookies are
            // sent.
            List<Cookie> stored = cookieStore.get(KEY);
            List<Cookie> result = new ArrayList<>();
            if (stored != null) {
                String host = url.host();
                for (Cookie cookie : stored) {
                    // A cookie with domain b.c is sent to host b.c in every case. It is sent to
                    // a.b.c only when it is not host-only, and never to xb.c, because of the
                    // leading dot in the suffix test.
                    if (host.equals(cookie.domain())
                            || (!cookie.hostOnly() && host.endsWith("." + cookie.domain()))) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    };

    /**
     * Retries failed connections and allows 30 seconds each to connect, read and write. Only
     * requests built on mRetrofit use this client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cookieJar(cookieJar)
            .build();

    /**
     * Rebuilds mRetrofit from the current ServerConfig.getServerUrl() but keeps the same client,
     * so cookies and timeouts carry over to the new host. The RxJava2 adapter lets the API
     * interfaces return Flowable. With no converter factory, bodies stay raw ResponseBody.
     */
    public void initHost() {
        mRetrofit = new Retrofit
                .Builder()
                .baseUrl(ServerConfig.getServerUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 发送连接消息
     */
    public Flowable<ResponseBody> getSendLinkMessageObservable(Message cmd306_message,
                                                               VisitorInfo visitorInfo, String rid) {
        // Validation throws synchronously from this call, before any Flowable exists, so callers
        // get a RuntimeException rather than onError. The type check runs first, so the casts
        // below cannot fail.
        BaseMessageContent messageContent = cmd306_message.getMessageContent();
        if (!(messageContent instanceof LinkMessage)) {
            throw new RuntimeException("cmd306_message is not LinkMessage");
        }
        // visitorInfo must be non-null. An empty or null visitor id, rid or link URL aborts with
        // all three values in the message.
        if (TextUtils.isEmpty(visitorInfo.getVisitorId()) || TextUtils.isEmpty(rid) ||
                TextUtils.isEmpty(((LinkMessage) messageContent).getLinkUrl())) {
            throw new RuntimeException("cmd306_visitorId:" + visitorInfo.getVisitorId() + "rid:" +
                    rid + "messageContent:" + ((LinkMessage) messageContent).getLinkUrl());
        }
        SendLinkMessageApi sendLinkMessageApi = mRetrofit.create(SendLinkMessageApi.class);
        LinkMessage linkMessage = ((LinkMessage) messageContent);
        // The request runs only when the returned Flowable is subscribed, and every subscription
        // sends it again.
        return sendLinkMessageApi.getSendLinkMessageObservable(
                getTime(),
                visitorInfo.getVisitorId(),
                rid,
                linkMessage.getLinkUrl()).onBackpressureBuffer();
    }

    /**
     * No timestamp is sent here; only the given version string goes to the API.
     */
    public Flowable<ResponseBody> getCheckVersionObservable(String androidVersion) {
        CheckVersionApi checkVersionApi = mRetrofit.create(CheckVersionApi.class);
        return checkVersionApi.getCheckVersionObservable(androidVersion).onBackpressureBuffer();
    }

    /**
     * All seven values are passed through unchanged in parameter order, with no timestamp and no
     * checks.
     */
    public Flowable<ResponseBody> getLoginStatsObservable(String siteId, String visitorId,
                                                          String visitorName,
                                                          String visitParams,
                                                          String visitorParams,
                                                          String refurl,
                                                          String pageurl) {
        LoginStatsApi loginStatsApi = mRetrofit.create(LoginStatsApi.class);
        return loginStatsApi.getLoginStatsObservable(siteId,
                visitorId,
                visitorName,
                visitParams,
                visitorParams,
                refurl,
                pageurl).onBackpressureBuffer();
    }

    /**
     * A fresh timestamp goes first, then the skill group id and the question as given.
     */
    public Flowable<ResponseBody> getFaqObservable(String skillGroudId, String question) {
        FaqApi faqApi = mRetrofit.create(FaqApi.class);
        return faqApi.getFaqObservable(getTime(), skillGroudId, question).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getUploadLogObservable(File file, String logtype, String title,
                                                         String process_username,
                                                         String problem_description,
                                                         String contact_information) {
        UploadLogApi uploadLogApi = mRetrofit.create(UploadLogApi.class);
        // The file is read from disk when the request body is written, so it must still exist at
        // subscription time, not just when this method is called.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("file"), file);
        // Part map with one entry, named filedata, that holds the log file.
        Map<String, RequestBody> file_logs = new HashMap<>(2);
        file_logs.put("filedata", fileRequestBody);
        // A fixed URL string is passed as the first argument instead of a path under the
        // ServerConfig base URL.
        return uploadLogApi.uploadLog("http://dev.chat-service.example/app_upload/logs/upload"
                , file_logs, logtype, title, process_username, problem_description,
                contact_information).onBackpressureBuffer();
    }

    /**
     * The online status string is passed as given, after the timestamp.
     */
    public Flowable<ResponseBody> getChangeLoginStatusObservable(String onlinestatus) {
        ChangeLoginStatusApi changeLoginStatusApi = mRetrofit.create(ChangeLoginStatusApi.class);
        return changeLoginStatusApi.getChangeLoginStatusObservable(getTime(), onlinestatus)
                .onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getCalibrationTimeApiFlowable() {
        CalibrationTimeApi calibrationTimeApi = mRetrofit.create(CalibrationTimeApi.class);
        // The two ServerConfig values are concatenated with no separator added, so any slash
        // between them must come from the config values. The whole string is handed to the API.
        return calibrationTimeApi
                .getCalibrationTimeFlowable(ServerConfig.getServerUrl() +
                        ServerConfig.getCalibrationTimeUrl()).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getNoVisitorObservable(String visitorId) {
        NoVisitorApi noVisitorApi = mRetrofit.create(NoVisitorApi.class);
        return noVisitorApi.getNoVisitorObservable(getTime(), visitorId).onBackpressureBuffer();
    }

    /**
     * Here the timestamp goes last, after site id and code. Argument order follows each API
     * interface, not a shared convention.
     */
    public Flowable<ResponseBody> getSerialNumberVerificationFlowable(String siteId, String code) {
        return mRetrofit
                .create(SerialNumberVerificationApi.class)
                .getSerialNumberVerificationFlowable(siteId, code, getTime())
                .onBackpressureBuffer();
    }

    /**
     * Both passwords are sent as given; no check or timestamp is added.
     */
    public Flowable<ResponseBody> getChangePasswordObservable(String oldPwd, String newPwd) {
        ChangePasswordApi changePasswordApi = mRetrofit.create(ChangePasswordApi.class);
        return changePasswordApi.getChangePasswordObservable(oldPwd, newPwd).onBackpressureBuffer();
    }

    /**
     * Timestamp first, then the visitor id and the four card fields in the order received.
     */
    public Flowable<ResponseBody> getVisitorCardIdApiObservable(String visitorId, String cid,
                                                                String ctelephone,
                                                                String cemail, String cname) {
        VisitorCardIdApi visitorCardIdApi = mRetrofit.create(VisitorCardIdApi.class);
        return visitorCardIdApi
                .getVisitorCardIdObservable(getTime(), visitorId, cid, ctelephone, cemail, cname)
                .onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getSaveTheConversationThemeApiObservable(String visitorId, String robotname,
                                                                           String theme,
                                                                           String rate, String problem,
                                                                           String remarks, String email,
                                                                           String connected,
                                                                           String intelligent) {
        SaveTheConversationThemeApi saveTheConversationThemeApi =
                mRetrofit.create(SaveTheConversationThemeApi.class);
        return saveTheConversationThemeApi.getSendMessageObservable(visitorId,
                robotname, theme, rate, problem, remarks, email, connected,
                intelligent).onBackpressureBuffer();
    }

    /**
     * A timestamp is placed ahead of the five caller values.
     */
    public Flowable<ResponseBody> getTransitDialogueObservable(String visitorId, String content,
                                                               String remark, String aiRobot,
                                                               String aiRobotNumber) {
        TransitDialogueApi transitDialogueApi = mRetrofit.create(TransitDialogueApi.class);
        return transitDialogueApi.getTransitDialogueObservable(getTime(), visitorId, content, remark,
                aiRobot, aiRobotNumber).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getSaveAutoChatContentObservable(String visitorId, String text,
                                                                   String cid, String ctel,
                                                                   String cemail, String cname,
                                                                   String aiRobot,
                                                                   String aiRobotNumber,
                                                                   String skillGroupId) {
        SaveAutoChatContentApi saveAutoChatContentApi = mRetrofit.create(SaveAutoChatContentApi.class);
        return saveAutoChatContentApi
                .getSaveAutoChatContentObservable(visitorId, text, cid, ctel, cemail,
                        cname, aiRobot, aiRobotNumber, skillGroupId).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getAgreeAndRefuseTransitObservable(String visitorId, String result,
                                                                     String acceptoperatorid,
                                                                     String aiRobot,
                                                                     String aiRobotNumber) {
        AgreeAndRefuseTransitDialogueApi agreeAndRefuseTransitDialogueApi =
                mRetrofit.create(AgreeAndRefuseTransitDialogueApi.class);
        // The API receives acceptoperatorid before result, which is not this method's parameter
        // order. After them come visitorId and a constant "1". Swapping the first two here would
        // send the operator id as the result.
        return agreeAndRefuseTransitDialogueApi.getAgreeAndRefuseTransitDialogueObservable(
                getTime(), acceptoperatorid, result, visitorId, "1", aiRobot, aiRobotNumber)
                .onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getLinksObservable(String visitorId) {
        LinksApi linksApi = mRetrofit.create(LinksApi.class);
        return linksApi.getLinksObservable(getTime(), visitorId).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getNowChattingObservable(String visitorId) {
        // An empty or null visitor id throws before any proxy is created.
        if (TextUtils.isEmpty(visitorId)) {
            throw new RuntimeException("visitorId is null");
        }
        NowChattingApi nowChattingApi = mRetrofit.create(NowChattingApi.class);
        return nowChattingApi.getNowChattingObservable(getTime(), visitorId).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getCloseObservable(VisitorInfo visitorInfo) {
        if (visitorInfo == null) {
            throw new RuntimeException("visitorId is null");
        }
        // Branches on the visitor's imtp. A non-empty value such as "x" calls CloseImApi with
        // visitor id, imtp and timestamp. A null or empty value calls CloseApi with visitor id,
        // constant "1" and timestamp.
        if (!TextUtils.isEmpty(visitorInfo.getImtp())) {
            CloseImApi closeImApi = mRetrofit.create(CloseImApi.class);
            return closeImApi
                    .getCloseImObservable(visitorInfo.getVisitorId(),
                            visitorInfo.getImtp(),
                            getTime()).onBackpressureBuffer();
        } else {
            CloseApi closeApi = mRetrofit.create(CloseApi.class);
            return closeApi.getCloseObservable(visitorInfo.getVisitorId(),
                    "1", getTime()).onBackpressureBuffer();
        }
    }

    public Flowable<ResponseBody> getAgreeDialogueObservable(String visitorId, String openedMode) {
        // Only visitorId is checked; openedMode is passed as given.
        if (TextUtils.isEmpty(visitorId)) {
            throw new RuntimeException("visitorId is null");
        }
        AgreeDialogueApi agreeDialogueApi = mRetrofit.create(AgreeDialogueApi.class);
        return agreeDialogueApi.getAgreeDialogueObservable(getTime(), visitorId, openedMode)
                .onBackpressureBuffer();
    }

    /**
     * Takes no arguments. Cookies from the shared jar are attached as on any other request through
     * client.
     */
    public Flowable<ResponseBody> getSignOutObservable() {
        SignOutApi quitApi = mRetrofit.create(SignOutApi.class);
        return quitApi.getSignOutFlowable().onBackpressureBuffer();
    }

    /**
     * Uses the shared client and base URL, unlike the callback overload below.
     */
    public Flowable<ResponseBody> getDownloadObservable(String fileUrl) {
        DownloadApi downloadApi = mRetrofit.create(DownloadApi.class);
        return downloadApi.getDownloadFile(fileUrl).onBackpressureBuffer();
    }

    /**
     * Wraps the body in Response so callers can check the HTTP status and headers before reading
     * it.
     */
    public Flowable<Response<ResponseBody>> getDownloadFlowable(String fileUrl) {
        DownloadResponseApi downloadApi2 = mRetrofit.create(DownloadResponseApi.class);
        return downloadApi2.getDownloadFile(fileUrl).onBackpressureBuffer();
    }

    /**
     * Builds a new client and Retrofit on every call. The interceptor replaces each response body
     * with a FileResponseBody that holds the callback. This client has no cookie jar and OkHttp's
     * default timeouts. No call adapter is added, so DownloadFile hands back a plain Call.
     */
    private <T> DownloadFile getRetrofitService(final BaseRetrofitCallback<T> callback) {

        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // proceed runs the rest of the chain, so the wrapper goes around the real network
                // body. newBuilder copies status and headers unchanged.
                okhttp3.Response originalResponse = chain.proceed(chain.request());

                return originalResponse
                        .newBuilder()
                        .body(new FileResponseBody<T>(originalResponse.body(), callback))
                        .build();
            }
        });

        return new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl())
                .client(builder.build())
                .build().create(DownloadFile.class);
    }

    /**
     * The same callback is given to the body wrapper and used as the Retrofit Callback of the
     * enqueued call, which runs asynchronously. Nothing is returned that could cancel it.
     */
    public void getDownloadObservable(String url, BaseRetrofitCallback<ResponseBody> callback) {
        DownloadFile downloadFile = getRetrofitService(callback);

        downloadFile.downloadFile(url).enqueue(callback);
    }

    public Flowable<ResponseBody> getEvaluationApiObservable(
            String visitorId,
            String rate, String problem,
            String remarks,
            String email) {
        EvaluationApi evaluationApi = mRetrofit.create(EvaluationApi.class);
        // Timestamp first, then visitor id and the four evaluation fields as given.
        return evaluationApi.getEvaluationObservable(getTime(),
                visitorId, rate, problem, remarks, email).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getSendTextMessageObservable(Message messageContent,
                                                               VisitorInfo visitorInfo,
                                                               String rid) {
        // Throws synchronously when the content is not a TextMessage, before the cast below.
        BaseMessageContent textMessage = messageContent.getMessageContent();
        if (!(textMessage instanceof TextMessage)) {
            throw new RuntimeException("cmd335_messageContent is not TextMessage");
        }

        // Order matters. The text is normalized and its spaces replaced before the emptiness
        // check, then emoji-encoded, then line breaks are converted. A "\r\n" pair gives two tags:
        // "a b\r\nc" becomes "a&nbspb<br/><br/>c".
        String message = StringUtils.normalize((CharSequence) ((TextMessage) textMessage).getMessageContent());
        message = message.replace(" ", "&nbsp");

        // The checks run on the text after normalizing and space replacement, so the exception
        // message shows the converted text.
        if (TextUtils.isEmpty(visitorInfo.getVisitorId()) || TextUtils.isEmpty(rid)
                || TextUtils.isEmpty(message)) {
            throw new RuntimeException("cmd335_visitorId:" + visitorInfo.getVisitorId() + "rid:" + rid + "messageContent:" + message);
        }

        SendTextMessageApi sendMessageApi = mRetrofit.create(SendTextMessageApi.class);
        // Emoji encoding runs after validation, so the emptiness check never sees its output.
        message = EmojiManager.getInstance().encodeText(message, "");
        // Tabs also become <br/>, so "a\tb" is sent as "a<br/>b".
        message = message.replace("\t", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>");
        return sendMessageApi.getSendMessageObservable(getTime(),
                visitorInfo.getVisitorId(), rid, message).onBackpressureBuffer();
    }

    /**
     * Returned without onBackpressureBuffer, unlike most methods here.
     */
    public Flowable<ResponseBody> getNotificationConfigFlowable(InformConfigApi.Type type, String key, String value) {
        // For the DOWNLOAD type the caller's value is ignored and "{}" is sent. Other types send
        // value as given, and type.value() supplies the type's wire form.
        if (InformConfigApi.Type.DOWNLOAD == type) {
            value = "{}";
        }
        InformConfigApi informConfigApi = mRetrofit.create(InformConfigApi.class);
        return informConfigApi.getNotificationConfigFlowable(type.value(), key, value);
    }

    public Flowable<ResponseBody> getRandomIdObservable(String tm) {
        // Only tm is checked; a null or empty value throws before the proxy is created.
        if (TextUtils.isEmpty(tm)) {
            throw new RuntimeException("cmd335_tm:" + tm);
        }
        RandomIdApi randomIdApi = mRetrofit.create(RandomIdApi.class);
        return randomIdApi.getRandomIdObservable(tm).onBackpressureBuffer();
    }

    public Flowable<ResponseBody> getSendIMTextMessageObservable(String operatorId, String tim, String im,
                                                                 String imtp, String text) {
        // All five values must be non-empty. operatorId is checked too but does not appear in the
        // exception message.
        if (TextUtils.isEmpty(tim) || TextUtils.isEmpty(im) || TextUtils.isEmpty(imtp)
                || TextUtils.isEmpty(operatorId) || TextUtils.isEmpty(text)) {
            throw new RuntimeException("cmd357_tim:" + tim + "im:" + im + "imType:" +
                    imtp + "messageContent:" + text);
        }
        SendIMTextMessageApi sendIMTextMessageApi = mRetrofit.create(SendIMTextMessageApi.class);

        // Only emoji encoding is applied, with imtp as its second argument. Spaces and line breaks
        // are sent unconverted, unlike in getSendTextMessageObservable.
        return sendIMTextMessageApi.getSendIMMessageObservable(getTime(), operatorId,
                tim, im, imtp, EmojiManager.getInstance().encodeText(text, imtp)).onBackpressureBuffer();
    }

    /**
     * Returns the raw proxy, so the caller chooses the call and its scheduling. The proxy stays
     * bound to the Retrofit current at this moment, even if initHost runs later.
     */
    public LoginApi getLoginApi() {
        return mRetrofit.create(LoginApi.class);
    }

    public Flowable<Response<ResponseBody>> getReceiveMessageObservable(String visitorId, String rid,
                                                                        int time) {
        // Sent as a decimal string: 30 becomes "30", and negative values keep their minus sign.
        String timeStr = Integer.toString(time);
        ReceiveMessageApi receiveMessageApi = mRetrofit.create(ReceiveMessageApi.class);
        // Returns Response so the caller can see status and headers. No timestamp is added here.
        return receiveMessageApi.getReceiveMessageObservable(visitorId, rid, timeStr)
                .onBackpressureBuffer();
    }

    /**
     * Uses a separate Retrofit on the SDK base URL from ServerConfig with no client set.
     * Retrofit's own default OkHttpClient is used, without the shared cookie jar or the 30-second
     * timeouts.
     */
    private Flowable<ResponseBody> getSDKInfoFlowable() {
        String baseUrl = ServerConfig.getSdkUrl(true);
        String serviceAccount = ServerConfig.getSdkAppKey();
        // The JSON body carries channelType, mobileOsName and serviceAccount. A JSONException
        // while building it is rethrown unchecked.
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("channelType", "sdkchat");
            jsonObject.put("mobileOsName", "android");
            jsonObject.put("serviceAccount", serviceAccount);
            json = jsonObject.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(GetSDKInfoApi.class)
                .getInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .onBackpressureBuffer();
    }

    /**
     * Receives the result of getSDKInfo on the Android main thread.
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(int code, Exception e);
    }

    /**
     * Subscribes at once: the request runs on the io scheduler and results come back on the main
     * thread.
     */
    public void getSDKInfo(@NonNull final ResponseCallback callback) {
        getSDKInfoFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests one item, which is all a single HTTP call emits. Without this
                        // request the body would never be delivered.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and closes the body, so it can be read only once.
                            // This raw text is what onSuccess receives.
                            String res = responseBody.string();
                            String code = new JSONObject(res).getString("code");
                            // A body like {"code":"20002"} goes to onError with code 20002. Any
                            // other code, for example "0", passes the whole text to onSuccess. A
                            // body that is not JSON, or has no code field, throws JSONException
                            // and ends in onError with 200.
                            if (ERROR_CODE.equals(code)) {
                                callback.onError(Integer.valueOf(ERROR_CODE),
                                        new RuntimeException("服务器返回" + ERROR_CODE));
                            } else {
                                callback.onSuccess(res);
                            }
                        } catch (IOException | JSONException e) {
                            callback.onError(200, e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and HTTP error statuses raised by the adapter arrive
                        // here and are reported with code -1.
                        callback.onError(-1, new RuntimeException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Flowable<ResponseBody> getRunningStateObservable(boolean isConnected, String key) {
        // Delegates with empty strings for v1 and v2.
        return getRunningStateObservable(isConnected, key, "", "");
    }

    public Flowable<ResponseBody> getRunningStateObservable(boolean isConnected, String key, String v1, String v2) {
        RunningState signOutApi = mRetrofit.create(RunningState.class);
        // true is sent as "1" and false as "0".
        String isConnectedStr = isConnected ? "1" : "0";

        // The API receives the timestamp, v1, v2, the connection flag and key, in that order.
        return signOutApi.getSignOutObservable(getTime(),
                v1, v2, isConnectedStr, key).onBackpressureBuffer();
    }

    /**
     * Starts the upload at once and returns nothing. The observer gets the result on the main
     * thread and is also handed to UploadFileRequestBody with the file. The file is sent as the
     * multipart part "file" under its own name.
     */
    public void upLoadFile(String fileType, File file,
                           BaseFileUploadObserver<ResponseBody> baseFileUploadObserver) {
        UploadFileRequestBody uploadFileRequestBody =
                new UploadFileRequestBody(file, baseFileUploadObserver);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), uploadFileRequestBody);
        UpLoadFileApi upLoadFileApi = mRetrofit.create(UpLoadFileApi.class);
        upLoadFileApi.uploadFile(fileType, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseFileUploadObserver);
    }

    public Flowable<ResponseBody> getPullHistoricalNewsApiObservable(String visitorId, String page,
                                                                     String pageSize,
                                                                     String startTime, String endTime) {
        PullHistoricalNewsApi pullHistoricalNewsApi = mRetrofit.create(PullHistoricalNewsApi.class);
        // Paging and time-range values are passed as strings unchanged, with no timestamp.
        return pullHistoricalNewsApi.getPullHistoricalNewsObservable(visitorId, page, pageSize, startTime,
                endTime)
                .onBackpressureBuffer();
    }

    /**
     * The person type is always OPERATOR; only the event type and the type string vary. The result
     * is returned without backpressure buffering.
     */
    public Flowable<ResponseBody> getDataStatisticsApi(DataStatisticsApi.EventType eventType, String type) {
        DataStatisticsApi dataStatisticsApi = mRetrofit.create(DataStatisticsApi.class);
        return dataStatisticsApi.getFlowable(eventType.value(), DataStatisticsApi.PersonType.OPERATOR.value(), type);
    }

    public Flowable<ResponseBody> getTempMessageApiObservable(String visitorId, String isFirst,
                                                              String chatbotId,
                                                              String category,
                                                              String secondaryCategory) {
        PullTempMessageApi pullTempMessageApi = mRetrofit.create(PullTempMessageApi.class);
        // All five values pass through in parameter order, with no timestamp and no checks.
        return pullTempMessageApi.getPullTempMessageObservable(visitorId, isFirst, chatbotId, category,
                secondaryCategory)
                .onBackpressureBuffer();
    }

    /**
     * One instance serves the whole process, so shutting this executor down would stop every other
     * caller's queued work.
     */
    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public ExecutorService getSendMsgThreadExecutor() {
        return sendMsgThreadExecutor;
    }

    /**
     * Milliseconds since the epoch as decimal text; for example, 1500 ms gives "1500".
     */
    public String getTime() {
        return Long.toString(System.currentTimeMillis());
    }
}
