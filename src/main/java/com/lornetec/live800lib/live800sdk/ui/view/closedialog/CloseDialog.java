/*
 * A plain Dialog subtype built with a given theme and returned by CloseDialogFactory.
 */
package com.lornetec.live800lib.live800sdk.ui.view.closedialog;

import android.app.Dialog;
import android.content.Context;

public class CloseDialog extends Dialog {

    public CloseDialog(Context context, int theme) {
        super(context, theme);
    }
}
