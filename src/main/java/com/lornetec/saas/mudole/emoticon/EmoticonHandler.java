/*
 * Loads the web-visitor emoticons from an XML list in the assets and keys each EmoticonBean by its
 * bracketed name. Subclasses reuse all of this by overriding getFolder. Codes pass unchanged
 * between storage and display. Drawables are made by turning a bean's asset URL back into an asset
 * path for ChatController.
 */
package com.lornetec.saas.mudole.emoticon;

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

/**
 * 网页访客的表情：代码形如"[name]"，存储和显示都用同一个代码。
 * The list is read from getFolder()/emoticon_config.xml in the item format ConfigEmoticonParser
 * reads (name, emotionBoard, title, keyFrameIndex, normal file under getFolder()/emoticon/).
 */
public class EmoticonHandler extends EmoticonParser {

    public EmoticonHandler() {
    }

    /**
     * Asset folder of this parser's list and images.
     */
    protected String getFolder() {
        return "emoticon_web";
    }

    @Override
    public String getRegex() {
        // Matches a bracketed run with no brackets or whitespace inside. For example, "[smile]"
        // matches, "[a b]" does not, and in "[[x]]" only the inner "[x]" matches.
        return "\\[[^\\[\\]\\s]+\\]";
    }

    @Override
    public String toDisplayFormat(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public String toStorageFormat(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public EmoticonList loadEmoticonList() {
        EmoticonList emoticonList = new EmoticonList();
        for (Element element : readItems(getFolder())) {
            String name = element.getAttribute("name");
            String keyFrameStr = element.getAttribute("keyFrameIndex");
            // Each item needs a normal child; without one, item(0) is null and this line throws.
            String normalName = element.getElementsByTagName("normal").item(0).getTextContent();

            EmoticonBean bean = new EmoticonBean();
            bean.setKey("[" + name + "]");
            bean.setUrl("file:///android_asset/" + getFolder() + "/emoticon/" + normalName);
            // Only an explicit "false" keeps the emoticon off the board; a missing attribute
            // leaves it enabled.
            bean.setEnabled(!"false".equals(element.getAttribute("emotionBoard")));
            bean.setTitle(element.getAttribute("title"));
            // Takes the text after the last dot, so "smile.gif" gives "gif". A name without a dot
            // yields the whole name, because lastIndexOf returns -1.
            bean.setType(normalName.substring(normalName.lastIndexOf(".") + 1));
            // A non-numeric keyFrameIndex throws NumberFormatException.
            bean.setFrameIndex(TextUtils.isEmpty(keyFrameStr) ? 0 : Integer.valueOf(keyFrameStr));
            emoticonList.add(bean.getKey(), bean);
        }
        return emoticonList;
    }

    @Override
    public Drawable createDrawable(EmoticonBean emoticonBean) {
        // Strips the prefix added in loadEmoticonList to get the path that AssetManager opens.
        String path = emoticonBean.getUrl().replace("file:///android_asset/", "");
        return ChatController.getInstance().getDrawable(ApplicationHelper.getApplicationContext(), path);
    }

    /**
     * The item elements of folder/emoticon_config.xml.
     */
    static Element[] readItems(String folder) {
        try (InputStream inputStream = ApplicationHelper.getApplicationContext().getAssets().open(folder + "/emoticon_config.xml")) {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = docBuilder.parse(inputStream);
            NodeList nodeList = document.getDocumentElement().getElementsByTagName("item");
            Element[] items = new Element[nodeList.getLength()];
            for (int i = 0; i < items.length; i++) {
                items[i] = (Element) nodeList.item(i);
            }
            return items;
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // A missing or malformed list is rethrown unchecked instead of giving an empty list.
            throw new RuntimeException(e);
        }
    }
}
