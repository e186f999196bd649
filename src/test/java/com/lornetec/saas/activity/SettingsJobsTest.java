/*
 * Drives the desk's settings tab under Robolectric: each test taps a row, follows the activity it
 * starts and checks what that screen shows, stores and sends. Every test begins logged in as alice
 * with the settings tab selected. The tap helper turns a row click into a live screen. Most tests
 * take the request an action produced and idle so its reply is handled, then assert on ChatData,
 * the database, InformManager, toasts or dialogs. A second round, usually with the reply "0",
 * checks the refused path. Tests that change shared statics or singletons (InformManager,
 * SerialNumberVerifier's counter, ServerConfig.sdkUrl, ApplicationHelper's context) put them back
 * before they end.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.live800lib.live800sdk.ui.activity.LIVChatActivity;
import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.accountmanager.AccountManagerActivity2;
import com.lornetec.saas.activity.informsetting.InformSettingsActivity;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.informsetting.SettingSwitchView;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformStatus;
import com.lornetec.saas.mudole.notify.InformType;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.SerialNumberVerifier;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page (the desk's third tab) and the screens its rows open, the server's answers
 * given here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The environment behind every test: the mock server's replies (answer), the requests it saw
     * (request, requested), logging in and opening or following activities.
     */
    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    /**
     * The desk that logIn returns; the tests reach the settings rows through its settingView.
     */
    private MainActivity desk;

    @Before
    public void logIn() throws Exception {
        // The 379 reply is set before the login so that the notification settings downloaded then
        // are known: transfer rejected is off and the others are on, which the notification test
        // reads back.
        env.answer("379", "<x><detail transferRequestSet=\"1\" transferRejectedSet=\"0\" sufferVisitorSet=\"1\""
                + " conversationConnectedSet=\"1\" waitForAcceptSet=\"1\"/></x>");
        desk = env.logIn();
        desk.vp.setCurrentItem(2, false); // the settings tab, as its tab button selects it
        // Lets the page change settle; nextActivity(0) then takes any activity start already
        // pending without waiting, so each later nextActivity sees only the start its own click
        // caused.
        idle(300);
        nextActivity(0);
    }

    /** Taps a row of the settings page and opens the screen it starts. */
    private <T extends Activity> T tap(int row) throws Exception {
        // Each row is a compound view whose root child takes the click, so the click goes to that
        // child rather than to the row.
        desk.settingView.findViewById(row).findViewById(R.id.root).performClick();
        // Waits up to a second for the intent the row started, then launches it so the test can
        // click inside the new screen.
        Intent intent = nextActivity(1000);
        return env.open(intent);
    }

    @Test
    public void onlineStatusChangesWhenTheServerAccepts() throws Exception {
        // Each status choice on this screen sends a 316 request; this first one gets the
        // environment's default reply, which the screen takes as accepted.
        AccountStatusActivity screen = tap(R.id.account_status_sv);
        screen.findViewById(R.id.busy_cl).performClick();
        RecordedRequest r = env.request("316");
        // The busy choice is sent as status 2.
        assertEquals("2", r.getRequestUrl().queryParameter("status"));
        idle(300);
        // Once the reply is handled, the account holds status 2 and the busy mark is visible.
        assertEquals(2, ChatData.getInstance().getAccount().getSelectedLoginStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.busy_iv).getVisibility());
        // A "0" reply refuses the change: the leave choice is still sent, but the account keeps
        // status 2 afterwards.
        env.answer("316", "0");
        screen.findViewById(R.id.leave_cl).performClick();
        env.request("316");
        idle(300);
        assertEquals(2, ChatData.getInstance().getAccount().getSelectedLoginStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invisible_cl).getVisibility());
    }

    /**
     * Fills the old and new password fields and presses OK; the screen applies its own rules
     * before anything is sent.
     */
    private static void submitPassword(Activity screen, String old, String now) {
        ((EditText) screen.findViewById(R.id.old_pass_word_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pass_word_et)).setText(now);
        screen.findViewById(R.id.ok).performClick();
    }

    @Test
    public void passwordRulesRefuseBeforeAnyRequestAndTheServerDecides() throws Exception {
        ChangePasswordActivity screen = tap(R.id.change_password_sv);
        // Six characters are too few, while the nine of alice2024 pass, so the length message is
        // shown before any other rule is checked.
        submitPassword(screen, "alice123", "a1b2c3");
        assertEquals(screen.getString(R.string.change_password_toast_less_than_least_length), ShadowToast.getTextOfLatestToast());
        // Ten letters only and then ten digits only both get the complexity message: a new
        // password must mix letters and digits.
        submitPassword(screen, "alice123", "abcdefghij");
        assertEquals(screen.getString(R.string.change_password_toast_password_complexity), ShadowToast.getTextOfLatestToast());
        submitPassword(screen, "alice123", "1234567890");
        assertEquals(screen.getString(R.string.change_password_toast_password_complexity), ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is refused with its own message.
        submitPassword(screen, "alice123", "alice123");
        assertEquals(screen.getString(R.string.change_password_toast_same_old_password), ShadowToast.getTextOfLatestToast());
        // None of the four refused attempts reached the server.
        assertFalse(env.requested("323"));
        // With "0" as the reply, the first valid submission is refused: the failure message shows
        // and the screen stays open.
        env.answer("323", "0");
        submitPassword(screen, "alice123", "alice2024");
        // The body is a form with both passwords, old first.
        assertEquals("oldPassword=alice123&newPassword=alice2024", env.request("323").getBody().readUtf8());
        idle(300);
        assertTrue(ProgramTestEnv.shows(screen.getWindow().getDecorView(), screen.getString(R.string.change_password_toast_failed)));
        assertFalse(screen.isFinishing());
        // The retry gets the default reply, and on success the screen finishes.
        submitPassword(screen, "alice123", "alice2024");
        env.request("323");
        idle(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void systemSettingsKeepTwoSwitchesLocallyAndSendTheThird() throws Exception {
        SystemSettingActivity screen = tap(R.id.system_settings_sv);
        // Auto-login and auto-FAQ are kept on the device: one click each turns them off, in the
        // stored account, in the stored setting and in ChatData.
        screen.findViewById(R.id.automatic_logon_button).performClick();
        screen.findViewById(R.id.faq_button).performClick();
        assertFalse(DatabaseManager.getInstance().getAccountModule().findAccount("8000001", "alice").getIsAuto());
        assertFalse(DatabaseManager.getInstance().getSettingModule().getSetting().getIsAutoFaq());
        assertFalse(ChatData.getInstance().isAutoFaq());
        env.request("365"); // the desk's own at its start
        CompoundButton display = (CompoundButton) screen.findViewById(R.id.display_visitors_button);
        // Display visitors is the switch that goes to the server: turning it off sends status 0,
        // and once the default reply is handled ChatData holds it as off.
        display.performClick();
        assertEquals("0", env.request("365").getRequestUrl().queryParameter("status"));
        idle(300);
        assertFalse(ChatData.getInstance().isDisplayVisitor());
        // With the reply "0", turning it back on still sends status 1, but the switch returns to
        // off, ChatData stays off and the failure toast shows.
        env.answer("365", "0");
        display.performClick();
        assertEquals("1", env.request("365").getRequestUrl().queryParameter("status"));
        idle(300);
        assertFalse(display.isChecked());
        assertFalse(ChatData.getInstance().isDisplayVisitor());
        assertEquals(screen.getString(R.string.change_toast_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Flips a notification switch as the user's touch does (only pressed changes count). */
    private static Switch flip(Activity screen, int id) {
        Switch s = ((SettingSwitchView) screen.findViewById(id)).getSwitchButton();
        // The switch is released after the click, so the pressed state only covers this one click.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        // Returned so that the caller can check where the switch ended up after the server's
        // reply.
        return s;
    }

    @Test
    public void notificationSettingsComeAtLoginAndGoUpAfterTheConfirmDialog() throws Exception {
        env.request("379"); // the download at login
        InformSettingsActivity screen = tap(R.id.inform_settings_sv);
        // The login reply had transferRejectedSet="0", so this switch starts off.
        assertFalse(((SettingSwitchView) screen.findViewById(R.id.notification_setting_transfer_rejected_set)).getSwitchButton().isChecked());
        // Vibration is a local setting: one flip sets it OFF in InformManager straight away, with
        // no dialog and no upload.
        flip(screen, R.id.notification_setting_vibration_set);
        assertEquals(InformStatus.OFF, InformManager.getInstance().getStatus(InformType.VIBRATION));
        // Turning off transfer request first opens a warning dialog; nothing goes to the server
        // until the dialog's confirm text is clicked.
        flip(screen, R.id.notification_setting_transfer_request_set);
        assertTrue(ProgramTestEnv.dialogShows(screen.getString(R.string.inform_setting_transfer_request_close_warning)));
        assertFalse(env.requested("379"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notification_setting_close_confirm_tv).performClick();
        // The upload is form-encoded, so it is decoded before the XML inside it is matched.
        String sent = java.net.URLDecoder.decode(env.request("379").getBody().readUtf8(), "UTF-8");
        // The upload is marked type=up and carries the operator id 1001 from the login, with
        // transferRequestSet now "0".
        assertTrue(sent, sent.contains("type=up") && sent.contains("operatorId=1001") && sent.matches(".*transferRequestSet.*\"0\".*"));
        idle(300);
        assertEquals(InformStatus.OFF, InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST));
        // With the reply "0", turning transfer rejected on is sent without a dialog, then undone:
        // the switch goes back to off and the manager keeps OFF.
        env.answer("379", "0");
        Switch rejected = flip(screen, R.id.notification_setting_transfer_rejected_set);
        env.request("379");
        idle(300);
        assertFalse(rejected.isChecked());
        assertEquals(InformStatus.OFF, InformManager.getInstance().getStatus(InformType.TRANSFER_REJECTED));
        for (InformType t : new InformType[]{InformType.VIBRATION, InformType.TRANSFER_REQUEST, InformType.TRANSFER_REJECTED}) {
            InformManager.getInstance().setStatus(t, InformStatus.ON); // the manager outlives the test
        }
    }

    @Test
    public void autoReplyAndWelcomeShowThePolledSettingsAndSaveChanges() throws Exception {
        // Pushes an 890 message through the poll channel carrying the auto-welcome and auto-reply
        // settings: welcome on, auto-reply on with its text, slices and count.
        env.poll("<msg tp=\"890\" tm=\"1\" oid=\"1001\" EnableAutoWelcome=\"1\" WelcomeContent=\"您好\" EnableAutoRequest=\"0\""
                + " AcceptRequestSlice=\"30\" EnableAutoResponse=\"1\" ResponseContent=\"请稍等\" AutoResponseSlice=\"60\" AutoResponseCnt=\"2\"/>");
        // Waits up to 100 × 50 ms = 5 s, until the reply text from the poll shows up in ChatData's
        // copy of the 890 message.
        for (int i = 0; i < 100 && !"请稍等".equals(ChatData.getInstance().getXml890Message().getResponseContent()); i++) idle(50);
        AutoChattingActivity screen = tap(R.id.auto_answer);
        assertEquals("请稍等", ((TextView) screen.findViewById(R.id.automatic_reply_content_tv)).getText().toString());
        // EnableAutoResponse="1" from the poll shows as the switch turned on.
        assertTrue(((Switch) screen.findViewById(R.id.auto_switch_button)).isChecked());
        screen.findViewById(R.id.auto_switch_button).performClick();
        // Turning auto-reply off sends a 373 request with the operator id in the URL and
        // EnableAutoResponse=0 in the form body.
        RecordedRequest r = env.request("373");
        assertEquals("1001", r.getRequestUrl().queryParameter("oid"));
        assertTrue(r.getBody().readUtf8().contains("EnableAutoResponse=0"));
        idle(300);
        // Once the reply is handled, ChatData's 890 copy holds the new flag too.
        assertEquals("0", ChatData.getInstance().getXml890Message().getEnableAutoResponse());
        // The welcome row opens an editor. Saving sends the new text as the WelcomeContent
        // parameter of another 373 request, closes the editor and updates ChatData's copy.
        screen.findViewById(R.id.auto_welcome_content_item).performClick();
        AutoChattingContentActivity edit = env.open(nextActivity(1000));
        ((EditText) edit.findViewById(R.id.content_et)).setText("欢迎光临");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("欢迎光临", env.request("373").getRequestUrl().queryParameter("WelcomeContent"));
        idle(300);
        assertTrue(edit.isFinishing());
        assertEquals("欢迎光临", ChatData.getInstance().getXml890Message().getWelcomeContent());
    }

    @Test
    public void updateFaqAsksThreeTimesAndThePollBringsTheFaqAndLinks() throws Exception {
        // Takes the requests the login itself sent (320, 349 and 320 again), so the ones checked
        // below come from the click only.
        env.request("320");
        env.request("349");
        env.request("320"); // the login's own update
        desk.settingView.findViewById(R.id.update_faq).findViewById(R.id.root).performClick();
        // One click sends three requests in this order: 320 with self=2, then 349, then 320 with
        // self=1.
        assertEquals("2", env.request("320").getRequestUrl().queryParameter("self"));
        assertTrue(env.request("349") != null);
        assertEquals("1", env.request("320").getRequestUrl().queryParameter("self")); // plg 28_1: the private FAQ too
        // The poll answers with three messages: 816 with company FAQ version c2, 827 with a link
        // list, and 892 with private FAQ version p2.
        env.poll("<msg tp=\"816\" tm=\"2\" ver=\"c2\"><faq ft=\"营业时间\">每天9点到21点</faq></msg>"
                + "<msg tp=\"827\" tm=\"3\" ver=\"l2\"><url na=\"订单查询\">https://shop.example/o</url></msg>"
                + "<msg tp=\"892\" tm=\"4\" ver=\"p2\"><faq ft=\"问候语\">您好</faq></msg>");
        // Waits up to 5 s until the last of the three, the private FAQ version p2, is stored on
        // the account.
        for (int i = 0; i < 100 && !"p2".equals(ChatData.getInstance().getAccount().getPrivateFaqVer()); i++) idle(50);
        assertEquals("c2", ChatData.getInstance().getAccount().getCompanyFaqVer());
        // The FAQ and link screen lists the question that came from the poll.
        FAQAndLinkActivity faq = env.open(FAQAndLinkActivity.class);
        assertTrue(ProgramTestEnv.shows(faq.getWindow().getDecorView(), "营业时间"));
        // With the reply "0", a later update is refused and the desk shows the failure message.
        env.answer("320", "0");
        desk.settingView.findViewById(R.id.update_faq).findViewById(R.id.root).performClick();
        env.request("320");
        idle(300);
        assertTrue(ProgramTestEnv.shows(desk.getWindow().getDecorView(), desk.getString(R.string.update_faq_failed_toast)));
    }

    private static final String SERIAL = "00000O0000"; // passes the local check (its own example)

    /**
     * Queues one 370 reply per argument, each an 888 message built from the given attributes and
     * text, presses OK and returns the decoded epass of the request sent.
     */
    private String verify(SerialNumberVerificationActivity screen, String... replies) throws Exception {
        for (String reply : replies) env.answer("370", "<root><msg tp=\"888\" tm=\"1\" " + reply + "</msg></root>");
        screen.findViewById(R.id.ok_bt).performClick();
        RecordedRequest r = env.request("370");
        idle(300);
        // epass is the Base64 of an &-joined parameter string; decoding it lets the tests check
        // the fields with contains.
        return new String(android.util.Base64.decode(r.getRequestUrl().queryParameter("epass"), android.util.Base64.NO_WRAP));
    }

    @Test
    public void serialNumberIsCheckedLocallyThenBoundByTheServerAndUnbound() throws Exception {
        // errorCount is a private static count of failed local checks. It is reset by reflection
        // here and at the end, so the three-try limit starts from zero and does not carry over to
        // other tests.
        java.lang.reflect.Field tries = SerialNumberVerifier.class.getDeclaredField("errorCount");
        tries.setAccessible(true);
        tries.set(null, 0);
        BindSerialNumberActivity bind = tap(R.id.one_time_password_sv);
        // Three serials that fail the local check: each shows the error toast, the third also
        // opens the too-many dialog, and no screen starts.
        for (int i = 1; i <= 3; i++) {
            type(bind, R.id.serial_number_input_view, "SN20240001");
            bind.findViewById(R.id.ok_btn).performClick();
        }
        assertEquals(bind.getString(R.string.serial_number_verify_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ProgramTestEnv.dialogShows(bind.getString(R.string.serial_number_verify_error_too_much)));
        assertEquals(null, nextActivity(0));
        // A serial that passes the local check opens the verification screen, where the account
        // fields are typed in.
        type(bind, R.id.serial_number_input_view, SERIAL);
        bind.findViewById(R.id.ok_btn).performClick();
        SerialNumberVerificationActivity screen = env.open(nextActivity(1000));
        type(screen, R.id.company_input_view, "8000001");
        type(screen, R.id.account_input_view, "alice");
        type(screen, R.id.password_input_view, "alice123");
        // rtp 1924 is a refusal whose text is toasted; the request carried the company, operator,
        // password, an empty vcode and the serial.
        String sent = verify(screen, "rtp=\"1924\">序列号无效");
        assertTrue(sent, sent.contains("&companyID=8000001&operatorID=alice&password=alice123&vcode=&serialNumber=" + SERIAL + "&"));
        assertEquals("序列号无效", ShadowToast.getTextOfLatestToast());
        // rtp 1923 with impt="1" asks for a captcha, which opens VerificationCodeActivity.
        verify(screen, "rtp=\"1923\" impt=\"1\">请输入验证码");
        assertEquals(VerificationCodeActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        // The mock server's own address without its trailing slash, given as the redirect target
        // so that the second request still reaches the mock server.
        String moved = env.url("").replaceAll("/$", "");
        // rtp 1925 names another server; the request is sent again there, and the second queued
        // reply, rtp 1, binds the serial.
        verify(screen, "rtp=\"1925\" server=\"" + moved + "\">", "rtp=\"1\">");
        assertTrue(env.request("370") != null); // asked again at the server it was sent to
        idle(300);
        Intent shown = nextActivity(1000);
        // The token screen is started with TAG "bind" after a successful binding.
        assertEquals("bind", shown.getStringExtra("TAG"));
        TokenInfoActivity token = env.open(shown);
        // After binding, ChatData holds the serial and the token screen shows the company id.
        assertEquals(SERIAL, ChatData.getInstance().getSerialNumber());
        assertEquals("8000001", ((TextView) token.findViewById(R.id.company_id_tv)).getText().toString());
        // Once a serial is bound, the same row opens the token screen directly, this time with a
        // visible back button.
        TokenInfoActivity see = tap(R.id.one_time_password_sv);
        assertEquals(View.VISIBLE, see.findViewById(R.id.back).getVisibility());
        // Cancel asks for confirmation; its positive button unbinds, which empties the serial both
        // in ChatData and in the stored setting.
        see.findViewById(R.id.cancel_bt).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("", ChatData.getInstance().getSerialNumber());
        assertEquals("", DatabaseManager.getInstance().getSettingModule().getSetting().getSerialNumber());
        tries.set(null, 0);
    }

    /** The account list's row of this operator, laid out as the screen shows it (null if none). */
    private static View row(Activity screen, String operator) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        // A RecyclerView only creates its row views during layout, so the list is measured and
        // laid out at 480 × 800 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Returns the first child that shows the operator's name. Null means no row does, which
        // the tests use to confirm a deletion.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProgramTestEnv.shows(list.getChildAt(i), operator)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Presses the positive button of the latest support AlertDialog, then waits 100 ms so its
     * effects take place.
     */
    private static void confirm() throws InterruptedException {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** After a sign out the program shows the welcome page and the login screen on it; returns the latter. */
    private LoginActivity2 loginAfterSignOut() throws Exception {
        // Signing out sends a 302 request.
        assertTrue(env.request("302") != null);
        Intent login = nextActivity(2000); // the last started comes first
        assertEquals(FlashActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        return env.open(login);
    }

    @Test
    public void accountsAreAddedSwitchedDeletedAndSignedOut() throws Exception {
        AccountManagerActivity2 manager = tap(R.id.account_sv);
        assertTrue(row(manager, "alice") != null);
        // New account asks for confirmation, then signs alice out and leads to the login screen.
        manager.findViewById(R.id.new_account).performClick();
        confirm();
        LoginActivity2 login = loginAfterSignOut();
        type(login, R.id.company_input_view, "8000001");
        type(login, R.id.account_input_view, "bob");
        type(login, R.id.password_input_view, "bob123");
        // LOGIN_OK is a login reply template; the records address is filled into it.
        env.answer("301", new MockResponse().setBody(String.format(ProgramTestEnv.LOGIN_OK, env.url("records"))));
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
        // Bob's login opens the desk.
        assertEquals(MainActivity.class.getName(), nextActivity(5000).getComponent().getClassName());
        manager = env.open(AccountManagerActivity2.class);
        // Sets the login reply for the switch back to alice.
        env.answer("301", new MockResponse().setBody(String.format(ProgramTestEnv.LOGIN_OK, env.url("records"))));
        // Tapping alice's row and confirming signs bob out (302) and logs alice in again, using
        // the password stored for her.
        row(manager, "alice").performClick();
        confirm();
        env.request("302");
        assertTrue(new String(android.util.Base64.decode(env.request("301").getRequestUrl().queryParameter("epass"), 0)).contains("&operatorID=alice&password=alice123&"));
        idle(300);
        assertEquals("alice", ChatData.getInstance().getAccount().getOperatorId());
        manager.findViewById(R.id.ok_tv).performClick(); // edit
        // In edit mode each row has a delete icon; deleting bob removes both his row and his
        // stored account.
        row(manager, "bob").findViewById(R.id.delete_iv).performClick();
        assertEquals(null, row(manager, "bob"));
        assertEquals(null, DatabaseManager.getInstance().getAccountModule().findAccount("8000001", "bob"));
        // Signing out from the manager leads to the login screen again, and alice's stored account
        // is kept.
        manager.findViewById(R.id.logout_ll).performClick();
        confirm();
        loginAfterSignOut();
        assertTrue(DatabaseManager.getInstance().getAccountModule().findAccount("8000001", "alice") != null);
    }

    /** The address the screen's web view loaded. */
    private static String loaded(View view) {
        // Searches the view tree depth first for the first WebView and returns the last URL its
        // Robolectric shadow recorded, or null if no WebView is found.
        if (view instanceof WebView) return shadowOf((WebView) view).getLastLoadedUrl();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = loaded(((ViewGroup) view).getChildAt(i));
            if (url != null) return url;
        }
        return null;
    }

    @Test
    public void permissionGuidanceOpensTheSystemSettingsAndTheCourseAndAboutShowsTheVersion() throws Exception {
        RuntimePermissionsSettingActivity guide = tap(R.id.runtime_permissions_sv);
        // Confirm opens the system settings screen.
        guide.findViewById(R.id.confirm).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextActivity(1000).getAction());
        // The first brand tip opens a web screen with the Android course page under the records
        // address.
        guide.findViewById(R.id.brand_tips_btn_1).performClick();
        WebActivity course = env.open(nextActivity(1000));
        assertEquals(env.url("records/mobile/androidCourse.jsp"), loaded(course.getWindow().getDecorView()));
        // The About screen shows the version name that ApplicationHelper reports.
        AboutActivity about = tap(R.id.about_sv);
        assertEquals(ApplicationHelper.getVersionName(), ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void helpOpensTheFeedbackPageOfTheSession() throws Exception {
        FeedbackSuggestActivity feedback = tap(R.id.help_sv);
        // The feedback page is the 415 page of the operator server, with page number 3 and session
        // id s1.
        assertEquals(env.url("OperatorManagerServer?cmd=415&pageno=3&jsessionid=s1"), loaded(feedback.getWindow().getDecorView()));
    }

    /** The other build (not configurable): the SDK's info decides between its chat and the feedback page. */
    @Test
    public void helpInTheSdkBuildOpensTheSdkChatWithTheOperatorAsUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // Wraps the app's resources so that R.string.configurable reads "false", which puts the
        // program on the SDK build's path; every other string passes through unchanged.
        final Resources sdkBuild = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.configurable ? "false" : super.getString(id);
            }
        };
        // sdkUrl is a private static; it is pointed at the mock server here and put back in the
        // finally block.
        java.lang.reflect.Field sdkUrl = ServerConfig.class.getDeclaredField("sdkUrl");
        sdkUrl.setAccessible(true);
        Object was = sdkUrl.get(null);
        sdkUrl.set(null, env.url("sdk/"));
        // From now on, ApplicationHelper hands out the wrapped resources.
        ApplicationHelper.setApplicationContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return sdkBuild;
            }
        });
        try {
            // the SDK's context, as SdkManager.init in App.onCreate gives it in that build (without binding its service here)
            com.lornetec.live800lib.session.ChatData.getInstance().setAppContext(app);
            // getInfo answering code 0 makes help open the SDK chat.
            env.answer("getInfo", "{\"code\":\"0\"}");
            desk.settingView.findViewById(R.id.help_sv).findViewById(R.id.root).performClick();
            // The getInfo request names the sdkchat channel.
            assertTrue(env.request("getInfo").getBody().readUtf8().contains("\"channelType\":\"sdkchat\""));
            Intent chat = nextActivity(2000);
            assertEquals(LIVChatActivity.class.getName(), chat.getComponent().getClassName());
            String user = chat.getStringExtra("userInfo");
            // The chat gets the operator as its user: the feedback tag and alice_8000001, the
            // operator followed by the company.
            assertTrue(user, user.contains("SAAS_Setting_Feedback") && user.contains("alice_8000001"));
            // Code 20002 makes help open the feedback page instead.
            env.answer("getInfo", "{\"code\":\"20002\"}");
            desk.settingView.findViewById(R.id.help_sv).findViewById(R.id.root).performClick();
            env.request("getInfo");
            assertEquals(FeedbackSuggestActivity.class.getName(), nextActivity(2000).getComponent().getClassName());
        } finally {
            // Restores the real context and the saved sdkUrl even if an assertion fails.
            ApplicationHelper.setApplicationContext(app);
            sdkUrl.set(null, was);
        }
    }

    /**
     * Update descriptor with the version left open; its desp text is what the update dialog shows.
     */
    private static final String UPDATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version>%s</version>\n<apkurl>http://x/app.apk</apkurl>\n<desp>新版本</desp>\n";

    @Test
    public void updateCheckAtTheDeskShowsADialogOnlyForANewerVersion() throws Exception {
        // A descriptor with the installed version: opening the desk fetches it, and no dialog
        // appears.
        env.answer("androidUpdate.xml", String.format(UPDATE, ApplicationHelper.getVersionName()));
        env.open(MainActivity.class);
        env.request("androidUpdate.xml");
        idle(300);
        assertFalse(ProgramTestEnv.dialogShows("新版本"));
        // a version with three parts, such as 1.0.1 beside 1.0
        env.answer("androidUpdate.xml", String.format(UPDATE, ApplicationHelper.getVersionName() + ".1"));
        // Appending ".1" makes the version newer than the installed one, so the dialog shows.
        env.open(MainActivity.class);
        env.request("androidUpdate.xml");
        idle(300);
        assertTrue(ProgramTestEnv.dialogShows("新版本"));
    }
}
