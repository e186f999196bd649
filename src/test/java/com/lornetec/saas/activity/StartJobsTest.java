/*
 * Starts the program from its launcher intent and checks where it leads. One test answers the time
 * request with a time ten minutes ahead and expects ChatData's server time to follow it before the
 * welcome page opens, and its login button to open the login screen. The other first logs alice in
 * with remember ticked, then launches again and expects the desk with the auto-login flag, which
 * logs in with the stored credentials.
 */
package com.lornetec.saas.activity;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.CheckBox;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static com.lornetec.saas.ProgramTestEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start from its launcher: the logo, the server-time calibration, then the welcome
 * page; with a remembered auto-login account, straight to the desk.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    /**
     * Checks that Robolectric built the program's own App, so its startup has run, and returns the
     * package's launch intent.
     */
    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(App.class, app.getClass());
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void logoCalibratesServerTimeThenOpensTheWelcomePage() throws Exception {
        // 600000 ms is ten minutes ahead, far outside the 5000 ms tolerance below, so a match
        // proves the server's time was used rather than the local clock.
        long serverTime = System.currentTimeMillis() + 600000;
        env.answer("chatdesktime.jsp", String.valueOf(serverTime));
        env.open(launch());
        assertNotNull(env.request("chatdesktime.jsp"));
        Intent next = nextActivity(3000);
        assertEquals(FlashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Math.abs(ChatData.getInstance().getServerTime() - serverTime) < 5000);
        FlashActivity flash = env.open(next);
        flash.findViewById(R.id.start_page_login_btn).performClick();
        assertEquals(LoginActivity2.class.getName(), nextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void rememberedAccountLogsInAutomatically() throws Exception {
        // alice logged in once with "remember" on; the program starts again
        ChatData.debugMode = true;
        LoginActivity2 login = env.open(LoginActivity2.class);
        type(login, R.id.company_input_view, "8000001");
        type(login, R.id.account_input_view, "alice");
        type(login, R.id.password_input_view, "alice123");
        ((CheckBox) login.findViewById(R.id.radioButton)).setChecked(true);
        env.answerLogin();
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
        assertNotNull(env.request("301"));
        // Takes the desk start of this first login, so the next intent read comes from the
        // relaunch.
        nextActivity(3000);

        ChatData.debugMode = false;
        env.open(launch());
        Intent next = nextActivity(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_AUTO_LOGIN, false));
        env.answerLogin();
        env.open(next);
        // The relaunched desk logs in again with alice's remembered company, account and password.
        String epass = new String(Base64.decode(env.request("301").getRequestUrl().queryParameter("epass"), 0));
        assertTrue(epass, epass.contains("&companyID=8000001&operatorID=alice&password=alice123&"));
    }
}
