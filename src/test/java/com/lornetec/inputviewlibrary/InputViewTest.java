/*
 * Checks the bar's main flows on a fresh InputBarHost: typed text switching the plus button to
 * send and reaching the send listener, moving between the emoticon page and the more panel, and an
 * emoticon click writing its code into the text. The asserts lean on the host's recording lists
 * and its emoticon config, which writes "[eN]" at the cursor.
 */
package com.lornetec.inputviewlibrary;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the Android views on the JVM, using a plain Application so no app-specific
 * startup code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputViewTest {

    @Test
    public void typedTextGoesToTheSendListener() {
        InputBarHost host = new InputBarHost(5);
        final List<String> sent = new ArrayList<>();
        host.inputView.setOnSendButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the content at click time, so the list holds what was in the field when
                // send was pressed.
                sent.add(host.inputView.getInputViewContent());
            }
        });
        Button send = host.find(R.id.msg_send_btn);
        // With empty text the send button is hidden.
        assertEquals(View.GONE, send.getVisibility());

        EditText input = host.find(R.id.input_et);
        // Appending is enough to fire the text watcher: send appears, plus hides, and onTextChange
        // reports the full text.
        input.getText().append("hello");

        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, host.find(R.id.multi_panel_plus_iv).getVisibility());
        assertEquals("hello", host.textChanges.get(host.textChanges.size() - 1));
        send.performClick();
        assertEquals(Arrays.asList("hello"), sent);
    }

    @Test
    public void barSwitchesToTheEmoticonPageAndToTheMorePanel() {
        InputBarHost host = new InputBarHost(5);
        assertFalse(host.panelShown(R.id.emoticon_view_1));
        assertFalse(host.panelShown(R.id.multi_panel_view));

        host.find(R.id.emoticon_panel_plus_iv).performClick();
        InputBarHost.idle();

        assertTrue(host.panelShown(R.id.emoticon_view_1));
        assertFalse(host.panelShown(R.id.multi_panel_view));
        GridView grid = host.find(R.id.emoticon_panel_grid_view);
        // Ten cells, matching the ten emoticons the host's config declares.
        assertEquals(10, grid.getAdapter().getCount());
        // Switching from no panel to a panel reports a single true.
        assertEquals(Arrays.asList(true), host.panelSwitches);

        host.find(R.id.multi_panel_plus_iv).performClick();
        InputBarHost.idle();

        assertFalse(host.panelShown(R.id.emoticon_view_1));
        // Opening the more panel closes the emoticon page, and no new switch is recorded, since a
        // panel was already showing.
        assertTrue(host.panelShown(R.id.multi_panel_view));
        ViewPager pager = host.find(R.id.vpEmoticon);
        // The host's five items fit on one page.
        assertEquals(1, pager.getAdapter().getCount());
        // The page's first child holds the item grid.
        GridView items = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // A click at position 3 runs the fourth bean's listener, which records "item3".
        items.performItemClick(items.getChildAt(3), 3, 3);
        assertEquals(Arrays.asList("item3"), host.panelClicks);

        host.inputView.hidePanelAndKeyboard();
        InputBarHost.idle();
        assertFalse(host.panelShown(R.id.multi_panel_view));
        assertEquals(Arrays.asList(true, false), host.panelSwitches);
    }

    @Test
    public void emoticonClickPutsItsCodeIntoTheText() {
        InputBarHost host = new InputBarHost(5);
        EditText input = host.find(R.id.input_et);
        input.getText().append("hi ");
        // The cursor sits after the space, so the code is inserted at index 3.
        input.setSelection(3);
        host.find(R.id.emoticon_panel_plus_iv).performClick();
        InputBarHost.idle();

        GridView grid = host.find(R.id.emoticon_panel_grid_view);
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        assertEquals("hi [e2]", input.getText().toString());
    }
}
