/*
 * Intercepts the paste action on a chat text field so pasted clipboard text goes through a
 * SpannableConverter, letting emoticon codes become images, before being inserted at the cursor.
 * Any case it can't handle, such as a missing clipboard service, an empty clip or a clip whose
 * first item has no text, falls back to the normal paste. The converter must be set through
 * setEmoticonConfig before a text paste happens.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.SpannableConverter;

@SuppressLint ("AppCompatCustomView")
public class ChatEditText extends EditText {

    private SpannableConverter emoticonConfig;

    public ChatEditText (final Context context) {
        super (context);
    }

    public ChatEditText (final Context context, final AttributeSet attrs) {
        super (context, attrs);
    }

    public ChatEditText (final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super (context, attrs, defStyleAttr);
    }

    public SpannableConverter getEmoticonConfig () {
        return emoticonConfig;
    }

    @Override
    public boolean onTextContextMenuItem (final int id) {
        // Only paste is handled here; every other menu action, such as copy or cut, goes to the
        // default handling.
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext ().getSystemService (Context.CLIPBOARD_SERVICE);

            if (null == clipboard) {
                return super.onTextContextMenuItem (id);
            }

            ClipData data = clipboard.getPrimaryClip ();
            // Only the first clip item is used; a null clip or one with zero items falls through
            // to the default paste below.
            if (null != data && data.getItemCount () > 0) {
                ClipData.Item item = data.getItemAt (0);
                CharSequence content = item.getText ();
                // A first item with no text, such as a URI-only clip, is left to the default
                // paste.
                if (null == content) {
                    return super.onTextContextMenuItem (id);
                }

                int index = getSelectionStart ();
                Editable editable = getEditableText ();
                // The text is converted to a spannable first so emoticon codes appear as images,
                // then inserted at the selection start.
                editable.insert (index, emoticonConfig.toSpannable (content.toString ()));

                // Returning true tells the text view the paste was handled, so the default paste
                // does not insert the text again.
                return true;
            }
        }
        return super.onTextContextMenuItem (id);
    }

    public void setEmoticonConfig (final SpannableConverter emoticonConfig) {
        this.emoticonConfig = emoticonConfig;
    }
}
