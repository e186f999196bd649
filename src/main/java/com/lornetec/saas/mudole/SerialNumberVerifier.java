/*
 * verifySerialNumber builds a parameter string, encodes it and sends it, and the reply is handled
 * on the main thread. Each reply ends in one callback, either onSuccess or onError2. Code 0 in
 * onError2 means there is no usable code: an empty body, a body without an 888 message, a
 * non-numeric rtp, or a failed request.
 */
package com.lornetec.saas.mudole;

import android.content.Context;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.data_parse.xml.XmlParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml888Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;

/**
 * 序列号激活(cmd=370)。The parameters travel Base64-encoded as epass, like the login's. The reply is
 * an 888 message: rtp 1 binds the serial; otherwise rtp is the code and the text the message (1923
 * captcha needed, 1924 show the message, 1925 the server attribute is the new server address),
 * reported through onError2 on the main thread.
 */
public class SerialNumberVerifier extends BaseModule {
    private final Context context;

    public SerialNumberVerifier(Context context) {
        this.context = context;
    }

    public void verifySerialNumber(String companyId, String operatorId, String password, String vcode,
                                   String serialNumber, final SerialVerifyCallback callback) {
        // The language is sent both as its own argument and inside the encoded string.
        String lan = ApplicationHelper.getLanguage();
        // The string starts with & and includes the current time in milliseconds, so two calls
        // with the same values still encode differently.
        String params = "&companyID=" + companyId
                + "&operatorID=" + operatorId
                + "&password=" + password
                + "&vcode=" + vcode
                + "&serialNumber=" + serialNumber
                + "&timestamp=" + System.currentTimeMillis()
                + "&lan=" + lan;
        // Only the language is sent as a separate argument; every other value is inside the Base64
        // string.
        Network.getInstance().getSerialNumberVerificationFlowable(lan, DigestUtil.base64Encode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1L);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String body = readBody("370", responseBody);
                        // A null or empty body reports code 0 with an empty message.
                        if (TextUtils.isEmpty(body)) {
                            callback.onError2(0, "");
                            return;
                        }
                        Xml888Message reply = null;
                        // The reply may hold several messages; if more than one is an 888 message,
                        // the last one is used.
                        ArrayList<BaseXmlMessage> messages = new XmlParse().fromList(body, BaseXmlMessage.class, false);
                        if (messages != null) {
                            for (BaseXmlMessage message : messages) {
                                if (message instanceof Xml888Message) {
                                    reply = (Xml888Message) message;
                                }
                            }
                        }
                        if (reply == null) {
                            // With no 888 message, the raw body is passed as the message with code
                            // 0.
                            callback.onError2(0, body);
                            return;
                        }
                        // Only the exact text "1" is success; any other rtp, including null, goes
                        // on to the error handling.
                        if ("1".equals(reply.getRtp())) {
                            callback.onSuccess();
                            return;
                        }
                        int code;
                        try {
                            // Example: rtp "1924" gives code 1924; "abc" or null throws
                            // NumberFormatException and gives 0.
                            code = Integer.parseInt(reply.getRtp());
                        } catch (NumberFormatException e) {
                            code = 0;
                        }
                        // Only code 1925 passes the server attribute instead of the message text.
                        callback.onError2(code, code == 1925 ? reply.getServer() : reply.getMsgContent());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed request reports code 0 with the throwable's message, which may
                        // be null.
                        callback.onError2(0, t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Results arrive on the main thread, because of observeOn in verifySerialNumber.
     */
    public interface SerialVerifyCallback {
        void onSuccess();

        void onError2(int code, String message);
    }
}
