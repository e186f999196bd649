package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The settings page (the desk's third tab) and the screens its rows open, the server's answers
 * given here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    private MainActivity desk;

    @Before
    public void logIn() throws Exception {
        desk = env.logIn();
        idle(300);
        nextActivity(0);
    }

    /** Taps a row of the settings page and opens the screen it starts. */
    private <T extends Activity> T tap(int row) throws Exception {
        desk.settingView.findViewById(row).findViewById(R.id.root).performClick();
        Intent intent = nextActivity(1000);
        return env.open(intent);
    }

    @Test
    public void onlineStatusChangesWhenTheServerAccepts() throws Exception {
        AccountStatusActivity screen = tap(R.id.account_status_sv);
        screen.findViewById(R.id.busy_cl).performClick();
        RecordedRequest r = env.request("316");
        assertEquals("2", r.getRequestUrl().queryParameter("status"));
        idle(300);
        assertEquals(2, ChatData.getInstance().getAccount().getSelectedLoginStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.busy_iv).getVisibility());
        env.answer("316", "0");
        screen.findViewById(R.id.leave_cl).performClick();
        env.request("316");
        idle(300);
        assertEquals(2, ChatData.getInstance().getAccount().getSelectedLoginStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invisible_cl).getVisibility());
    }
}
