/*
 * Maps a message type code, the tp attribute of a msg element, to the handler that reads that
 * element. Each handler is created on its first request and kept in a static cache for reuse.
 * getMsgHandler is the public entry: it checks the cache, falls back to the if-chain in
 * getNewMsgHandler, and stores only non-null results.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageQueue {
    /**
     * Codes are compared as exact strings, so "0801" or " 801" does not match "801".
     */
    private static final String TP_801 = "801";
    private static final String TP_802 = "802";
    private static final String TP_803 = "803";
    private static final String TP_804 = "804";
    private static final String TP_805 = "805";
    private static final String TP_806 = "806";
    private static final String TP_808 = "808";
    private static final String TP_813 = "813";
    private static final String TP_814 = "814";
    private static final String TP_816 = "816";
    private static final String TP_817 = "817";
    private static final String TP_820 = "820";
    private static final String TP_823 = "823";
    private static final String TP_827 = "827";
    private static final String TP_828 = "828";
    private static final String TP_833 = "833";
    private static final String TP_835 = "835";
    private static final String TP_838 = "838";
    private static final String TP_844 = "844";
    private static final String TP_849 = "849";
    private static final String TP_853 = "853";
    private static final String TP_860 = "860";
    private static final String TP_864 = "864";
    private static final String TP_865 = "865";
    private static final String TP_870 = "870";
    private static final String TP_871 = "871";
    private static final String TP_888 = "888";
    private static final String TP_890 = "890";
    private static final String TP_892 = "892";

    //消息类型为8027的接口定义(以xml格式的通知)
    private static final String TP_8027 = "8027";
    //消息类型为8028的接口定义(以xml格式的通知)
    private static final String TP_8028 = "8028";
    //消息类型为8029的接口定义(以xml格式的通知，通知客户端发送视频)
    private static final String TP_8029 = "8029";
    //消息类型为8030的接口定义（以xml格式的通知，接收机器人语音）
    private static final String TP_8030 = "8030";
    //消息类型为8031的接口定义 (以xml格式的通知，拒绝访客的连接请求，接入服务器返回数据)
    private static final String TP_8031 = "8031";
    //消息类型为8042的接口定义（推送主动邀请会话信息）
    private static final String TP_8042 = "8042";

    /**
     * Shared by every caller for the life of the process. One cached handler instance serves all
     * messages of its type, so a handler must not keep per-message state.
     */
    private static Map<String, MsgHandler> msgHandlerCache = new HashMap<>(50);
    /**
     * For example, the first call with "802" misses the cache, builds a MsgHandler802 and stores
     * it, and a second call returns that same instance. A code with no branch, such as "999",
     * returns null every time and is never cached, so the chain runs again on each lookup.
     */
    public static MsgHandler getMsgHandler(String tp) {
        // Null and empty codes are rejected before the map is touched, which also keeps a null key
        // out of the cache.
        if (TextUtils.isEmpty(tp)) {
            return null;
        }
        MsgHandler msgHandler = msgHandlerCache.get(tp);
        if (msgHandler != null) {
            return msgHandler;
        } else {
            msgHandler = getNewMsgHandler(tp);
            if (msgHandler != null) {
                msgHandlerCache.put(tp, msgHandler);
            }
            return msgHandler;
        }
    }

    /**
     * Each branch tests a distinct constant by exact equality, so at most one branch matches and
     * the order of the branches does not change the result.
     */
    private static MsgHandler getNewMsgHandler(String tp) {
        if (TP_801//用户信息
                .equals(tp)) {
            return new MsgHandler801();
        } else if (TP_808//访客填写的信息
                .equals(tp)) {
            // 808 is also the type that XmlParse skips when it records the last message time.
            return new MsgHandler808();
        } else if (TP_802//沟通信息
                .equals(tp)) {
            return new MsgHandler802();
        } else if (TP_803// 页面停留
                .equals(tp)) {
            return new MsgHandler803();
        } else if (TP_865// 监控
                .equals(tp)) {
            return new MsgHandler865();
        } else if (TP_806// 留言
                .equals(tp)) {
            return new MsgHandler806();
        } else if (TP_813// 点击查找事件
                .equals(tp)) {
            return new MsgHandler8132();
        } else if (TP_835// 领取会话
                .equals(tp)) {
            return new MsgHandler835();
        } else if (TP_864// 坐席加入客户创建的会话中
                .equals(tp)) {
            return new MsgHandler864();
        } else if (TP_8027 //消息类型为8027的接口定义
                .equals(tp)) {
            return new MsgHandler8027();
        } else if (TP_8028 //消息类型为8028的接口定义
                .equals(tp)) {
            return new MsgHandler8028();
        } else if (TP_8029 //消息类型为8029的接口定义
                .equals(tp)) {
            return new MsgHandler8029();
        } else if (TP_8030 //消息类型为8030的接口定义
                .equals(tp)) {
            return new MsgHandler8030();
        } else if (TP_8031 //消息类型为8031的接口定义
                .equals(tp)) {
            return new MsgHandler8031();
        } else if (TP_804// 用户转接
                .equals(tp)) {
            return new MsgHandler804();
        } else if (TP_8042//主动邀请会话
                .equals(tp)) {
            return new MsgHandler8042();
        } else if (TP_816// 机器人点击控件
                .equals(tp)) {
            return new MsgHandler816();
        } else if (TP_827// 用户完成业务调查
                .equals(tp)) {
            return new MsgHandler827();
        } else if (TP_892// 自定义会话上下行消息
                .equals(tp)) {
            return new MsgHandler892();
        } else if (TP_823// 访客提交资料
                .equals(tp)) {
            return new MsgHandler823();
        } else if (TP_870// 获取机器人回答
                .equals(tp)) {
            return new MsgHandler870();
        } else if (TP_805// 机器人会话结束
                .equals(tp)) {
            return new MsgHandler805();
        } else if (TP_871// 获取智能推荐的新的机器人答案，多个答案候选集合
                .equals(tp)) {
            return new MsgHandler871();
        } else if (TP_890// 工单的创建结束
                .equals(tp)) {
            return new MsgHandler890();
        } else if (TP_820//访客申请转人工
                .equals(tp)) {
            return new MsgHandler820();
        } else if (TP_888//访客端展示品牌
                .equals(tp)) {
            return new MsgHandler888();
        } else if (TP_833//访客评价留言
                .equals(tp)) {
            return new MsgHandler833();
        } else if (TP_860//自定义消息
                .equals(tp)) {
            return new MsgHandler860();
        } else if (TP_853//获取历史消息
                .equals(tp)) {
            return new MsgHandler853();
        } else if (TP_838//获取Sit评论开关的结果
                .equals(tp)) {
            return new MsgHandler838();
        } else if (TP_849//评论结果
                .equals(tp)) {
            return new MsgHandler849();
        } else if (TP_817//问卷调查
                .equals(tp)) {
            return new MsgHandler817();
        } else if (TP_828//关闭连接
                .equals(tp)) {
            return new MsgHandler828();
        } else if (TP_844//总控发送消息，服务器返回评论消息发送者的名称以及评论Id
                .equals(tp)) {
            return new MsgHandler844();
        } else if (TP_814//提交会话类型
                .equals(tp)) {
            return new MsgHandler814();
        }

        // A code with no branch produces no handler, so XmlParse drops its msg elements without
        // creating a message.
        return null;
    }

}
