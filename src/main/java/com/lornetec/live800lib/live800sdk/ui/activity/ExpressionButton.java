/*
 * Defines the emoticon tab of the input panel, passing its three drawables to PanelTab.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800sdk.R;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

public class ExpressionButton extends PanelTab {

    private ChatView panel;

    public ExpressionButton(ChatView panelView) {
        super(R.drawable.liv_panel_but_expression_un, R.drawable.liv_panel_but_expression_n, R.drawable.liv_panel_but_expression_n, false);
        this.panel = panelView;
    }


    @Override
    public void onTabClick() {
        // Each click sets the chat view's unread count to 1.
        panel.setUnreadCount(1);
    }
}
