/*
 * Interprets the reply to a media message's JSON post on the main thread, after the file upload
 * has already succeeded. A code of "0" completes the message; any other code gives a service error
 * built from code and msg, and unparseable text gives error 105, both with status 7.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.live800sdk.error.LIVError;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseTask implements Runnable {
    final MediaSendCallback owner;
    final String response;

    UploadResponseTask(MediaSendCallback owner, String response) {
        this.owner = owner;
        this.response = response;
    }


    @Override
    public void run() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            LIVError error = LIVError.createError(105);
            owner.message.setSentStatus(7);
            owner.listener.onSendMessageError(owner.message, error);
            return;
        }


        String code = jsonObject.optString("code", "");
        String msg = jsonObject.optString("msg", "");
        if ("0".equals(code)) {
            // Progress 100 is reported before success, so the listener gets it even if the
            // upload's last progress value was lower.
            owner.message.setProgress(100);
            owner.listener.onSendMessageProgress(owner.message, 100);
            owner.message.setSentStatus(6);
            owner.listener.onSendMessageSuccess(owner.message);
        } else {
            LIVError error = LIVError.createServiceResponseError(code, msg);
            owner.message.setSentStatus(7);
            owner.listener.onSendMessageError(owner.message, error);
        }

    }
}
