package com.lornetec.saas.mudole;

import android.text.TextUtils;
import android.util.Log;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.notify.InformNotifier;
import com.lornetec.saas.mudole.statistics.EmoticonStatistics;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml801Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml802Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml803Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8042Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml806Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml838Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml844Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml865Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.XmlVisitorMessage;
import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionManager extends BaseModule {
    private Disposable enterSubscription;
    private Disposable chatStartSubscription;
    private Disposable browseSubscription;
    private Disposable offlineSubscription;
    private Disposable transferSubscription;
    private Disposable revisitSubscription;
    private Disposable visitorInfoUpdateSubscription;
    private Disposable userInfoUpdateSubscription;

    private ConnectionManager() {
    }

    public void subscribe() {
        unsubscribe();

        //访客进线
        enterSubscription = RxBus.getInstance().toFlowable(Xml801Message.class).subscribe(new Consumer<Xml801Message>() {
            @Override
            public void accept(@NonNull Xml801Message xml801Message) throws Exception {

                VisitorInfo oldVisitorInfo = VisitorManager.getInstance().getVisitor(xml801Message.getVid());
                int unreadNum = 0;
                if (oldVisitorInfo != null) {
                    unreadNum = (int) oldVisitorInfo.getUnreadNum();
                }
                //构建新的visitorinfo
                VisitorInfo currentVisitorInfo = buildEnterVisitorInfo(xml801Message);
                currentVisitorInfo.setUnreadNum(1);
                //更新数据库&更新缓存
                VisitorManager.getInstance().saveVisitor(currentVisitorInfo);
                //通知更新UI
                RxBus.getInstance().post(new VisitorChangeMessage("801", currentVisitorInfo, ""));
                int allUnread = ChatData.getInstance().getAllUnreadMessage();
                allUnread -= unreadNum;
                allUnread += 1;
                ChatData.getInstance().setAllUnreadMessage(allUnread);
                //通知栏
                InformNotifier.showWaitForAcceptTip();
            }

        });

        //访客接待
        chatStartSubscription = RxBus.getInstance().toFlowable(Xml802Message.class).subscribe(new Consumer<Xml802Message>() {
            @Override
            public void accept(@NonNull Xml802Message xml802Message) throws Exception {
                String vid = xml802Message.getVid();
                VisitorInfo oldVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
                int unreadMessageCount = 0;
                if (oldVisitorInfo != null) {
                    unreadMessageCount = (int) oldVisitorInfo.getUnreadNum();
                }
                //构建新的visitorInfo
                VisitorInfo currentVisitorInfo = buildChatVisitorInfo(xml802Message);
                currentVisitorInfo.setHasPushedEvaluated(false);
                currentVisitorInfo.setUnreadNum(0);
                //更新数据库&缓存
                VisitorManager.getInstance().saveVisitor(currentVisitorInfo);
                String operid = xml802Message.getOperatorId();
                //通知更新ui
                VisitorChangeMessage changeMessage=new VisitorChangeMessage("802", currentVisitorInfo,
                        operid);
                changeMessage.setMsgId(xml802Message.getMsgId());
                RxBus.getInstance().post(changeMessage);
                //通知栏事件更新待处理个数
                ChatData.getInstance().subtractUnread(unreadMessageCount);
                if (currentVisitorInfo.getVisitorStatus() == 5) {
                    InformNotifier.showConversationConnectedTip();

                    //清空接入前的缓存
                    HashMap<String, ArrayList<Message>> map = ChatData.getInstance().getMessageMap();
                    if (map.containsKey(vid)) {
                        ArrayList<Message> messageList = map.get(vid);
                        if (messageList != null) {
                            messageList.clear();
                        }
                    }
                }
            }
        });
        //访客浏览
        browseSubscription = RxBus.getInstance().toFlowable(Xml803Message.class).subscribe(new Consumer<Xml803Message>() {

            @Override
            public void accept(@NonNull Xml803Message xml803Message) throws Exception {
                VisitorInfo currentVisitorInfo = buildBrowseVisitorInfo(xml803Message);
                VisitorManager.getInstance().saveVisitor(currentVisitorInfo);
                RxBus.getInstance().post(new VisitorChangeMessage("803", currentVisitorInfo, ""));
                //通知栏事件
                InformNotifier.showSufferVisitorTip();
            }
        });
        //访客会话结束
        offlineSubscription = RxBus.getInstance().toFlowable(Xml806Message.class).subscribe(new Consumer<Xml806Message>() {
            @Override
            public void accept(@NonNull Xml806Message xml806Message) throws Exception {

                //表情统计
                String vid = xml806Message.getVid();
                EmoticonStatistics.getInstance().report(vid);

                int oldUnreadCount = 0;
                VisitorInfo oldVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
                if (oldVisitorInfo != null) {
                    oldUnreadCount = (int) oldVisitorInfo.getUnreadNum();
                }
                //构建访客信息数据
                VisitorInfo currentVisitorInfo = buildOfflineVisitorInfo(xml806Message);
                if (currentVisitorInfo != null) {

                    //更新数据库&更新缓存
                    VisitorManager.getInstance().saveVisitor(currentVisitorInfo);
                    //通知UI
                    RxBus.getInstance().post(new VisitorChangeMessage("806", currentVisitorInfo, ""));
                    int allUnreadMessage = ChatData.getInstance().getAllUnreadMessage();
                    allUnreadMessage -= oldUnreadCount;
                    allUnreadMessage += (int) currentVisitorInfo.getUnreadNum();
                    ChatData.getInstance().setAllUnreadMessage(allUnreadMessage);
                    if (currentVisitorInfo.getVisitorStatus() == 2) {
                        //插入结束消息
                        Message dbMessage = new Message();
                        SystemMessage sm = new SystemMessage();
                        sm.setMessageContent(ApplicationHelper.getApplicationContext().getResources().getString(R.string.thread_chat_end_text));
                        sm.setCode(1);
                        dbMessage.setCreateTime(System.currentTimeMillis());

                        dbMessage.setMessageContent(sm);
                        dbMessage.setChatType(0);
                        dbMessage.setAccountId(ChatData.getInstance().getAccount().getId());
                        //消息所属id
                        dbMessage.setVisitorId(currentVisitorInfo.getId());
                        //消息状态
                        dbMessage.setMessageStatus(2);
                        dbMessage.setMessageContent(sm);
                        dbMessage.setContent(new Gson().toJson(sm));
                        dbMessage.setContentType(sm.getClass().getSimpleName());
                        dbMessage.setProgress(100);

                        //通知UI更新
                        AutoMessage autoMessage = new AutoMessage(dbMessage, currentVisitorInfo.getVisitorId(), 1);
                        RxBus.getInstance().post(autoMessage);

                        //持久化到数据库
                        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(currentVisitorInfo.getVisitorId(), dbMessage);
                    }

                }

            }
        });
        //访客转接
        transferSubscription = RxBus.getInstance().toFlowable(Xml865Message.class).subscribe(new Consumer<Xml865Message>() {
            @Override
            public void accept(@NonNull Xml865Message xml865Message) throws Exception {

                String vid = xml865Message.getVid();
                //更新ui
                VisitorInfo oldVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
                int unreadMessageCount = 0;
                if (oldVisitorInfo != null) {
                    unreadMessageCount = (int) oldVisitorInfo.getUnreadNum();
                }
                VisitorInfo currentVisitorInfo = buildTransferVisitorInfo(xml865Message);
                currentVisitorInfo.setHasPushedEvaluated(false);
                //更新数据库&缓存
                currentVisitorInfo.setUnreadNum(0);
                VisitorManager.getInstance().saveVisitor(currentVisitorInfo);

                String operatorId=xml865Message.getOperatorId();
                //通知更新UI
                VisitorChangeMessage message=new VisitorChangeMessage("865", currentVisitorInfo, operatorId);
                message.setMsgId(xml865Message.getMid());
                RxBus.getInstance().post(message);
                //更新待处理个数
                ChatData.getInstance().subtractUnread(unreadMessageCount);
                if (currentVisitorInfo.getVisitorStatus() == 5) {
                    InformNotifier.showConversationConnectedTip();

                    //清空接入前的缓存
                    HashMap<String, ArrayList<Message>> map=ChatData.getInstance().getMessageMap();
                    if (map.containsKey(vid)) {
                        ArrayList<Message> messageList = map.get(vid);
                        if (messageList != null) {
                            messageList.clear();
                        }
                    }
                }
            }
        });
        //访客重复提问
        revisitSubscription = RxBus.getInstance().toFlowable(Xml8042Message.class).subscribe(new Consumer<Xml8042Message>() {
            @Override
            public void accept(@NonNull Xml8042Message xml8042Message) throws Exception {
                VisitorInfo oldVisitorInfo = VisitorManager.getInstance().getVisitor(xml8042Message.getVid());
                int unreadNum = 0;
                if (oldVisitorInfo != null) {
                    unreadNum = (int) oldVisitorInfo.getUnreadNum();
                }
                //构建新的visitorinfo
                VisitorInfo currentVisitorInfo = buildRevisitVisitorInfo(xml8042Message);
                currentVisitorInfo.setUnreadNum(1);
                //更新数据库&更新缓存
                VisitorManager.getInstance().saveVisitor(currentVisitorInfo);
                //通知更新UI
                RxBus.getInstance().post(new VisitorChangeMessage("8042", currentVisitorInfo, ""));
                int allUnread = ChatData.getInstance().getAllUnreadMessage();
                allUnread -= unreadNum;
                allUnread += 1;
                ChatData.getInstance().setAllUnreadMessage(allUnread);
                //通知栏
                InformNotifier.showWaitForAcceptTip();
            }

        });

        //访客信息更新 838 主要是将cid和VisitorName更新到数据库
        visitorInfoUpdateSubscription = RxBus.getInstance().toFlowable(Xml838Message.class).subscribe(new Consumer<Xml838Message>() {
            @Override
            public void accept(@NonNull Xml838Message xml838Message) throws Exception {
                VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(xml838Message.getVid());
                if (visitorInfo != null) {
                    visitorInfo.setCid(xml838Message.getCid());
                    visitorInfo.setVisitorName(xml838Message.getName());
                    VisitorManager.getInstance().saveVisitor(visitorInfo);
                    RxBus.getInstance().post(new VisitorChangeMessage("838", visitorInfo, ""));
                }
            }
        });

        //访客Uid用户名更新 只更新Uid和name
        userInfoUpdateSubscription = RxBus.getInstance().toFlowable(Xml844Message.class).subscribe(new Consumer<Xml844Message>() {
            @Override
            public void accept(@NonNull Xml844Message xml844Message) throws Exception {
                String vid = xml844Message.getVid();
                VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(vid);
                if (visitorInfo != null) {
                    visitorInfo.setUid(xml844Message.getUid());
                    String name = xml844Message.getName();
                    if (!TextUtils.isEmpty(name)) {
                        visitorInfo.setVisitorName(name);
                    }
                    VisitorManager.getInstance().saveVisitor(visitorInfo);
                }
            }
        });
    }

    private VisitorInfo buildTransferVisitorInfo(Xml865Message xml865Message) {
        String vid=xml865Message.getVid();
        VisitorInfo currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if(currentVisitorInfo==null){
            currentVisitorInfo = new VisitorInfo();
            currentVisitorInfo.setVisitorId(vid);
        }
        String accountNumber = ChatData.getInstance().getAccount().getAccountNumber();
        String operatorId=xml865Message.getOperatorId();

        if (!currentVisitorInfo.isChatWithMe()) {
            if ((operatorId).equals(accountNumber)) {
                currentVisitorInfo.setChatWithMe(true);
            }
        }

        currentVisitorInfo.setBeginTime(xml865Message.getCreateTime());
        currentVisitorInfo.setVisitorId(vid);
        if ((operatorId).equals(accountNumber)) {
            currentVisitorInfo.setVisitorStatus(5);
        } else {
            currentVisitorInfo.setVisitorStatus(6);
        }
        currentVisitorInfo.setOperatorId(operatorId);
        currentVisitorInfo.setMsgId(xml865Message.getMid());
        currentVisitorInfo.setVisitorType(xml865Message.getVisitorType());
        currentVisitorInfo.setImName(xml865Message.getImName());
        currentVisitorInfo.setVisitorName(xml865Message.getImName());
        currentVisitorInfo.setImtp(xml865Message.getIMType());
        currentVisitorInfo.setIMAccount(xml865Message.getImAccount());
        currentVisitorInfo.setIMOperatorAccount(xml865Message.getServiceAccount());

        currentVisitorInfo.setCity(xml865Message.getCity());
        currentVisitorInfo.setProvince(xml865Message.getProvince());
        currentVisitorInfo.setCountry(xml865Message.getCountry());
        return currentVisitorInfo;
    }

    private VisitorInfo buildRevisitVisitorInfo(Xml8042Message xml8042Message) {
        VisitorInfo currentVisitorInfo = VisitorManager.getInstance().getVisitor(xml8042Message.getVid());
        if(currentVisitorInfo==null){
            currentVisitorInfo=new VisitorInfo();
        }
        String accountNumber = ChatData.getInstance().getAccount().getAccountNumber();
        String operatorId=xml8042Message.getOperatorId();

        currentVisitorInfo.setBeginTime(xml8042Message.getCreateTime());
        currentVisitorInfo.setVisitorId(xml8042Message.getVid());

        currentVisitorInfo.setVisitorStatus(4);
        currentVisitorInfo.setRequestTime(xml8042Message.getTm());
        currentVisitorInfo.setVisitCount(xml8042Message.getRequestNumber());
        currentVisitorInfo.setOperatorId(operatorId);
        currentVisitorInfo.setMsgId(xml8042Message.getMid());
        currentVisitorInfo.setVisitorType(xml8042Message.getVisitorType());
        currentVisitorInfo.setImName(xml8042Message.getImName());
        currentVisitorInfo.setVisitorName(xml8042Message.getImName());
        currentVisitorInfo.setImtp(xml8042Message.getIMType());
        currentVisitorInfo.setIMAccount(xml8042Message.getImAccount());
        currentVisitorInfo.setIMOperatorAccount(xml8042Message.getServiceAccount());

        currentVisitorInfo.setCity(xml8042Message.getCity());
        currentVisitorInfo.setProvince(xml8042Message.getProvince());
        currentVisitorInfo.setCountry(xml8042Message.getCountry());
        return currentVisitorInfo;
    }

    private VisitorInfo buildOfflineVisitorInfo(Xml806Message xml806Message) {
        VisitorInfo currentVisitorInfo = null;
        int offlineType = xml806Message.getOfflineType();
        String vid = xml806Message.getVid();
        if (offlineType == 11 || offlineType == 7) {
            currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
            if (currentVisitorInfo == null) {
                currentVisitorInfo = new VisitorInfo();
                currentVisitorInfo.setVisitorId(xml806Message.getVid());
            }

            int originalStatus = currentVisitorInfo.getVisitorStatus();


            if (originalStatus == 5) {

                currentVisitorInfo.setVisitorStatus(2);
                currentVisitorInfo.setEndDatetime(xml806Message.getTm());
            } else if (originalStatus == 2) {
                return null;
                //其他方式接待,自动断开空闲访客
            } else if (originalStatus == 6 && currentVisitorInfo.getSurferOnline()) {
                currentVisitorInfo.setVisitorStatus(3);
                currentVisitorInfo.setEndDatetime(xml806Message.getTm());
                currentVisitorInfo.setUnreadNum(0);
                //其他情况
            } else {

                currentVisitorInfo.setVisitorStatus(1);
                currentVisitorInfo.setEndDatetime(xml806Message.getTm());
                currentVisitorInfo.setUnreadNum(0);
            }

        } else if (offlineType == 1 || offlineType == 2 || offlineType == 6 || offlineType == 9) {
            currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
            if (currentVisitorInfo == null) {
                currentVisitorInfo = new VisitorInfo();
                currentVisitorInfo.setVisitorId(xml806Message.getVid());
            }
            if (offlineType == 1) {
                currentVisitorInfo.setSurferOnline(false);
                int originalStatus = currentVisitorInfo.getVisitorStatus();
                //如果只是浏览的状态
                if (originalStatus == 3) {
                    currentVisitorInfo.setVisitorStatus(1);
                }
                currentVisitorInfo.setUnreadNum(0);
            } else {
                int originalStatus = currentVisitorInfo.getVisitorStatus();
                if (originalStatus == 5) {

                    currentVisitorInfo.setVisitorStatus(2);
                    currentVisitorInfo.setEndDatetime(xml806Message.getTm());
                } else if (originalStatus == 2) {
                    return null;
                    //其他方式接待,自动断开空闲访客
                } else if (originalStatus == 6 && currentVisitorInfo.getSurferOnline()) {
                    currentVisitorInfo.setVisitorStatus(3);
                    currentVisitorInfo.setEndDatetime(xml806Message.getTm());
                    currentVisitorInfo.setUnreadNum(0);
                    //其他情况
                } else {

                    currentVisitorInfo.setVisitorStatus(1);
                    currentVisitorInfo.setEndDatetime(xml806Message.getTm());
                    currentVisitorInfo.setUnreadNum(0);
                }
            }
        }

        return currentVisitorInfo;
    }


    private VisitorInfo buildChatVisitorInfo(Xml802Message xml802Message) {
        String vid = xml802Message.getVid();
        VisitorInfo currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if (currentVisitorInfo == null) {
            currentVisitorInfo = new VisitorInfo();
            currentVisitorInfo = fillVisitorInfo(currentVisitorInfo, xml802Message);
        }
        String accountNumber = ChatData.getInstance().getAccount().getAccountNumber();
        String operatorId = xml802Message.getOperatorId();
        if (TextUtils.isEmpty(accountNumber)) {
            Log.d("TAG", "该应用可能已经被回收");
        }
        if (!currentVisitorInfo.isChatWithMe()) {
            if ((operatorId).equals(accountNumber)) {
                currentVisitorInfo.setChatWithMe(true);
            }
        }

        if ((operatorId).equals(accountNumber)) {
            currentVisitorInfo.setVisitorStatus(5);
        } else {
            currentVisitorInfo.setVisitorStatus(6);
        }
        //当前页面地址和标题

        currentVisitorInfo.setUrl(xml802Message.getUrl());
        currentVisitorInfo.setTitle(xml802Message.getTitle());
        //访客来源
        currentVisitorInfo.setSourceAddress(xml802Message.getSourceAddress());
        currentVisitorInfo.setKey(xml802Message.getKey());
        //访客搜索引擎
        currentVisitorInfo.setSearchEngines(xml802Message.getSearchEngines());
        currentVisitorInfo.setTag(xml802Message.getTag());
        currentVisitorInfo.setOperatorId(operatorId);
        currentVisitorInfo.setQuestion(xml802Message.getQuestion());
        currentVisitorInfo.setBeginTime(xml802Message.getBeginTime());

        currentVisitorInfo.setBeginChatType(xml802Message.getChatType());
        currentVisitorInfo.setMsgId(xml802Message.getMsgId());
        return currentVisitorInfo;
    }

    private VisitorInfo buildEnterVisitorInfo(Xml801Message xml801Message) {
        String vid = xml801Message.getVid();
        VisitorInfo currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if (currentVisitorInfo == null) {
            currentVisitorInfo = new VisitorInfo();
            currentVisitorInfo = fillVisitorInfo(currentVisitorInfo, xml801Message);
        }
        currentVisitorInfo.setVisitorStatus(4);
        currentVisitorInfo.setUrl(xml801Message.getUrl());
        //当前页面标题
        currentVisitorInfo.setTitle(xml801Message.getTitle());
        //访客来源
        currentVisitorInfo.setSourceAddress(xml801Message.getSourceAddress());
        currentVisitorInfo.setKey(xml801Message.getKey());
        //访客搜索引擎
        currentVisitorInfo.setSearchEngines(xml801Message.getSearchEngines());
        currentVisitorInfo.setTag(xml801Message.getTag());
        currentVisitorInfo.setRequestTime(xml801Message.getRequestTime());
        currentVisitorInfo.setWaitTime(xml801Message.getWaitTime());
        return currentVisitorInfo;
    }

    private VisitorInfo buildBrowseVisitorInfo(Xml803Message xml803Message) {
        String vid = xml803Message.getVid();
        VisitorInfo currentVisitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if (currentVisitorInfo == null) {
            currentVisitorInfo = new VisitorInfo();
            currentVisitorInfo = fillVisitorInfo(currentVisitorInfo, xml803Message);
        }

        currentVisitorInfo.setSurferOnline(true);
        int visitorStatus = currentVisitorInfo.getVisitorStatus();

        currentVisitorInfo.setBrowseTime(xml803Message.getBrowseBeginTime());
        if (visitorStatus == -1 || visitorStatus == 1) {
            currentVisitorInfo.setVisitorStatus(3);

        }

        return currentVisitorInfo;
    }

    private VisitorInfo fillVisitorInfo(VisitorInfo currentVisitorInfo, XmlVisitorMessage messsage) {
        if (messsage instanceof Xml801Message || messsage instanceof Xml802Message
                || messsage instanceof Xml803Message) {
            currentVisitorInfo.setVisitorId(messsage.getVid());
            //访客类型
            currentVisitorInfo.setVisitorType(messsage.getVisitorType());
            //访客名称
            currentVisitorInfo.setVisitorName(messsage.getName());
            //访客ip
            currentVisitorInfo.setIp(messsage.getIp());
            //访问次数
            currentVisitorInfo.setVisitCount(messsage.getRequestNumber());
            //cookieid
            currentVisitorInfo.setCookieId(messsage.getCookieId());
            //访客客户端语言
            currentVisitorInfo.setLanguage(messsage.getLanguage());
            //访客所处国家
            currentVisitorInfo.setCountry(messsage.getCountry());
            //访客所处省份
            currentVisitorInfo.setProvince(messsage.getProvince());
            //访客所处城市
            currentVisitorInfo.setCity(messsage.getCity());
            //访客客户端操作系统
            currentVisitorInfo.setOs(messsage.getOs());
            //访客客户端屏幕分辨率
            currentVisitorInfo.setScreenResolution(messsage.getScreenResolution());
            //访客客户端浏览器版本
            currentVisitorInfo.setBrowserVersion(messsage.getBrowserVersion());
            //访客客户端浏览器名称
            currentVisitorInfo.setBrowserName(messsage.getBrowserName());
            currentVisitorInfo.setIsPhone(messsage.isPhone());
        } else {
            throw new IllegalArgumentException("xmlVisitorMessage have to be 801,802 or 803.");
        }
        return currentVisitorInfo;
    }

    public void unsubscribe() {
        if (enterSubscription != null) {
            enterSubscription.dispose();
        }
        if (chatStartSubscription != null) {
            chatStartSubscription.dispose();
        }
        if (browseSubscription != null) {
            browseSubscription.dispose();
        }
        if (offlineSubscription != null) {
            offlineSubscription.dispose();
        }
        if (transferSubscription != null) {
            transferSubscription.dispose();
        }
        if (revisitSubscription != null) {
            revisitSubscription.dispose();
        }
        if (visitorInfoUpdateSubscription != null) {
            visitorInfoUpdateSubscription.dispose();
        }
        if (userInfoUpdateSubscription != null) {
            userInfoUpdateSubscription.dispose();
        }
    }

    public static ConnectionManager getInstance() {
        return ConnectionManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ConnectionManager instance = new ConnectionManager();
    }
}
