/*
 * Handles each poll reply and keeps the poll chain going. Code "0" carries a content array whose
 * entries go one by one to handlers from ChatHandlerFactory. Code "20043" ends the chat and stops
 * polling. Empty bodies, other codes, JSON errors and network errors all schedule the next poll
 * after pollIntervalMs.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.text.TextUtils;
import android.util.Log;

import com.lornetec.live800lib.chat.handler.ChatHandler;
import com.lornetec.live800lib.chat.handler.ChatHandlerFactory;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.network.TextListener;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询消息回调处理
 * 20043会话已结束
 */
class MessageResponseCallback implements TextListener {

    final LIVReceiverService service;

    MessageResponseCallback(LIVReceiverService service) {
        this.service = service;
    }

    @Override
    public void onResult(String str) {
        try {
            // An empty body is not treated as an error: nothing is parsed and the next poll is
            // scheduled.
            if (TextUtils.isEmpty(str)) {
                service.schedulePoll(service.pollIntervalMs);

                return;
            }

            JSONObject responseJSON = new JSONObject(str);

            String code = responseJSON.optString("code", "");
            // Codes other than "0" and "20043" skip both branches and go straight to the
            // reschedule below.
            if (code.equals("0")) {
                // Throws JSONException if content is missing or is not an array; the catch below
                // logs it and reschedules.
                JSONArray array = responseJSON.getJSONArray("content");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject json = (JSONObject) array.get(i);

                    String msgType = json.optString("msgType", "");
                    // Event entries are routed by their eventType, so msgType "event" with
                    // eventType "end" goes to the handler for "end".
                    if (msgType.equals("event")) {
                        msgType = json.optString("eventType", "");
                    }

                    // The last entry's time becomes the lastMsgTime sent with the next poll; a
                    // blank time is stored as "0", the same default PollHandler uses.
                    String lastTime = json.optString("msgTime", "").trim();

                    Conversation conversation = SQLModule.getInstance().getConversationForDB();
                    // This RuntimeException is not a JSONException, so it leaves onResult without
                    // scheduling another poll.
                    if (conversation == null) {
                        throw new RuntimeException();
                    }
                    ChatData.getInstance().setLastMsgTime(TextUtils.isEmpty(lastTime) ? "0" : lastTime);
                    SQLModule.getInstance().getConversationSQLModule().saveData(conversation);

                    // A null handler means the type has no handler, and the entry is skipped.
                    ChatHandler createHandler = ChatHandlerFactory.createHandler(msgType);

                    if (createHandler != null) {
                        createHandler.handle(json);
                    }
                }

            } else if ("20043".equals(code)) {
                //结束
                LIVChatEndMessage message = new LIVChatEndMessage();

                // Code 20043 means the chat has ended. An end message is passed to LIVReceiver,
                // and polling stops as stopTimerTask stops it, so a later start polls again.
                Message message1 = MessageBuilder.buildMessage(message, 2, System.currentTimeMillis(), "");
                LIVReceiver.getInstance().setMessage(message1);
                // Clearing the flag first makes any late schedulePoll call return without starting
                // a timer.
                LIVReceiverService.running = false;
                service.cancelPolling();
                return;
            }

            // Reschedule this
            service.schedulePoll(service.pollIntervalMs);

        } catch (JSONException e) {
            Log.e("Tag", "解析json出错！", e);
            service.schedulePoll(service.pollIntervalMs);
        }
    }

    @Override
    public void onError(int code, Exception exc) {
        service.schedulePoll(service.pollIntervalMs);
    }
}
