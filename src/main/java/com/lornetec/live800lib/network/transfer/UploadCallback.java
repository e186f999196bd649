/*
 * Turns Network upload events into LIVUpFileListener calls. Progress is forwarded as is, network
 * errors become error 101, and the server's reply is parsed to choose between a media id and an
 * error.
 */
package com.lornetec.live800lib.network.transfer;

import android.text.TextUtils;

import com.lornetec.live800lib.network.DownloadListener;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements DownloadListener{
    final LIVUpFileListener listener;
    final FileTransfer owner;

    UploadCallback(FileTransfer owner, LIVUpFileListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onProgress(int percent) {
        listener.onSendMessageProgress(percent);
    }

    @Override
    public void onError(int responseCode, Exception e) {
        LIVError error = LIVError.createError(101);
        listener.onSendMessageError(error);
    }

    @Override
    public void onResult(String response) {
        LIVError error;
        // A reply succeeds only if its code reads "0"; then mediaId, or "" if absent, goes to
        // onSendMessageSuccess. For example, {"code":"0","mediaId":"m1"} yields "m1", while
        // {"code":"3","msg":"x"} yields a service error with code "3" and msg "x". Empty or
        // non-JSON replies give error 101.
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                error = LIVError.createError(101);
                listener.onSendMessageError(error);
                return;
            }

            String code = jsonObject.optString("code", "");
            if (TextUtils.isEmpty(code) || !code.equals("0")) {
                error = LIVError.createServiceResponseError(code, jsonObject.optString("msg", ""));
            } else {
                String mediaId = jsonObject.optString("mediaId", "");
                listener.onSendMessageSuccess(mediaId);
                return;
            }

        } else {
            error = LIVError.createError(101);
        }
        listener.onSendMessageError(error);
    }
}
