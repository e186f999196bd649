/*
 * Loads an emoticon table from an XML asset and converts message text between a stored form with
 * "[--name--]" tokens and a display form with "[name]". Each "item" element becomes an
 * EmoticonBean keyed "[--name--]" whose url points at its image under the asset emoticon folder.
 * The base class calls loadEmoticonList once during create, and both conversions then walk the
 * loaded keys. Drawables are fetched through ChatController using the path relative to the assets
 * root.
 */
package com.lornetec.saas.mudole.emoticon;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigEmoticonParser extends EmoticonParser {

    @Override
    public String getRegex() {
        // Matches "[--", then one or more letters, digits or underscores, then "--]", e.g.
        // "[--smile--]", which is the same form loadEmoticonList builds keys in, so applySpans can
        // look a match up directly.
        return "\\[--[a-zA-Z0-9_]+--\\]";
    }

    @Override
    public String toDisplayFormat(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Only loaded names are rewritten, so "[--smile--]" becomes "[smile]" while an unknown
        // "[--foo--]" is left as it is.
        for (String key : getAllKeys()) {
            String newKey = key.replace("[--", "[").replace("--]", "]");
            if (content.contains(key)) {
                content = content.replace(key, newKey);
            }
        }

        return content;
    }

    /**
     * [  ]-> [-- --]
     */
    @Override
    public String toStorageFormat(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Reverse of toDisplayFormat: any "[smile]" in the content becomes "[--smile--]" when
        // "smile" is a loaded name, including text the user typed by hand.
        for (String key : getAllKeys()) {
            String newKey = key.replace("[--", "[").replace("--]", "]");
            if (content.contains(newKey)) {
                content = content.replace(newKey, key);
            }
        }
        return content;
    }

    @Override
    protected int getIconSize() {
        // Given in dp; the base init converts it to pixels.
        return 28;
    }

    @Override
    public EmoticonList loadEmoticonList() {
        EmoticonList emoticonList = new EmoticonList();
        try {
            AssetManager assets = ApplicationHelper.getApplicationContext().getAssets();
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            InputStream inputStream = assets.open("emoticon_sdk/emoticon_config.xml");
            Document document;
            // The inner finally closes the asset stream even when parsing throws.
            try {
                document = docBuilder.parse(inputStream);
            } finally {
                inputStream.close();
            }
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("item");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String name = element.getAttribute("name");
                String isEnabledStr = element.getAttribute("emotionBoard");
                String title = element.getAttribute("title");
                String keyFrameStr = element.getAttribute("keyFrameIndex");

                // The first "normal" child holds the file name, and its suffix after the last dot,
                // e.g. "gif" from "smile.gif", becomes the bean type that isGif checks.
                String normalName = element.getElementsByTagName("normal").item(0).getTextContent();
                String suffix = normalName.substring(normalName.lastIndexOf(".") + 1);
                // The name attribute must equal the file name without its extension, e.g. "smile"
                // with "smile.gif"; otherwise the whole load fails.
                if (!name.equals(normalName.substring(0, normalName.lastIndexOf(".")))) {
                    throw new RuntimeException("name not match normal value,name=" + name);
                }

                String key = "[--" + name + "--]";
                String url = "file:///android_asset/emoticon_sdk/emoticon/" + normalName;

                EmoticonBean bean = new EmoticonBean();
                bean.setKey(key);
                bean.setUrl(url);
                // Only the exact string "true" enables the emoticon; a missing attribute reads as
                // "" and leaves it disabled.
                bean.setEnabled("true".equals(isEnabledStr));
                bean.setTitle(title);
                bean.setType(suffix);
                // A missing keyFrameIndex defaults to frame 0; a non-numeric value throws
                // NumberFormatException.
                if (TextUtils.isEmpty(keyFrameStr)) {
                    bean.setFrameIndex(0);
                } else {
                    bean.setFrameIndex(Integer.valueOf(keyFrameStr));
                }
                // add rejects a duplicate key, so two items with the same name abort the load.
                emoticonList.add(key, bean);
            }

        } catch (IOException | ParserConfigurationException | SAXException e) {
            // Checked parse failures are rethrown unchecked, which makes EmoticonParser.create
            // fail.
            throw new RuntimeException(e);
        }
        return emoticonList;
    }

    @Override
    public Drawable createDrawable(EmoticonBean emoticonBean) {
        // Stripping the asset URL prefix leaves a path relative to the assets root, e.g.
        // "emoticon_sdk/emoticon/smile.gif".
        String path = emoticonBean.getUrl().replace("file:///android_asset/", "");
        return ChatController.getInstance().getDrawable(ApplicationHelper.getApplicationContext(), path);
    }
}
