/*
 * A chat input bar that holds a text field, three image buttons, an emoticon panel, a multi panel
 * and a suggestion list that can be shown above the input. setConfig must be called first: it
 * binds the three buttons to the configured panel tabs, adds the text and touch listeners, and
 * passes the configs to both panels. Typing drives onInputChanged, which swaps the third button
 * between a plus button and a send button. Panel changes go through setViewVisibilityForType,
 * which closes a panel at once for type 3 and posts a ShowTypeRunnable for other types. showType
 * records which panel is open and is shared with that runnable and the listeners.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.theme.BubbleTheme;
import com.lornetec.live800lib.live800sdk.lib.emoticon.EmoticonView;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.InputPanel;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;
import com.lornetec.live800lib.live800sdk.lib.multipanel.MultiPanelConfig;
import com.lornetec.live800lib.live800sdk.lib.multipanel.MultiPanelView;
import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.Locale;

public class InputView1 extends RelativeLayout {

    EmoticonView emoticonView;

    /**
     * Tab bound to firstView; set in bindFirstButton and null until setConfig runs, and read by
     * hideCurrentPanel and ShowTypeRunnable.
     */
    PanelTab firstButtonConfig;

    ImageView firstView;

    ImageView secondView;

    /**
     * The third button doubles as the plus button and the send button; showPlusButton and
     * showSendButton resize and restyle it.
     */
    Button thirdView;

    ChatEditText inputEdit;

    TextView inputButton;

    /**
     * Panel configuration from setConfig; the bind methods, the listeners and showPlusButton all
     * read it.
     */
    InputPanel config;

    /**
     * True while the input button replaces the text field, set by type 4 and cleared by types 1, 2
     * and 5.
     */
    boolean textMode = false;
    MultiPanelView multiPanelView;
    /**
     * True while the plus button is shown, so onInputChanged calls showSendButton only on the
     * change from empty to non-empty text, not for every typed character.
     */
    private boolean hintApplied = true;
    private ListView faqList;
    /**
     * In robot mode the send look is kept whatever the text, and onInputChanged and
     * ButtonTouchListener skip their button changes.
     */
    boolean robot = false;
    private FaqSpinnerAdapter faqAdapter;
    /**
     * Same list instance the adapter holds, so showRelatedItems refills it in place instead of
     * building a new adapter.
     */
    ArrayList<String> faqItems;
    RelativeLayout relatedLayout;

    /**
     * Shows up to three suggestion rows above the input and highlights the keyword in each. Null
     * or empty items hide the layout and leave the old list and keyword in the adapter.
     */
    public void showRelatedItems(ArrayList<String> items, String keyword) {
        if (items != null && items.size() > 0) {
            faqItems.clear();
            faqItems.addAll(items);
            faqAdapter.setKeyword(keyword);
            faqAdapter.notifyDataSetChanged();

            ViewGroup.LayoutParams layoutParams = relatedLayout.getLayoutParams();

            float height;
            // Each row takes 38dp and the height stops at three rows: 1 item gives 38dp, 2 give
            // 76dp, and 3 or more give 114dp, so 5 items still get 114dp and the list scrolls.
            if (items.size() == 1) {
                height = 38f;
            } else if (items.size() == 2) {
                height = 76f;
            } else {
                height = 114f;
            }

            int targetHeight = DensityUtil.dpToPx(height);
            layoutParams.height = targetHeight;
            relatedLayout.setLayoutParams(layoutParams);
            relatedLayout.setVisibility(VISIBLE);
        } else {
            relatedLayout.setVisibility(GONE);
        }
    }

    public void hideRelatedLayout() {
        relatedLayout.setVisibility(GONE);
    }

    public boolean isTextMode() {
        return textMode;
    }

    public ImageView getFirstView() {
        return firstView;
    }

    public TextView getInputButton() {
        return inputButton;
    }

    public EditText getInputEditView() {
        return inputEdit;
    }

    /**
     * Returns "" when the field has no Editable, so callers can test emptiness without a null
     * check.
     */
    public String getInputViewContent() {

        Editable editable = inputEdit.getText();
        if (null == editable)
            return "";

        return editable.toString();
    }

    public ImageView getSecondView() {
        return secondView;
    }

    public int getShowType() {
        return showType;
    }

    // 0: no panel, 1: emoticon panel, 2: multi panel
    int showType = 0;
    /**
     * Last action type; ButtonClickListener sets it to 3, and hideCurrentPanel restores the first
     * button's background only when it is 1.
     */
    int lastType = 0;

    public Button getThirdView() {
        return thirdView;
    }

    public InputView1(final Context context) {
        super(context);
        initViews(context);
    }

    public InputView1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InputView1(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view, so it must contain every id looked up here; the
     * suggestion list is wired to its adapter here because it does not depend on the panel config.
     */
    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.liv_view_input_view1, this);
        firstView = (ImageView) root.findViewById(R.id.first_iv);
        secondView = (ImageView) root.findViewById(R.id.second_iv);
        thirdView = (Button) root.findViewById(R.id.third_iv);
        inputEdit = (ChatEditText) root.findViewById(R.id.input_et);
        inputButton = (TextView) root.findViewById(R.id.input_button);
        emoticonView = (EmoticonView) root.findViewById(R.id.emoticon_view);
        multiPanelView = (MultiPanelView) root.findViewById(R.id.multi_panel_view);
        relatedLayout = (RelativeLayout) root.findViewById(R.id.rl);
        faqList = (ListView) root.findViewById(R.id.rl1);
        faqItems = new ArrayList<>();
        faqAdapter = new FaqSpinnerAdapter(context, faqItems);
        faqList.setAdapter(faqAdapter);
        faqList.setOnItemClickListener(new SuggestionItemClickListener(this));
    }

    private void applyEmoticonConfig (final InputPanel panel) {
        emoticonView.setConfig (panel.getEmoticonConfig ());
    }

    /**
     * In robot mode the send button stays, so text changes are ignored.
     */
    void onInputChanged(final String content) {

        if (robot)
            return;

        if (TextUtils.isEmpty(content)) {
            // Input的内容为空，显示加好键（更多按钮），直到有输入才显示发送按钮
            showPlusButton();
        } else {
            // 有输入就显示发送按钮
            if (hintApplied) {
                hintApplied = false;
                showSendButton();
            }
        }
    }

    private void applyMultiPanelConfig (final InputPanel panel) {
        MultiPanelConfig config = panel.getMultiPanelConfig ();
        multiPanelView.setConfig (config);
    }

    /**
     * Hides only the view for the current showType and does not reset showType; each caller sets
     * it afterwards.
     */
    final void hideCurrentPanel () {
        if (showType == 1) {
            emoticonView.setVisibility (GONE);

            if (lastType == 1) {
                if (firstButtonConfig.isSelected ()) {
                    firstView.setBackgroundResource (firstButtonConfig.getNormalResource ());
                }
            }

        } else if (showType == 2) {
            multiPanelView.setVisibility (GONE);
        }
    }

    @SuppressLint ("ClickableViewAccessibility")
    private void bindTextListeners () {
        inputEdit.addTextChangedListener (new InputTextWatcher (this));
        inputEdit.setOnTouchListener (new InputTouchListener (this));
    }

    /**
     * Turns the third button into a rounded send button tinted with the bubble colour, and narrows
     * the gap before the second button to fit it.
     */
    private void showSendButton () {

        String currentLanguage = Locale.getDefault ().getLanguage ();

        int extraWidth;
        int marginRight;

        // With an English locale the button is 45dp wide with a 5dp gap; any other language gives
        // 42dp wide with an 8dp gap.
        if (Locale.ENGLISH.getLanguage ().equals (currentLanguage)) {
            extraWidth = 45;
            marginRight = 5;
        } else {
            extraWidth = 42;
            marginRight = 8;
        }

        ViewGroup.LayoutParams params = thirdView.getLayoutParams ();
        getContext ();
        params.width = DensityUtil.dpToPx (extraWidth);
        params.height = DensityUtil.dpToPx (27f);
        // setPadding takes pixels, so this is 5px on each side, not 5dp.
        thirdView.setPadding (5, 5, 5, 5);
        thirdView.setText (getResources ().getString (R.string.lib_input_send));
        String bubbleColor = BubbleTheme.getBubbleColor();
        thirdView.setBackgroundResource(R.drawable.liv_shape_corners_button);
        // An empty bubble colour leaves the drawable's own colour.
        if (!TextUtils.isEmpty(bubbleColor)) {
            DrawableTinter.applyColorFilter(thirdView.getBackground(), bubbleColor).mutate();
        }
        thirdView.requestLayout ();

        // The cast requires secondView to sit in a LinearLayout; the bottom margin stays 11dp in
        // both button modes.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secondView.getLayoutParams ();
        layoutParams.setMargins (0, 0, DensityUtil.dpToPx (marginRight), DensityUtil.dpToPx (11f));
        secondView.requestLayout ();
    }

    /**
     * Restores the plus button: 25dp square, no text, the second tab's normal image, and a 19dp
     * gap before the second button. Setting hintApplied lets the next non-empty text switch back
     * to the send button. It reads config, so it must not run before setConfig.
     */
    final void showPlusButton () {

        hintApplied = true;

        ViewGroup.LayoutParams params = thirdView.getLayoutParams ();
        getContext ();
        params.width = DensityUtil.dpToPx (25f);
        params.height = DensityUtil.dpToPx (25f);
        thirdView.setText ("");
        thirdView.setBackgroundResource (config.getSecondTab ().getNormalResource ());
        thirdView.requestLayout ();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secondView.getLayoutParams ();
        layoutParams.setMargins (0, 0, DensityUtil.dpToPx (19f), DensityUtil.dpToPx (11f));
        secondView.requestLayout ();
    }

    @SuppressLint ("ClickableViewAccessibility")
    private void bindFirstButton () {

        firstButtonConfig = config.getFirstTab ();
        // The first button starts with its normal image and its touch and click handling comes
        // from the listener classes.
        firstView.setBackgroundResource (firstButtonConfig.getNormalResource ());
        firstView.setOnTouchListener (new EmptyTouchListener (this));
        firstView.setOnClickListener (new InputClickListener (this));
    }

    @SuppressLint ("ClickableViewAccessibility")
    private void bindSecondButton () {

        // The second button uses the config's third tab, while the third button below uses the
        // second tab.
        PanelTab tab = config.getThirdTab();
        secondView.setBackgroundResource (tab.getNormalResource ());
        secondView.setOnTouchListener (new TabTouchListener (this, tab));
        secondView.setOnClickListener (new PanelClickListener (this, tab));
    }

    @SuppressLint ("ClickableViewAccessibility")
    private void bindThirdButton () {

        PanelTab tab = config.getSecondTab();
        thirdView.setBackgroundResource (tab.getNormalResource ());
        // The touch listener changes the pressed and released images and the click listener
        // activates the tab, so both read the same tab.
        thirdView.setOnTouchListener (new ButtonTouchListener (this, tab));
        thirdView.setOnClickListener (new ButtonClickListener (this, tab));
    }

    /**
     * The context must be an Activity, since its window gives the token the keyboard is hidden
     * from; without a decor view there is nothing to hide.
     */
    public void hideKeyboard () {

        Context context = getContext ();
        View view = ( (Activity) context ).getWindow ().peekDecorView ();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
            if (null == imm)
                return;

            imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
        }
    }

    /**
     * Order matters: config is stored first because every bind step reads it, and the text watcher
     * it adds calls config.onInput.
     */
    public void setConfig (final InputPanel config) {
        this.config = config;

        bindFirstButton ();
        bindSecondButton ();
        bindThirdButton ();
        bindTextListeners ();

        applyMultiPanelConfig (config);
        applyEmoticonConfig (config);

        // The paste handler of the text field converts pasted text through this, which parses
        // emoticons with the same config's emoticon settings.
        inputEdit.setEmoticonConfig (new SpannableConverter (this, config));
    }

    public void setContent (final SpannableString content) {
        inputEdit.setText (content);
    }

    public void setContent (final String content) {
        inputEdit.setText (content);
    }

    /**
     * Entering robot mode forces the send button; leaving it re-runs onInputChanged on the current
     * text, so empty text brings back the plus button.
     */
    public void setRobot (final boolean isRobot) {

        this.robot = isRobot;
        if (robot) {
            showSendButton ();
        } else {
            Editable editable = inputEdit.getText ();
            String content;
            if (null == editable) {
                content = "";
            } else {
                content = editable.toString ();
            }

            onInputChanged (content);
        }
    }

    public void setSelection (final int length) {
        inputEdit.setSelection (length);
    }

    /**
     * Type 3 runs at once on the touch; other types first request the keyboard to close.
     */
    public void setViewVisibilityForType (final int type) {
        // 3: the input field was touched, close any open panel
        if (type == 3) {

            if (showType != 0) {
                hideCurrentPanel();
                showType = 0;
            }
        } else {

            hideKeyboard ();
            // A zero delay still queues the runnable, so the panel change runs after the current
            // touch or click handling returns.
            postDelayed (new ShowTypeRunnable(this, type), 0);
        }
    }
}
