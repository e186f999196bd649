/*
 * Compound chat input bar: it inflates one layout and, once setConfig is called, builds four parts
 * (send and multi-panel with the edit field, emoticon, FAQ and voice), passing each the same
 * config and itself as IInputView. The parts call back into it. It keeps the current InputMode and
 * pushes every change to both the voice and text parts so their visibility agrees. A panel-switch
 * helper reports keyboard and panel changes, which are reduced to a single showing flag for
 * PanelKeyboardListener. setConfig must run before any method that uses the parts or the helper.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.interfaces.listener.OnViewClickListener;
import com.effective.android.panel.view.panel.IPanelView;
import com.lornetec.base.display.ThreadUtils;
import com.lornetec.emotioinviewlibrary.EmoticonView1;
import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

import java.util.ArrayList;

import live800.com.multipanellibrary.MultiPanelView;

import org.jetbrains.annotations.Nullable;

/**
 * DESC：基础聊天输入框
 * 包含文本输入框、发送按钮、菜单按钮、表情按钮、是否弹起本地图片 视频 文件面板
 */

public class InputView extends RelativeLayout implements IInputView {

    private View view;
    private MoreAndSendTextInputImpl moreAndSendTextInputImpl;
    private EmoticonAbstractInputViewImpl emoticonInputViewImpl;
    private FaqAbstractInputViewImpl faqInputViewImpl;
    private VoiceViewInputImpl voiceViewInput;
    /**
     * Starts as TEXT; only switchInputMode can move it to VOICE, while FAQ clicks, emoticon or
     * plus clicks, and disabling input reset it to TEXT.
     */
    private InputMode currentInputMode = InputMode.TEXT;

    /**
     * Shared no-op default so clicks need no null check. The setters below store it in place of
     * null.
     */
    private final OnClickListener EMPTY_LISTENER = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    //底部view点击事件监听接口
    private OnClickListener onSendButtonClickListener = EMPTY_LISTENER;
    private OnClickListener onFaqClickListener = EMPTY_LISTENER;
    private PanelSwitchHelper panelSwitchHelper;
    /**
     * Last value reported to panelKeyboardListener; used to drop repeated reports.
     */
    private boolean isPanelAndKeyboardShowing = false;
    private PanelKeyboardListener panelKeyboardListener = PanelKeyboardListener.EMPTY;

    public InputView(Context context) {
        super(context);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root the inflater attaches the layout and returns the root, so view is
        // this InputView itself.
        view = inflater.inflate(R.layout.view_input_view1, this);
    }

    /**
     * 设置sendButtonClick监听
     *
     * @param listener OnClickListener
     */
    public void setOnSendButtonClickListener(OnClickListener listener) {
        onSendButtonClickListener = null == listener ? EMPTY_LISTENER : listener;
    }

    /**
     * 设置faqButtonClick监听
     *
     * @param listener OnClickListener
     */
    public void setOnFaqClickListener(OnClickListener listener) {
        onFaqClickListener = null == listener ? EMPTY_LISTENER : listener;
    }

    /**
     * 设置配置信息
     *
     * @param baseInputViewConfig BaseInputViewConfig
     */
    public void setConfig(BaseInputViewConfig baseInputViewConfig) {

        emoticonInputViewImpl = new EmoticonAbstractInputViewImpl(
                (ImageView) view.findViewById(R.id.emoticon_panel_plus_iv),
                (EmoticonView1) findViewById(R.id.emoticon_view_1),
                baseInputViewConfig,
                this);
        emoticonInputViewImpl.initView();
        // The FAQ part gets a null tagView; it works through the list container and RecyclerView
        // passed after it.
        faqInputViewImpl = new FaqAbstractInputViewImpl(
                (ImageView) view.findViewById(R.id.faq_page_iv),
                null,
                baseInputViewConfig,
                this,
                (RelativeLayout) view.findViewById(R.id.rl),
                (RecyclerView) view.findViewById(R.id.rl1));
        faqInputViewImpl.initView();

        moreAndSendTextInputImpl = new MoreAndSendTextInputImpl(
                (Button) view.findViewById(R.id.msg_send_btn),
                (ImageView) view.findViewById(R.id.multi_panel_plus_iv),
                (MultiPanelView) view.findViewById(R.id.multi_panel_view),
                baseInputViewConfig,
                this,
                (ChatEditText) view.findViewById(R.id.input_et));
        moreAndSendTextInputImpl.initView();

        voiceViewInput = new VoiceViewInputImpl((ImageView) view.findViewById(R.id.voice_text_switch_iv),
                (TextView) view.findViewById(R.id.voice_record_tv),
                baseInputViewConfig, this
        );
        voiceViewInput.initView();

        // The helper is built last, once every part exists, because its callbacks use the voice
        // and text parts.
        bindingPanelSwitchHelper();
    }

    /**
     * 设置面板和键盘显示状态监听
     */
    public void setPanelAndKeyboardListener(PanelKeyboardListener listener) {
        // As with the click setters, null is replaced with EMPTY here.
        panelKeyboardListener = null == listener ? PanelKeyboardListener.EMPTY : listener;
    }

    /**
     * 隐藏键盘和多余面板
     */
    public void hidePanelAndKeyboard() {
        // Requires setConfig to have run, since the helper is created there.
        panelSwitchHelper.a();
    }

    private void bindingPanelSwitchHelper() {

        // Built only once; later setConfig calls keep the first helper.
        if (null == panelSwitchHelper) {
            // The context must be an Activity, or this cast throws ClassCastException.
            panelSwitchHelper = new PanelSwitchHelper.Builder(((Activity) getContext()))
                    .addKeyboardStateListener(new OnKeyboardStateListener() {
                        @Override
                        public void onKeyboardChange(boolean isPopup, int height) {

                        }
                    })
                    .addEditTextFocusChangeListener(new OnEditFocusChangeListener() {
                        @Override
                        public void onFocusChange(@Nullable View view, boolean b) {

                        }
                    })
                    .addViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onClickBefore(@Nullable View view) {

                            // Clicks with no view are ignored.
                            if (null == view) {
                                return;
                            }

                            // Opening the emoticon or multi-panel returns the bar to TEXT mode,
                            // which makes the edit field visible again.
                            if (R.id.emoticon_panel_plus_iv == view.getId() || R.id.multi_panel_plus_iv == view.getId()) {
                                currentInputMode = InputMode.TEXT;
                                voiceViewInput.notifyUiByInputMode(currentInputMode);
                                moreAndSendTextInputImpl.notifyUiByInputMode(currentInputMode);
                            }

                        }
                    })
                    .addPanelChangeListener(new OnPanelChangeListener() {
                        @Override
                        public void onKeyboard() {
                            // The keyboard or any panel counts as showing; only onNone counts as
                            // hidden.
                            notifyPanelKeyboardStatus(true);
                        }

                        @Override
                        public void onNone() {
                            notifyPanelKeyboardStatus(false);
                        }

                        @Override
                        public void onPanel(@Nullable IPanelView panelView) {
                            notifyPanelKeyboardStatus(true);
                        }

                        @Override
                        public void onPanelSizeChange(@Nullable IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {

                        }
                    })
                    .a(false)
                    .b(false)
                    .c(false);
        }
    }

    private void notifyPanelKeyboardStatus(boolean isPanelAndKeyboardShowing) {
        // Only changes reach the listener. For example, moving from the keyboard to a panel
        // reports true twice, and the second report is dropped.
        if (this.isPanelAndKeyboardShowing == isPanelAndKeyboardShowing) {
            return;
        }
        this.isPanelAndKeyboardShowing = isPanelAndKeyboardShowing;
        // The runnable reads the field when it runs, so it reports the state current at that
        // moment rather than the argument passed here.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                panelKeyboardListener.onSwitch(InputView.this.isPanelAndKeyboardShowing);
            }
        });
    }

    @Override
    public void setEditViewContent(String content) {
        // Delegates to the text part, so setConfig must already have run.
        moreAndSendTextInputImpl.setEditViewContent(content);
    }

    @Override
    public void setEditViewSelection(int selection) {
        moreAndSendTextInputImpl.setEditViewSelection(selection);
    }

    public void setViewStatusByIsClick(boolean isClick) {
        // Disabling also calls hidePanelAndKeyboard and forces TEXT mode before every part is
        // disabled; enabling only re-enables the parts.
        if (!isClick) {
            hidePanelAndKeyboard();

            currentInputMode = InputMode.TEXT;
            voiceViewInput.notifyUiByInputMode(currentInputMode);
            moreAndSendTextInputImpl.notifyUiByInputMode(currentInputMode);
        }
        moreAndSendTextInputImpl.setViewStatusByIsClick(isClick);
        faqInputViewImpl.setViewStatusByIsClick(isClick);
        emoticonInputViewImpl.setViewStatusByIsClick(isClick);
        voiceViewInput.setViewStatusByIsClick(isClick);
    }

    public void openAutoFaq(ArrayList<String> faqList, String key) {
        faqInputViewImpl.openAutoFaq(faqList, key);
    }

    /**
     * 获取InputView内容的文本
     *
     * @return String
     */
    public String getInputViewContent() {
        return moreAndSendTextInputImpl.getInputViewContent();
    }


    @Override
    public void onSendButtonClick(View v) {
        // Goes to the host listener, or to the no-op default if none was set.
        onSendButtonClickListener.onClick(v);
    }

    @Override
    public void onFaqClick(View v) {
        // A FAQ click forces TEXT mode before the host listener runs.
        currentInputMode = InputMode.TEXT;
        voiceViewInput.notifyUiByInputMode(currentInputMode);
        moreAndSendTextInputImpl.notifyUiByInputMode(currentInputMode);

        onFaqClickListener.onClick(v);
    }

    public EditText getInputEditView() {
        return moreAndSendTextInputImpl.getInputEditView();
    }

    @Override
    public void switchInputMode() {
        // TEXT becomes VOICE and VOICE becomes TEXT; both parts are updated before the VOICE case
        // also calls hidePanelAndKeyboard.
        currentInputMode = currentInputMode.switchMode();
        moreAndSendTextInputImpl.notifyUiByInputMode(currentInputMode);
        voiceViewInput.notifyUiByInputMode(currentInputMode);

        if (InputMode.VOICE == currentInputMode) {
            // hide keyboard and emoticon panel
            hidePanelAndKeyboard();
        }
    }

    public View getVoiceTouchView() {
        return voiceViewInput.getVoiceTouchView();
    }

    public void setNeedToRecordUI(boolean needToRecordUI) {
        voiceViewInput.setNeedToRecordUI(needToRecordUI);
    }

    /**
     * Receives only changes of the showing flag, filtered in notifyPanelKeyboardStatus.
     */
    public interface PanelKeyboardListener {
        PanelKeyboardListener EMPTY = new PanelKeyboardListener() {
            @Override
            public void onSwitch(boolean isShowing) {

            }
        };

        void onSwitch(boolean isShowing);
    }
}
