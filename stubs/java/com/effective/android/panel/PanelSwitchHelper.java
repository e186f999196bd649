// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.interfaces.listener.OnViewClickListener;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the area under an input field between the soft keyboard, nothing, and one of the
 * activity's PanelViews. A click on a panel's trigger opens that panel (and hides the keyboard and
 * the other panels); a click on, or focus into, the input field brings the keyboard back. The input
 * field is the EditText nearest to the panels in the view tree.
 */
public class PanelSwitchHelper {
    private static final String TAG = "PanelSwitchHelper";

    private static final int STATE_NONE = 0;
    private static final int STATE_KEYBOARD = 1;
    private static final int STATE_PANEL = 2;

    private final Activity activity;
    private final List<PanelView> panels = new ArrayList<>();
    private final EditText editText;
    private final List<OnKeyboardStateListener> keyboardStateListeners;
    private final List<OnEditFocusChangeListener> editFocusChangeListeners;
    private final List<OnViewClickListener> viewClickListeners;
    private final List<OnPanelChangeListener> panelChangeListeners;
    private final boolean logSwitches;
    private final boolean sameTriggerOpensKeyboard;

    private int state = STATE_NONE;
    private PanelView shownPanel;
    private boolean keyboardPopup;

    private PanelSwitchHelper(Builder builder, boolean showKeyboard) {
        activity = builder.activity;
        keyboardStateListeners = builder.keyboardStateListeners;
        editFocusChangeListeners = builder.editFocusChangeListeners;
        viewClickListeners = builder.viewClickListeners;
        panelChangeListeners = builder.panelChangeListeners;
        logSwitches = builder.logSwitches;
        sameTriggerOpensKeyboard = builder.sameTriggerOpensKeyboard;

        View decorView = activity.getWindow().getDecorView();
        // In this stub the panels are every PanelView anywhere under the window's decor view, and
        // the input field is the first EditText reached by searching upward from the first panel,
        // or the whole window when there are no panels. The real library instead takes its panels
        // from the PanelContainer inside a PanelSwitchLayout and is given its input field by the
        // layout.
        collectPanels(decorView);
        editText = panels.isEmpty() ? findEditText(decorView) : findEditTextNear(panels.get(0));

        for (final PanelView panel : panels) {
            panel.setVisibility(View.GONE);
            View trigger = decorView.findViewById(panel.getTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClickBefore(v);
                        if (state == STATE_PANEL && shownPanel == panel) {
                            if (sameTriggerOpensKeyboard) {
                                showKeyboard();
                            } else {
                                hidePanelAndKeyboard();
                            }
                        } else {
                            showPanel(panel);
                        }
                    }
                });
            }
            listenToPanelSize(panel);
        }

        if (editText != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    for (OnEditFocusChangeListener listener : editFocusChangeListeners) {
                        listener.onFocusChange(v, hasFocus);
                    }
                    if (hasFocus && state != STATE_KEYBOARD) {
                        showKeyboard();
                    }
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClickBefore(v);
                    if (state != STATE_KEYBOARD) {
                        showKeyboard();
                    }
                }
            });
        }

        watchKeyboardHeight(decorView);

        if (showKeyboard && editText != null) {
            showKeyboard();
        }
    }

    /**
     * Hides the shown panel and the keyboard.
     */
    public void a() {
        hidePanelAndKeyboard();
    }

    private void hidePanelAndKeyboard() {
        hideKeyboard();
        hidePanels();
        changeState(STATE_NONE, null);
    }

    private void showPanel(PanelView panel) {
        hideKeyboard();
        for (PanelView other : panels) {
            if (other != panel) {
                other.setVisibility(View.GONE);
            }
        }
        panel.setVisibility(View.VISIBLE);
        changeState(STATE_PANEL, panel);
    }

    private void showKeyboard() {
        hidePanels();
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        changeState(STATE_KEYBOARD, null);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void hidePanels() {
        for (PanelView panel : panels) {
            panel.setVisibility(View.GONE);
        }
    }

    private void changeState(int newState, PanelView panel) {
        if (state == newState && shownPanel == panel) {
            return;
        }
        state = newState;
        shownPanel = panel;
        if (logSwitches) {
            Log.d(TAG, "state " + newState + (panel == null ? "" : ", panel " + panel.getTriggerViewId()));
        }
        for (OnPanelChangeListener listener : panelChangeListeners) {
            if (newState == STATE_KEYBOARD) {
                listener.onKeyboard();
            } else if (newState == STATE_PANEL) {
                listener.onPanel(panel);
            } else {
                listener.onNone();
            }
        }
    }

    private void notifyClickBefore(View view) {
        for (OnViewClickListener listener : viewClickListeners) {
            listener.onClickBefore(view);
        }
    }

    private void listenToPanelSize(final PanelView panel) {
        panel.setSizeListener(new PanelView.SizeListener() {
            @Override
            public void onSizeChanged(PanelView panelView, int oldWidth, int oldHeight, int width, int height) {
                boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                for (OnPanelChangeListener listener : panelChangeListeners) {
                    listener.onPanelSizeChange(panelView, portrait, oldWidth, oldHeight, width, height);
                }
            }
        });
    }

    /**
     * Reports the keyboard as open while the window's visible frame ends well above the screen's
     * bottom.
     */
    private void watchKeyboardHeight(final View decorView) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = decorView.getRootView().getHeight();
                int height = rootHeight - frame.bottom;
                // A bar at the bottom of the screen takes less than a fifth of it; a keyboard more.
                boolean popup = frame.bottom > 0 && height > rootHeight / 5;
                if (popup != keyboardPopup) {
                    keyboardPopup = popup;
                    for (OnKeyboardStateListener listener : keyboardStateListeners) {
                        listener.onKeyboardChange(popup, popup ? height : 0);
                    }
                }
            }
        });
    }

    private void collectPanels(View view) {
        if (view instanceof PanelView) {
            panels.add((PanelView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPanels(group.getChildAt(i));
            }
        }
    }

    private static EditText findEditTextNear(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            EditText found = findEditText((View) parent);
            if (found != null) {
                return found;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Activity activity;
        private final List<OnKeyboardStateListener> keyboardStateListeners = new ArrayList<>();
        private final List<OnEditFocusChangeListener> editFocusChangeListeners = new ArrayList<>();
        private final List<OnViewClickListener> viewClickListeners = new ArrayList<>();
        private final List<OnPanelChangeListener> panelChangeListeners = new ArrayList<>();
        private boolean logSwitches;
        private boolean sameTriggerOpensKeyboard;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            keyboardStateListeners.add(listener);
            return this;
        }

        public Builder addEditTextFocusChangeListener(OnEditFocusChangeListener listener) {
            editFocusChangeListeners.add(listener);
            return this;
        }

        public Builder addViewClickListener(OnViewClickListener listener) {
            viewClickListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelChangeListeners.add(listener);
            return this;
        }

        /**
         * Whether each switch is written to the log.
         */
        public Builder a(boolean logSwitches) {
            this.logSwitches = logSwitches;
            return this;
        }

        /**
         * Whether a second click on the open panel's trigger brings the keyboard (true) or closes
         * the panel (false).
         */
        public Builder b(boolean sameTriggerOpensKeyboard) {
            this.sameTriggerOpensKeyboard = sameTriggerOpensKeyboard;
            return this;
        }

        /**
         * Builds the helper over the activity's current views; showKeyboard opens the keyboard at
         * once.
         */
        public PanelSwitchHelper c(boolean showKeyboard) {
            return new PanelSwitchHelper(this, showKeyboard);
        }
    }
}
