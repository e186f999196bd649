package com.lornetec.live800lib.live800sdk.ui.view.closedialog;

import android.view.View;

/**
 * Forwards a tap on the close dialog's finish area to the factory's listener as onFinish, reading
 * the listener at click time.
 */
class FinishClickListener implements View.OnClickListener {
    final CloseDialogFactory builder;

    FinishClickListener(CloseDialogFactory closeDialogFactory) {
        builder = closeDialogFactory;
    }

    @Override
    public void onClick(View v) {
        builder.listener.onFinish();
    }
}
