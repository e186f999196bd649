package com.lornetec.saas.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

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
    static void run(MainActivity desk) throws Exception {
        desk.vp.setCurrentItem(2, false); // the settings tab
        while (ProgramExample.next(300) != null) ; // screens started before (the chat screen) are left closed
        // change the online status (cmd=316)
        Activity status = tap(desk, R.id.account_status_sv);
        status.findViewById(R.id.busy_cl).performClick();
        ProgramExample.idle(1500);
        System.out.println("JOB change the online status: status " + ChatData.getInstance().getAccount().getSelectedLoginStatus()
                + (visible(status, R.id.busy_iv) ? ", busy checked" : ", busy not checked"));
        status.findViewById(R.id.online_cl).performClick();
        ProgramExample.idle(1500);
        status.finish();

        // change the password (cmd=323): the rules refuse a short one; then there and back again
        Activity password = tap(desk, R.id.change_password_sv);
        changePassword(password, "alice123", "abc1");
        String refused = ShadowToast.getTextOfLatestToast();
        changePassword(password, "alice123", "alice2024");
        ProgramExample.idle(1500);
        boolean changed = password.isFinishing();
        password = tap(desk, R.id.change_password_sv);
        changePassword(password, "alice2024", "alice123");
        ProgramExample.idle(1500);
        System.out.println("JOB change the password: 'abc1' refused (" + refused + "), alice2024 "
                + (changed ? "accepted" : "refused") + ", back to alice123 " + (password.isFinishing() ? "accepted" : "refused"));

        // the system settings: auto-FAQ kept locally, display visitors sent (cmd=365)
        Activity system = tap(desk, R.id.system_settings_sv);
        system.findViewById(R.id.faq_button).performClick();
        boolean faq = ChatData.getInstance().isAutoFaq();
        system.findViewById(R.id.faq_button).performClick();
        system.findViewById(R.id.display_visitors_button).performClick();
        ProgramExample.idle(1500);
        boolean display = ChatData.getInstance().isDisplayVisitor();
        system.findViewById(R.id.display_visitors_button).performClick();
        ProgramExample.idle(1500);
        System.out.println("JOB system settings: auto-FAQ off -> " + faq + ", display visitors off -> " + display
                + ", on again -> " + ChatData.getInstance().isDisplayVisitor());
        system.finish();

        // the notification settings: downloaded at login (cmd=379 dl), one turned off after the confirm dialog (379 up)
        Activity inform = tap(desk, R.id.inform_settings_sv);
        String before = InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST).toString();
        flip(inform, R.id.notification_setting_transfer_request_set);
        String asked = ProgramExample.contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                inform.getString(R.string.inform_setting_transfer_request_close_warning)) ? "confirm dialog" : "no dialog";
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notification_setting_close_confirm_tv).performClick();
        ProgramExample.idle(1500);
        String off = InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST).toString();
        flip(inform, R.id.notification_setting_transfer_request_set);
        ProgramExample.idle(1500);
        System.out.println("JOB notification settings: transfer requests " + before + ", " + asked + ", then " + off
                + ", on again " + InformManager.getInstance().getStatus(InformType.TRANSFER_REQUEST));
        inform.finish();

        // the auto-reply and welcome settings (cmd=373), shown from the 890 the poll delivered
        Activity auto = tap(desk, R.id.auto_answer);
        Xml890Message was = ChatData.getInstance().getXml890Message();
        String shown = "auto-reply " + was.getEnableAutoResponse() + " '" + was.getResponseContent() + "', welcome " + was.getEnableAutoWelcome();
        if (!visible(auto, R.id.auto_welcome_content_item)) {
            auto.findViewById(R.id.welcome_switch_button).performClick();
            ProgramExample.idle(1500);
        }
        auto.findViewById(R.id.auto_welcome_content_item).performClick();
        Activity edit = ProgramExample.open(ProgramExample.next(2000));
        ((EditText) edit.findViewById(R.id.content_et)).setText("欢迎光临 Demo Shop");
        edit.findViewById(R.id.ok).performClick();
        ProgramExample.idle(1500);
        Xml890Message now = ChatData.getInstance().getXml890Message();
        System.out.println("JOB auto-reply and welcome: polled " + shown + "; saved welcome " + now.getEnableAutoWelcome()
                + " '" + now.getWelcomeContent() + "'" + (edit.isFinishing() ? ", editor closed" : ", editor open"));
        auto.findViewById(R.id.welcome_switch_button).performClick();
        ProgramExample.idle(1500);
        auto.finish();

        // update FAQ (cmd=320, 349, 320 self=1); the FAQ and links come by the poll and show in the FAQ screen
        desk.settingView.findViewById(R.id.update_faq).findViewById(R.id.root).performClick();
        ProgramExample.idle(5000);
        Activity faqs = ProgramExample.open(new android.content.Intent(desk, FAQAndLinkActivity.class));
        System.out.println("JOB update FAQ: company FAQ ver " + ChatData.getInstance().getAccount().getCompanyFaqVer() + ", links ver "
                + ChatData.getInstance().getAccount().getCommonlyUsedLinkVer() + ", private ver " + ChatData.getInstance().getAccount().getPrivateFaqVer()
                + "; FAQ screen shows 'Opening hours': " + ProgramExample.contains(faqs.getWindow().getDecorView(), "Opening hours"));
        faqs.finish();

        // bind a serial number: the data file's only serial (carol's) is typed three times; the local check decides first
        Activity bind = tap(desk, R.id.one_time_password_sv);
        StringBuilder tries = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            ProgramExample.type(bind, R.id.serial_number_input_view, "SN20240001");
            bind.findViewById(R.id.ok_btn).performClick();
            tries.append(i < 2 ? " toast '" + ShadowToast.getTextOfLatestToast() + "'" : "");
        }
        android.content.Intent verification = ProgramExample.next(500);
        System.out.println("JOB bind a serial number: SN20240001 refused locally:" + tries + ", then dialog '"
                + (ProgramExample.contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.serial_number_verify_error_too_much))
                ? bind.getString(R.string.serial_number_verify_error_too_much) : "none") + "'; cmd=370 "
                + (verification == null ? "not reached (no serial of the data file passes the local check)" : "opened " + verification.getComponent().getShortClassName()));
        ShadowDialog.getLatestDialog().dismiss();
        bind.finish();
    }

    static void changePassword(Activity screen, String old, String now) {
        ((EditText) screen.findViewById(R.id.old_pass_word_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pass_word_et)).setText(now);
        screen.findViewById(R.id.ok).performClick();
    }

    /** Flips a notification switch as the user's touch does. */
    static void flip(Activity screen, int id) {
        Switch s = ((SettingSwitchView) screen.findViewById(id)).getSwitchButton();
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }

    /** Taps a row of the settings page and opens the screen it starts. */
    static Activity tap(MainActivity desk, int row) throws Exception {
        desk.settingView.findViewById(row).findViewById(R.id.root).performClick();
        return ProgramExample.open(ProgramExample.next(2000));
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
