package com.lornetec.saas.mudole;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;
import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the auto-welcome and auto-reply settings (cmd=373). Only a body of exactly "1" counts as success; the result is reported on the main thread.
 */
public class AutoChatSaver extends BaseModule {

    public void saveAutoChatContent(String oid, Xml890Message message, AutoChatCallback callback) {
        Network.getInstance().getSaveAutoChatContentObservable(oid,
                message.getEnableAutoWelcome(), message.getWelcomeContent(),
                message.getEnableAutoRequest(), message.getAcceptRequestSlice(),
                message.getEnableAutoResponse(), message.getResponseContent(),
                message.getAutoResponseSlice(), message.getAutoResponseCnt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber("373", callback));
    }

    public interface AutoChatCallback extends ResultCallback {
    }
}
