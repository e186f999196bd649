package com.lornetec.live800lib.live800sdk.ui.view.closedialog;

/**
 * Receives the close dialog's two choices, finish or close.
 */
public interface CloseDialogListener {

    void onFinish();

    void onClose();
}
