/*
 * Uses the inherited web emoticon loading unchanged but reads from its own asset folder.
 */
package com.lornetec.saas.mudole.emoticon;

/**
 * 其它IM渠道的表情，列表在assets/emoticon_im下。
 */
public class TextEncoder extends EmoticonHandler {

    public TextEncoder() {
    }

    @Override
    protected String getFolder() {
        return "emoticon_im";
    }
}
