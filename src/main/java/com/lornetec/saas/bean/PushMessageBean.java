/*
 * Fills a push message bean from a JSON string of custom content. Each known key is copied only
 * when it is present and its text is not "null". Parsing writes straight into the bean the caller
 * passes in, and that same instance is returned whether or not the JSON was valid. title is never
 * set by the parser and is left to setTitle.
 */
package com.lornetec.saas.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageBean {
    private static final String TAG = "PushMessageBean";

    private String title;
    private String content;
    /**
     * Filled from the JSON key "fromId", not "formId".
     */
    private String formId;
    private String fromName;
    private String msgType;
    private String imType;
    private String timestamp;
    private String level;

    public static PushMessageBean parseCustomContent(PushMessageBean pushMessageBean, String customContent){

        // A null bean is rejected rather than replaced, because parsing only ever writes into the
        // given object.
        if(pushMessageBean == null){
            throw new IllegalArgumentException("pushMessage is null.");
        }

        // Null or empty customContent skips parsing entirely and returns the bean unchanged.
        if(!TextUtils.isEmpty(customContent)){
            try{
                // Malformed JSON throws here and jumps to the catch before any field is written.
                JSONObject pushObject = new JSONObject(customContent);
                if(pushObject.has("fromId")){
                    String formId = pushObject.getString("fromId");
                    // The value is trimmed before the comparison, so " null " is skipped and
                    // formId keeps its previous value.
                    if(formId != null && !"null".equals(formId.trim())){
                        pushMessageBean.setFormId(formId);
                    }
                }
                if(pushObject.has("msgType")){
                    String msgType = pushObject.getString("msgType");
                    if(msgType != null && !"null".equals(msgType.trim())){
                        pushMessageBean.setMsgType(msgType);
                    }
                }
                if(pushObject.has("imType")){
                    String imType = pushObject.getString("imType");
                    if(imType != null && !"null".equals(imType.trim())){
                        pushMessageBean.setImType(imType);
                    }
                }
                if(pushObject.has("timestamp")){
                    String timestamp = pushObject.getString("timestamp");
                    if(timestamp != null && !"null".equals(timestamp.trim())){
                        pushMessageBean.setTimestamp(timestamp);
                    }
                }

                if(pushObject.has("content")){
                    String content = pushObject.getString("content");
                    // Unlike the other fields, content is not trimmed before the "null" check, so
                    // " null " is kept. Every &nbsp; becomes a plain space, and other entities
                    // stay as they are.
                    if(content != null && !"null".equals(content)){
                        content = content.replaceAll("&nbsp;", " ");
                        pushMessageBean.setContent(content);
                    }
                }

                if(pushObject.has("fromName")){
                    String fromName = pushObject.getString("fromName");
                    if(fromName != null && !"null".equals(fromName.trim())){
                        pushMessageBean.setFromName(fromName);
                    }
                }

                if(pushObject.has("level")){
                    String level = pushObject.getString("level");
                    if(level != null && !"null".equals(level.trim())){
                        pushMessageBean.setLevel(level);
                    }
                }

                // The three required fields are checked only after every key has been copied, so
                // the exception changes no fields and only ends the try early. Calling getMsgType
                // here also replaces a null msgType with "" as a side effect.
                if(TextUtils.isEmpty(pushMessageBean.getFormId()) || TextUtils.isEmpty(pushMessageBean.getMsgType())
                        || TextUtils.isEmpty(pushMessageBean.getTimestamp())){
                    throw new JSONException("parse json error.");
                }
            }catch(JSONException e){
                // invalid content: the bean keeps whatever fields were parsed
            }
        }

        return pushMessageBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMsgType() {
        // Writes "" into the field itself when it is null or empty, so this getter never returns
        // null and later reads see "" too. For example, a bean whose JSON had no msgType returns
        // "" and keeps "" afterwards.
        if(TextUtils.isEmpty(this.msgType)){
            this.msgType = "";
        }
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
