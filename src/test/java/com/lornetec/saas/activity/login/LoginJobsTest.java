/*
 * Drives the login screen with company 8000001 and account alice typed in before each test,
 * changing only the password and the mock server's 301 reply. Each test checks where the program
 * goes, whether to the desk, to a server error, to a local refusal, to a captcha screen or to a
 * token screen. Where a request is sent, the test checks its epass, which is the Base64 of an
 * &-joined parameter string. The 808 replies decide the path by their attributes: impt="1" leads
 * to the captcha and token="1" to the token screen.
 */
package com.lornetec.saas.activity.login;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.activity.VerificationCodeActivity;
import com.lornetec.saas.activity.VerificationTokenCodeActivity;
import com.lornetec.saas.app.ChatData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static com.lornetec.saas.ProgramTestEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in from the login screen, the server's answers given here: the right password, a wrong
 * one, an empty field, the captcha and the dynamic token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    /**
     * The login screen that each test starts from, already filled with company and account.
     */
    private LoginActivity2 login;

    @Before
    public void openLoginScreen() throws Exception {
        ChatData.debugMode = true;
        login = env.open(LoginActivity2.class);
        type(login, R.id.company_input_view, "8000001");
        type(login, R.id.account_input_view, "alice");
    }

    /**
     * Types the password, then clicks the button's root child, which is the part that takes the
     * click.
     */
    private void pressLogin(String password) {
        type(login, R.id.password_input_view, password);
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
    }

    private static String epass(RecordedRequest request) {
        // Decodes epass so the tests can check its plain fields with contains.
        return new String(Base64.decode(request.getRequestUrl().queryParameter("epass"), Base64.NO_WRAP));
    }

    @Test
    public void rightPasswordOpensTheDeskWithTheNotice() throws Exception {
        // env.logIn logs in with the environment's success reply and returns the desk.
        MainActivity desk = env.logIn();
        String sent = epass(env.request("301"));
        // The sent parameters carry the company, the operator and the password alice123.
        assertTrue(sent, sent.contains("&companyID=8000001&operatorID=alice&password=alice123"));
        idle(300);
        // The success reply's notice shows in a dialog, and the account gets the oid 1001.
        assertTrue(ProgramTestEnv.dialogShows("欢迎使用"));
        assertEquals("1001", ChatData.getInstance().getAccount().getOid());
        assertNotNull(desk.findViewById(R.id.vp));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        // An 808 reply without impt or token is a plain refusal: its text is both toasted and
        // shown in a dialog, and no screen starts.
        env.answer("301", "<root><msg tp=\"808\" rtp=\"0\" ptp=\"0\" sta=\"0\">公司ID不存在</msg></root>");
        pressLogin("wrong1");
        env.request("301");
        idle(300);
        assertEquals("公司ID不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(ProgramTestEnv.dialogShows("公司ID不存在"));
        assertEquals(null, nextActivity(0));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        // An empty password is refused on the device, with the account error toast and no 301
        // request.
        pressLogin("");
        idle(300);
        assertEquals(login.getString(R.string.login_account_error), ShadowToast.getTextOfLatestToast());
        assertFalse(env.requested("301"));
    }

    @Test
    public void captchaLoadsTheFigureAndLogsInWithTheTypedCode() throws Exception {
        // impt="1" asks for a captcha: a dialog appears first, and its positive button opens the
        // captcha screen.
        env.answer("301", "<root><msg tp=\"808\" rtp=\"0\" ptp=\"0\" sta=\"0\" impt=\"1\">请输入验证码</msg></root>");
        pressLogin("alice123");
        env.request("301");
        idle(300);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = nextActivity(1000);
        assertEquals(VerificationCodeActivity.class.getName(), intent.getComponent().getClassName());
        // The captcha screen fetches the figure when it opens; a GIF header is enough as its body.
        env.answer("ChatdeskFigure.gif", new MockResponse().setBody("GIF89a"));
        VerificationCodeActivity captcha = env.open(intent);
        assertNotNull(env.request("ChatdeskFigure.gif"));
        ((EditText) captcha.findViewById(R.id.et)).setText("4711");
        env.answerLogin();
        captcha.findViewById(R.id.confirm_bt).performClick();
        // The second login carries the typed code as vcode and opens the desk.
        assertTrue(epass(env.request("301")).contains("&vcode=4711&"));
        assertEquals(MainActivity.class.getName(), nextActivity(3000).getComponent().getClassName());
    }

    @Test
    public void tokenCodeOpensTheTokenScreen() throws Exception {
        // token="1" opens the token screen directly, with no dialog in between.
        env.answer("301", "<root><msg tp=\"808\" rtp=\"0\" ptp=\"0\" sta=\"0\" token=\"1\">请输入动态令牌</msg></root>");
        pressLogin("alice123");
        env.request("301");
        Intent intent = nextActivity(1000);
        assertEquals(VerificationTokenCodeActivity.class.getName(), intent.getComponent().getClassName());
        VerificationTokenCodeActivity token = env.open(intent);
        ((EditText) token.findViewById(R.id.et)).setText("123456");
        env.answerLogin();
        token.findViewById(R.id.confirm_bt).performClick();
        // The second login carries the typed code as the token parameter and opens the desk.
        assertTrue(epass(env.request("301")).contains("&token=123456&"));
        assertEquals(MainActivity.class.getName(), nextActivity(3000).getComponent().getClassName());
    }
}
