package com.lornetec.saas.activity;

import android.app.Activity;
import android.view.View;

import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;

/**
 * The settings page's jobs from the desk against the stand-in: each row's screen, one JOB line each.
 * Run from ProgramExample.run after the desk is up.
 */
class ProgramExampleSettingsJobs {
    static void run(MainActivity desk) throws Exception {
        // change the online status (cmd=316)
        Activity status = tap(desk, R.id.account_status_sv);
        status.findViewById(R.id.busy_cl).performClick();
        ProgramExample.idle(1500);
        System.out.println("JOB change the online status: status " + ChatData.getInstance().getAccount().getSelectedLoginStatus()
                + (visible(status, R.id.busy_iv) ? ", busy checked" : ", busy not checked"));
        status.findViewById(R.id.online_cl).performClick();
        ProgramExample.idle(1500);
        status.finish();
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
