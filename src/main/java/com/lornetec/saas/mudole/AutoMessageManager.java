/*
 * Sends automatic welcome messages and delayed auto-replies to visitors for the logged-in
 * operator, driven by RxBus events. subscribe sets up four listeners. The stored Xml890Message
 * supplies the welcome and auto-reply settings. A visitor-change event of type 802 or 865 sends
 * the welcome and creates a per-visitor AutoMessageBean in ChatData's shared map; each incoming
 * visitor message restarts that visitor's reply timer, and the operator's own sends cancel it. The
 * map, keyed by visitor ID, is the shared state, and an entry stays only while replies remain.
 * sendAutoMessage builds and sends the text and reports its progress through NewSendMessage and
 * AutoMessage events.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.AutoMessageBean;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoMessage;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.NewSendMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Singleton created through InstanceHolder. Every listener except the Xml890Message one observes
 * on the main thread, as do the reply timers, so map and timer handling happen on one thread.
 */
public class AutoMessageManager extends BaseModule {

    private Disposable newMessageDisposable;
    private Disposable visitorChangeDisposable;
    private Disposable xml890Disposable;
    private Disposable newSendDisposable;
    /**
     * Set only in the visitor-change branch that drops an entry, and disposed again in
     * unsubscribe; the per-visitor reply timers are kept on each AutoMessageBean.
     */
    private Disposable autoReplyDisposable;

    private MessageSender messageSender;

    private AutoMessageManager() {
        messageSender = new MessageSender();
    }

    public static AutoMessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void subscribe() {
        // Disposes earlier listeners and pending timers first, so calling subscribe again does not
        // register duplicate handlers.
        unsubscribe();
        // 监听访客更改
        visitorChangeDisposable = RxBus.getInstance().toFlowable(VisitorChangeMessage.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((visitorChangeMessage) -> {
                    VisitorInfo visitorInfo = visitorChangeMessage.getInfo();
                    String visitorId = visitorInfo.getVisitorId();
                    String operatorId = visitorChangeMessage.getMessageOperatorId();
                    // Events without an operator ID, or for an operator other than the logged-in
                    // account, are ignored.
                    if (TextUtils.isEmpty(operatorId) || !ChatData.getInstance().getAccount().getOid().equals(operatorId)) {
                        return;
                    }
                    // Types 802 and 865 start auto messaging for the visitor; every other change
                    // type cancels and removes the visitor's auto-reply entry in the else branch.
                    if ("802".equals(visitorChangeMessage.getTp()) || "865".equals(visitorChangeMessage.getTp())) {
                        Xml890Message xml890Message = ChatData.getInstance().getXml890Message();
                        // Until settings have been received, nothing is sent and no entry is made.
                        if (xml890Message == null) {
                            return;
                        }
                        String xml890MessageId = ChatData.getInstance().getAutoWelcomeMessageId();
                        String xmlMessageId = visitorChangeMessage.getMsgId();
                        // Keeps the last handled message ID, so the same event delivered twice
                        // sends only one welcome. The ID is stored before the settings checks, so
                        // a repeat is skipped even when both features are off.
                        if (!TextUtils.isEmpty(xml890MessageId) && xml890MessageId.equals(xmlMessageId)) {
                            return;
                        }
                        ChatData.getInstance().setAutoWelcomeMessageId(xmlMessageId);
                        String enableAutoWelcome = xml890Message.getEnableAutoWelcome();
                        String welcomeContent = xml890Message.getWelcomeContent();
                        String enableAutoResponse = xml890Message.getEnableAutoResponse();
                        String autoResponseContent = xml890Message.getResponseContent();
                        String autoResponseSlice = xml890Message.getAutoResponseSlice();
                        String autoResponseCount = xml890Message.getAutoResponseCnt();

                        // The welcome goes out at once, and only when the flag is exactly "1" and
                        // the content is non-empty.
                        if (!TextUtils.isEmpty(enableAutoWelcome) && !TextUtils.isEmpty(welcomeContent)) {
                            if ("1".equals(enableAutoWelcome)) {
                                sendAutoMessage(welcomeContent, visitorInfo);
                            }
                        }

                        // All four settings must be present, and slice and count must be numeric
                        // text or parseInt/parseLong throw inside this handler. Example: count "2"
                        // and slice "30" give an entry that allows two replies, each sent 30
                        // seconds after a visitor message.
                        if (!TextUtils.isEmpty(enableAutoResponse) && !TextUtils.isEmpty(autoResponseContent) && !TextUtils.isEmpty(autoResponseSlice) && !TextUtils.isEmpty(autoResponseCount)) {
                            if ("1".equals(enableAutoResponse)) {
                                AutoMessageBean autoMessageBean = new AutoMessageBean();
                                int totalCount = Integer.parseInt(autoResponseCount);
                                autoMessageBean.setNumber(totalCount);
                                long totalTime = Long.parseLong(autoResponseSlice);
                                autoMessageBean.setTime(totalTime);
                                autoMessageBean.setContent(autoResponseContent);
                                autoMessageBean.setVid(visitorId);
                                // put overwrites any earlier entry for this visitor with a fresh
                                // count.
                                ChatData.getInstance().getAutoMessageMap().put(visitorId, autoMessageBean);
                            }
                        }
                    } else {
                        HashMap<String, AutoMessageBean> autoMessageMap = ChatData.getInstance().getAutoMessageMap();
                        if (autoMessageMap.containsKey(visitorId)) {
                            AutoMessageBean autoMessageBean = autoMessageMap.get(visitorId);
                            // The pending reply timer is disposed before the entry is removed, so
                            // no reply fires after the visitor change.
                            autoReplyDisposable = autoMessageBean.getSubscribe();
                            if (autoReplyDisposable != null) {
                                autoReplyDisposable.dispose();
                            }
                            autoMessageMap.remove(visitorId);
                        }
                    }
                });

        xml890Disposable = RxBus.getInstance().toFlowable(Xml890Message.class)
                .subscribe((xml890Message) -> {
                    // Only the latest settings are kept. This listener has no observeOn, so the
                    // value is stored on the posting thread.
                    ChatData.getInstance().setXml890Message(xml890Message);
                });

        newMessageDisposable = RxBus.getInstance().toFlowable(NewMessage.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((newMessageEvent) -> {
                    Message message = newMessageEvent.getMessage();
                    boolean isSystemMessage = false;
                    BaseMessageContent messageContent = null;
                    if (message != null) {
                        messageContent = message.getMessageContent();
                    }
                    // Update events and system messages never start or restart a reply timer.
                    if (newMessageEvent.isUpdateMessage() || (messageContent != null && messageContent instanceof SystemMessage)) {
                        isSystemMessage = true;
                    }
                    if (isSystemMessage) {
                        return;
                    }
                    HashMap<String, AutoMessageBean> autoMessageMap = ChatData.getInstance().getAutoMessageMap();
                    String visitorId = newMessageEvent.getVisitorId();
                    VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
                    // A visitor ID unknown to VisitorManager logs its state and throws from the
                    // handler.
                    if (visitorInfo == null) {
                        VisitorManager.getInstance().logState();
                        throw new RuntimeException("visitorInfo is Empty,visitorId=" + visitorId);
                    }
                    if (autoMessageMap.containsKey(visitorId)) {
                        AutoMessageBean autoMessageBean = autoMessageMap.get(visitorId);
                        // The array holder lets the timer lambda change the count. It is read when
                        // the timer is scheduled, so it already reflects replies sent earlier.
                        final int[] num = {autoMessageBean.getNumber()};
                        // 延时发送自动回复, 新的定时替换旧的
                        Disposable disposable = Flowable.timer(autoMessageBean.getTime(), TimeUnit.SECONDS)
                                .onBackpressureBuffer()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((aLong -> {
                            // Fires once after getTime() seconds. When VisitorManager has no
                            // visitors, nothing is sent and the count is left unchanged.
                            if (VisitorManager.getInstance().isEmpty()) {
                                return;
                            }
                            sendAutoMessage(autoMessageBean.getContent(), visitorInfo);
                            // Each reply uses up one from the count. With count 2, the first reply
                            // leaves 1 and the second leaves 0, which removes the entry so later
                            // visitor messages start no timer.
                            num[0]--;
                            autoMessageBean.setNumber(num[0]);
                            autoMessageBean.setSubscribe(null);
                            if (num[0] < 1) {
                                ChatData.getInstance().getAutoMessageMap().remove(visitorId);
                            }
                        }));
                        // The earlier timer is disposed only after the new one exists, so a burst
                        // of visitor messages yields one reply, timed from the last message.
                        Disposable previousDisposable = autoMessageBean.getSubscribe();
                        if (previousDisposable != null) {
                            previousDisposable.dispose();
                        }
                        autoMessageBean.setSubscribe(disposable);
                    }

                });

        newSendDisposable = RxBus.getInstance().toFlowable(NewSendMessage.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((newSendMessageEvent) -> {
                    // Code 1087 is set by sendAutoMessage's onStart, so the manager's own replies
                    // do not cancel the pending timer.
                    if (newSendMessageEvent.getCode() == 1087) {
                        return;
                    }
                    HashMap<String, AutoMessageBean> autoMessageMap = ChatData.getInstance().getAutoMessageMap();
                    String visitorId = newSendMessageEvent.getVisitorId();
                    // An operator send cancels the pending reply but keeps the entry and its
                    // remaining count, so the next visitor message schedules a reply again.
                    if (autoMessageMap.containsKey(visitorId)) {
                        AutoMessageBean autoMessageBean = autoMessageMap.get(visitorId);
                        Disposable pendingDisposable = autoMessageBean.getSubscribe();
                        if (pendingDisposable != null) {
                            pendingDisposable.dispose();
                            autoMessageBean.setSubscribe(null);
                        }

                    }
                });

    }

    /**
     * Disposes the listeners and every pending per-visitor timer but leaves the map entries, so
     * remaining counts survive a later subscribe.
     */
    public void unsubscribe() {
        if (visitorChangeDisposable != null) {
            visitorChangeDisposable.dispose();
        }
        if (xml890Disposable != null) {
            xml890Disposable.dispose();
        }
        if (newMessageDisposable != null) {
            newMessageDisposable.dispose();
        }
        if (newSendDisposable != null) {
            newSendDisposable.dispose();
        }
        if (autoReplyDisposable != null) {
            autoReplyDisposable.dispose();
        }
        for (AutoMessageBean autoMessageBean : ChatData.getInstance().getAutoMessageMap().values()) {
            Disposable pendingDisposable = autoMessageBean.getSubscribe();
            if (pendingDisposable != null) {
                pendingDisposable.dispose();
            }
        }
    }

    /**
     * Builds a text Message stamped with the current time and the account's operator fields, then
     * sends it through MessageSender. The start, success and failure callbacks set status 4, 6 or
     * 7 and post AutoMessage with 1, 2 or 3.
     */
    public void sendAutoMessage(String autoMessage, VisitorInfo visitorInfo) {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        Message msg = new Message();
        fillAccountInfo(msg);
        TextMessage textMessage = new TextMessage();
        textMessage.setMessageContent(autoMessage);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setMessageContent(textMessage);
        messageSender.send(msg, visitorInfo, new MessageSender.SendListener() {
            @Override
            public void onStart() {
                NewSendMessage newSendMessageEvent = new NewSendMessage(msg, visitorInfo.getVisitorId());
                newSendMessageEvent.setCode(1087);
                msg.setMessageStatus(4);
                RxBus.getInstance().post(newSendMessageEvent);
                AutoMessage autoMessageEvent = new AutoMessage(msg, visitorInfo.getVisitorId(), 1);
                RxBus.getInstance().post(autoMessageEvent);
            }

            @Override
            public void onSuccess() {
                msg.setMessageStatus(6);
                AutoMessage autoMessageEvent = new AutoMessage(msg, visitorInfo.getVisitorId(), 2);
                RxBus.getInstance().post(autoMessageEvent);
            }

            @Override
            public void onFailure() {
                msg.setMessageStatus(7);
                AutoMessage autoMessageEvent = new AutoMessage(msg, visitorInfo.getVisitorId(), 3);
                RxBus.getInstance().post(autoMessageEvent);
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    private static class InstanceHolder {
        private static final AutoMessageManager INSTANCE = new AutoMessageManager();
    }

    /**
     * Leaves oid and ona unset when there is no account; ona falls back to oid when the login name
     * is empty.
     */
    private void fillAccountInfo(Message message) {
        Account account = ChatData.getInstance().getAccount();
        if (account != null) {
            String oid = account.getOid();
            message.setOid(oid);
            String ona = account.getOperatorLoginName();
            if (TextUtils.isEmpty(ona)) {
                ona = oid;
            }
            message.setOna(ona);
        }
    }
}
