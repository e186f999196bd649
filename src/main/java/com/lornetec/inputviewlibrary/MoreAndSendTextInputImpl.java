/*
 * Input-bar part that owns the edit field, the send button, the plus button and the multi-panel
 * view. Plus and send are never shown together: plus shows while the field is empty or the bar is
 * in VOICE mode, and send shows while TEXT mode has text. A TextWatcher swaps them as text comes
 * and goes and passes every change to the config's onTextChange; send clicks go to
 * IInputView.onSendButtonClick. initView also gives the edit field an EmoticonConfig that
 * delegates to the shared config.
 */
package com.lornetec.inputviewlibrary;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

import live800.com.multipanellibrary.MultiPanelView;

public class MoreAndSendTextInputImpl extends BaseInputView<Button, MultiPanelView> {

    private Button sendBtn;
    private ChatEditText chatEditText;
    private ImageView plusIv;
    private MultiPanelView multiPanelView;

    /**
     * Tracks the last state the watcher acted on, so non-empty edits swap the buttons only on the
     * empty-to-text transition.
     */
    private boolean isInputViewEmpty = true;

    public MoreAndSendTextInputImpl(Button btn, ImageView plusIv, MultiPanelView tagView, BaseInputViewConfig inputViewConfig, IInputView inputView, ChatEditText chatEditText) {
        super(btn, tagView, inputViewConfig, inputView);
        this.sendBtn = btn;
        this.plusIv = plusIv;
        this.chatEditText = chatEditText;
        this.multiPanelView = tagView;
        // The multi-panel config is applied here in the constructor, before initView.
        tagView.setConfig(inputViewConfig.getBaseMultiPanelConfig());
    }

    @Override
    public void initView() {
        initEditView();
        setOnClickListener();
        chatEditText.setEmoticonConfig(new EmoticonConfig() {
            @Override
            public SpannableString onContent2Emoticon(String content) {
                return inputViewConfig.onContent2Emoticon(content);
            }
        });
    }

    @Override
    public void setOnClickListener() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.onSendButtonClick(v);
            }
        });

    }

    @Override
    public void setViewStatusByIsClick(boolean isClick) {

        // The edit field goes first: when disabling, it clears the text, so the watcher's button
        // swap happens before send and plus are disabled.
        setEditViewStatusByIsClick(isClick);
        setSendButtonStatusByIsClick(isClick);
        multiPanelView.setClick(isClick);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setSendButtonStatusByIsClick(boolean isClick) {
        sendBtn.setEnabled(isClick);
        plusIv.setEnabled(isClick);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setEditViewStatusByIsClick(boolean isClick) {
        chatEditText.setEnabled(isClick);
        chatEditText.setCursorVisible(isClick);

        if (isClick) {
            chatEditText.setHint(chatEditText.getContext().getResources().getString(R.string.chat_input_view_placeholder));
        } else {
            chatEditText.setHint(chatEditText.getContext().getResources().getString(R.string.chat_end_input_view_placeholder));
            // Clearing the text fires the watcher, so disabling also brings back the plus button
            // and reports an empty string to onTextChange.
            chatEditText.setText("");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEditView() {

        // Starts with plus shown, matching isInputViewEmpty = true.
        plusIv.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.GONE);

        // init edit text UI
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "h" into an empty field flips the flag and shows send; typing
                // "i" changes nothing; deleting both shows plus again.
                if (null != s && s.toString().length() > 0) {
                    if (isInputViewEmpty) {
                        isInputViewEmpty = false;
                        plusIv.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    isInputViewEmpty = true;
                    plusIv.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }

                // Every change is reported, including setText calls from setEditViewContent; a
                // null s is sent as "".
                String inputViewContent = null == s ? "" : s.toString();
                inputViewConfig.onTextChange(inputViewContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 设置InputView的文本内容
     *
     * @param content 文本内容
     */
    public void setEditViewContent(String content) {
        chatEditText.setText(content);
    }

    public void setEditViewSelection(int selection) {
        chatEditText.setSelection(selection);
    }

    public String getInputViewContent() {
        Editable editable = chatEditText.getText();
        // Never returns null: a null Editable gives "".
        return null == editable ? "" : editable.toString();
    }

    public EditText getInputEditView() {
        return chatEditText;
    }

    public void notifyUiByInputMode(InputMode currentInputMode) {
        if (InputMode.TEXT == currentInputMode) {
            chatEditText.setVisibility(View.VISIBLE);
        } else if (InputMode.VOICE == currentInputMode) {
            chatEditText.setVisibility(View.GONE);
        }

        // 默认plus按钮展示
        if (InputMode.TEXT == currentInputMode && !TextUtils.isEmpty(chatEditText.getText())) {// 文字模式下，edittext必须有值才展示send按钮
            plusIv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            // VOICE mode always lands here, so plus stays visible there even when the field has
            // text.
            plusIv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
    }
}
