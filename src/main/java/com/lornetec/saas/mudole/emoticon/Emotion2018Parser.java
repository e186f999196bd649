/*
 * Handles emoticons whose server form is an image URL: toStorageFormat replaces each such URL with
 * a "[--name--]" token, and toDisplayFormat turns known tokens into an HTML img tag pointing back
 * at the server. The table comes from an XML asset, each item becoming an enabled bean keyed by
 * its name attribute with a url under the asset image folder. createDrawable decodes that asset
 * file directly.
 */
package com.lornetec.saas.mudole.emoticon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.app.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 兼容后台配置表情
 */
public class Emotion2018Parser extends EmoticonParser {

    //兼容后台的正则,url形式
    private Pattern pattern = Pattern.compile("(https?://[a-zA-Z0-9.\\-~!@#$%^&*+?:_/=<>]*?chatClient/emotion/images2018/([a-zA-Z0-9_]+).png)");

    @Override
    public EmoticonList loadEmoticonList() {

        EmoticonList emoticonList = new EmoticonList();
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream inputStream = ApplicationHelper.getApplicationContext().getAssets().open("Emotion2018/emotion_2018.xml")) {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document document = docBuilder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("item");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String name = element.getAttribute("name");
                // Unlike ConfigEmoticonParser there is no check that name matches the file name;
                // the key comes from name and the image from the "normal" text.
                String oldname = element.getElementsByTagName("normal").item(0).getTextContent();

                String key = "[--" + name + "--]";
                String url = "file:///android_asset/Emotion2018/emoji@3X/" + oldname;
                // addFromUrl throws on a duplicate name, aborting the load.
                emoticonList.addFromUrl(key, url);
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new RuntimeException(e);
        }
        return emoticonList;
    }

    @Override
    public Drawable createDrawable(EmoticonBean emoticonBean) {
        String url = emoticonBean.getUrl();
        String key = emoticonBean.getKey();
        // openAsset throws if the file is missing; the finally closes the stream after decoding.
        InputStream inputStream = openAsset(url.replace("file:///android_asset/", ""));
        try {
            return Drawable.createFromStream(inputStream, key);
        } finally {
            FileUtils.close(inputStream);
        }
    }

    @Override
    public String toStorageFormat(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String key = matcher.group();
            if (content.contains(key)) {
                content = content.replace(key, "[--" + matcher.group(2) + "--]");
            }
        }

        return content;
    }

    @Override
    public String toDisplayFormat(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Uses the base token regex; only loaded keys are converted, e.g. "[--smile--]" becomes an
        // img tag whose src is the server URL followed by
        // "chatClient/emotion/images2018/smile.png".
        Matcher matcher = getPattern().matcher(content);
        while (matcher.find()) {
            String key = matcher.group();
            if (contains(key)) {
                String code = key.replace("[--", "").replace("--]", "");
                content = content.replace(key, String.format("<img Name=\"emotion\" src=\"%schatClient/emotion/images2018/%s.png\"/>", ServerConfig.getServerUrl(), code));
            }
        }

        return content;

    }

    @Override
    public String getRegex() {
        // The same token form that loadEmoticonList builds keys in.
        return "\\[--[a-zA-Z0-9_]+--\\]";
    }
}
