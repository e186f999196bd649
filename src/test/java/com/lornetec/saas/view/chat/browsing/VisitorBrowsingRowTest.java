/*
 * Puts VisitorBrowsingListAdapter into a real RecyclerView inside a plain activity, advances the
 * main looper so rows bind, then inspects the views of each row. Glide loads icons asynchronously,
 * so shownColour polls until a drawable arrives and samples it. The sample is compared with a
 * pixel of the expected mipmap decoded directly. Native graphics mode gives bitmaps real pixels so
 * this comparison works. Glide is torn down after each test so loaded state does not carry into
 * the next one.
 */
package com.lornetec.saas.view.chat.browsing;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.VisitorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browsing-visitor row: which channel and search-engine icon it shows, its name, tag line
 * and invite state. Each placeholder icon is one solid colour, so the colour names the icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorBrowsingRowTest {

    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this list, so the invite test changes an item here and then notifies the
     * adapter to rebind that row.
     */
    private final List<VisitorBrowsingItem> items = new ArrayList<>();

    @After
    public void releaseGlide() {
        // Glide keeps process-wide state; tearing it down gives each test a fresh instance and
        // stops pending loads from leaking across tests.
        Glide.tearDown();
    }

    /**
     * Only the channel, phone flag and search engine are set; every other VisitorInfo field keeps
     * its default.
     */
    private static VisitorInfo visitor(String imtp, boolean isPhone, String searchEngine) {
        VisitorInfo info = new VisitorInfo();
        info.setImtp(imtp);
        info.setIsPhone(isPhone);
        info.setSearchEngines(searchEngine);
        return info;
    }

    private VisitorBrowsingListAdapter show(VisitorInfo... visitors) {
        for (VisitorInfo visitor : visitors) {
            items.add(new VisitorBrowsingItem(visitor));
        }
        // The items are added before the adapter is created, so the first bind already sees every
        // visitor.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        VisitorBrowsingListAdapter adapter = new VisitorBrowsingListAdapter(R.layout.item_browse_visitor_info, items, activity);
        recyclerView.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // The 20000 px height lets every row in these tests be laid out at once, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 20000));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout and binding passes before any row is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return adapter;
    }

    private BaseViewHolder row(int position) {
        // This returns null for a position that has not been laid out, which the tall container
        // avoids.
        return (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Waits for Glide to put an image into the view and returns its centre pixel.
     */
    private static int shownColour(ImageView view) {
        // The loop gives up after 5 seconds. Each pass runs 20 ms of main-looper work to deliver
        // Glide's result, then sleeps 10 ms of real time for its background threads.
        long end = SystemClock.uptimeMillis() + 5000;
        while (view.getDrawable() == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no image loaded", view.getDrawable());
        // The placeholder icons are one solid colour, so drawing into a small 8x8 bitmap and
        // reading its centre (4,4) is enough to identify the icon.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 8, 8);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    private int colourOf(int mipmap) {
        // Pixel (0,0) of the decoded resource stands for the whole icon because each icon is a
        // single colour.
        return BitmapFactory.decodeResource(activity.getResources(), mipmap).getPixel(0, 0);
    }

    @Test
    public void channelIconFollowsTheChannelThenThePhoneFlag() {
        // The expected icons show the rules. "wechat" gives the WeChat icon even with the phone
        // flag set. "WeChat" does not match, so it falls back to the phone flag and gets the pc
        // icon. "sdkchat" gives the sdk icon. An empty or null channel gives the web icon for a
        // phone and the pc icon otherwise.
        show(visitor("wechat", true, null), visitor("WeChat", false, null), visitor("sdkchat", false, null),
                visitor("", true, null), visitor(null, false, null));
        int[] expected = {R.mipmap.list_head_wechat, R.mipmap.list_head_pc, R.mipmap.list_head_sdk,
                R.mipmap.list_head_web, R.mipmap.list_head_pc};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, colourOf(expected[i]), shownColour((ImageView) row(i).getView(R.id.channels_iv)));
        }
    }

    @Test
    public void searchEngineIconIgnoresCaseExceptGooAndHidesUnknownEngines() {
        // "Google" matches without regard to case and "mbaidu" gives the Baidu icon. "GOO" and a
        // missing engine both hide the icon view.
        show(visitor(null, false, "Google"), visitor(null, false, "mbaidu"), visitor(null, false, "GOO"),
                visitor(null, false, null));
        assertEquals(colourOf(R.mipmap.google), shownColour((ImageView) row(0).getView(R.id.search_engines_iv)));
        assertEquals(colourOf(R.mipmap.baidu), shownColour((ImageView) row(1).getView(R.id.search_engines_iv)));
        assertEquals(View.GONE, row(2).getView(R.id.search_engines_iv).getVisibility());
        assertEquals(View.GONE, row(3).getView(R.id.search_engines_iv).getVisibility());
    }

    @Test
    public void nameTagLineAndInviteState() {
        VisitorInfo tagged = visitor(null, false, null);
        tagged.setVisitorId("v-17");
        tagged.setKey("shoes");
        // A visit count of 0 is stored here, yet the row shows "1" below.
        tagged.setVisitCount(0);
        VisitorBrowsingListAdapter adapter = show(tagged, visitor(null, false, null));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(position);
            }
        });

        BaseViewHolder first = row(0);
        assertEquals("v-17", ((TextView) first.getView(R.id.name_tv)).getText().toString());
        assertEquals("shoes", ((TextView) first.getView(R.id.tag_message_content)).getText().toString());
        // With a key present, the tag line is visible and the row is 96 dp tall. The second
        // visitor has no key, so its tag line is gone and its row is 72 dp.
        assertEquals(View.VISIBLE, first.getView(R.id.auto_content_item).getVisibility());
        assertEquals(DisplayUtils.dpToPx(96), first.itemView.getLayoutParams().height);
        assertEquals("1", ((TextView) first.getView(R.id.input_number_number_tv)).getText().toString());

        BaseViewHolder second = row(1);
        // Without a visitor id, the name falls back to the anonymous-visitors string.
        assertEquals(activity.getString(R.string.anonymous_visitors), ((TextView) second.getView(R.id.name_tv)).getText().toString());
        assertEquals(View.GONE, second.getView(R.id.auto_content_item).getVisibility());
        assertEquals(DisplayUtils.dpToPx(72), second.itemView.getLayoutParams().height);

        // The agree button is routed through the item-child click listener, which receives adapter
        // position 1.
        second.getView(R.id.agree_btn).performClick();
        assertEquals(1, (int) clicked.get(0));
        // After the item is marked invited, the row must be rebound and the looper idled before
        // the change shows. The button then turns INVISIBLE, keeping its space, and the progress
        // view turns visible.
        items.get(1).setInvited(true);
        adapter.notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, row(1).getView(R.id.agree_btn).getVisibility());
        assertEquals(View.VISIBLE, row(1).getView(R.id.loading_progress).getVisibility());
    }
}
