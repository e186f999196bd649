/*
 * Carries a media message through upload and then posting. It first gets file-upload outcomes as a
 * LIVUpFileListener. Once an upload yields a media id, it posts the serialized message JSON and
 * gets that reply as a TextListener. A video goes through two uploads, thumbnail then file, with a
 * second instance of this class handling the file step. Upload progress and errors update the
 * Message directly, while the post's reply or error is handed to UploadResponseTask or
 * UploadErrorTask on the main-thread handler.
 */
package com.lornetec.live800lib.network.chat;

import android.text.TextUtils;

import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.network.TextListener;
import com.lornetec.live800lib.network.transfer.FileTransfer;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;
import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;

import org.json.JSONException;
import org.json.JSONObject;

class MediaSendCallback implements TextListener, LIVUpFileListener {

    final MessageSender sender;
    LIVSendMediaMessageListener listener;
    Message message;
    private LIVChatMediaMessage mediaContent;
    private boolean videoStep;

    public MediaSendCallback(MessageSender sender, Message message, LIVSendMediaMessageListener listener) {
        this.sender = sender;
        this.listener = listener;
        this.message = message;
        LIVMessageContent content = message.getMessageContent();
        if (content != null && content instanceof LIVChatMediaMessage) {
            this.mediaContent = (LIVChatMediaMessage) message.getMessageContent();
        } else {
            throw new IllegalArgumentException("messageContent must be LIVChatMediaMessage.");
        }
    }

    @Override
    public void onError(int responseCode, Exception e) {
        // Called for the JSON post started in onSendMessageSuccess, not for uploads. The response
        // code and exception are dropped, and UploadErrorTask reports error 101 on the main
        // thread.
        MessageSender.mainHandler.post(new UploadErrorTask(this));
    }

    @Override
    public void onResult(String result) {
        MessageSender.mainHandler.post(new UploadResponseTask(this, result));
    }

    @Override
    public void onSendMessageError(LIVError error) {
        // Upload-phase failures come straight from FileTransfer.uploadFile or UploadCallback
        // without passing through mainHandler. The listener therefore runs on whichever thread
        // reported them.
        this.message.setSentStatus(7);
        this.listener.onSendMessageError(this.message, error);
    }

    @Override
    public void onSendMessageProgress(int percent) {
        this.message.setProgress(percent);
        this.listener.onSendMessageProgress(this.message, percent);
    }

    /**
     * For a video, the first instance handles the thumbnail step. The instance created for the
     * video upload is marked, so its success takes the else branch and posts the message.
     */
    @Override
    public void onSendMessageSuccess(String mediaId) {
        // A video first uploads its thumbnail, then the video file itself
        if (this.mediaContent instanceof LIVChatVideoMessage && !this.videoStep) {
            ((LIVChatVideoMessage) this.mediaContent).setThumbMediaId(mediaId);
            // A fresh instance is needed: reusing this one, whose videoStep is false, would send
            // the video's success back into this thumbnail branch and upload again.
            MediaSendCallback videoCallback = new MediaSendCallback(this.sender, this.message, this.listener);
            videoCallback.videoStep = true;
            // For example, a thumbnail upload returning "t1" and a video upload returning "v1"
            // leave the content with thumbMediaId "t1" and mediaId "v1", and only then is the
            // message posted.
            FileTransfer.getInstance().uploadFile(this.mediaContent.getFilePath(), "video", videoCallback);
        } else {
            this.mediaContent.setMediaId(mediaId);
            String content = MessageSerializer.serialize(this.mediaContent);
            if (TextUtils.isEmpty(content)) {
                this.message.setSentStatus(7);
                LIVError error = LIVError.createError(105);
                this.listener.onSendMessageError(this.message, error);
                return;
            }

            // The token is read only now, after the upload, so a token cleared during the upload
            // surfaces here as error 101 with status 7.
            String token = this.sender.getToken();
            if (TextUtils.isEmpty(token)) {
                this.message.setSentStatus(7);
                LIVError error = LIVError.createError(101);
                this.listener.onSendMessageError(this.message, error);
                return;
            }

            String url = ServerConfig.getOperatorSendMsgUrl() + "?token=" + token;

            try {
                JSONObject jsonObject = new JSONObject(content);
                jsonObject = this.sender.appendCommonFields(jsonObject, this.message.getChatMsgId());
                FileTransfer.getInstance().postJson(url, jsonObject, this);
            } catch (JSONException e) {
                this.message.setSentStatus(7);
                LIVError error = LIVError.createError(105);
                this.listener.onSendMessageError(this.message, error);
            }

        }
    }
}
