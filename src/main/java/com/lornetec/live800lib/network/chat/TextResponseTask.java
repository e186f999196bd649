/*
 * Interprets a chat post reply on the main thread. A JSON object whose code reads "0" sets status
 * 6 and signals success. Any other code becomes a service error built from code and msg, and
 * unparseable text becomes error 105, both with status 7.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.live800sdk.error.LIVError;

import org.json.JSONException;
import org.json.JSONObject;

class TextResponseTask implements Runnable{
    final TextSendCallback owner;
    final String response;

    TextResponseTask(TextSendCallback owner, String response) {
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
            this.owner.message.setSentStatus(7);
            this.owner.listener.onSendMessageError(this.owner.message, error);
            return;
        }


        // optString turns a numeric 0 into "0", so {"code":0} and {"code":"0"} both succeed; a
        // missing code yields "" and fails.
        String code = jsonObject.optString("code", "");
        String msg = jsonObject.optString("msg", "");
        if ("0".equals(code)) {
            this.owner.message.setSentStatus(6);
            this.owner.listener.onSendMessageSuccess(this.owner.message);
        } else {
            LIVError error = LIVError.createServiceResponseError(code, msg);
            this.owner.message.setSentStatus(7);
            this.owner.listener.onSendMessageError(this.owner.message, error);
        }

    }
}
