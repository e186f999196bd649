/*
 * Fetches update information from the server URL joined with the configured update path, parses
 * the XML reply, and hands a VersionInfo to the callback on the main thread. The text readBody
 * returns for an empty key is read with a pull parser that picks out the version, apkurl and desp
 * elements. An empty body, a parse exception or a network error each lead to onFailure.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.xmlpull.v1.XmlPullParser;

public class VersionChecker extends BaseModule {

    public void checkVersion(VersionCallback callback) {

        // The two config parts are joined directly, with no separator added.
        String url = ServerConfig.getServerUrl() + ServerConfig.getUpdateUrl();
        Network.getInstance().getCheckVersionObservable(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1L);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String xmlBody = readBody("", responseBody);
                        if (TextUtils.isEmpty(xmlBody)) {
                            callback.onFailure();
                            return;
                        }

                        try {
                            XmlPullParser parser = Xml.newPullParser();
                            parser.setInput(new ByteArrayInputStream(xmlBody.getBytes()), "utf-8");
                            int eventType = parser.getEventType();
                            String tagName, tagValue;
                            VersionInfo versionInfo = new VersionInfo();
                            // Only START_TAG events are examined, and matching is by name alone. A
                            // tag at any depth counts, and a later element of the same name
                            // overwrites an earlier one.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        tagName = parser.getName();
                                        // nextText() consumes the element's text and is called only
                                        // for version, apkurl and desp; one of these with child tags
                                        // throws XmlPullParserException, which ends in onFailure.
                                        tagValue = ("version".equals(tagName) || "apkurl".equals(tagName)
                                                || "desp".equals(tagName)) ? parser.nextText() : null;
                                        // tagValue is null for other tags, so they are skipped;
                                        // values are trimmed, so surrounding whitespace is
                                        // dropped.
                                        if (tagName != null && tagValue != null) {
                                            if ("version".equals(tagName)) {
                                                versionInfo.setVersion(tagValue.trim());
                                            } else if ("apkurl".equals(tagName)) {
                                                versionInfo.setApkUrl(tagValue.trim());
                                            } else if ("desp".equals(tagName)) {
                                                versionInfo.setDesp(tagValue.trim());
                                            }
                                        }
                                        break;
                                }
                                eventType = parser.next();
                            }

                            // Success is reported even when none of the three tags appeared; the
                            // missing fields stay null, so callers must check them.
                            callback.onSuccess(versionInfo);
                        } catch (Exception e) {
                            // Any exception from parsing is logged and reported as failure here
                            // rather than reaching onError.
                            Log.e("VersionChecker", "update check failed", e);
                            callback.onFailure();
                        }


                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Holder for the three trimmed values; each stays null when its tag is absent from the reply.
     */
    public static class VersionInfo {
        private String version;
        private String apkUrl;
        private String desp;

        public String getVersion() {
            return version;
        }

        public String getDesp() {
            return desp;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface VersionCallback {
        void onFailure();
        void onSuccess(VersionInfo versionInfo);
    }
}
