/*
 * Edit field that takes over the paste menu action: clipboard text is converted into a
 * SpannableString through the EmoticonConfig and written over the current selection. Any other
 * menu action, and any paste with no clipboard, no clip, empty text or a null conversion, goes to
 * the default handler. setEmoticonConfig must be called before a paste with text reaches the
 * conversion.
 */
package com.lornetec.inputviewlibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ChatEditText extends AppCompatEditText {
    private EmoticonConfig emoticonConfig;
    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context) {
        super(context);
    }

    public EmoticonConfig getEmoticonConfig() {
        return emoticonConfig;
    }

    public void setEmoticonConfig(EmoticonConfig emoticonConfig) {
        this.emoticonConfig = emoticonConfig;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard =
                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return super.onTextContextMenuItem(id);
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                if (!TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                    CharSequence paste = clip.getItemAt(0).getText();

                    final Editable text = getEditableText();
                    SpannableString emoticonStr = emoticonConfig.onContent2Emoticon(paste.toString());
                    // On a null conversion result the default handler performs the paste instead.
                    if (null == emoticonStr) {
                        return super.onTextContextMenuItem(id);
                    }

                    // Without focus the whole text is the range, so pasting into an unfocused
                    // field replaces everything in it.
                    int min = 0;
                    int max = text.length();

                    if (isFocused()) {
                        final int selStart = Math.min(getSelectionStart(), getSelectionEnd());
                        final int selEnd = Math.max(getSelectionStart(), getSelectionEnd());

                        // Math.max(0, …) guards the -1 that the selection getters give when there
                        // is no selection, and the min/max pair handles a selection dragged
                        // backwards.
                        min = Math.max(0, Math.min(selStart, selEnd));
                        max = Math.max(0, Math.max(selStart, selEnd));
                    }
                    // The cursor is parked at max before the range is deleted; the deletion pulls
                    // it back to min, so the insert lands where the selection began. Example:
                    // "abcdef" with 1..3 selected becomes "adef" with the cursor at 1, and the
                    // converted text is inserted at 1.
                    Selection.setSelection(text, max);
                    text.replace(min, max, "");
                    int selectionIndex = getSelectionEnd();
                    text.insert(selectionIndex, emoticonStr);
                    // true tells the framework the paste was handled here.
                    return true;
                }
            }
            return super.onTextContextMenuItem(id);
        }
        return super.onTextContextMenuItem(id);
    }

}
