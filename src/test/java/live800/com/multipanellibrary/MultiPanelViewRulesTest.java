/*
 * Builds the input bar through InputBarHost, opens its more panel with the plus button, and checks
 * paging, page dots and item taps. The host is built with 10 items; the test expects them split
 * over two pages as 8 + 2, so the second item on page 2 is item9. host.panelClicks records the
 * names of the items tapped, and setViewStatusByIsClick(false) must make later taps leave that
 * list unchanged.
 */
package live800.com.multipanellibrary;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lornetec.inputviewlibrary.InputBarHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The more panel, as the input bar shows it: pages of items with page dots, taps ignored while disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiPanelViewRulesTest {

    @Test
    public void morePanelPagesItsItemsAndIgnoresTapsWhileDisabled() {
        InputBarHost host = new InputBarHost(10);
        host.find(R.id.multi_panel_plus_iv).performClick();
        InputBarHost.idle();

        ViewPager pager = host.find(R.id.vpEmoticon);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout dots = host.find(R.id.llPageNumber);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        pager.setCurrentItem(1, false);
        InputBarHost.idle();
        GridView secondPage = gridOfPage(pager, 1);
        assertEquals(2, secondPage.getAdapter().getCount());
        // Taps the second cell of page 2 (position 1, id 1).
        secondPage.performItemClick(secondPage.getChildAt(1), 1, 1);
        assertEquals(Collections.singletonList("item9"), host.panelClicks);

        host.inputView.setViewStatusByIsClick(false);
        secondPage.performItemClick(secondPage.getChildAt(0), 0, 0);
        assertEquals(Collections.singletonList("item9"), host.panelClicks);
    }

    private static GridView gridOfPage(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Takes each pager page's first child to be its GridView.
            GridView grid = (GridView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            // Each grid's tag holds its page index; pager children are in no fixed order, and a
            // page not yet created makes this throw the AssertionError below.
            if ((int) grid.getTag() == page) {
                return grid;
            }
        }
        throw new AssertionError("no page " + page);
    }
}
