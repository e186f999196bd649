/*
 * Both public methods build a request through Network and pass it, with its command tag, to load,
 * which reads and parses the reply before switching to the main thread. The tag is given to
 * readBody and used in the error text, and the visitor id is passed on to the parser.
 */
package com.lornetec.saas.mudole;

import com.lornetec.saas.bean.HistoryMessageBean;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.mudole.history.HistoryParser;
import com.lornetec.saas.request.Network;

import java.util.ArrayList;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Loads a visitor's messages from before the chat (cmd=378, temp messages) or older history
 * (cmd=3044), both read by HistoryParser. The page and its mid reach onLoaded on the main thread;
 * an empty reply is an empty page, a failed request or unreadable reply is onFailure.
 */
public class HistoryMessageLoader extends BaseModule {

    public void loadTempMessages(String cookieId, String visitorId, String userId, String imType,
                                 String msgId, HistoryCallback callback) {
        load(Network.getInstance().getTempMessageApiObservable(cookieId, visitorId, userId, imType, msgId),
                "378", visitorId, callback);
    }

    public void loadHistory(String cookieId, String visitorId, String userId, String imType,
                            String msgId, HistoryCallback callback) {
        load(Network.getInstance().getPullHistoricalNewsApiObservable(cookieId, visitorId, userId, imType, msgId),
                "3044", visitorId, callback);
    }

    private void load(Flowable<ResponseBody> request, final String tag, final String visitorId,
                      final HistoryCallback callback) {
        // Runs before observeOn, so reading and parsing the reply happen off the main thread.
        request.map(responseBody -> {
            String body = readBody(tag, responseBody);
            // A null body from readBody becomes an empty list with a null mid, which reaches
            // onLoaded rather than onFailure.
            if (body == null) {
                return new HistoryMessageBean(new ArrayList<Message>(), null);
            }
            // The visitor id is given both to the parser's constructor and to parseHistory.
            HistoryMessageBean bean = new HistoryParser(visitorId).parseHistory(body, visitorId);
            if (bean == null) {
                // Throwing inside map turns an unreadable reply into onError, and so into
                // callback.onFailure.
                throw new IllegalStateException(tag + ": unreadable history");
            }
            return bean;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HistoryMessageBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for a single item; without a request no onNext would arrive.
                        s.request(1L);
                    }

                    @Override
                    public void onNext(HistoryMessageBean bean) {
                        callback.onLoaded(bean.getMessages(), bean.getMid());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors and the exception thrown in map both end here; the
                        // throwable itself is dropped.
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives the outcome of a load on the main thread.
     */
    public interface HistoryCallback {
        void onLoaded(ArrayList<Message> list, String mid);

        void onFailure();
    }
}
