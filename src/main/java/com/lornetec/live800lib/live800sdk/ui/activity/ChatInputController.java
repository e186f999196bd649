/*
 * Connects an InputPanel with three tabs to a ChatView: showing a panel closes the view's other
 * input panels and refreshes its list, and text coming from the panel is pushed into the view's
 * input.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;

import com.lornetec.live800lib.live800sdk.lib.emoticon.EmoticonConfig;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.InputPanel;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;
import com.lornetec.live800lib.live800sdk.lib.multipanel.MultiPanelConfig;

public class ChatInputController extends InputPanel {

    ChatView view;

    public ChatInputController(Context context, PanelTab tab1, PanelTab tab2, PanelTab tab3, MultiPanelConfig panelConfig, EmoticonConfig emoticonConfig, ChatView view) {
        super(tab1, tab2, tab3, panelConfig, emoticonConfig);
        this.view = view;
    }

    @Override
    public void onPanelShow() {
        view.closeInputPanels();
        view.refreshList();
    }

    @Override
    public void onInput(String ins) {
        view.setInputText(ins);
    }
}
