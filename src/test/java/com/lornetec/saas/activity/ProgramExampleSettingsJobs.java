/*
 * Drives the settings tab of the main screen through a scripted Robolectric session: it opens each
 * settings row's screen, acts on it as a user would, and prints one JOB line per feature with
 * state read back from ChatData, InformManager, toasts and dialogs. run is the entry point. tap,
 * flip, changePassword and confirm perform actions, while visible, row, accounts, loaded, get and
 * heading read results. ProgramTestEnv.idle calls let queued work settle before state is read, and
 * nextActivity is drained so the next started screen is the one opened. Account management signs
 * out and logs in again, so run returns a new MainActivity that later steps and the caller must
 * use.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.informsetting.SettingSwitchView;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformType;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page's jobs from the desk against the stand-in: each row's screen, one JOB line each.
 * Run from ProgramExample.run after the desk is up.
 */
class ProgramExampleSettingsJobs {
    /** Returns the desk the jobs end on (account management logs in anew). */
    static MainActivity run(MainActivity desk) throws Exception {
        // Page index 2 is selected without animation because every settingView row tapped below
        // lives on that page.
        desk.vp.setCurrentItem(2, false); // the settings tab
        while (ProgramTestEnv.nextActivity(300) != null) ; // screens started before (the chat screen) are left closed
        // change the online status (cmd=316)
        Activity status = tap(desk, R.id.account_status_sv);
        // The idle before reading lets the status change reach ChatData and the busy_iv check mark
        // update.
        status.findViewById(R.id.busy_cl).performClick();
        ProgramTestEnv.idle(1500);
        System.out.println("JOB change the online status: status " + ChatData.getInstance().getAccount().getSelectedLoginStatus()
                + (visible(status, R.id.busy_iv) ? ", busy checked" : ", busy not checked"));
        // Online is chosen again before the screen closes, so the account is not left busy.
        status.findViewById(R.id.online_cl).performClick();
        ProgramTestEnv.idle(1500);
        status.finish();

        // change the password (cmd=323): the rules refuse a short one; then there and back again
        Activity password = tap(desk, R.id.change_password_sv);
        // The toast is read at once, before the next attempt can replace it with its own message.
        changePassword(password, "alice123", "abc1");
        String refused = ShadowToast.getTextOfLatestToast();
        changePassword(password, "alice123", "alice2024");
        ProgramTestEnv.idle(1500);
        // Whether the screen is finishing is what the JOB line reports as accepted or refused.
        boolean changed = password.isFinishing();
        // A fresh screen is opened because the first one is finishing. The password is changed
        // back so the later logInAgain with the original password still works.
        password = tap(desk, R.id.change_password_sv);
        changePassword(password, "alice2024", "alice123");
        ProgramTestEnv.idle(1500);
        System.out.println("JOB change the password: 'abc1' refused (" + refused + "), alice2024 "
                + (changed ? "accepted" : "refused") + ", back to alice123 " + (password.isFinishing() ? "accepted" : "refused"));

        // the system settings: auto-FAQ kept locally, display visitors sent (cmd=365)
        Activity system = tap(desk, R.id.system_settings_sv);
        system.findViewById(R.id.faq_button).performClick();
        // The auto-FAQ flag is read without idling, since it is kept locally; the display-visitors
        // flag below needs an idle first.
        boolean faq = ChatData.getInstance().isAutoFaq();
        // The second click on each button flips the setting back, so the JOB line shows both
        // directions.
        system.findViewById(R.id.faq_button).performClick();
        system.findViewById(R.id.display_visitors_button).performClick();
        ProgramTestEnv.idle(1500);
        boolean display = ChatData.getInstance().isDisplayVisitor();
        system.findViewById(R.id.display_visitors_button).performClick();
        ProgramTestEnv.idle(1500);
        System.out.println("JOB system settings: auto-FAQ off -> " + faq + ", display visitors off -> " + display
                + ", on again -> " + ChatData.getInstance().isDisplayVisitor());
        system.finish();

        // the notification settings: downloaded at login (cmd=379 dl), one turned off after the confirm dialog (379 up)
        Activity inform = tap(desk, R.id.inform_settings_sv);
        // The status is captured as text before the switch is flipped, to compare with the value
        // after confirming.
        String before = InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST).toString();
        flip(inform, R.id.notification_setting_transfer_request_set);
        // Turning this switch off should raise a warning dialog; its decor view is searched for
        // the warning string rather than trusting that any dialog appeared.
        String asked = ProgramExample.contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                inform.getString(R.string.inform_setting_transfer_request_close_warning)) ? "confirm dialog" : "no dialog";
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notification_setting_close_confirm_tv).performClick();
        ProgramTestEnv.idle(1500);
        String off = InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST).toString();
        // Flipping again turns the notification back on; no confirm step is taken here, and the
        // JOB line shows the resulting status.
        flip(inform, R.id.notification_setting_transfer_request_set);
        ProgramTestEnv.idle(1500);
        System.out.println("JOB notification settings: transfer requests " + before + ", " + asked + ", then " + off
                + ", on again " + InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST));
        inform.finish();

        // the auto-reply and welcome settings (cmd=373), shown from the 890 the poll delivered
        Activity auto = tap(desk, R.id.auto_answer);
        // This snapshot holds what the poll delivered, read before anything on the screen is
        // changed.
        Xml890Message was = ChatData.getInstance().getXml890Message();
        String shown = "auto-reply " + was.getEnableAutoResponse() + " '" + was.getResponseContent() + "', welcome " + was.getEnableAutoWelcome();
        // The welcome content row only counts as present when visible, so the welcome switch is
        // turned on first if the row is hidden.
        if (!visible(auto, R.id.auto_welcome_content_item)) {
            auto.findViewById(R.id.welcome_switch_button).performClick();
            ProgramTestEnv.idle(1500);
        }
        auto.findViewById(R.id.auto_welcome_content_item).performClick();
        // The editor is whatever screen the row click started, waited for up to 2000 ms.
        Activity edit = ProgramExample.open(ProgramTestEnv.nextActivity(2000));
        ((EditText) edit.findViewById(R.id.content_et)).setText("欢迎光临 Demo Shop");
        edit.findViewById(R.id.ok).performClick();
        ProgramTestEnv.idle(1500);
        // ChatData is read again after saving, so the JOB line compares the polled and saved
        // welcome values.
        Xml890Message now = ChatData.getInstance().getXml890Message();
        System.out.println("JOB auto-reply and welcome: polled " + shown + "; saved welcome " + now.getEnableAutoWelcome()
                + " '" + now.getWelcomeContent() + "'" + (edit.isFinishing() ? ", editor closed" : ", editor open"));
        // The welcome switch is clicked once more after the check.
        auto.findViewById(R.id.welcome_switch_button).performClick();
        ProgramTestEnv.idle(1500);
        auto.finish();

        // update FAQ (cmd=320, 349, 320 self=1); the FAQ and links come by the poll and show in the FAQ screen
        desk.settingView.findViewById(R.id.update_faq).findViewById(R.id.root).performClick();
        // The long idle covers the chain of exchanges that the update-FAQ row starts before the
        // versions are read.
        ProgramTestEnv.idle(5000);
        // The FAQ screen is opened directly from an Intent, because no settings row opens it.
        Activity faqs = ProgramExample.open(new android.content.Intent(desk, FAQAndLinkActivity.class));
        System.out.println("JOB update FAQ: company FAQ ver " + ChatData.getInstance().getAccount().getCompanyFaqVer() + ", links ver "
                + ChatData.getInstance().getAccount().getCommonlyUsedLinkVer() + ", private ver " + ChatData.getInstance().getAccount().getPrivateFaqVer()
                + "; FAQ screen shows 'Opening hours': " + ProgramExample.contains(faqs.getWindow().getDecorView(), "Opening hours"));
        faqs.finish();

        // bind a serial number: a mistyped one is refused by the local check; carol's (the data file's) is bound by cmd=370
        Activity bind = tap(desk, R.id.one_time_password_sv);
        ProgramTestEnv.type(bind, R.id.serial_number_input_view, "SN20240001");
        // This serial is expected to fail the local format check, so the toast is read immediately
        // after the click.
        bind.findViewById(R.id.ok_btn).performClick();
        String refusedLocally = ShadowToast.getTextOfLatestToast();
        ProgramTestEnv.type(bind, R.id.serial_number_input_view, "00000O0000");
        bind.findViewById(R.id.ok_btn).performClick();
        // The second serial passes the check and starts a verification screen, which takes the
        // company, account and password.
        Activity verify = ProgramExample.open(ProgramTestEnv.nextActivity(1000));
        ProgramTestEnv.type(verify, R.id.company_input_view, "8000001");
        ProgramTestEnv.type(verify, R.id.account_input_view, "carol");
        ProgramTestEnv.type(verify, R.id.password_input_view, "carol123");
        verify.findViewById(R.id.ok_bt).performClick();
        ProgramTestEnv.idle(3000);
        android.content.Intent bound = ProgramTestEnv.nextActivity(1000);
        // Binding may not start a screen; a null token is reported as not bound, with the latest
        // toast as the reason.
        Activity token = bound == null ? null : ProgramExample.open(bound);
        System.out.println("JOB bind a serial number: SN20240001 refused locally ('" + refusedLocally + "'); 00000O0000 for carol: "
                + (token == null ? "not bound (" + ShadowToast.getTextOfLatestToast() + ")" : token.getClass().getSimpleName()
                + " shows the code for " + ChatData.getInstance().getSerialNumber()));
        if (token != null) {
            // unbind again: alice's logins below need no token
            token.findViewById(R.id.cancel_bt).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            // A short idle lets the unbind from the confirmed dialog settle before the token
            // screen closes.
            ProgramTestEnv.idle(300);
            token.finish();
        }
        verify.finish();
        bind.finish();

        // account management: list, add (sign out cmd=302, log in as bob), switch back to alice, delete bob, log out
        Activity manager = tap(desk, R.id.account_sv);
        // The account list is recorded before adding, then again after each change, to show the
        // effect of each step.
        String listed = accounts(manager);
        manager.findViewById(R.id.new_account).performClick();
        // Confirming the new-account dialog signs out, so the desk must be replaced by logging in
        // again.
        confirm();
        desk = logInAgain("bob", "bob123");
        manager = tap(desk, R.id.account_sv);
        String afterAdd = accounts(manager);
        row(manager, "alice").performClick();
        confirm();
        // Switching accounts logs in anew behind the scenes, so this wait is longer before the
        // operator id is read.
        ProgramTestEnv.idle(4000);
        String switched = ChatData.getInstance().getAccount().getOperatorId();
        manager.findViewById(R.id.ok_tv).performClick();
        row(manager, "bob").findViewById(R.id.delete_iv).performClick();
        String afterDelete = accounts(manager);
        // Logging out, once confirmed, leaves the login screen for the logInAgain call that
        // follows.
        manager.findViewById(R.id.logout_ll).performClick();
        confirm();
        System.out.println("JOB account management: listed [" + listed + "], after add [" + afterAdd + "], switched to " + switched
                + ", after delete [" + afterDelete + "], logged out");
        desk = logInAgain("alice", "alice123");

        // the update check the new desk ran at its start (the update XML)
        String xml = get(com.lornetec.saas.app.ServerConfig.getServerUrl() + com.lornetec.saas.app.ServerConfig.getUpdateUrl());
        // Every shown dialog is checked, and the flag is set if any is still showing and contains
        // the new-version text.
        boolean dialog = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            dialog |= d.isShowing() && ProgramExample.contains(d.getWindow().getDecorView(), desk.getString(R.string.version_haveNew));
        }
        System.out.println("JOB update check: server version " + xml.replaceAll("(?s).*<version>(.*)</version>.*", "$1") + ", app version "
                + com.lornetec.base.display.ApplicationHelper.getVersionName() + ", update dialog " + (dialog ? "shown" : "not shown"));

        // permission guidance: the system settings and the course page; about: the version
        Activity guide = tap(desk, R.id.runtime_permissions_sv);
        guide.findViewById(R.id.confirm).performClick();
        // The confirm button starts the system settings screen; only the intent's action is
        // reported.
        String settings = ProgramTestEnv.nextActivity(1000).getAction();
        guide.findViewById(R.id.brand_tips_btn_1).performClick();
        Activity course = ProgramExample.open(ProgramTestEnv.nextActivity(1000));
        // The course page is a web view screen, so its loaded URL is fetched again and its heading
        // printed.
        String url = loaded(course.getWindow().getDecorView());
        System.out.println("JOB permission guidance: opens " + settings + "; course page " + url + ": " + heading(get(url)));
        course.finish();
        guide.finish();
        Activity about = tap(desk, R.id.about_sv);
        System.out.println("JOB about: version " + ((android.widget.TextView) about.findViewById(R.id.version_tv)).getText());
        about.finish();

        // help and feedback: in this configuration the feedback page (cmd=415 on OperatorManagerServer)
        Activity feedback = tap(desk, R.id.help_sv);
        // The help row opens a web screen here; the class name shows which screen the
        // configuration chose.
        url = loaded(feedback.getWindow().getDecorView());
        System.out.println("JOB help and feedback: " + feedback.getClass().getSimpleName() + " loads " + url + ": " + heading(get(url)));
        feedback.finish();
        return desk;
    }

    /** The address the screen's web view loaded. */
    static String loaded(View view) {
        // Depth-first search: a WebView returns its last loaded URL, a ViewGroup searches its
        // children in order and returns the first non-null result, and any other view gives null.
        if (view instanceof android.webkit.WebView) return org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String url = loaded(((android.view.ViewGroup) view).getChildAt(i));
            if (url != null) return url;
        }
        return null;
    }

    /**
     * The greedy leading part makes the match end on the last h3 element: "<h3>A</h3><h3>B</h3>"
     * gives "B". If no h3 exists, the whole text is returned unchanged.
     */
    static String heading(String html) {
        return html.replaceAll("(?s).*<h3>(.*?)</h3>.*", "$1");
    }

    /** What the stand-in answers to this address, as a browser would fetch it. */
    static String get(String url) throws Exception {
        // The delimiter \A (start of input) makes the whole stream a single token, and an empty
        // response gives "" instead of failing.
        try (java.util.Scanner s = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** After a sign out: the login screen the program opened, a typed login, the new desk. */
    static MainActivity logInAgain(String name, String password) throws Exception {
        ProgramTestEnv.idle(2000);
        Activity login = null;
        // Every started intent is drained, and only those naming LoginActivity2 are opened, so the
        // last matching one becomes the login screen.
        for (android.content.Intent i; (i = ProgramTestEnv.nextActivity(500)) != null; ) {
            if (i.getComponent().getClassName().endsWith("LoginActivity2")) login = ProgramExample.open(i);
        }
        ProgramTestEnv.type(login, R.id.company_input_view, "8000001");
        ProgramTestEnv.type(login, R.id.account_input_view, name);
        ProgramTestEnv.type(login, R.id.password_input_view, password);
        // The click goes to the inner root view of the ok button, the same way tap clicks settings
        // rows.
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
        MainActivity desk = null;
        // The new MainActivity is polled for at most 20 times of 500 ms each; other started
        // screens are skipped.
        for (int t = 0; t < 20 && desk == null; t++) {
            android.content.Intent i = ProgramTestEnv.nextActivity(500);
            if (i != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) desk = (MainActivity) ProgramExample.open(i);
        }
        // The fresh desk is put on the settings page and drained like in run, so later taps find
        // their rows.
        desk.vp.setCurrentItem(2, false);
        ProgramTestEnv.idle(1000);
        while (ProgramTestEnv.nextActivity(100) != null) ;
        return desk;
    }

    /**
     * The three fixed names are checked in order, and a row whose selected_iv is visible is marked
     * current, for example "alice (current), bob".
     */
    static String accounts(Activity manager) {
        StringBuilder b = new StringBuilder();
        for (String name : new String[]{"alice", "bob", "carol"}) {
            View row = row(manager, name);
            if (row != null) b.append(b.length() > 0 ? ", " : "").append(name).append(visible(row, R.id.selected_iv) ? " (current)" : "");
        }
        return b.toString();
    }

    static View row(Activity screen, String operator) {
        // A RecyclerView only creates child rows once measured and laid out, so it is forced to
        // 480 by 800 pixels. Rows beyond that height are not children and cannot be found.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose views contain the operator text is returned, or null if none
            // does.
            if (ProgramExample.contains(list.getChildAt(i), operator)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The View overload searches inside a single row; the Activity overload below searches a whole
     * screen.
     */
    static boolean visible(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The latest dialog is cast to the AppCompat AlertDialog so its positive button can be
     * clicked; the idle lets the chosen action run.
     */
    static void confirm() throws InterruptedException {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ProgramTestEnv.idle(1500);
    }

    /**
     * No wait happens here; callers idle or read the toast themselves after each attempt.
     */
    static void changePassword(Activity screen, String old, String now) {
        ((EditText) screen.findViewById(R.id.old_pass_word_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pass_word_et)).setText(now);
        screen.findViewById(R.id.ok).performClick();
    }

    /** Flips a notification switch as the user's touch does. */
    static void flip(Activity screen, int id) {
        Switch s = ((SettingSwitchView) screen.findViewById(id)).getSwitchButton();
        // The switch is held pressed during the click, as a finger would, then released.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }

    /** Taps a row of the settings page and opens the screen it starts. */
    static Activity tap(MainActivity desk, int row) throws Exception {
        // The click goes to the row's inner root view. The screen it starts is waited for up to
        // 2000 ms and opened.
        desk.settingView.findViewById(row).findViewById(R.id.root).performClick();
        return ProgramExample.open(ProgramTestEnv.nextActivity(2000));
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
