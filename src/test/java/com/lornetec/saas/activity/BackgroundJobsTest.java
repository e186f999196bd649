/*
 * Robolectric tests of what the app does while its screens are stopped or gone, run against the
 * server answers that ProgramTestEnv queues. Each test starts from a logged-in desk, changes
 * screen state with background() and foreground(), feeds messages with env.poll, and checks what
 * the app sent with env.request, env.requested and query. Whether polling goes on in the
 * background depends on the R.string.configurable value. notConfigurable() makes that value read
 * "false" through ApplicationHelper's context. restore() brings the desk back if a test left it
 * stopped, then resets the static state the tests change: the application context, the
 * ShortcutBadger instance and the push provider.
 */
package com.lornetec.saas.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformStatus;
import com.lornetec.saas.mudole.notify.InformType;
import com.lornetec.saas.mudole.push.PushManager;
import com.lornetec.saas.mudole.push.receiver.HWPushReceiver;
import com.lornetec.saas.mudole.push.receiver.MiPushReceiver;
import com.lornetec.saas.receive.JMHPushReceiver;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static com.lornetec.saas.ProgramTestEnv.dialogShows;
import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the program does without a screen of its own, from the logged-in desk, the server's answers
 * given here: the running state, notifications with sound, vibration and the badge, the push token,
 * the forced logout, the sign-out when the task is swiped away and the push receivers. The build is
 * configurable; the jobs it keeps from running are followed with the mode flipped here.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Every server answer, recorded request, login and opened screen in these tests goes through
     * this rule.
     */
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    /**
     * notConfigurable wraps this application rather than replacing it, so restore can hand the
     * same object back to ApplicationHelper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * recordBadge appends each badge count in the order it is set, so the last element is the
     * count now shown; an empty list means no count was set yet.
     */
    private final List<Integer> badge = new ArrayList<>();
    /**
     * The desk is the only screen that background() keeps alive, so foreground() has something to
     * restart.
     */
    private MainActivity desk;
    /**
     * This is true between background() and foreground(), so restore knows whether a failed test
     * left the desk stopped.
     */
    private boolean away;

    /**
     * The badge recorder is registered before login so that counts set during login are also
     * recorded.
     */
    @Before
    public void logIn() throws Exception {
        // the launcher the badge count goes to
        ProgramTestEnv.recordBadge(app, badge);
        desk = env.logIn();
        // This takes the first 303 request off the queue, so each later env.request("303") in a
        // test returns a request made after setup.
        env.request("303");
    }

    /**
     * foreground() runs before the statics are reset so the desk resumes under the same context it
     * stopped with.
     */
    @After
    public void restore() {
        if (away) foreground();
        ApplicationHelper.setApplicationContext(app);
        // Clearing these fields means the next test's badge and push setup do not reuse objects
        // chosen in this one; the push test clears pushProvider itself between manufacturers for
        // the same reason.
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sShortcutBadger", null);
        ReflectionHelpers.setStaticField(PushManager.class, "pushProvider", null);
    }

    /** The configurable mode as R.string.configurable says, or flipped off for this test. */
    private void notConfigurable() {
        // The copy shares the real assets, display metrics and configuration, so every other
        // lookup resolves exactly as before.
        final Resources res = app.getResources();
        final Resources flipped = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only getString(int) for this one id is changed; every other id falls through to
                // the real value.
                return id == R.string.configurable ? "false" : super.getString(id);
            }
        };
        // Code that reads resources through ApplicationHelper now sees the flipped value, while
        // code holding the application directly still sees the real one.
        ApplicationHelper.setApplicationContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return flipped;
            }
        });
    }

    private List<ActivityController<?>> screens() {
        return env.screens();
    }

    /** Home pressed: every screen stops; the desk stays to come back to. */
    private void background() {
        // Screens that were already destroyed are skipped, since driving their lifecycle again
        // would fail.
        for (ActivityController<?> c : screens()) {
            if (!c.get().isDestroyed()) {
                c.pause().stop();
                // The desk is only stopped, never destroyed, so foreground() can restart it; every
                // other screen is gone for good.
                if (c.get() != desk) c.destroy();
            }
        }
        away = true;
    }

    private void foreground() {
        for (ActivityController<?> c : screens()) {
            // restart().resume() runs only on the desk, because background() destroyed the other
            // screens.
            if (c.get() == desk) c.restart().resume();
        }
        away = false;
    }

    /**
     * This takes the next request for cmd and returns one query parameter, or null if the URL
     * lacks it.
     */
    private static String query(String cmd, ProgramTestEnv env, String name) throws InterruptedException {
        HttpUrl url = env.request(cmd).getRequestUrl();
        return url.queryParameter(name);
    }

    private void drainPolls() throws InterruptedException {
        // The wait gives pending polls time to go out; the loop then takes every queued 303. For
        // example, if two polls are waiting, both are taken and the loop stops, so a later
        // requested("303") sees only new ones.
        idle(2500);
        while (env.requested("303")) env.request("303");
    }

    @Test
    public void backgroundAndBackReportTheRunningStateAndStopAndRestartThePoll() throws Exception {
        notConfigurable();
        background();
        assertFalse(App.isForeground);
        assertEquals("0", query("366", env, "status"));
        drainPolls();
        // A second wait after draining: any 303 request made in this window would show that
        // polling still runs.
        idle(2500);
        assertFalse("ChatMessage(1) stops the poll", env.requested("303"));
        foreground();
        assertEquals("1", query("366", env, "status"));
        assertEquals("ChatMessage(0) polls again", "1", query("303", env, "runstatus"));
    }

    @Test
    public void theConfigurableBuildKeepsPollingInTheBackground() throws Exception {
        background();
        assertFalse(App.isForeground);
        drainPolls();
        assertEquals("1", query("303", env, "runstatus"));
        assertFalse(env.requested("366"));
    }

    @Test
    public void aNewVisitorAndMessageInTheBackgroundNotifyWithSoundVibrationAndBadge() throws Exception {
        final List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Each player is given a 200 ms duration so it can prepare; the create listener then
        // counts one sound per player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        background();
        env.poll("<msg tp=\"801\" tm=\"2\" vid=\"v1\" vna=\"Ann\" ip=\"127.0.0.1\" ckid=\"v1\" mid=\"m1\" etm=\"1\"/>");
        env.request("303");
        idle(500);
        // The first notification comes from the 801 message polled while the desk is stopped, and
        // the badge then reads 1.
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新消息", shadowOf(n).getContentTitle());
        assertTrue("sounds as its channel says", notifications.getNotificationChannel(n.getChannelId()).getSound() != null);
        assertEquals(Integer.valueOf(1), badge.get(badge.size() - 1));

        env.poll("<msg tp=\"802\" tm=\"3\" vid=\"v1\" oid=\"1001\" stm=\"3\" mid=\"m1\"/><msg tp=\"813\" tm=\"4\" fid=\"v1\">在吗</msg>");
        env.request("303");
        idle(2500);
        // The 802 and the 813 each make one player, so two sounds in total; the 500 ms vibration
        // and the unread count of 1 come from the same poll.
        assertEquals("a new visitor and a new message each sound", 2, sounds.size());
        assertEquals(500L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, ChatData.getInstance().getAllUnreadMessage());
        assertTrue(badge.get(badge.size() - 1) > 1);
        // A 828 carrying one history entry raises the unread count from 1 to 2; it adds one
        // message, not the whole chat again.
        env.poll("<msg tp=\"828\" vid=\"v1\" oid=\"1001\"><he tm=\"1\">hi</he></msg>");
        env.request("303");
        idle(1500);
        assertEquals("pushed history adds only its own messages", 2, ChatData.getInstance().getAllUnreadMessage());

        InformManager.getInstance().setStatus(InformType.VOICE, InformStatus.OFF);
        // The finally block turns voice back on, because InformManager's setting would otherwise
        // carry over into later tests.
        try {
            env.poll("<msg tp=\"813\" tm=\"5\" fid=\"v1\">还在吗</msg>");
            env.request("303");
            idle(1500);
            assertEquals("the voice switch is off", 2, sounds.size());
        } finally {
            InformManager.getInstance().setStatus(InformType.VOICE, InformStatus.ON);
        }

        // Coming back to the foreground clears every notification and sets the badge to 0.
        foreground();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(Integer.valueOf(0), badge.get(badge.size() - 1));
    }

    @Test
    public void eachPushChannelsTokenReachesTheRunningState() throws Exception {
        notConfigurable();
        ShadowBuild.setManufacturer("Xiaomi");
        LoginModule.initPush(app);
        assertEquals("MI", query("366", env, "pushType"));
        ReflectionHelpers.setStaticField(PushManager.class, "pushProvider", null);
        ShadowBuild.setManufacturer("HUAWEI");
        LoginModule.initPush(app);
        env.open(JMHPushClickedActivity.class); // Huawei asks for its token once a screen is created
        assertEquals("HW", query("366", env, "pushType"));
        // later tokens come through the receivers
        new HWPushReceiver().onNewToken("hw-2");
        assertEquals("hw-2", query("366", env, "devtoken"));
        new MiPushReceiver().onReceiveRegisterResult(app, new MiPushCommandMessage("register", Collections.singletonList("mi-2"), 0, null));
        assertEquals("mi-2", query("366", env, "devtoken"));
    }

    private void forcedLogout(String text) throws Exception {
        // This waits up to 50 × 100 ms for a dialog with the text, presses its positive button,
        // then skips started screens until LoginActivity2 appears or nextActivity returns null
        // after 2000 ms.
        for (int i = 0; i < 50 && !dialogShows(text); i++) idle(100);
        assertTrue(dialogShows(text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next;
        do {
            next = nextActivity(2000);
        } while (next != null && !next.getComponent().getClassName().equals(LoginActivity2.class.getName()));
        assertTrue("the login screen opens", next != null);
    }

    @Test
    public void thePollAnswered400LogsOut() throws Exception {
        env.answer("303", new MockResponse().setResponseCode(400));
        forcedLogout("连接已断开，请重新登录");
    }

    @Test
    public void an820Level3LogsOut() throws Exception {
        env.poll("<msg tp=\"820\" tm=\"2\" lev=\"3\">账号已在别处登录</msg>");
        forcedLogout("账号已在别处登录");
    }

    @Test
    public void an820Level4LogsOut() throws Exception {
        env.poll("<msg tp=\"820\" tm=\"2\" lev=\"4\">账号已停用</msg>");
        forcedLogout("账号已停用");
    }

    @Test
    public void swipingTheTaskAwaySignsOut() throws Exception {
        ServiceController<ReceiveMessageService> service = env.service();
        service.get().onTaskRemoved(new Intent());
        assertEquals("the sign-out leaves with the session", "JSESSIONID=s1", env.request("302").getHeader("Cookie"));
        idle(1000);
        assertTrue("the session is dropped", ChatData.getInstance().getCookieStore().isEmpty());
    }

    @Test
    public void theJmhReceiverToastsAndItsNotificationOpensItsScreen() throws Exception {
        ComponentName receiver = new ComponentName(app, JMHPushReceiver.class);
        assertTrue(app.getPackageManager().getReceiverInfo(receiver, 0) != null); // the manifest registers it
        new JMHPushReceiver().onReceive(app, new Intent().setComponent(receiver).putExtra("message", "新订单"));
        assertEquals("收到透传消息了: 新订单", ShadowToast.getTextOfLatestToast());
        PendingIntent.getActivity(app, 0, new Intent(app, JMHPushClickedActivity.class), PendingIntent.FLAG_IMMUTABLE).send();
        JMHPushClickedActivity screen = env.open(nextActivity(1000));
        assertFalse(screen.isFinishing());
    }
}
