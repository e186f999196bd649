/*
 * Shows incoming chat notifications for visitors as a list that can appear over the lock screen
 * and turn the screen on. Each notification arrives as a parcelable "desktop_bean" extra, on the
 * launch intent in onCreate or on later intents in onNewIntent, and both paths go through
 * showDesktopBean. That method stores the bean under its visitor id in beansByVisitor, then
 * rebuilds desktopBeans, the list the adapter shares, and refreshes it. The activity sets
 * ChatData's listening flag to true in onCreate and back to false in onDestroy.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.adapter.DeskTopAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.DesktopBean;
import com.lornetec.saas.bean.db.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesktopActivity extends Activity {
    private View contentView;
    private DeskTopAdapter adapter;
    /**
     * The adapter holds this same list object, so showDesktopBean must clear and refill it in
     * place rather than replace it, or notifyDataSetChanged would not show the new rows.
     */
    private List<DesktopBean> desktopBeans = new ArrayList<>(2);
    @BindView(R.id.rl)
    RecyclerView recyclerView;
    private Map<String, List<Message>> messagesByVisitor = new LinkedHashMap<>();
    /**
     * All notifications received since the activity was created, grouped by visitor id; entries
     * are appended and never removed, so unread counts grow for as long as the activity lives.
     */
    private Map<String, List<DesktopBean>> beansByVisitor = new HashMap<>(2);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear above the keyguard and wake the display when a notification opens
        // this activity while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (contentView == null) {
            // The root view is inflated from the application context and gets its back-key and
            // close-button handlers in createContentView before binding.
            contentView = createContentView(getApplicationContext());
        }
        setContentView(contentView);
        // Binding must follow setContentView so that R.id.rl can be found; the RecyclerView is
        // used on the next lines.
        ButterKnife.bind(this);
        adapter = new DeskTopAdapter(this, desktopBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A missing or invalid extra is rejected inside showDesktopBean, so the activity can open
        // with an empty list.
        showDesktopBean((DesktopBean) getIntent().getParcelableExtra("desktop_bean"));
        ChatData.getInstance().setListening(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Back key and close button both just finish the activity; the back handler returns true so
     * the event is consumed.
     */
    private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_desktop, null);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        finish();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_msg_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return contentView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messagesByVisitor.clear();
        ChatData.getInstance().setListening(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the screen is off, acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP turns it on;
        // the lock is held with a 2000 ms timeout and then released.
        PowerManager powerMgr =  (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerMgr != null && !powerMgr.isScreenOn()) {
            PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "bright");
            wakeLock.acquire(2000);
            wakeLock.release();
        }
        showDesktopBean((DesktopBean) intent.getParcelableExtra("desktop_bean"));
    }

    private void showDesktopBean(DesktopBean bean) {
        // Invalid beans are dropped before anything is cleared, so the list on screen stays as it
        // was.
        if (!DesktopBean.isDesktopBeanLegal(bean)) {
            return;
        }
        desktopBeans.clear();
        String visitorId = bean.getVisitorId();
        // Creates the visitor's list on first sight and appends the bean, so each list keeps its
        // beans in arrival order and its last element is the newest.
        List<DesktopBean> visitorBeans = beansByVisitor.get(visitorId);
        if (visitorBeans == null) {
            visitorBeans = new ArrayList<>(1);
        }
        visitorBeans.add(bean);
        beansByVisitor.put(visitorId, visitorBeans);
        // Picks the layout from the number of distinct visitors: with visitor A at 3 beans and
        // visitor B at 1, two rows are shown, A's newest with unread 3 and B's with unread 1, both
        // as item type 2; row order follows HashMap iteration, not arrival order.
        if (beansByVisitor.size() > 1) {
            // Several visitors: show only the latest message of each one
            for (String key : beansByVisitor.keySet()) {
                List<DesktopBean> list = beansByVisitor.get(key);
                DesktopBean item = list.get(list.size() - 1);
                item.setItemType(2);
                item.setUnReadNumber(list.size());
                desktopBeans.add(item);
            }
        }else {
            List<DesktopBean> list = visitorBeans;
            // One visitor only: every bean is shown, each carrying the full count as unread; with
            // 3 beans the first gets item type 0 and the other two type 1.
            for (int i=0; i < list.size(); i++) {
                list.get(i).setUnReadNumber(list.size());
                if (i == 0) {
                    list.get(i).setItemType(0);
                }else {
                    list.get(i).setItemType(1);
                }
            }
            desktopBeans.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last row; on the single-visitor path that is the newest message.
        recyclerView.scrollToPosition(desktopBeans.size() - 1);
    }
}
