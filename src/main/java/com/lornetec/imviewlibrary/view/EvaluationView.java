/*
 * A two-choice evaluation widget that lets the user pick the resolved image or the unresolved
 * image once. The constructors inflate view_evaluation into this layout and attach click handlers
 * to both images. A click is honoured only while viewStatus is DEFAULT: it notifies the listener
 * first, then stores the new status and redraws both images. setViewStatus writes the same shared
 * viewStatus, so passing DEFAULT makes both images clickable again.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.listener.EvaluationListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EvaluationView extends LinearLayout {

    //评价控件状态
    @IntDef({EVALUATION_VIEW_STATUS_DEFAULT,EVALUATION_VIEW_STATUS_RESOLVED, EVALUATION_VIEW_STATUS_UNRESOLVED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EvaluationViewStatus {}
    /**
     * Codes 1 to 3 match the setViewStatus javadoc and are the only values the switch in
     * initViewByStatusCode handles.
     */
    public static final int EVALUATION_VIEW_STATUS_DEFAULT = 1;
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2;
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3;


    /**
     * Starts as DEFAULT, but nothing redraws the images at construction, so they show what the
     * layout declares until a click or setViewStatus.
     */
    private int viewStatus = EVALUATION_VIEW_STATUS_DEFAULT;


    private ImageView resolvedIv;   //已解决图片
    private ImageView unresolvedIv; //未解决图片

    private EvaluationListener evaluationListener;  //评价事件回调

    public EvaluationView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置状态，1：默认 2：已解决 3：未解决
     * @param viewStatus
     */
    public void setViewStatus(@EvaluationViewStatus int viewStatus) {
        // The value is stored before the redraw; any code other than the three constants is kept
        // but matches no case, so the images stay as they were.
        this.viewStatus = viewStatus;
        initViewByStatusCode(viewStatus);
    }


    public void setEvaluationListener(EvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }

    private void initView(Context context) {

        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluation,this);
        resolvedIv = view.findViewById(R.id.resolved_iv);
        resolvedIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // This guard makes the choice one-shot: after either image is picked, taps on both
                // do nothing until setViewStatus(DEFAULT).
                if (viewStatus != EVALUATION_VIEW_STATUS_DEFAULT) {
                    return;
                }

                //选择已解决，先回调解决事件
                if (evaluationListener != null) {
                    // The listener runs while viewStatus is still DEFAULT; if it calls
                    // setViewStatus, the two lines below overwrite that with RESOLVED.
                    evaluationListener.onResolved();
                }

                //更改界面状态
                viewStatus = EVALUATION_VIEW_STATUS_RESOLVED;
                initViewByStatusCode(viewStatus);
            }
        });

        unresolvedIv = view.findViewById(R.id.unresolved_iv);
        unresolvedIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (viewStatus != EVALUATION_VIEW_STATUS_DEFAULT) {
                    return;
                }

                //回调未解决事件
                if (evaluationListener != null) {
                    // As with the resolved image, the callback runs before the status changes and
                    // is skipped when no listener is set.
                    evaluationListener.onUnresolved();
                }

                //更改界面状态
                viewStatus = EVALUATION_VIEW_STATUS_UNRESOLVED;
                initViewByStatusCode(viewStatus);
            }
        });
    }

    /**
     * 根据状态改变控件中的图片
     */
    private void initViewByStatusCode(int viewStatus) {
        // Every case sets both images, so picking one also clears the other; for example RESOLVED
        // shows chat_resolved beside chat_unresolved_no.
        switch (viewStatus) {
            case EVALUATION_VIEW_STATUS_DEFAULT:
                resolvedIv.setImageResource(R.drawable.chat_resolved_no);
                unresolvedIv.setImageResource(R.drawable.chat_unresolved_no);
                break;

            case EVALUATION_VIEW_STATUS_RESOLVED:
                resolvedIv.setImageResource(R.drawable.chat_resolved);
                unresolvedIv.setImageResource(R.drawable.chat_unresolved_no);
                break;

            case EVALUATION_VIEW_STATUS_UNRESOLVED:
                resolvedIv.setImageResource(R.drawable.chat_resolved_no);
                unresolvedIv.setImageResource(R.drawable.chat_unresolved);
                break;
        }
    }

}
