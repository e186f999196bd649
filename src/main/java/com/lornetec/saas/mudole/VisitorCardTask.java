/*
 * Requests a visitor card for a visitor and company, parses the XML reply and hands the parsed
 * message to a VisitorCardCallback on the main thread. The request runs on the io scheduler and
 * asks for one response. handleResponse turns the body into a BaseXmlMessage through XmlParse, and
 * only an Xml838Message result is reported as success. Stream errors, an empty body, a null parse
 * result and any other message type call onFailure.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.data_parse.xml.XmlParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml838Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 访客名片ID请求
 */
public class VisitorCardTask extends BaseModule {
    public interface VisitorCardCallback {
        void onSuccess(Xml838Message xml838Message);

        void onFailure();
    }

    /**
     * All five values go to the network call unchecked. The callback is the only way the outcome
     * is reported; nothing is returned.
     */
    public void requestVisitorCardId(String visitorId, String companyId, String visitorCode, String visitorName, String visitorAvatar, final VisitorCardCallback callback) {
        Network.getInstance().getVisitorCardIdApiObservable(visitorId, companyId, visitorCode, visitorName, visitorAvatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(ResponseBody response) {
                        // Uses the tag "838", the same number as the Xml838Message type checked
                        // below.
                        String body = readBody("838", response);
                        if (TextUtils.isEmpty(body)) {
                            callback.onFailure();
                            return;
                        }
                        XmlParse xmlParse = new XmlParse();
                        // Parsing targets the base type, so the concrete class of the result
                        // decides success. The cast below happens only after the instanceof check
                        // confirms that class.
                        BaseXmlMessage parseVisitorCard = xmlParse.from(body, BaseXmlMessage.class, false);
                        if (parseVisitorCard == null) {
                            callback.onFailure();
                            return;
                        }
                        if (parseVisitorCard instanceof Xml838Message) {
                            callback.onSuccess((Xml838Message)parseVisitorCard);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }
}
