/*
 * Measures how far the server clock is from this device's clock with one request. The request runs
 * on the io scheduler and the body is parsed as a number. The offset or the failure is passed to
 * the callback on the main thread.
 */
package com.lornetec.saas.mudole;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Reads the server clock (the calibration page answers the server time in epoch milliseconds) and
 * reports server time minus local time, on the main thread.
 */
public class ServerTimeCalibrator extends BaseModule {

    public void syncServerTime(final TimeSyncCallback callback) {
        // Taken before the request goes out, so the midpoint below spans the whole round trip,
        // including the switch to the io thread.
        final long requestTime = System.currentTimeMillis();
        Network.getInstance().getCalibrationTimeApiFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for a single item; under reactive streams nothing reaches onNext
                        // until request is called.
                        s.request(1L);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String body = readBody("calibration", responseBody);
                        long serverTime;
                        try {
                            // A null or blank body becomes "" and fails to parse, so it reaches
                            // onError instead of giving an offset.
                            serverTime = Long.parseLong(body == null ? "" : body.trim());
                        } catch (NumberFormatException e) {
                            callback.onError(e);
                            return;
                        }
                        // The server read its clock about half way through the round trip.
                        long localTime = (requestTime + System.currentTimeMillis()) / 2;
                        // Example: sent at 1000, answered at 1200, and the server says 1150. The
                        // local midpoint is 1100, so the offset is +50.
                        callback.onTimeOffset(serverTime - localTime);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }

                    // If the stream completes without a body, neither callback method is called.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gets the result of syncServerTime on the main thread. A positive offset means the server
     * clock is ahead of the device.
     */
    public interface TimeSyncCallback {
        void onTimeOffset(long timeDifference);

        void onError(Throwable error);
    }
}
