/*
 * A composite chat input bar built on ConstraintLayout, with three configurable icons, an edit
 * box, an emoji panel, a multi-function panel and a list of suggested FAQ texts. initView inflates
 * the children when the view is constructed, and setConfig must run before any user interaction,
 * because every touch, click and text-change handler reads config or firstIconConfig. showType
 * records which panel is open. setViewVisibilityForType hides the keyboard and then switches
 * panels. A TextWatcher turns the third icon into a labelled send button while the box holds text.
 * setClickView switches the whole bar between an enabled and a disabled state by swapping touch
 * listeners.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.emotioinviewlibrary.EmotioinView;
import com.lornetec.inputviewlibrary.config.IconConfig;
import com.lornetec.inputviewlibrary.config.InputViewConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

import live800.com.multipanellibrary.MultipanelView;

/**
 * 输入框
 */
public class InputView1 extends ConstraintLayout {
    /**
     * A Button rather than an ImageView because it also displays the send string and changes size
     * when the edit box is not empty.
     */
    private Button thirdView;
    private ImageView firstView;
    private ImageView secondView;

    private EditText inputEt;
    /**
     * Only ever holds DEFAULT_TYPE, EMOTION_TYPE or MORE_TYPE, meaning no panel, the emoji panel
     * or the multi-function panel is visible.
     */
    private int showType = DEFAULT_TYPE;
    private EmotioinView emotioinview;
    private MultipanelView multipanelView;
    private RelativeLayout autoFaqRl;
    private RecyclerView autoFaqRv;
    private FaqSpinnerAdapter faqSpinnerAdapter;
    private ArrayList<String> faqSqinnerList;
    private InputViewConfig config;
    /**
     * Set to 1, 2 or 3 by the icon click listeners; the emoji toggle-off branch reads it to decide
     * whether the first icon needs resetting.
     */
    private int onClickViewForPositon = 0;
    /**
     * Tracks the send-button layout, so the widening in the text watcher runs only on the
     * empty-to-non-empty transition and not on every keystroke.
     */
    private boolean isInputViewEmpty = true;

    //标记当前的矮脚是否为自动模式
    private boolean isAuto = false;

    /**
     * EDIT_TYPE is only a request value for setViewVisibilityForType: it closes any open panel and
     * leaves showType at DEFAULT_TYPE.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int EMOTION_TYPE = 1;
    public static final int MORE_TYPE = 2;
    public static final int EDIT_TYPE = 3;

    //普通用户端发送的输入框
    public static final int INPUTVIEW_CONFIG_SAAS_VISITOR = 1;
    //普通用户端发送的输入框
    public static final int INPUTVIEW_CONFIG_SAAS_IM_VISITOR = 2;
    //sdk发送的输入框
    public static final int INPUTVIEW_CONFIG_SDK_CHAT = 3;
    //sdk机器人发送的输入框
    public static final int INPUTVIEW_CONFIG_SDK_ROBOT = 4;

    @IntDef({ InputView1.DEFAULT_TYPE, InputView1.EMOTION_TYPE , InputView1.MORE_TYPE  })
    @Retention(RetentionPolicy.SOURCE)
    public @interface inputViewShowType {
    }

    @IntDef({ InputView1.INPUTVIEW_CONFIG_SAAS_VISITOR, InputView1.INPUTVIEW_CONFIG_SAAS_IM_VISITOR , InputView1.INPUTVIEW_CONFIG_SDK_CHAT ,InputView1.INPUTVIEW_CONFIG_SDK_ROBOT })
    @Retention(RetentionPolicy.SOURCE)
    public @interface inputviewConfigType {
    }





    /**
     * Each constructor only inflates and binds child views; icons and listeners stay unconfigured
     * until setConfig is called.
     */
    public InputView1(Context context) {
        super(context);

        initView(context);
    }

    public InputView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public InputView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    /**
     * Returns the live EditText, so a caller's changes to it also fire this view's text watcher.
     */
    public EditText getInputEditView(){
        return inputEt;
    }

    /**
     * 获得输入框内容
     *
     * @return
     */
    public String getInputViewContent() {
        // A null Editable maps to an empty string, so callers such as the third icon's
        // TextUtils.isEmpty checks never receive null.
        Editable msg = inputEt.getText();

        return null == msg ? "" : msg.toString();
    }

    /**
     * 显示对应类型的View
     *
     * @param type
     */
    public void setViewVisibilityForType(@inputViewShowType int type) {
        // Edit mode only closes an open panel and restores the first icon; it does not touch the
        // keyboard, because the EditText touch that triggers it brings the keyboard up itself.
        if (type == InputView1.EDIT_TYPE) { // 输入框模式
            if (showType != InputView1.DEFAULT_TYPE) {
                viewForGone();
                showType = DEFAULT_TYPE;
                firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
            }

        } else {//点击功能功能模式，即点击emoji按钮或者点击多功能面板按钮
            // Needs getContext() to be an Activity, because concealKeyboard casts it.
            concealKeyboard();

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // with one. With a delay of 0 the panel change happens on a later pass of that loop,
            // after the hide-keyboard request has been issued.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    // DEFAULT_TYPE: closes whichever panel showType names and resets the first
                    // icon.
                    if (type == DEFAULT_TYPE) {
                        viewForGone();
                        showType = DEFAULT_TYPE;
                        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                    }

                    if (type == EMOTION_TYPE) {//emotion 面板
                        // The emoji request toggles. From DEFAULT the panel opens; from EMOTION it
                        // closes; from MORE, viewForGone hides the multi-panel before the emoji
                        // panel is shown.
                        if (showType == DEFAULT_TYPE) {
                            emotioinview.setVisibility(VISIBLE);
                            showType = EMOTION_TYPE;
                        } else if (showType == EMOTION_TYPE) {
                            emotioinview.setVisibility(GONE);

                            // When the emoji panel closes, the first icon always returns to its
                            // normal drawable, whichever icon was clicked last.
                            if (onClickViewForPositon == 1 && firstIconConfig.isHaveSelectStatus()) {
                                firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                            }

                            showType = DEFAULT_TYPE;
                            firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                        } else {
                            viewForGone();
                            emotioinview.setVisibility(VISIBLE);
                            showType = EMOTION_TYPE;
                        }
                    }

                    if (type == MORE_TYPE) {//更多面板
                        // Opening or closing the more panel resets the first icon to its normal
                        // drawable in every branch, so that icon never stays selected while the
                        // emoji panel is not showing.
                        if (firstIconConfig.isHaveSelectStatus()) {
                            firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                        }

                        // The same toggle as emoji: DEFAULT opens the more panel, a second MORE
                        // request closes it, and from EMOTION the emoji panel is hidden first.
                        if (showType == DEFAULT_TYPE) {
                            multipanelView.setVisibility(VISIBLE);
                            showType = MORE_TYPE;
                        } else if (showType == MORE_TYPE) {
                            multipanelView.setVisibility(GONE);
                            showType = DEFAULT_TYPE;
                        } else {
                            viewForGone();
                            multipanelView.setVisibility(VISIBLE);
                            showType = MORE_TYPE;
                        }


                        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                    }
                }
            }, 0);
        }
    }

    /**
     * 设置文本内容
     * @param content
     */
    public void serContent(String content) {
        // Once setConfig has registered the text watcher, this also drives the send-button layout
        // and config.onTextChange.
        inputEt.setText(content);
    }

    public void setSelection(int position){
        inputEt.setSelection(position);
    }


    /**
     * 设置是否可以点击输入，true表示可以点击， false 表示不可以，即disable
     *
     * @param isClick
     */
    public void setClickView(boolean isClick) {
        // true re-enables input and the icons; false blocks all touches, clears the text and
        // closes panels.
        if (isClick) {
            inputEt.setHint(getResources().getString(R.string.chat_input_view_placeholder));
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.input_et) {
                        setViewVisibilityForType(EDIT_TYPE);
                    }
                    return false;
                }
            });
            inputEt.setCursorVisible(true);
            inputEt.setClickable(true);
            // Returning false lets the EditText still handle the touch to take focus and place the
            // cursor, after the panels are reset and config is told the box got focus.
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("TAG", "inputEtonTouch");
                    setViewVisibilityForType(InputView1.EDIT_TYPE);
                    config.onInputViewGetfocus();
                    return false;
                }
            });
            // The icons get back the press listeners set up by setConfig, so the icon's click
            // listener still fires.
            firstView.setOnTouchListener(firstTouchListener);
            secondView.setOnTouchListener(secondTouchListener);
            thirdView.setOnTouchListener(thirdTouchListener);

            multipanelView.setClick(true);
        } else {
            // Each blocking listener returns true to consume the touch, so the view's own touch
            // handling, and with it the click listeners, never run.
            inputEt.setHint(getResources().getString(R.string.chat_end_input_view_placeholder));
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //如果不可以点击则消费点击事件
                    return true;
                }
            });
            // Clearing the text goes through the text watcher, so the third icon reverts to its
            // icon form and config.onTextChange receives an empty string.
            inputEt.setText("");
            inputEt.setCursorVisible(false);
            inputEt.setClickable(false);
            firstView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            secondView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            thirdView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            multipanelView.setClick(false);
            // Closes any open panel; this path also hides the keyboard and therefore needs an
            // Activity context.
            setViewVisibilityForType(DEFAULT_TYPE);
        }

    }

    /**
     * 键盘收起
     */
    public void concealKeyboard() {
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // nothing to hide from, so the call is skipped.
        View view = ((Activity) getContext()).getWindow().peekDecorView();

        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }



    public void openAutoFaq(ArrayList<String> list) {
        // An empty or null list hides the suggestions. A true isAuto (set when a suggestion was
        // picked) also hides them and clears the flag, so the first call after a pick closes the
        // list even when new items arrive.
        if (null == list || list.size() <= 0 || isAuto) {
            isAuto = false;
            autoFaqRl.setVisibility(GONE);
        } else {
            // faqSqinnerList is the same list the adapter was built with, so it is refilled in
            // place and the adapter is notified.
            faqSqinnerList.clear();
            faqSqinnerList.addAll(list);
            faqSpinnerAdapter.notifyDataSetChanged();

            ViewGroup.LayoutParams para;
            para = autoFaqRl.getLayoutParams();
            // The height grows 38 units per row up to three rows: 1 item gives 38, 2 give 76, and
            // 3 or more give 114, each passed through SizeUtils.dp2px.
            if (list.size() == 1) {
                para.height = SizeUtils.dp2px(getContext(), 38);
            } else if (list.size() == 2) {
                para.height = SizeUtils.dp2px(getContext(), 76);
            } else {
                para.height = SizeUtils.dp2px(getContext(), 114);
            }
            autoFaqRl.setLayoutParams(para);
            autoFaqRl.setVisibility(VISIBLE);
        }
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }



    /**
     * Both keyboard helpers pass the edit box to KeyboardUtils and leave showType unchanged, so an
     * open panel stays visible.
     */
    public void openKeybord() {
        KeyboardUtils.openKeybord(inputEt, getContext());
    }


    public void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(inputEt, activity);
    }


    /**
     * The icon initialisers must run before any panel switch, because setViewVisibilityForType
     * reads firstIconConfig and the handlers set here read config.
     */
    public void setConfig(InputViewConfig config, int configType) {

        this.config = config;
        //输入框布局
        initFirstView();
        initSecondView();
        initThirdView();
        initEditView();
        initMultipanelView(config);
        initEmoticonView(config);
    }

    /**
     * 实现隐藏显示不同的View
     */
    private void viewForGone() {
        // Hides only the panel named by the current showType and leaves showType unchanged; every
        // caller assigns the new value itself.
        if (showType == DEFAULT_TYPE) {
            //不需要隐藏
        } else if (showType == EMOTION_TYPE) {
            emotioinview.setVisibility(GONE);
        } else if (showType == MORE_TYPE) {
            multipanelView.setVisibility(View.GONE);
        }
    }

    /**
     * The touch listener fields are kept so setClickView(true) can restore the press-feedback
     * listeners after the disabled state replaced them.
     */
    private IconConfig firstIconConfig;
    private OnTouchListener firstTouchListener;
    private OnTouchListener secondTouchListener;
    private OnTouchListener thirdTouchListener;

    /**
     * Registers the watcher that reshapes the send button and forwards every text change to
     * config.
     */
    private void initEditView() {
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The non-empty branch does its layout work only on the first character after an
                // empty state, tracked by isInputViewEmpty.
                if (s != null && s.toString().length() > 0) {
                    if (isInputViewEmpty) {//如果是输入第一个文字

                        isInputViewEmpty = false;

                        //英文的发送标签较长，按钮加宽
                        int secondVielMagins = 11;
                        // Defaults are width 42 and right margin 8 for the second icon; for the
                        // "en" locale they become 45 and 5, and the bottom margin stays 11 in both
                        // cases.
                        int secondVielMaginsRight = 8;
                        int thirdViewWidth = 42;
                        if("en".equals(Locale.getDefault().getLanguage())){
                            secondVielMaginsRight = 5;
                            thirdViewWidth = 45;
                        }
                        ConstraintLayout.LayoutParams third_para = (ConstraintLayout.LayoutParams) thirdView.getLayoutParams();
                        third_para.width = SizeUtils.dp2px(getContext(), thirdViewWidth);
                        third_para.height = SizeUtils.dp2px(getContext(), 27);

                        // setPadding takes raw pixels, so this padding is 5 px and not scaled like
                        // the dp2px sizes.
                        thirdView.setPadding(5, 5, 5, 5);
                        thirdView.setText(getResources().getString(R.string.send));
                        thirdView.setBackgroundResource(R.drawable.shape_corners_button);
                        thirdView.requestLayout();

                        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) secondView.getLayoutParams();
                        para.setMargins(0, 0, SizeUtils.dp2px(getContext(), secondVielMaginsRight), SizeUtils.dp2px(getContext(), secondVielMagins));
                        secondView.requestLayout();
                    }

                } else {
                    // Runs on every change that leaves the box empty: the send button becomes a 25
                    // by 25 icon with the third icon's normal drawable, and the second icon's
                    // right margin goes back to 19.
                    isInputViewEmpty = true;

                    //还原发送按钮状态
                    ConstraintLayout.LayoutParams third_para = (ConstraintLayout.LayoutParams) thirdView.getLayoutParams();
                    third_para.width = SizeUtils.dp2px(getContext(), 25);
                    third_para.height = SizeUtils.dp2px(getContext(), 25);
                    thirdView.setText("");
                    thirdView.setBackgroundResource(config.getThirdIconConfig().getNormaiRes());
                    thirdView.requestLayout();

                    ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) secondView.getLayoutParams();
                    para.setMargins(0, 0, SizeUtils.dp2px(getContext(), 19), SizeUtils.dp2px(getContext(), 11));
                    secondView.requestLayout();
                }
                // Called on every change, including the empty case, with null mapped to an empty
                // string.
                config.onTextChange((s == null) ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false keeps normal EditText focus and cursor handling after the panels are
        // closed and config is notified.
        inputEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("TAG", "inputEtonTouch");
                setViewVisibilityForType(InputView1.EDIT_TYPE);
                config.onInputViewGetfocus();
                return false;
            }
        });
    }

    /**
     * The emoji panel's config comes from the same InputViewConfig, which is passed in rather than
     * read from the field.
     */
    private void initEmoticonView(InputViewConfig config) {
        emotioinview.setConfig(config.getEmojiConfig());
    }



    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly under this
        // ConstraintLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_input_view1, this);
        firstView = contentView.findViewById(R.id.first_iv);
        secondView = contentView.findViewById(R.id.second_iv);
        thirdView = contentView.findViewById(R.id.third_iv);
        inputEt = contentView.findViewById(R.id.input_et);
        emotioinview = contentView.findViewById(R.id.emotioinview);
        multipanelView = contentView.findViewById(R.id.multipanelview);
        autoFaqRl = contentView.findViewById(R.id.rl);
        autoFaqRv = contentView.findViewById(R.id.rl1);

        // The adapter keeps this list as its data, which is why openAutoFaq mutates it instead of
        // replacing it.
        faqSqinnerList = new ArrayList<>();
        faqSpinnerAdapter = new FaqSpinnerAdapter(faqSqinnerList);
        autoFaqRv.setAdapter(faqSpinnerAdapter);
        autoFaqRv.setLayoutManager(new LinearLayoutManager(getContext()));
        faqSpinnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing first runs the watcher's empty branch, so the following setText takes
                // the first-character branch again, and config.onTextChange receives an empty
                // string and then the FAQ text.
                inputEt.setText("");

                // Set before the FAQ text is inserted, so code reached through config.onTextChange
                // during that setText already sees isAuto() as true.
                isAuto = true;

                String saasFaq = faqSqinnerList.get(position);
                inputEt.setText(saasFaq);
                // Moves the cursor to the end of the inserted FAQ text; an empty entry leaves the
                // selection as setText left it.
                if (!TextUtils.isEmpty(saasFaq)) {
                    setSelection(saasFaq.length());
                }

            }
        });
    }


    private void initFirstView() {

        // Stored in a field because the panel-switching code also resets this icon's drawable.
        firstIconConfig = config.getFirstIconConfig();
        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());

        // On press the icon shows the highlight drawable; on release it shows the select drawable
        // when the config has a select status, otherwise the normal one.
        firstView.setOnTouchListener(firstTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstView.setBackgroundResource(firstIconConfig.getHighlightRes());
                        break;
                    case MotionEvent.ACTION_UP:
                        int drawable = firstIconConfig.isHaveSelectStatus() ? firstIconConfig.getSelectRes() : firstIconConfig.getNormaiRes();
                        firstView.setBackgroundResource(drawable);
                        break;
                }

                // Returning false lets the touch continue to the view's own handling, so the click
                // listener below still fires.
                return false;
            }
        });

        firstView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the configured callback runs, so a panel switch started from
                // that callback can read which icon was pressed.
                onClickViewForPositon = 1;
                firstIconConfig.getIconClickLisitener().onClick();
            }
        });
    }

    private void initSecondView() {

        // Kept local because only these two listeners use it; the press feedback matches the first
        // icon's.
        IconConfig secondIconConfig = config.getSecondIconConfig();
        secondView.setBackgroundResource(secondIconConfig.getNormaiRes());

        secondView.setOnTouchListener(secondTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondView.setBackgroundResource(secondIconConfig.getHighlightRes());
                        break;
                    case MotionEvent.ACTION_UP:
                        int drawable = secondIconConfig.isHaveSelectStatus() ? secondIconConfig.getSelectRes() : secondIconConfig.getNormaiRes();
                        secondView.setBackgroundResource(drawable);
                        break;
                }

                return false;
            }
        });

        secondView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickViewForPositon = 2;
                secondIconConfig.getIconClickLisitener().onClick();
            }
        });
    }

    private void initThirdView() {
        // The third icon doubles as the send button, so its feedback depends on whether the edit
        // box holds text.
        IconConfig thirdIconConfig = config.getThirdIconConfig();
        thirdView.setBackgroundResource(thirdIconConfig.getNormaiRes());

        thirdView.setOnTouchListener(thirdTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press and release drawables are applied only while the box is empty;
                        // with text present the send-button background stays in place.
                        if (TextUtils.isEmpty(getInputViewContent())) {
                            thirdView.setBackgroundResource(thirdIconConfig.getHighlightRes());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (TextUtils.isEmpty(getInputViewContent())) {
                            int drawable = thirdIconConfig.isHaveSelectStatus() ? thirdIconConfig.getSelectRes() : thirdIconConfig.getNormaiRes();
                            thirdView.setBackgroundResource(drawable);
                        }
                        break;
                }

                return false;
            }
        });
        thirdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickViewForPositon = 3;
                thirdIconConfig.getIconClickLisitener().onClick();
                // Applied after the click callback returns, so it overrides any background the
                // callback set, including a reset by the text watcher if the callback cleared the
                // text.
                if (thirdIconConfig.isHaveSelectStatus()) {
                    thirdView.setBackgroundResource(thirdIconConfig.getSelectRes());
                }
            }
        });
    }

    private void initMultipanelView(InputViewConfig config) {
        // The multi-panel config comes from the same InputViewConfig, which setConfig passes in.
        multipanelView.setConfig(config.getMultipanelConfig());

    }
}
