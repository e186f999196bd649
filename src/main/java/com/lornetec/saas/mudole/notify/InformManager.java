/*
 * Keeps the in-memory ON/OFF status for every InformType and mirrors each change into the
 * "inform_config" SharedPrefs store. The eagerly created singleton is filled on the first
 * getInstance call from stored codes, falling back to defaults. Later reads go through InformList,
 * a map keyed by type. setStatus updates the shared InformItem and writes its code back, so memory
 * and storage agree after each call.
 */
package com.lornetec.saas.mudole.notify;

import android.support.annotation.NonNull;

import com.lornetec.base.display.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 提示音、振动信息管理器
 */
public class InformManager {
    private static final InformManager instance = new InformManager();

    private final InformList informList = new InformList();
    /**
     * Set only after initInformList finishes. If loading throws, this stays false and the next
     * getInstance call tries again.
     */
    private boolean initialized = false;

    /**
     * Synchronized so that two threads cannot both run the first load.
     */
    public static synchronized InformManager getInstance() {
        if (!instance.initialized) {
            instance.initInformList();    // 初始化一次
            instance.initialized = true;
        }

        return instance;
    }

    private void initInformList() {
        // Guards against loading twice. A first load that threw after adding some items leaves the
        // list non-empty, so a retry fails here instead of re-reading.
        if (informList.size() > 0) {
            throw new IllegalArgumentException("inform list has been initialized.");
        }

        SharedPrefs sharedPrefs = SharedPrefs.get("inform_config");

        // The keys are the typeToName values. A missing key defaults to "1" (ON) for every type
        // except SUFFER_VISITOR, which defaults to "0" (OFF). A stored code other than "0" or "1"
        // makes parseStatus throw out of getInstance.
        String vibrationCode = sharedPrefs.getString(InformItem.typeToName(InformType.VIBRATION), "1");
        String voiceCode = sharedPrefs.getString(InformItem.typeToName(InformType.VOICE), "1");
        String transferRequestCode = sharedPrefs.getString(InformItem.typeToName(InformType.TRANSFER_REQUEST), "1");
        String transferRejectedCode = sharedPrefs.getString(InformItem.typeToName(InformType.TRANSFER_REJECTED), "1");
        String sufferVisitorCode = sharedPrefs.getString(InformItem.typeToName(InformType.SUFFER_VISITOR), "0");
        String conversationConnectedCode = sharedPrefs.getString(InformItem.typeToName(InformType.CONVERSATION_CONNECTED), "1");
        String waitForAcceptCode = sharedPrefs.getString(InformItem.typeToName(InformType.WAIT_FOR_ACCEPT), "1");

        // 振动配置
        InformItem vibrationItem = new InformItem(InformType.VIBRATION);
        vibrationItem.setStatus(parseStatus(vibrationCode));
        informList.add(vibrationItem);

        // 提示音配置
        InformItem voiceItem = new InformItem(InformType.VOICE);
        voiceItem.setStatus(parseStatus(voiceCode));
        informList.add(voiceItem);

        // 转接请求配置
        InformItem transferItem = new InformItem(InformType.TRANSFER_REQUEST);
        transferItem.setStatus(parseStatus(transferRequestCode));
        informList.add(transferItem);

        // 拒绝转接配置
        InformItem rejectItem = new InformItem(InformType.TRANSFER_REJECTED);
        rejectItem.setStatus(parseStatus(transferRejectedCode));
        informList.add(rejectItem);

        // 吸粉提示配置
        InformItem sufferFansItem = new InformItem(InformType.SUFFER_VISITOR);
        sufferFansItem.setStatus(parseStatus(sufferVisitorCode));
        informList.add(sufferFansItem);

        // 坐席接入配置
        InformItem connectedItem = new InformItem(InformType.CONVERSATION_CONNECTED);
        connectedItem.setStatus(parseStatus(conversationConnectedCode));
        informList.add(connectedItem);

        // 等待接入配置
        InformItem waitAcceptItem = new InformItem(InformType.WAIT_FOR_ACCEPT);
        waitAcceptItem.setStatus(parseStatus(waitForAcceptCode));
        informList.add(waitAcceptItem);
    }

    private InformStatus parseStatus(String responseCode) {
        if ("0".equals(responseCode)) {
            return InformStatus.OFF;
        } else if ("1".equals(responseCode)) {
            return InformStatus.ON;
        }

        throw new RuntimeException("cannot support responseCode=" + responseCode);
    }

    /**
     * Inverse of parseStatus, producing the codes that initInformList reads back. A null status
     * throws at the switch.
     */
    private String statusToCode(InformStatus status) {
        switch (status) {
            case OFF:
                return "0";
            case ON:
                return "1";
        }

        throw new IllegalArgumentException("unknown status.");
    }

    /**
     * All seven types are loaded at init, so this throw is reached only for a null type.
     */
    @NonNull
    public InformItem getInform(InformType type) {
        InformItem item = informList.get(type);
        if (item == null) {
            throw new IllegalArgumentException("unknown informType.");
        }

        return item;
    }

    @NonNull
    public InformStatus getStatus(InformType type) {
        InformItem item = informList.get(type);
        if (item == null) {
            throw new IllegalArgumentException("unknown informType.");
        }

        return item.getStatus();
    }

    public boolean isOn(InformType type) {
        return InformStatus.ON == getStatus(type);
    }

    /**
     * InformItem rejects a null status before anything is persisted, so a null leaves both memory
     * and storage unchanged.
     */
    public void setStatus(InformType type, InformStatus status) {
        InformItem item = informList.get(type);
        if (item == null) {
            throw new IllegalArgumentException("unknown informType.");
        }
        item.setStatus(status);

        // 更新到informMap
        informList.add(item);

        // 持久化保存到本地缓存
        SharedPrefs sharedPrefs = SharedPrefs.get("inform_config");
        // Stores "1" or "0" under the type's name, the same key initInformList reads on the next
        // load.
        sharedPrefs.putString(InformItem.typeToName(type), statusToCode(status));
    }

    /**
     * Map from each type to its single item; add replaces any item already held for that type.
     */
    private static class InformList {
        private Map<InformType, InformItem> informMap;

        InformList() {
            informMap = new HashMap<>(8);
        }

        public int size() {
            return informMap.size();
        }

        private void add(InformItem inform) {
            informMap.put(inform.getType(), inform);
        }

        private InformItem get(InformType type) {
            return informMap.get(type);
        }
    }
}
