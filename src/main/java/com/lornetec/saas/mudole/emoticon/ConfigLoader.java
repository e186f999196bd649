/*
 * Supplies the WeChat-channel emoticon set by pointing the inherited loader at its own asset
 * folder. Two static lookups sit beside it: WeChat codes mapped to bracketed web codes from the
 * same item list, and the app config flattened to strings.
 */
package com.lornetec.saas.mudole.emoticon;

import com.lornetec.saas.app.ServerConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 微信渠道的表情，列表在assets/emoticon_wechat下；每项的code属性是微信里的表情代码。
 */
public class ConfigLoader extends EmoticonHandler {

    public ConfigLoader() {
    }

    @Override
    protected String getFolder() {
        return "emoticon_wechat";
    }

    /**
     * 微信表情代码 -> 网页表情代码("[name]")
     */
    public static HashMap<String, String> loadWeChatEmojiMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Element element : readItems("emoticon_wechat")) {
            String code = element.getAttribute("code");
            // getAttribute gives "" for a missing code, so those items are skipped.
            if (code.length() > 0) {
                map.put(code, "[" + element.getAttribute("name") + "]");
            }
        }
        return map;
    }

    /**
     * The key/value pairs of assets/config/app_config.json.
     */
    public static HashMap<String, String> loadConfig() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = ServerConfig.readConfigFile();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString returns each value, numbers and nested objects included, in string form.
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }
}
