/*
 * Drives InputBarHost through the bar's mode rules: voice mode against text mode, toggling a
 * panel, the ended-chat state, the FAQ suggestion box and the FAQ button. Each test builds a fresh
 * host with five panel items. It then acts through performClick or InputView calls and asserts
 * visibility, enabled state and the recorded callbacks. Steps that post work are followed by
 * InputBarHost.idle(), so the view has settled before the asserts.
 */
package com.lornetec.inputviewlibrary;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lornetec.base.display.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the input bar and its panels follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputViewRulesTest {

    @Test
    public void voiceModeHidesTheTextAndAPanelTriggerBringsItBack() {
        InputBarHost host = new InputBarHost(5);
        EditText input = host.find(R.id.input_et);
        input.getText().append("draft");

        // Voice mode shows the plus button and hides send even though "draft" is still in the
        // field.
        host.find(R.id.voice_text_switch_iv).performClick();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.VISIBLE, host.find(R.id.voice_record_tv).getVisibility());
        assertEquals(View.VISIBLE, host.find(R.id.multi_panel_plus_iv).getVisibility());
        assertEquals(View.GONE, host.find(R.id.msg_send_btn).getVisibility());

        // Opening the emoticon panel leaves voice mode; send comes back because the draft text is
        // still there.
        host.find(R.id.emoticon_panel_plus_iv).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, host.find(R.id.voice_record_tv).getVisibility());
        assertEquals(View.VISIBLE, host.find(R.id.msg_send_btn).getVisibility());
        assertTrue(host.panelShown(R.id.emoticon_view_1));
    }

    @Test
    public void secondClickOnTheOpenPanelsTriggerClosesIt() {
        InputBarHost host = new InputBarHost(5);
        // Each click is followed by idle, so the first open is fully applied before the second
        // click reads the state.
        host.find(R.id.multi_panel_plus_iv).performClick();
        InputBarHost.idle();
        host.find(R.id.multi_panel_plus_iv).performClick();
        InputBarHost.idle();
        assertFalse(host.panelShown(R.id.multi_panel_view));
        // One entry for the open and one for the close, in that order.
        assertEquals(Arrays.asList(true, false), host.panelSwitches);
    }

    @Test
    public void endedChatDisablesTheBarAndClearsTheText() {
        InputBarHost host = new InputBarHost(5);
        EditText input = host.find(R.id.input_et);
        input.getText().append("unsent");
        host.find(R.id.multi_panel_plus_iv).performClick();
        InputBarHost.idle();

        // false stands for an ended chat: it clears the text, sets the ended hint, disables the
        // field and all five buttons, and closes the more panel opened above.
        host.inputView.setViewStatusByIsClick(false);

        assertEquals("", input.getText().toString());
        assertEquals("会话已结束", input.getHint().toString());
        assertFalse(input.isEnabled());
        for (int id : new int[]{R.id.msg_send_btn, R.id.multi_panel_plus_iv, R.id.emoticon_panel_plus_iv, R.id.faq_page_iv, R.id.voice_text_switch_iv}) {
            assertFalse(host.find(id).isEnabled());
        }
        assertFalse(host.panelShown(R.id.multi_panel_view));

        // true restores the normal hint and re-enables the field; the cleared text is not asserted
        // to come back.
        host.inputView.setViewStatusByIsClick(true);
        assertEquals("请输入消息", input.getHint().toString());
        assertTrue(input.isEnabled());
    }

    @Test
    public void faqSuggestionsShowAboveTheBarAndFillTheText() {
        InputBarHost host = new InputBarHost(5);
        View box = host.find(R.id.rl);
        // Two suggestions give a box 76 dp high; four give 114 dp, not the 152 dp that 38 dp per
        // row would reach, so the height stops growing before the fourth row.
        host.inputView.openAutoFaq(new ArrayList<>(Arrays.asList("opening hours", "refunds")), "o");
        InputBarHost.idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(DisplayUtils.dp2px(76), box.getLayoutParams().height);

        host.inputView.openAutoFaq(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), "r");
        InputBarHost.idle();
        assertEquals(DisplayUtils.dp2px(114), box.getLayoutParams().height);

        RecyclerView list = host.find(R.id.rl1);
        // The holder exists only after layout, which the idle above has run; position 1 is "b".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditText input = host.find(R.id.input_et);
        assertEquals("b", input.getText().toString());
        // The chosen text replaces the field, and the cursor is placed at its end, index 1.
        assertEquals(1, input.getSelectionStart());
        // onSelectFaq receives the search key "r" that opened the list, not the chosen text "b".
        assertEquals(Collections.singletonList("r"), host.selectedFaqs);

        // the text change that follows a choice does not reopen the list
        host.inputView.openAutoFaq(new ArrayList<>(Arrays.asList("b1")), "b");
        assertEquals(View.GONE, box.getVisibility());
        // An empty list with an empty key keeps the box hidden as well.
        host.inputView.openAutoFaq(new ArrayList<String>(), "");
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void faqButtonReachesItsListener() {
        InputBarHost host = new InputBarHost(5);
        // A one-element array lets the anonymous listener change a count that the test reads
        // afterwards.
        final int[] clicks = {0};
        host.inputView.setOnFaqClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        host.find(R.id.faq_page_iv).performClick();
        assertEquals(1, clicks[0]);
    }
}
