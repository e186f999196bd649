/*
 * Builds the robot-session start request from the user info in ChatData, the message's robot info
 * and an optional routing override, then serializes it. It returns null when no user info is set,
 * so MessageSerializer.serialize returns null too. Most string fields go through a
 * TextUtils.isEmpty check and are sent as "" when null or empty. Gson leaves out null fields by
 * default, so this keeps those keys in the JSON. The routing and request info blocks are left out
 * entirely when their source is null.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RequestInfo;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

public class RobotBeginConverter extends RequestConverter<LIVRobotBeginMessage> {
    @Override
    public String convert(@NonNull LIVRobotBeginMessage messageContent) {
        LIVUserInfo livUserInfo = ChatData.getInstance().getUserInfo();
        if (livUserInfo == null) {
            return null;
        }
        String json;
        // robotInfo and userAccount are copied unchanged, without the empty-to-"" step used for
        // the other fields, so a null value here is left out of the JSON.
        LIVRobotBeginRequest livRobotBeginRequest = new LIVRobotBeginRequest();
        //设置 RobotInfo
        livRobotBeginRequest.setRobotInfo(messageContent.getRobotInfo());
        //设置 UserAccount
        livRobotBeginRequest.setUserAccount(livUserInfo.getUserId());

        //设置 Info
        LIVRobotBeginRequest.InfoBean infoBean = new LIVRobotBeginRequest.InfoBean();
        // userId goes into the info block only for a trusted user. For any other user, this code
        // never sets the InfoBean's userId, while userAccount still carries the id.
        String userId = livUserInfo.getUserId();
        //如果没有设置可信用户则传空
        if (livUserInfo.isTrustUser()) {
            infoBean.setUserId(TextUtils.isEmpty(userId) ? "" : userId);
        }
        String loginName = livUserInfo.getLoginName();
        // A loginName of null or "" is sent as "", and any non-empty value passes through
        // unchanged. Each field below follows the same rule.
        infoBean.setLoginName(TextUtils.isEmpty(loginName) ? "" : loginName);
        String name = livUserInfo.getName();
        infoBean.setName(TextUtils.isEmpty(name) ? "" : name);
        String grade = livUserInfo.getGrade();
        infoBean.setGrade(TextUtils.isEmpty(grade) ? "" : grade);
        String gender = livUserInfo.getGender();
        infoBean.setGender(TextUtils.isEmpty(gender) ? "" : gender);
        String mobileNo = livUserInfo.getMobileNo();
        infoBean.setMobileNo(TextUtils.isEmpty(mobileNo) ? "" : mobileNo);
        String memo = livUserInfo.getMemo();
        infoBean.setMemo(TextUtils.isEmpty(memo) ? "" : memo);
        String other = livUserInfo.getOther();
        infoBean.setOther(TextUtils.isEmpty(other) ? "" : other);
        livRobotBeginRequest.setInfo(infoBean);

        //设置 RoutingInfo
        RoutingInfo routingInfo;
        //如果消息中设置了路由信息，则使用消息中的路由信息
        if (messageContent.getRoutingInfoBean() != null) {
            routingInfo = messageContent.getRoutingInfoBean();
        } else {
            routingInfo = livUserInfo.getRoutingInfo();
        }
        // When neither the message nor the user info has routing info, no routing block is
        // attached.
        if (routingInfo != null) {
            LIVRobotBeginRequest.RoutingInfoBean routingInfoBean = new LIVRobotBeginRequest.RoutingInfoBean();
            String operatorId = routingInfo.getOperatorId();
            routingInfoBean.setOperatorId(TextUtils.isEmpty(operatorId) ? "" : operatorId);
            String skillId = routingInfo.getSkillId();
            routingInfoBean.setSkillId(TextUtils.isEmpty(skillId) ? "" : skillId);
            String other1 = routingInfo.getOther();
            routingInfoBean.setOther(TextUtils.isEmpty(other1) ? "" : other1);
            livRobotBeginRequest.setRoutingInfo(routingInfoBean);
        }

        //set requestInfo
        RequestInfo requestInfo = livUserInfo.getRequestInfo();
        // Request info comes only from the user info, which the message cannot override. A null
        // value leaves this block out.
        if (requestInfo != null) {
            LIVRobotBeginRequest.RequestInfoBean requestInfoBean = new LIVRobotBeginRequest.RequestInfoBean();
            String ip = requestInfo.getIp();
            requestInfoBean.setIp(TextUtils.isEmpty(ip) ? "" : ip);
            String enterUrl = requestInfo.getEnterUrl();
            requestInfoBean.setEnterUrl(TextUtils.isEmpty(enterUrl) ? "" : enterUrl);
            String referrer = requestInfo.getReferrer();
            requestInfoBean.setReferrer(TextUtils.isEmpty(referrer) ? "" : referrer);
            String province = requestInfo.getProvince();
            requestInfoBean.setProvince(TextUtils.isEmpty(province) ? "" : province);
            String area = requestInfo.getArea();
            requestInfoBean.setArea(TextUtils.isEmpty(area) ? "" : area);
            String city = requestInfo.getCity();
            requestInfoBean.setCity(TextUtils.isEmpty(city) ? "" : city);
            String remark = requestInfo.getRemark();
            requestInfoBean.setRemark(TextUtils.isEmpty(remark) ? "" : remark);
            livRobotBeginRequest.setRequestInfo(requestInfoBean);
        }
        //设置UserAccount
        livRobotBeginRequest.setUserAccount(livUserInfo.getUserId());

        // The device token, prplType and nickname also come from the user info and are sent as ""
        // when empty.
        String deviceToken = livUserInfo.getDeviceToken();
        livRobotBeginRequest.setDeviceToken(TextUtils.isEmpty(deviceToken) ? "" : deviceToken);

        String prplType = livUserInfo.getPrplType();
        livRobotBeginRequest.setPrplType(TextUtils.isEmpty(prplType) ? "" : prplType);

        String nickname = livUserInfo.getNickname();
        livRobotBeginRequest.setNickname(TextUtils.isEmpty(nickname) ? "" : nickname);

        json = toJson(livRobotBeginRequest);
        return json;
    }
}
