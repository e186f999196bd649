/*
 * Sends an operator's outgoing chat message to a visitor. It picks one of seven paths from the
 * content class and whether the visitor has a non-empty IM type. Most paths run prepareMessage,
 * append the message to the visitor's stored list and call onStart; every path then performs its
 * request and, on the outcome, sets status 6 on success branches or 7 on failure branches, appends
 * the message again and reports success or failure. Text and link sends run on Network's send
 * executor, reuse or fetch a rid shared through ChatData, and report through MainThreadListener.
 * Image and voice sends upload a local file by raw HttpURLConnection POST on the RxJava io
 * scheduler, and they and the evaluation send report on the Android main thread.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.base.display.FileUtils;
import com.lornetec.base.display.ThreadUtils;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.request.Network;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MessageSender extends BaseModule {
    /**
     * Dispatch codes produced by getMessageType and consumed only by the switch in send, so only
     * their being distinct matters to this class.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_TEXT_IM = 1;
    private final int TYPE_IMAGE = 2;
    private final int TYPE_IMAGE_IM = 3;
    private final int TYPE_LINK = 4;
    private final int TYPE_SYSTEM = 5;
    private final int TYPE_VOICE = 6;
    private final int DEFAULT_PTP = 2;

    /**
     * 发送消息
     */
    public void send(Message message, VisitorInfo visitorInfo, SendListener listener) {
        // Classification happens before any storage or callback: an unsupported combination, such
        // as a LinkMessage to a visitor with an IM type, throws a RuntimeException out of send
        // with nothing stored and the listener never called.
        int messageType = getMessageType(message, visitorInfo);
        // No default branch is needed, since getMessageType either returns one of the seven codes
        // handled here or throws.
        switch (messageType) {
            case TYPE_TEXT:
                sendText(message, visitorInfo, listener);
                break;
            case TYPE_TEXT_IM:
                sendTextWithIm(message, visitorInfo, listener);
                break;
            case TYPE_IMAGE:
                sendImage(message, visitorInfo, listener);
                break;
            case TYPE_IMAGE_IM:
                sendImageWithIm(message, visitorInfo, listener);
                break;
            case TYPE_LINK:
                sendLink(message, visitorInfo, listener);
                break;
            case TYPE_SYSTEM:
                sendSystemEvaluation(message, visitorInfo, listener);
                break;
            case TYPE_VOICE:
                sendVoice(message, visitorInfo, listener);
                break;
        }
    }

    /**
     * 发送语音
     */
    private void sendVoice(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // prepareMessage stamps the time, serializes the content and sets status 5. It throws,
        // before the message is stored or onStart runs, if VisitorManager has no entry for this
        // visitor id.
        prepareMessage(message, visitorInfo, 0, 5);

        // This first append stores the message before the upload starts; every outcome below
        // appends the same object again with status 6 or 7.
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        // Called directly on the caller's thread, unlike the text and link paths, which post
        // onStart through MainThreadListener.
        listener.onStart();


        // The upload lives inside Flowable.create so the subscribeOn(Schedulers.io()) below moves
        // file and socket work off the calling thread, while observeOn(mainThread) brings the
        // result back for the listener. Any exception thrown inside subscribe is routed by RxJava
        // to onError rather than escaping.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                FileInputStream fileInputStream = null;
                InputStream is = null;
                try {
                    BaseMessageContent messageContent = message.getMessageContent();
                    // The tp code is set on the content object after prepareMessage has already
                    // turned that object into the message's JSON content string.
                    messageContent.setTp("3020");
                    // Through send this never fails, because getMessageType routes only
                    // VoiceMessage content here; if it did, the throw would end in onError with
                    // status 7.
                    if (!(messageContent instanceof VoiceMessage)) {
                        throw new RuntimeException();
                    }
                    String tm = Network.getInstance().getTime();
                    String pid = visitorInfo.getVisitorId();
                    String ptp = Integer.toString(2);//固定2
                    // The request body is the raw bytes of the file at the voice resource's local
                    // path.
                    File sourceLocalFile = new File(((VoiceMessage) messageContent).getFileResources().getLocalPath());
                    // File.length() returns 0 for a missing file, so fsz becomes "0" and is never
                    // empty.
                    String fsz = Long.toString(sourceLocalFile.length());//文件大小
                    String fna = sourceLocalFile.getName();
                    String type = "1";
                    String mediaId = "0";
                    // The voice length is sent unchanged as the duration query parameter.
                    String duration = Long.toString(((VoiceMessage) messageContent).getVoiceTime());
                    // Since ptp is the literal "2" and fsz is at least "0", only an empty pid or
                    // file name fails this check. In that case nothing is emitted and the emitter
                    // never completes, so no callback runs and the stored message stays at status
                    // 5.
                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(ptp) && !TextUtils.isEmpty(fsz) && !TextUtils.isEmpty(fna)) {
                        // The query carries the company id, the visitor's IM type, IM account and
                        // IM operator account, a fixed rid of 000000, and the file name and size
                        // describing the body.
                        String url = ServerConfig.getServerUrl() +
                                "OperatorServer?cmd=3020" +
                                "&companyId=" + ChatData.getInstance().getAccount().getCompanyId() +
                                "&imType=" + visitorInfo.getImtp() +
                                "&tm=" + tm +
                                "&rid=000000" +
                                "&imType=" + visitorInfo.getImtp() +
                                "&im=" + visitorInfo.getIMAccount() +
                                "&tim=" + visitorInfo.getIMOperatorAccount() +
                                "&type=" + type +
                                "&mediaId=" + mediaId +
                                "&fsz=" + fsz + "&fna=" + fna +
                                "&duration=" + duration;

                        URL urlObj = new URL(url);
                        // POST with both input and output enabled: the file is written to the
                        // request body and the reply is read back on the same connection.
                        conn = (HttpURLConnection) urlObj.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");
                        // Cookies are looked up in ChatData's store under the key "301" and sent
                        // as a single Cookie header.
                        HashMap<String, List<Cookie>> cookieStore = ChatData.getInstance().getCookieStore();
                        // Without a cookie store the request goes out with no Cookie header at
                        // all.
                        if (cookieStore != null) {
                            List<Cookie> cookies = cookieStore.get("301");
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < cookies.size(); i++) {
                                sb.append(cookies.get(i).name() + "=" + cookies.get(i).value());
                                sb.append(";");
                            }
                            // With cookies a=1 and b=2 the loop builds "a=1;b=2;", and removing
                            // the last character gives "a=1;b=2". An empty list skips the removal
                            // and sends an empty header.
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            conn.setRequestProperty("Cookie", sb.toString());
                        }

                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");

                        conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + "*****");

                        /* 设置数据流 */
                        fileInputStream = new FileInputStream(sourceLocalFile);

                        // Opening the output stream starts the request, so every request property
                        // must already be set above this line.
                        out = new DataOutputStream(conn.getOutputStream());

                        byte[] buf = new byte[1024];
                        int len = -1;

                        // The file is copied in 1024-byte chunks until read returns -1 at end of
                        // file.
                        while ((len = fileInputStream.read(buf)) != -1) {
                            /* 将资料写入DataOutputStream中 */
                            out.write(buf, 0, len);
                        }
                        // After the copy the body is flushed and getInputStream sends the request
                        // and waits for the reply. An HTTP status of 400 or above makes it throw
                        // an IOException, which reaches onError and marks the message status 7.
                        fileInputStream.close();

                        /* 输出结束 */
                        out.flush();

                        is = conn.getInputStream();

                        // The reply is read byte by byte and each byte is cast to a char, so only
                        // single-byte text comes through unchanged. The handler only compares
                        // short strings such as "0" against it.
                        StringBuilder content = new StringBuilder();
                        int ch;
                        while ((ch = is.read()) != -1) {
                            content.append((char) ch);
                        }

                        out.close();
                        // At most one item is emitted before completion; the finally block still
                        // runs afterwards to release everything.
                        e.onNext(content.toString());
                        e.onComplete();
                    }
                } finally {
                    // The finally block releases the file, both streams and the connection whether
                    // the upload succeeded, threw or skipped the request. Streams never opened are
                    // passed as null.
                    FileUtils.close(fileInputStream);
                    FileUtils.close(out);
                    FileUtils.close(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE removes any demand limit, so the single result
                        // is delivered as soon as it arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    // Only an empty body or "0" is a failure here; any other text, not just "1",
                    // counts as success. For example, "1" and "ok" both succeed.
                    private void handleResult(String body) {

                        if (TextUtils.isEmpty(body) || "0".equals(body)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onFailure();
                            return;
                        }
                        // Progress goes straight to 100 on success; no intermediate progress is
                        // reported during the upload.
                        listener.onProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Reached for any exception in the upload, including the content type
                        // check, URL or I/O errors and HTTP error statuses.
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onFailure();
                    }

                    // Nothing to do on completion, because onNext has already settled the message
                    // status and notified the listener.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送系统评价
     */
    private void sendSystemEvaluation(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // Unlike the other paths, the message is not stored before the request; it is appended
        // only once, with its final status.
        prepareMessage(message, visitorInfo, 0, 5);
        listener.onStart();

        BaseMessageContent messageContent = message.getMessageContent();
        messageContent.setTp("352");
        // This repeats getMessageType's condition, so through send it always passes. A failing
        // check stores status 7 and returns without any request.
        if (!(messageContent instanceof SystemMessage) || ((SystemMessage) messageContent).getCode() != 1) {
            message.setMessageStatus(7);
            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
            listener.onFailure();
            return;
        }

        // These four values are replaced with "" when null or empty, so the evaluation request
        // never receives null for them; the visitor id is passed as is.
        String imtp = visitorInfo.getImtp();

        if (TextUtils.isEmpty(imtp)) {
            imtp = "";
        }

        String im = visitorInfo.getIMAccount();

        if (TextUtils.isEmpty(im)) {
            im = "";
        }

        String tim = visitorInfo.getIMOperatorAccount();

        if (TextUtils.isEmpty(tim)) {
            tim = "";
        }

        Account account = ChatData.getInstance().getAccount();
        String hcn = account.getAccountNumber();
        if (TextUtils.isEmpty(hcn)) {
            hcn = "";
        }

        // The request Flowable is subscribed on the io scheduler and observed on the main thread,
        // so the handler below calls the plain listener directly on the main thread.
        Network.getInstance().getEvaluationApiObservable(visitorInfo.getVisitorId(), imtp, im, tim, hcn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Only the first response item is requested, and that is the only one the
                        // handler needs.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        handleResponse(body);
                    }


                    private void handleResponse(ResponseBody body) {
                        // readBody is given the key "335" along with the body; only the exact
                        // reply "1" counts as success, so "0", "-1", "true" or an empty reply all
                        // fail.
                        String content = readBody("335", body);
                        if (TextUtils.isEmpty(content) || !"1".equals(content)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onFailure();
                            return;
                        }
                        listener.onProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送不带Im的链接
     */
    private void sendLink(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // The send below runs on a worker executor, so every callback goes through this wrapper,
        // which posts it to the main thread. A null listener is replaced by a no-op.
        final MainThreadListener mainThreadListener = new MainThreadListener(listener);
        // Link messages start at status 4, while every other path starts at 5.
        prepareMessage(message, visitorInfo, 0, 4);

        // The message is stored and onStart is posted before the content check, so even a rejected
        // message is first stored at status 4 and then overwritten with status 7.
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        mainThreadListener.dispatchStart();

        BaseMessageContent messageContent = message.getMessageContent();
        messageContent.setTp("306");
        // Through send this branch is not reached, since getMessageType routes only LinkMessage
        // content for visitors without an IM type here.
        if (!(messageContent instanceof LinkMessage)) {
            message.setMessageStatus(7);
            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
            mainThreadListener.dispatchFailure();
            return;
        }

        // No scheduler is applied to the flowable built in this task, so response handling runs on
        // whatever thread the Network Flowable emits on. The listener calls therefore go through
        // MainThreadListener instead of being made directly.
        Network.getInstance().getSendMsgThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // ChatData keeps one rid shared by every text and link send. When it is null or
                // empty a new one is requested first, with the message's create time in
                // milliseconds as input; otherwise the stored rid is reused.
                final String rid = ChatData.getInstance().getRid();
                Flowable<ResponseBody> flowable;
                if (TextUtils.isEmpty(rid)) {
                    // flatMap chains two requests: the whole text of the first response becomes
                    // the rid for the link send, so both requests run under one subscription.
                    flowable = Network.getInstance().getRandomIdObservable(Long.toString(message.getCreateTime()))
                            .onBackpressureBuffer()
                            .flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                                @Override
                                public Publisher<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
                                    return flatMapToSend(responseBody);
                                }

                                public Flowable<ResponseBody> flatMapToSend(@NonNull ResponseBody responseBody) throws Exception {
                                    // ResponseBody.string() consumes the body, so it is read
                                    // exactly once here.
                                    String rid = responseBody.string();
                                    return Network.getInstance().getSendLinkMessageObservable(message, visitorInfo, rid);
                                }
                            });
                } else {
                    // The rid is read from ChatData a second time rather than using the local
                    // copy, so a value set by another send in between would be used.
                    flowable = Network.getInstance().getSendLinkMessageObservable(message, visitorInfo, ChatData.getInstance().getRid());
                }

                // onBackpressureBuffer holds any item that arrives before demand; the subscriber
                // requests one item, which is all the handler needs.
                flowable.onBackpressureBuffer().subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }


                    private void handleResponse(ResponseBody body) {
                        // readBody gets the key "306" for this reply. Empty, "-1" or "0" means
                        // failure; any other text is taken as success.
                        String content = readBody("306", body);
                        // A failed reply clears the shared rid, so the next text or link send
                        // fetches a fresh one before sending.
                        if (TextUtils.isEmpty(content) || "-1".equals(content) || "0".equals(content)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            ChatData.getInstance().setRid("");
                            mainThreadListener.dispatchFailure();
                            return;
                        }
                        // On success the reply text itself becomes the shared rid. A reply of
                        // "abc123" makes the next text or link send skip the random id request and
                        // use "abc123".
                        ChatData.getInstance().setRid(content);

                        mainThreadListener.dispatchProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error signal, unlike a failure reply, leaves the shared rid
                        // untouched, so the next send reuses it.
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * 发送带IM的图片
     */
    private void sendImageWithIm(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // Same storage and callback order as sendVoice: prepare at status 5, store, then call
        // onStart on the caller's thread.
        prepareMessage(message, visitorInfo, 0, 5);
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        listener.onStart();

        // The upload is the same as in sendVoice, but with tp "3024", the image's thumbnail file
        // and no duration parameter.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                FileInputStream fileInputStream = null;
                InputStream is = null;
                try {
                    BaseMessageContent messageContent = message.getMessageContent();
                    messageContent.setTp("3024");
                    if (!(messageContent instanceof ImageMessage)) {
                        throw new RuntimeException();
                    }
                    String tm = Network.getInstance().getTime();
                    String pid = visitorInfo.getVisitorId();
                    String ptp = Integer.toString(2);//固定2
                    // The file uploaded is the one at the thumbnail resource's local path; no
                    // other file of the image is sent.
                    File sourceLocalFile = new File(((ImageMessage) messageContent).getThumbnailResources().getLocalPath());
                    String fsz = Long.toString(sourceLocalFile.length());//文件大小
                    String fna = sourceLocalFile.getName();
                    String type = "1";
                    String mediaId = "0";
                    // type is the literal "1", so its check always passes. As in sendVoice, an
                    // empty pid or file name skips the request and the stream never signals,
                    // leaving status 5.
                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(ptp) && !TextUtils.isEmpty(fsz) && !TextUtils.isEmpty(fna) && !TextUtils.isEmpty(type)) {
                        // The query has the same shape as the voice upload: company id, IM type,
                        // IM account and IM operator account, rid 000000, type, mediaId, and the
                        // file size and name.
                        String url = ServerConfig.getServerUrl() +
                                "OperatorServer?cmd=3024" +
                                "&companyId=" + ChatData.getInstance().getAccount().getCompanyId() +
                                "&imType=" + visitorInfo.getImtp() +
                                "&tm=" + tm +
                                "&rid=000000" +
                                "&imType=" + visitorInfo.getImtp() +
                                "&im=" + visitorInfo.getIMAccount() +
                                "&tim=" + visitorInfo.getIMOperatorAccount() +
                                "&type=" + type +
                                "&mediaId=" + mediaId +
                                "&fsz=" + fsz + "&fna=" + fna;

                        URL urlObj = new URL(url);
                        conn = (HttpURLConnection) urlObj.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");
                        HashMap<String, List<Cookie>> cookieStore = ChatData.getInstance().getCookieStore();
                        if (cookieStore != null) {
                            List<Cookie> cookies = cookieStore.get("301");
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < cookies.size(); i++) {
                                sb.append(cookies.get(i).name() + "=" + cookies.get(i).value());
                                sb.append(";");
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            conn.setRequestProperty("Cookie", sb.toString());
                        }

                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");

                        conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + "*****");

                        /* 设置数据流 */
                        fileInputStream = new FileInputStream(sourceLocalFile);

                        out = new DataOutputStream(conn.getOutputStream());

                        byte[] buf = new byte[1024];
                        int len = -1;

                        while ((len = fileInputStream.read(buf)) != -1) {
                            /* 将资料写入DataOutputStream中 */
                            out.write(buf, 0, len);
                        }
                        fileInputStream.close();

                        /* 输出结束 */
                        out.flush();

                        is = conn.getInputStream();

                        StringBuilder content = new StringBuilder();
                        int ch;
                        while ((ch = is.read()) != -1) {
                            content.append((char) ch);
                        }

                        out.close();
                        e.onNext(content.toString());
                        e.onComplete();
                    }
                } finally {
                    FileUtils.close(fileInputStream);
                    FileUtils.close(out);
                    FileUtils.close(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    private void handleResult(String body) {
                        // An empty body or "0" fails; any other reply, such as "1", succeeds.
                        if (TextUtils.isEmpty(body) || "0".equals(body)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onFailure();
                            return;
                        }
                        listener.onProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onSuccess();
                    }

                    // Upload exceptions and HTTP error statuses end here, with status 7 and
                    // onFailure.
                    @Override
                    public void onError(Throwable t) {
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送不带Im的图片
     */
    private void sendImage(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // Used for visitors without an IM type. The storage and callback order is the same as for
        // the IM image upload.
        prepareMessage(message, visitorInfo, 0, 5);
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        listener.onStart();


        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                FileInputStream fileInputStream = null;
                InputStream is = null;
                try {
                    BaseMessageContent messageContent = message.getMessageContent();
                    // tp "331" is set before the content type check, which through send always
                    // passes because only ImageMessage content is routed here.
                    messageContent.setTp("331");
                    if (!(messageContent instanceof ImageMessage)) {
                        throw new RuntimeException();
                    }
                    String tm = Network.getInstance().getTime();
                    String pid = visitorInfo.getVisitorId();
                    String ptp = Integer.toString(2);//固定2
                    // As in the IM variant, the bytes sent are those of the thumbnail resource's
                    // local file.
                    File sourceLocalFile = new File(((ImageMessage) messageContent).getThumbnailResources().getLocalPath());
                    String fsz = Long.toString(sourceLocalFile.length());//文件大小
                    String fna = sourceLocalFile.getName();
                    String type = "1";
                    // type is the literal "1", so only an empty pid or file name can skip the
                    // request, which leaves the stream silent and the message at status 5.
                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(ptp) && !TextUtils.isEmpty(fsz) && !TextUtils.isEmpty(fna) && !TextUtils.isEmpty(type)) {
                        // Instead of the IM account fields, this query sends the visitor id as
                        // pid, ptp "2", the file size and name, and the constant type as act.
                        String url = ServerConfig.getServerUrl() +
                                "OperatorServer?" +
                                "cmd=331" +
                                "&tm=" + tm +
                                "&rid=" + "000000" +
                                "&pid=" + pid +
                                "&ptp=" + ptp +
                                "&fsz=" + fsz +
                                "&fna=" + fna +
                                "&act=" + type;

                        URL urlObj = new URL(url);
                        conn = (HttpURLConnection) urlObj.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");

                        HashMap<String, List<Cookie>> cookieStore = ChatData.getInstance().getCookieStore();
                        if (cookieStore != null) {
                            List<Cookie> cookies = cookieStore.get("301");
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < cookies.size(); i++) {
                                sb.append(cookies.get(i).name() + "=" + cookies.get(i).value());
                                sb.append(";");
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            conn.setRequestProperty("Cookie", sb.toString());
                        }

                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");

                        conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + "*****");

                        /* 设置数据流 */
                        fileInputStream = new FileInputStream(sourceLocalFile);

                        out = new DataOutputStream(conn.getOutputStream());

                        byte[] buf = new byte[1024];
                        int len = -1;

                        while ((len = fileInputStream.read(buf)) != -1) {
                            /* 将资料写入DataOutputStream中 */
                            out.write(buf, 0, len);
                        }
                        fileInputStream.close();

                        /* 输出结束 */
                        out.flush();

                        is = conn.getInputStream();

                        StringBuilder content = new StringBuilder();
                        int ch;
                        while ((ch = is.read()) != -1) {
                            content.append((char) ch);
                        }

                        out.close();
                        e.onNext(content.toString());
                        e.onComplete();
                    }
                } finally {
                    FileUtils.close(fileInputStream);
                    FileUtils.close(out);
                    FileUtils.close(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    private void handleResult(String body) {
                        // This is stricter than the IM upload: an empty reply fails here, and so
                        // does any reply other than "1".
                        if (TextUtils.isEmpty(body)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onFailure();
                            return;
                        }
                        // Only the exact text "1" succeeds; "0", "-1" or "1\n" all take the
                        // failure branch.
                        if ("1".equals(body)) {
                            listener.onProgress(100);
                            message.setMessageStatus(6);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onSuccess();
                        } else {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            listener.onFailure();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        listener.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送带IM的文本消息
     */
    private void sendTextWithIm(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // Same wrapper as sendLink, because the request and its reply are handled off the main
        // thread.
        final MainThreadListener mainThreadListener = new MainThreadListener(listener);
        prepareMessage(message, visitorInfo, 0, 5);

        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        mainThreadListener.dispatchStart();

        BaseMessageContent messageContent = message.getMessageContent();
        // tp "335" is set before the type check, which through send always passes because
        // getMessageType routes only TextMessage content here.
        messageContent.setTp("335");
        if (!(messageContent instanceof TextMessage)) {
            message.setMessageStatus(7);
            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
            mainThreadListener.dispatchFailure();
            return;
        }
        // The plain text is captured here, on the caller's thread, before the executor task runs.
        // It is the only part of the message sent by the IM text request.
        final String textContent = ((TextMessage) message.getMessageContent()).getMessageContent();

        Network.getInstance().getSendMsgThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The rid is shared with sendText and sendLink: empty means fetch a fresh one from
                // the message's create time first; otherwise reuse it.
                final String rid = ChatData.getInstance().getRid();
                Flowable<ResponseBody> flowable;
                if (TextUtils.isEmpty(rid)) {
                    flowable = Network.getInstance().getRandomIdObservable(Long.toString(message.getCreateTime()))
                            .onBackpressureBuffer()
                            .flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                                @Override
                                public Publisher<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
                                    return flatMapToSend(responseBody);
                                }

                                public Flowable<ResponseBody> flatMapToSend(@NonNull ResponseBody responseBody) throws Exception {
                                    String rid = responseBody.string();
                                    // Arguments in order: rid, the visitor's IM operator account,
                                    // IM account, IM type, then the captured text.
                                    return Network.getInstance()
                                            .getSendIMTextMessageObservable(rid, visitorInfo.getIMOperatorAccount(), visitorInfo.getIMAccount(), visitorInfo
                                                    .getImtp(), textContent);
                                }
                            });
                } else {
                    // As in sendLink, ChatData's rid is read again here instead of using the local
                    // rid.
                    flowable = Network.getInstance()
                            .getSendIMTextMessageObservable(ChatData.getInstance().getRid(), visitorInfo.getIMOperatorAccount(), visitorInfo.getIMAccount(), visitorInfo
                                    .getImtp(), textContent);
                }

                flowable.onBackpressureBuffer().subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // One item is requested: either the chained IM send's reply or the direct
                        // send's reply.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }


                    private void handleResponse(ResponseBody body) {
                        // readBody gets the key "357" here; a reply that is empty, "-1" or "0"
                        // fails and clears the shared rid.
                        String content = readBody("357", body);
                        if (TextUtils.isEmpty(content) || "-1".equals(content) || "0".equals(content)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            ChatData.getInstance().setRid("");
                            mainThreadListener.dispatchFailure();
                            return;
                        }
                        // Any other reply is stored as the shared rid for the next text or link
                        // send, then success is posted after progress 100.
                        ChatData.getInstance().setRid(content);
                        mainThreadListener.dispatchProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error leaves the shared rid as it was; only a failure reply clears
                        // it.
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * 发送不带Im的文本消息
     */
    private void sendText(final Message message, final VisitorInfo visitorInfo, final SendListener listener) {
        // Same wrapper and thread pattern as sendTextWithIm, for visitors without an IM type.
        final MainThreadListener mainThreadListener = new MainThreadListener(listener);
        prepareMessage(message, visitorInfo, 0, 5);

        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
        mainThreadListener.dispatchStart();

        BaseMessageContent messageContent = message.getMessageContent();
        // tp "304" is set before the type check, which through send always passes.
        messageContent.setTp("304");
        if (!(messageContent instanceof TextMessage)) {
            message.setMessageStatus(7);
            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
            mainThreadListener.dispatchFailure();
            return;
        }
        Network.getInstance().getSendMsgThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String rid = ChatData.getInstance().getRid();
                Flowable<ResponseBody> flowable;
                if (TextUtils.isEmpty(rid)) {
                    flowable = Network.getInstance().getRandomIdObservable(Long.toString(message.getCreateTime()))
                            .onBackpressureBuffer()
                            .flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                                @Override
                                public Publisher<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
                                    return flatMapToSend(responseBody);
                                }

                                public Flowable<ResponseBody> flatMapToSend(@NonNull ResponseBody responseBody) throws Exception {
                                    String rid = responseBody.string();
                                    // Unlike the IM variant, the whole message and visitor are
                                    // handed to Network together with the rid, not just the text.
                                    return Network.getInstance().getSendTextMessageObservable(message, visitorInfo, rid);
                                }
                            });
                } else {
                    // The stored rid is reused directly when it is not empty, so only one request
                    // is made.
                    flowable = Network.getInstance().getSendTextMessageObservable(message, visitorInfo, ChatData.getInstance().getRid());
                }

                flowable.onBackpressureBuffer().subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }


                    private void handleResponse(ResponseBody body) {
                        // readBody gets the key "335" here, the same key used for the evaluation
                        // reply.
                        String content = readBody("335", body);
                        // Empty, "-1" or "0" counts as failure and clears the shared rid; any
                        // other text is kept as the new rid below.
                        if (TextUtils.isEmpty(content) || "-1".equals(content) || "0".equals(content)) {
                            message.setMessageStatus(7);
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            ChatData.getInstance().setRid("");
                            mainThreadListener.dispatchFailure();
                            return;
                        }
                        // The reply replaces the shared rid, so after a reply of "r2" the next
                        // send skips the random id request and uses "r2".
                        ChatData.getInstance().setRid(content);
                        mainThreadListener.dispatchProgress(100);
                        message.setMessageStatus(6);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A transport or request error fails the message without clearing the
                        // shared rid.
                        message.setMessageStatus(7);
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                        mainThreadListener.dispatchFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * Fills the fields every path needs before the first storage: time, account, visitor id, chat
     * type, direction, progress, the given status, and the JSON and simple class name of the
     * content. Callers pass chat type 0, and status 4 for links or 5 otherwise.
     */
    private void prepareMessage(Message message, VisitorInfo visitorInfo, int chatType, int messageStatus) {
        // stampMessage sets the create time in milliseconds, which the text and link paths later
        // pass to the random id request.
        stampMessage(message);
        Account account = ChatData.getInstance().getAccount();
        message.setAccountId(account.getId());
        String visitorId = visitorInfo.getVisitorId();
        // An unknown visitor id makes VisitorManager log its state, then throws. The exception
        // propagates out of send, so the message is neither stored nor reported to the listener.
        if (VisitorManager.getInstance().getVisitor(visitorId) == null) {
            VisitorManager.getInstance().logState();
            throw new RuntimeException("visitorInfo is null,visitorId=" + visitorId);
        }
        message.setVisitorIdContent(visitorId);
        message.setChatType(chatType);
        message.setAccount(account);
        message.setMessageStatus(messageStatus);
        BaseMessageContent messageContent = message.getMessageContent();
        // Gson serializes the content object's fields as they are at this moment; tp values set
        // later by the send paths are not part of this string.
        String content = new Gson().toJson(messageContent);
        message.setContent(content);
        // contentType records the simple class name, for example "TextMessage" for a TextMessage.
        message.setContentType(messageContent.getClass().getSimpleName());
        message.setProgress(0);
        message.setDirection(0);
    }

    /**
     * Sets the account id, the create time from currentTime and direction 0, and returns the same
     * instance for chaining.
     */
    private Message stampMessage(Message message) {
        message.setAccountId(ChatData.getInstance().getAccount().getId());
        message.setCreateTime(currentTime());
        message.setDirection(0);
        return message;
    }


    /**
     * Chooses the send path. A SystemMessage with code 1 is checked first; text and image split on
     * whether the visitor has an IM type; links are accepted only without one; voice is accepted
     * either way. For example, a TextMessage to a visitor with IM type "x" gives TYPE_TEXT_IM,
     * while a LinkMessage to that visitor throws.
     */
    private int getMessageType(Message message, VisitorInfo visitorInfo) {
        BaseMessageContent messageContent = message.getMessageContent();

        String imtp = visitorInfo.getImtp();

        // A null or empty IM type counts as no IM type.
        boolean hasIm = TextUtils.isEmpty(imtp) ? false : true;

        if (messageContent instanceof SystemMessage && ((SystemMessage) messageContent).getCode() == 1) {
            return TYPE_SYSTEM;
        } else if (messageContent instanceof TextMessage) {
            if (hasIm) {
                return TYPE_TEXT_IM;
            } else {
                return TYPE_TEXT;
            }
        } else if (messageContent instanceof ImageMessage) {
            if (hasIm) {
                return TYPE_IMAGE_IM;
            } else {
                return TYPE_IMAGE;
            }
        } else if (messageContent instanceof LinkMessage && !hasIm) {
            return TYPE_LINK;
        } else if (messageContent instanceof VoiceMessage) {
            return TYPE_VOICE;
        } else {
            throw new RuntimeException("不支持该消息类型");
        }
    }

    /**
     * Wall-clock milliseconds, boxed as a Long for setCreateTime.
     */
    private Long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Wraps a SendListener so each callback is posted through ThreadUtils.runOnMainThread. The
     * text and link paths use it because their callbacks are raised from executor or network
     * threads.
     */
    private static class MainThreadListener {
        /**
         * A no-op default used when the constructor receives null, so the dispatch methods never
         * need a null check.
         */
        private SendListener listener = new SendListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        };

        /**
         * A null listener keeps the no-op default; any other listener replaces it.
         */
        MainThreadListener(SendListener listener) {
            if (listener == null) {
                return;
            }
            this.listener = listener;
        }

        /**
         * Posted from the caller's thread before the executor task is submitted, so the start
         * notification is queued before any result can be.
         */
        public final void dispatchStart() {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }

        public final void dispatchSuccess() {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }

        public final void dispatchFailure() {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
        }

        /**
         * progress is final so the posted Runnable can capture it; every path here only passes
         * 100.
         */
        public final void dispatchProgress(final int progress) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
    }

    /**
     * Callbacks each send path drives: onStart after the message is prepared, then either
     * onProgress(100) followed by onSuccess, or onFailure alone. When prepareMessage or
     * getMessageType throws, none of them is called.
     */
    public interface SendListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess();

        void onFailure();
    }
}
