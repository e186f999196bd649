/*
 * Builds the close dialog from liv_dialog_close_view with the liv_Dialog style and wires its two
 * areas to the listener passed at construction. The close area calls onClose, and the finish area
 * calls onFinish. Each create call inflates a new view and returns a new dialog that is not yet
 * shown.
 */
package com.lornetec.live800lib.live800sdk.ui.view.closedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornetec.live800sdk.R;

public class CloseDialogFactory {

    private Context context;
    CloseDialogListener listener;

    public CloseDialogFactory(Context context, CloseDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CloseDialog create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        CloseDialog dialog = new CloseDialog(context, R.style.liv_Dialog);
        // Inflated with no parent, so the wrap-content layout params are supplied in
        // setContentView below.
        View view = inflater.inflate(R.layout.liv_dialog_close_view, null);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.liv_close_rl);
        RelativeLayout finishLayout = (RelativeLayout) view.findViewById(R.id.liv_finish_rl);

        closeLayout.setOnClickListener(new CloseClickListener(this));
        finishLayout.setOnClickListener(new FinishClickListener(this));
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        return dialog;
    }
}
