/*
 * Test host that puts a RecyclerView with a LinearLayoutManager and an IMAdapter into a
 * Robolectric activity, so row holders can be read directly. The constructor builds the activity,
 * the RecordingConfig, the list and the adapter, then runs the main looper once. After that, tests
 * read holders with row(position) and inspect config.calls.
 */
package com.lornetec.imviewlibrary;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.adapter.IMAdapter;
import com.lornetec.imviewlibrary.message.IMessage;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shows a message list in an activity, tall enough that every row is laid out.
 */
public class ChatListHost {
    public final Activity activity;
    public final RecyclerView recyclerView;
    public final RecordingConfig config;
    public final IMAdapter adapter;

    public ChatListHost(List<IMessage> messages) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new RecordingConfig(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new IMAdapter(messages, config);
        recyclerView.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 20000 px height leaves room for every row, so no row is recycled or left
        // unbound, and row(position) finds a holder for each message in the tests.
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 20000));
        activity.setContentView(root);
        // Runs posted layout and binding work so rows exist as soon as the constructor returns.
        idle();
    }

    public static void idle() {
        // Advances the paused main looper's clock by 100 ms, running every task due within that
        // window. Tests call it again to move playback and loading callbacks forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns null for a position with no laid-out holder. The cast holds because the adapter's
     * holders are BaseViewHolder.
     */
    public BaseViewHolder row(int position) {
        return (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }
}
