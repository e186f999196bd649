package com.lornetec.saas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornetec.saas.activity.LogoActivity;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.mudole.data.DatabaseHolder;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.RxBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.Badger;
import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own App started under Robolectric against a MockWebServer that answers as the
 * operator server would: each reply is queued by the test under its cmd (or file name), the poll
 * (cmd=303) answers an empty body when nothing is queued, any other cmd answers "1". Screens are
 * opened as the program starts them and torn down after the test, with the singletons they fill.
 */
public class ProgramTestEnv extends ExternalResource {
    public static final String LOGIN_OK = "<root><msg tp=\"808\" tm=\"1\" rtp=\"1\" ptp=\"5\" sta=\"1\" oid=\"1001\" rm=\"\" plg=\"7_1,28_1\""
            + " cpid=\"8000001\" ocp=\"1\" old=\"0\">欢迎使用</msg><msg tp=\"853\" pfs=\"%s\" at=\"token1\" sk=\"secret\" aqp=\"/index.html\"/></root>";

    public final MockWebServer server = new MockWebServer();
    private final Map<String, ArrayDeque<MockResponse>> replies = new HashMap<>();
    private final Map<String, LinkedBlockingQueue<RecordedRequest>> requests = new HashMap<>();
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private ServiceController<ReceiveMessageService> service;

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String key = key(request);
                queue(key).add(request);
                synchronized (replies) {
                    ArrayDeque<MockResponse> q = replies.get(key);
                    if (q != null && !q.isEmpty()) return q.poll();
                }
                if ("303".equals(key)) return new MockResponse().setBody("");
                return request.getRequestUrl().queryParameter("cmd") != null ? new MockResponse().setBody("1") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        ServerConfig.setServerUrl(url(""));
        Network.getInstance().initHost();
    }

    @Override
    protected void after() {
        try {
            RxBus.getInstance().post(new ChatMessage(1));
            for (ActivityController<?> c : activities) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
            if (service != null) {
                // the service lives as long as the process: its subscription goes with this test
                Field subscription = ReceiveMessageService.class.getDeclaredField("chatSubscription");
                subscription.setAccessible(true);
                ((io.reactivex.disposables.Disposable) subscription.get(service.get())).dispose();
                service.destroy();
            }
            ChatData.getInstance().reset();
            ChatData.debugMode = false;
            reset(DatabaseHolder.class);
            reset(DatabaseManager.class);
            server.shutdown();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The server's address of this path under the operator server's root. */
    public String url(String path) {
        return server.url("/chatdesk/" + path).toString();
    }

    private static String key(RecordedRequest request) {
        String cmd = request.getRequestUrl().queryParameter("cmd");
        if (cmd != null) return cmd.trim();
        List<String> segments = request.getRequestUrl().pathSegments();
        return segments.get(segments.size() - 1);
    }

    private LinkedBlockingQueue<RecordedRequest> queue(String key) {
        synchronized (requests) {
            LinkedBlockingQueue<RecordedRequest> q = requests.get(key);
            if (q == null) requests.put(key, q = new LinkedBlockingQueue<>());
            return q;
        }
    }

    /** Queues the body of the next reply to this cmd (or file name). */
    public ProgramTestEnv answer(String key, String body) {
        return answer(key, new MockResponse().setBody(body));
    }

    /** Requests of this key that came before are dropped: request(key) then waits for one this reply may answer. */
    public ProgramTestEnv answer(String key, MockResponse response) {
        queue(key).clear();
        synchronized (replies) {
            ArrayDeque<MockResponse> q = replies.get(key);
            if (q == null) replies.put(key, q = new ArrayDeque<>());
            q.add(response);
        }
        return this;
    }

    /** Queues one poll batch: the msg elements the next cmd=303 answers. */
    public ProgramTestEnv poll(String msgs) {
        return answer("303", "<root>" + msgs + "</root>");
    }

    /** The next request of this cmd (or file name), waiting for it while the main looper runs. */
    public RecordedRequest request(String key) throws InterruptedException {
        LinkedBlockingQueue<RecordedRequest> q = queue(key);
        long end = System.currentTimeMillis() + 5000;
        RecordedRequest r;
        while ((r = q.poll(20, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    /** Whether a request of this cmd came, without waiting. */
    public boolean requested(String key) {
        return !queue(key).isEmpty();
    }

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** The next screen the program starts, waiting up to the given time. */
    public static Intent nextActivity(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle(20);
        }
        return intent;
    }

    /** Opens the screen as the program started it (the intent names its class). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        activities.add(c);
        return c.get();
    }

    public <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Creates the service the program started (Robolectric starts none by itself). */
    public void startService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null && service == null) {
            service = Robolectric.buildService(ReceiveMessageService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The screens opened so far, to drive their lifecycles. */
    public List<ActivityController<?>> screens() {
        return activities;
    }

    public ServiceController<ReceiveMessageService> service() {
        return service;
    }

    /** Queues the successful login reply (808 + 853) with its session cookie for the next cmd=301. */
    public ProgramTestEnv answerLogin() {
        return answer("301", new MockResponse().setBody(String.format(LOGIN_OK, url("records")))
                .addHeader("Set-Cookie", "JSESSIONID=s1; Path=/"));
    }

    /** Logs operator alice in through the login screen, as a user would; returns the desk. */
    public MainActivity logIn() throws Exception {
        ChatData.debugMode = true;
        answerLogin();
        LoginActivity2 login = open(LoginActivity2.class);
        type(login, R.id.company_input_view, "8000001");
        type(login, R.id.account_input_view, "alice");
        type(login, R.id.password_input_view, "alice123");
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
        Intent main = nextActivity(5000);
        startService();
        return open(main);
    }

    /** The device's launcher: the badge counts the program sets are added to the list. */
    public static void recordBadge(Application app, final List<Integer> counts) {
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sComponentName", new ComponentName(app, LogoActivity.class));
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sShortcutBadger", new Badger() {
            @Override
            public void executeBadge(Context context, ComponentName name, int count) {
                counts.add(count);
            }

            @Override
            public List<String> getSupportLaunchers() {
                return Collections.emptyList();
            }
        });
    }

    public static void type(Activity activity, int inputViewId, String text) {
        ((EditText) activity.findViewById(inputViewId).findViewById(R.id.input_et)).setText(text);
    }

    /** Whether a dialog the program showed holds this text. */
    public static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && shows(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /** Whether any visible text under this view contains the text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
