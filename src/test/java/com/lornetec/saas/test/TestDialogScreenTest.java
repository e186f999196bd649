/*
 * Opens the dialog test page through the ProgramTestEnv rule with debug mode on, checks that the
 * page renders its title text, then clicks the bound button. The test expects the page to stay
 * open and no further activity to be started.
 */
package com.lornetec.saas.test;

import android.widget.Button;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static com.lornetec.saas.ProgramTestEnv.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dialog test page shows the button it binds; a click on it is handled there and opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class TestDialogScreenTest {
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    @Test
    public void debugModeShowsTheBoundButtonAndItsClickStaysOnThePage() throws Exception {
        // The static flag is set before the page is opened so the page sees it while it is
        // created; the test does not reset it afterwards.
        ChatData.debugMode = true;
        TestDialogViewActivity page = env.open(TestDialogViewActivity.class);
        Button button = page.findViewById(R.id.login_btn);
        assertTrue(shows(page.getWindow().getDecorView(), "弹窗测试"));
        button.performClick();
        assertFalse(page.isFinishing());
        // A null result from nextActivity(300) is taken to mean the click started no activity.
        assertNull(nextActivity(300));
    }
}
