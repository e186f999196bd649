/*
 * Carries out a queued panel change on an InputView1: closing panels, toggling the emoticon panel
 * or the multi panel, or switching between the text field and the input button. It reads and
 * writes the view's showType, textMode and button images, and relies on setConfig having set the
 * tabs. A type not listed in the comment below changes nothing.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

class ShowTypeRunnable implements Runnable {
    final InputView1 inputView;
    final int type;

    ShowTypeRunnable(InputView1 inputView, int type) {
        this.inputView = inputView;
        this.type = type;
    }

    // type 0: close panels, 1: toggle emoticon panel, 2: toggle multi panel,
    // 4: show the input button instead of the edit text, 5: back to the edit text
    @Override
    public void run() {

        // Closing also hides the suggestion list, which the other types leave as it is.
        if (type == 0) {
            inputView.hideCurrentPanel();
            inputView.showType = 0;
            inputView.hideRelatedLayout();
        }

        if (type == 1) {

            // Both panel types first go back to the text field and restore the first and second
            // button images.
            inputView.textMode = false;
            inputView.firstView.setBackgroundResource(inputView.firstButtonConfig.getNormalResource());
            inputView.inputButton.setVisibility(View.GONE);
            inputView.inputEdit.setVisibility(View.VISIBLE);
            PanelTab thirdTab = inputView.config.getThirdTab();
            inputView.secondView.setBackgroundResource(thirdTab.getNormalResource());

            // Toggle rule: tapping while the emoticon panel is open closes it, while the multi
            // panel is open swaps it for emoticons, and with nothing open shows emoticons.
            if (inputView.showType != 0) {

                if (inputView.showType == 1) {

                    inputView.emoticonView.setVisibility(View.GONE);

                    if (inputView.lastType == 1) {
                        if (inputView.firstButtonConfig.isSelected()) {
                            inputView.firstView.setBackgroundResource(inputView.firstButtonConfig.getNormalResource());
                        }
                    }

                    inputView.showType = 0;
                } else {

                    // hideCurrentPanel hides the multi panel, since showType is 2 here, before the
                    // emoticon panel is shown.
                    inputView.hideCurrentPanel();
                    inputView.emoticonView.setVisibility(View.VISIBLE);
                    inputView.showType = 1;
                }
            } else {

                inputView.emoticonView.setVisibility(View.VISIBLE);
                inputView.showType = 1;
            }
        }

        if (type == 2) {

            inputView.textMode = false;
            inputView.firstView.setBackgroundResource(inputView.firstButtonConfig.getNormalResource());
            inputView.inputButton.setVisibility(View.GONE);
            inputView.inputEdit.setVisibility(View.VISIBLE);
            PanelTab thirdTab = inputView.config.getThirdTab();
            inputView.secondView.setBackgroundResource(thirdTab.getNormalResource());

            if (inputView.showType != 0) {

                // Same toggle rule as type 1 but for the multi panel: open closes, emoticons swap
                // to multi, nothing open shows it.
                if (inputView.showType == 2) {

                    inputView.multiPanelView.setVisibility(View.GONE);
                    inputView.showType = 0;
                } else {

                    inputView.hideCurrentPanel();
                    inputView.multiPanelView.setVisibility(View.VISIBLE);

                    inputView.showType = 2;
                }
            } else {

                inputView.multiPanelView.setVisibility(View.VISIBLE);
                inputView.showType = 2;
            }
        }

        if (type == 4) {

            // Type 4 leaves any open panel and showType as they are; it only swaps the field for
            // the input button.
            inputView.textMode = true;

            inputView.firstView.setBackgroundResource(inputView.firstButtonConfig.getActiveResource());
            inputView.inputButton.setVisibility(View.VISIBLE);
            inputView.inputEdit.setVisibility(View.GONE);

            inputView.hideKeyboard();
            // The field is hidden, so the third button is reset to the plus button whatever text
            // the field holds.
            inputView.showPlusButton();
        }

        if (type == 5) {

            inputView.hideCurrentPanel();

            inputView.textMode = false;

            inputView.firstView.setBackgroundResource(inputView.firstButtonConfig.getNormalResource());
            inputView.inputButton.setVisibility(View.GONE);
            inputView.inputEdit.setVisibility(View.VISIBLE);

            CharSequence text = inputView.inputEdit.getText();
            String content;
            if (text == null || TextUtils.isEmpty(text.toString())) {
                content = "";
            } else {
                content = text.toString();
            }

            // Re-running onInputChanged on the kept text brings back the send button when the
            // field is not empty.
            inputView.onInputChanged(content);
        }
    }
}
