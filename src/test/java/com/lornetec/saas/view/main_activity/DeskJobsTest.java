/*
 * Exercises the chat desk end to end through ProgramTestEnv: env.logIn opens MainActivity,
 * env.poll sets what the next cmd=303 poll returns, env.request gives back the recorded request
 * for a command, and idle lets the main looper and the background threads run. Each test queues
 * server messages, waits for the poll to be handled, and then looks at views found by walking the
 * hierarchy. pages, list and row chain together: pages finds the inner pager, list switches it to
 * one page and lays out that page's RecyclerView, and row picks a visitor's row out of it.
 */
package com.lornetec.saas.view.main_activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.ChattingActivity;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.view.chat.browsing.VisitorBrowsingListViewImpl;
import com.lornetec.saas.view.chat.other.VisitorOtherListViewImpl;
import com.lornetec.saas.view.chat.withme.VisitorWithMeListViewImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static com.lornetec.saas.ProgramTestEnv.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat desk after login: the poll (cmd=303) fills its pages, invites and accepts visitors, shows
 * the network-error banner, and the records tab loads the page the login's 853 names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskJobsTest {
    static final String BEN = "<msg tp=\"803\" tm=\"11\" vid=\"V1\" vna=\"Ben\" ckid=\"V1\" etm=\"10\"/>";
    static final String WENDY = "<msg tp=\"801\" tm=\"12\" vid=\"V2\" vna=\"Wendy\" ckid=\"V2\" mid=\"M2\" etm=\"10\"/>";
    static final String CARL = "<msg tp=\"802\" tm=\"13\" vid=\"V3\" vna=\"Carl\" ckid=\"V3\" oid=\"1001\" stm=\"10\" mid=\"M3\"/>";
    static final String OLGA = "<msg tp=\"802\" tm=\"14\" vid=\"V4\" vna=\"Olga\" ckid=\"V4\" oid=\"1002\" stm=\"10\" mid=\"M4\"/>";

    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    /** The desk's pages: with me, browsing, others. */
    private static ViewPager pages(MainActivity desk) {
        // The outer vp is the tab pager, and its first page holds a second view with the same id
        // vp; that inner pager carries the three visitor lists.
        return (ViewPager) ((ViewGroup) desk.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.vp);
    }

    private static RecyclerView list(MainActivity desk, int page) throws InterruptedException {
        ViewPager pages = pages(desk);
        // Switches without smooth scrolling so the page is current at once; the idle after it lets
        // the pager build the page and fill its list.
        pages.setCurrentItem(page, false);
        idle(100);
        // The page index picks the page's view class: 0 with me, 1 browsing, 2 others; any other
        // index throws ArrayIndexOutOfBoundsException.
        Class<?> type = new Class<?>[]{VisitorWithMeListViewImpl.class, VisitorBrowsingListViewImpl.class, VisitorOtherListViewImpl.class}[page];
        View view = null;
        // A ViewPager keeps neighbouring pages as children in no fixed order, so the page is found
        // by type, not by position; if none matches, view stays null and the next line throws.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (type.isInstance(pages.getChildAt(i))) view = pages.getChildAt(i);
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        // RecyclerView only adds row views during layout, so it is measured and laid out at
        // 480x800 here; only rows that fit in those 800 pixels become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Returns the first laid-out row showing the name, or null, which the tests use to mean the
     * visitor is not on that page.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void pollFillsThePagesAndTheRedDot() throws Exception {
        MainActivity desk = env.logIn();
        // Carl and Olga differ only in oid, and the test expects Carl under "with me" and Olga
        // under "others". The trailing message with fid V3 is the one unread text counted on
        // Carl's row.
        env.poll(BEN + WENDY + CARL + OLGA + "<msg tp=\"813\" tm=\"15\" fid=\"V3\">Hello</msg>");
        env.request("303");
        idle(2500);
        RecyclerView withMe = list(desk, 0);
        assertNotNull(row(withMe, "Wendy"));
        assertTrue(shows(row(withMe, "Wendy").findViewById(R.id.agree_btn), "接入"));
        // Checks only that the button is not VISIBLE, so INVISIBLE and GONE both pass.
        assertFalse(row(withMe, "Carl").findViewById(R.id.agree_btn).getVisibility() == View.VISIBLE);
        assertNotNull(row(list(desk, 1), "Ben"));
        assertNotNull(row(list(desk, 2), "Olga"));
        assertEquals(null, row(withMe, "Olga"));
        // Carl's unread message: his row's count, and the dot on the chat tab
        assertTrue(shows(row(withMe, "Carl").findViewById(R.id.unread_tv), "1"));
        // The tab bar is taken as the last child of the tab pager's parent, and the dot as the
        // second child of the first tab's first child, so a change in the layout's nesting breaks
        // these lookups.
        ViewGroup screen = (ViewGroup) desk.findViewById(R.id.vp).getParent();
        ViewGroup tabs = (ViewGroup) screen.getChildAt(screen.getChildCount() - 1);
        View dot = ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void inviteBrowsingAndAcceptWaitingVisitors() throws Exception {
        MainActivity desk = env.logIn();
        env.poll(BEN + WENDY);
        env.request("303");
        idle(2500);
        // A click on Ben's button on the browsing page must send cmd 315 for V1; the click on
        // Wendy's on the waiting list must send cmd 308 for V2.
        row(list(desk, 1), "Ben").findViewById(R.id.agree_btn).performClick();
        RecordedRequest invite = env.request("315");
        assertEquals("V1", invite.getRequestUrl().queryParameter("visitorID"));
        row(list(desk, 0), "Wendy").findViewById(R.id.agree_btn).performClick();
        assertEquals("V2", env.request("308").getRequestUrl().queryParameter("visitorID"));
        // the server starts Wendy's chat with me: she stays on "with me", chatting, and her chat opens
        env.poll(WENDY.replace("801", "802").replace("mid=", "oid=\"1001\" stm=\"10\" mid="));
        idle(3000);
        // The status is read from the VisitorManager singleton, not from the view.
        assertEquals(5, VisitorManager.getInstance().getVisitor("V2").getVisitorStatus());
        assertFalse(row(list(desk, 0), "Wendy").findViewById(R.id.agree_btn).getVisibility() == View.VISIBLE);
        // Reads the intent the desk started; its "visitor" extra must carry Wendy's id.
        Intent chat = nextActivity(500);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("V2", chat.getStringExtra("visitor"));
    }

    @Test
    public void failingPollShowsTheNetworkErrorBanner() throws Exception {
        MainActivity desk = env.logIn();
        // one more than the banner needs: OkHttp may send a request again on a fresh connection
        for (int i = 0; i < 4; i++) env.answer("303", new MockResponse().setResponseCode(502));
        // Waits until three failing polls have been sent; the banner must be up after them.
        for (int i = 0; i < 3; i++) env.request("303");
        idle(500);
        View banner = desk.findViewById(R.id.network_error_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the first answer after the failures takes it away
        for (int i = 0; i < 60 && banner.getVisibility() == View.VISIBLE; i++) idle(100);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void recordsTabLoadsTheLoginsPageWithTheBridge() throws Exception {
        MainActivity desk = env.logIn();
        ((ViewPager) desk.findViewById(R.id.vp)).setCurrentItem(1, false);
        idle(500);
        // Searches the whole window, since the WebView may sit at any depth.
        WebView web = find((ViewGroup) desk.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(env.url("records") + "/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("live800") instanceof JsBridge);
    }

    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            // Depth-first: returns the first WebView found, searching each child group before the
            // later siblings, and null if there is none.
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
