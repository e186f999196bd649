/*
 * Copies the operator and skill IDs into the request's routing info, prplType onto the request
 * itself, and province, area and city into its request info, then serializes the request. Values
 * pass through unchanged, null included. getRoutingInfo and getRequestInfo are used without null
 * checks, so a new LIVChatBeginRequest must already hold both objects.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatBeginMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatBeginRequest;

public class ChatBeginConverter extends RequestConverter<LIVChatBeginMessage> {
    @Override
    public String convert(@NonNull LIVChatBeginMessage messageContent) {
        String operatorId = messageContent.getOperatorId();
        String skillId = messageContent.getSkillId();
        String prplType = messageContent.getPrplType();
        String province = messageContent.getProvince();
        String area = messageContent.getArea();
        String city = messageContent.getCity();
        LIVChatBeginRequest livChatBeginRequest = new LIVChatBeginRequest();
        livChatBeginRequest.getRoutingInfo().setOperatorId(operatorId);
        livChatBeginRequest.getRoutingInfo().setSkillId(skillId);
        livChatBeginRequest.setPrplType(prplType);
        livChatBeginRequest.getRequestInfo().setArea(area);
        livChatBeginRequest.getRequestInfo().setCity(city);
        livChatBeginRequest.getRequestInfo().setProvince(province);
        return toJson(livChatBeginRequest);
    }
}
