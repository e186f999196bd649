/*
 * Host callbacks for the input-bar parts: forwarded clicks, mode toggling, and reading or writing
 * the edit text and cursor.
 */
package com.lornetec.inputviewlibrary;

import android.view.View;

public interface IInputView {
    //sendButtononCLickListener
    void onSendButtonClick(View v);
    //faqButtonOnCLickListener
    void onFaqClick(View v);

    void switchInputMode();

    String getInputViewContent();

    void setEditViewContent(String content);

    void setEditViewSelection(int selection);
}
