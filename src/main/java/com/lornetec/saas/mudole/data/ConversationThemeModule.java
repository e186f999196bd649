/*
 * Sends the operator's conversation theme settings to the server through the Network observable
 * and reports the outcome to a ThemeSaveCallback. The subscriber asks for one item and reads a
 * status out of the response body. Status "1" maps to onSuccess; an empty or different status, or
 * a stream error, maps to onFailure.
 */
package com.lornetec.saas.mudole.data;

import android.text.TextUtils;

import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.request.Network;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ConversationThemeModule extends BaseModule {
    public ConversationThemeModule() {
    }

    public void saveConversationTheme(String token, String companyId, String operatorId, String chatmode,
                                      String compression, String resolution, String font,
                                      String colornum, String fontcolor, ThemeSaveCallback callback) {
        Network.getInstance().getSaveTheConversationThemeApiObservable(token, companyId, operatorId, chatmode, compression, resolution, font, colornum, fontcolor)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests a single element, since one response body is all this save
                        // needs.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleBody(responseBody);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleBody(ResponseBody responseBody) {
                        // readBody comes from BaseModule; its result is only tested for emptiness
                        // and compared with "1".
                        String status = readBody("335", responseBody);
                        if (TextUtils.isEmpty(status)) {
                            callback.onFailure();

                        } else {

                            if ("1".equals(status)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    }
                });

    }

    public interface ThemeSaveCallback {
        void onSuccess();

        void onFailure();
    }
}
