/*
 * Turns the downloaded prompt-settings XML into ON/OFF states for five prompt types and stores
 * them through the InformManager singleton, which also persists them. parseConfig reads the
 * attributes of the first <detail> element and maps each one through parseStatus. Only when every
 * value parses does it call setStatus for each type in turn. parseStatus alone decides which codes
 * are valid.
 */
package com.lornetec.saas.mudole.notify;

import android.text.TextUtils;

import com.lornetec.saas.util.XmlDataParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InformConfigParser {

    /**
     * Returns false for empty input, unparsable XML, no <detail> element or an unsupported status
     * value, in which case no status is stored. It returns true only
     * after all five statuses are stored. Vibration and voice are never touched.
     */
    public static boolean parseConfig(String xmlData) {
        if (TextUtils.isEmpty(xmlData)) {
            return false;
        }

        XmlDataParser xmlDataParser = new XmlDataParser();
        Element rootElement = xmlDataParser.parseDocument(xmlData);
        if (rootElement == null) {
            return false;
        }

        // Only the first <detail> element is read; any later ones are ignored.
        NodeList nodeList = rootElement.getElementsByTagName("detail");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return false;
        }

        Element detailElement = (Element) nodeList.item(0);
        // getAttribute returns an empty string for a missing attribute, and parseStatus rejects
        // that, so all five attributes must be present for the call to succeed.
        String transferRequestSet = detailElement
                .getAttribute("transferRequestSet");
        String transferRejectedSet = detailElement
                .getAttribute("transferRejectedSet");
        String sufferVisitorSet = detailElement
                .getAttribute("sufferVisitorSet");
        String conversationConnectedSet = detailElement
                .getAttribute("conversationConnectedSet");
        String waitForAcceptSet = detailElement
                .getAttribute("waitForAcceptSet");

        InformStatus transferRequestStatus;
        InformStatus transferRejectedStatus;
        InformStatus sufferVisitorStatus;
        InformStatus conversationConnectedStatus;
        InformStatus waitForAcceptStatus;
        // All five values are parsed into locals before anything is stored. One bad value
        // therefore leaves every stored status as it was, rather than applying some of them.
        try {
            transferRequestStatus = parseStatus(transferRequestSet);
            transferRejectedStatus = parseStatus(transferRejectedSet);
            sufferVisitorStatus = parseStatus(sufferVisitorSet);
            conversationConnectedStatus = parseStatus(conversationConnectedSet);
            waitForAcceptStatus = parseStatus(waitForAcceptSet);
        } catch (RuntimeException e) {
            return false;
        }

        // 转接请求配置
        InformManager.getInstance().setStatus(InformType.TRANSFER_REQUEST, transferRequestStatus);

        // 拒绝转接配置
        InformManager.getInstance().setStatus(InformType.TRANSFER_REJECTED, transferRejectedStatus);

        // 吸粉提示配置
        InformManager.getInstance().setStatus(InformType.SUFFER_VISITOR, sufferVisitorStatus);

        // 坐席接入配置
        InformManager.getInstance().setStatus(InformType.CONVERSATION_CONNECTED, conversationConnectedStatus);

        // 等待接入配置
        InformManager.getInstance().setStatus(InformType.WAIT_FOR_ACCEPT, waitForAcceptStatus);

        return true;
    }

    /**
     * Maps "0" to OFF and "1" to ON. Anything else, including null, throws, and parseConfig turns
     * that into a false result.
     */
    private static InformStatus parseStatus(String responseCode) {
        if ("0".equals(responseCode)) {
            return InformStatus.OFF;
        } else if ("1".equals(responseCode)) {
            return InformStatus.ON;
        }

        throw new RuntimeException("cannot support responseCode=" + responseCode);
    }

}
