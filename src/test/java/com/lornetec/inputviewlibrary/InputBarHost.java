/*
 * Builds a real InputView inside a Robolectric activity, wired the way a chat screen wires it: an
 * emoticon config, a more panel, an input config and a panel listener. Every callback the bar
 * makes is appended to one of the public lists, so a test can assert what happened and in which
 * order. The constructor runs the whole setup and ends by idling the main looper, so the bar is
 * laid out before any test reads it. Tests then reach child views with find and check panel state
 * with panelShown.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornetec.emotioinviewlibrary.EmoticonConfig;
import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import live800.com.multipanellibrary.BaseMultiPanelConfig;
import live800.com.multipanellibrary.MultiPanelBean;

import static org.robolectric.Shadows.shadowOf;

/**
 * An input bar in an activity, set up the way a chat screen sets it up: ten emoticons whose code
 * is "[eN]", and a more panel of `panelItems` items that count their clicks.
 */
public class InputBarHost {
    public final Activity activity;
    public final InputView inputView;
    /**
     * Each list receives one entry per callback, in call order: onTextChange, onSelectFaq, a
     * more-panel item click (its "itemN" name) and each onSwitch from the panel listener.
     */
    public final List<String> textChanges = new ArrayList<>();
    public final List<String> selectedFaqs = new ArrayList<>();
    public final List<String> panelClicks = new ArrayList<>();
    public final List<Boolean> panelSwitches = new ArrayList<>();
    public final EmoticonConfig emoticonConfig;
    public final BaseMultiPanelConfig panelConfig;

    public InputBarHost(int panelItems) {
        // setup() drives the activity through create, start and resume, so views added later are
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        inputView = new InputView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(inputView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);

        emoticonConfig = new EmoticonConfig(10, 3, 5) {
            @Override
            public void insertEmoticon(EditText editText, int targetIndex) {
                // Inserts at the cursor rather than appending; with "hi " and the cursor at 3,
                // index 2 gives "hi [e2]".
                editText.getText().insert(editText.getSelectionStart(), "[e" + targetIndex + "]");
            }

            @Override
            public void deleteEmoticon(EditText editText) {
                int end = editText.getText().length();
                // Removes everything from the last '[' to the end, so "ab[e1]" becomes "ab"; with
                // no '[' it drops one character, and on empty text end is 0, so delete(0, 0)
                // changes nothing.
                int start = editText.getText().toString().lastIndexOf('[');
                editText.getText().delete(start < 0 ? Math.max(0, end - 1) : start, end);
            }

            @Override
            public void loadEmoticonIcon(ImageView imageView, int targetIndex) {
                // Every emoticon cell shows the same image, so tests cannot tell cells apart by
                // their icon.
                imageView.setImageResource(com.lornetec.emotioinviewlibrary.R.mipmap.btn_delete1);
            }
        };
        panelConfig = new BaseMultiPanelConfig(2, 4);
        ArrayList<MultiPanelBean> beans = new ArrayList<>();
        for (int i = 0; i < panelItems; i++) {
            // Copied into a final local so each listener keeps its own name; clicking position i
            // records "item" + i.
            final String name = "item" + i;
            beans.add(new MultiPanelBean(R.mipmap.panel_but_keyboard, R.string.send, new MultiPanelBean.ClickListener() {
                @Override
                public void onClick() {
                    panelClicks.add(name);
                }
            }));
        }
        panelConfig.setMultiPanelBeans(beans);

        inputView.setConfig(new BaseInputViewConfig(panelConfig, emoticonConfig) {
            @Override
            public void onTextChange(String s) {
                textChanges.add(s);
            }

            @Override
            public void onSelectFaq(String result) {
                selectedFaqs.add(result);
            }

            @Override
            public SpannableString onContent2Emoticon(String content) {
                // Hands the text back unchanged, so no emoticon images are put into it.
                return new SpannableString(content);
            }
        });
        // Gives the emoticon config the bar's own edit text, so insertEmoticon and deleteEmoticon
        // change what the user sees.
        emoticonConfig.setEditText(inputView.getInputEditView());
        inputView.setPanelAndKeyboardListener(new InputView.PanelKeyboardListener() {
            @Override
            public void onSwitch(boolean isShowing) {
                panelSwitches.add(isShowing);
            }
        });
        // Lets layout and posted work from setContentView and setConfig run before the caller
        // inspects any view.
        idle();
    }

    public static void idle() {
        // Moves the paused main looper's clock forward 100 ms, running every task that falls due
        // in that time, not only the ones ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public <T extends View> T find(int id) {
        return inputView.findViewById(id);
    }

    /**
     * Whether the panel holding this view is open.
     */
    public boolean panelShown(int id) {
        // Reads the parent's visibility, because a panel is opened or closed by its container and
        // not by the view passed in.
        return ((View) find(id).getParent()).getVisibility() == View.VISIBLE;
    }
}
