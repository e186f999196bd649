/*
 * Hides the soft keyboard for an EditText by asking the activity's input method service to drop
 * input from the window that holds that edit.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具
 */
public final class KeyboardUtils {
    public static void hideKeyboard(EditText edit, Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.
                INPUT_METHOD_SERVICE);
        // Without an input method service there is nothing to hide, so the method returns quietly.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

}
