/*
 * Robolectric tests of the emoticon page as the input bar shows it: each test builds an
 * InputBarHost, clicks the plus button to open the panel and calls InputBarHost.idle() before
 * finding the panel's views. One test checks that the delete button removes a whole emoticon code
 * from the input. The other checks the grid's item count and how each cell and its icon are sized
 * from the page width.
 */
package com.lornetec.emotioinviewlibrary;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.inputviewlibrary.InputBarHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The emoticon page, as the input bar shows it: one cell per emoticon and a delete button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonView1RulesTest {

    @Test
    public void emoticonDeleteButtonRemovesTheLastCode() {
        InputBarHost host = new InputBarHost(5);
        EditText input = host.find(R.id.input_et);
        input.getText().append("ok[e1]");
        host.find(R.id.emoticon_panel_plus_iv).performClick();
        // The delete button is looked up only after the plus click and idle(), so the lookup runs
        // once the panel has been opened.
        InputBarHost.idle();
        host.find(R.id.emoticon_panel_delete_btn).performClick();
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void cellsShareTheWidthAndStayWithinTheirCaps() {
        InputBarHost host = new InputBarHost(5);
        host.find(R.id.emoticon_panel_plus_iv).performClick();
        InputBarHost.idle();
        EmoticonView1 page = host.find(R.id.emoticon_view_1);
        GridView grid = host.find(R.id.emoticon_panel_grid_view);
        // The grid's adapter reports ten items.
        assertEquals(10, grid.getAdapter().getCount());

        float cell = page.getWidth() / 5f;
        View first = grid.getChildAt(0);
        assertEquals((int) cell, first.getLayoutParams().width);
        assertEquals((int) Math.min(cell, DisplayUtils.dpToPx(60f)), first.getLayoutParams().height);
        View icon = ((ViewGroup) first).getChildAt(0);
        assertEquals((int) Math.min(0.8f * cell, DisplayUtils.dpToPx(288f / 5)), icon.getLayoutParams().width);
    }
}
