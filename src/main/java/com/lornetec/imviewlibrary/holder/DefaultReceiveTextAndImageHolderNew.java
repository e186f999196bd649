/*
 * Lays out a received message that pairs a wide image with a text description, plus optional
 * rating and related-question panels. bind derives one base width as 60 percent of the screen and
 * sizes the image to a 16:9 box of that width plus 24dp. It makes the two wrapping views match the
 * image, and the same base width, less 20dp, goes to the related-questions list. Image loading and
 * image clicks go through listeners carried on the message rather than the config. The timestamp
 * is shown or hidden by comparing creation time with the previous entry in list.
 */
package com.lornetec.imviewlibrary.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReceiveTextAndImageHolderNew extends IHolder<DefaultImageAndTextMessage1> {
    // 一分钟基准
    public static final int ONE_MINUTE = 60 * 1000; // 1 minute

    @Override
    public void bind(final BaseViewHolder helper, final DefaultImageAndTextMessage1 message, BaseConfig config, List<IMessage> list) {
        /**===================  图片内容  ====================*/
        ImageView imageView = helper.getView(R.id.content_iv);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Example on a 1080px screen: 1080 / 100.0 * 60 = 648px, and the image height 648 / 16.0 *
        // 9 = 364.5 truncates to 364px.
        int msgWidth = (int) (screenWidth / 100.0 * 60);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) (msgWidth / 16.0 * 9);
        // Width adds 24dp on top of msgWidth while height uses msgWidth alone, so the box is a
        // little wider than 16:9; if dpToPx scales by 3, that is 648 + 72 = 720px.
        layoutParams.width = msgWidth + DisplayUtils.dpToPx(24);
        imageView.setLayoutParams(layoutParams);

        View content_ll = helper.getView(R.id.content_ll);
        ViewGroup.LayoutParams content_llLayoutParams = content_ll.getLayoutParams();
        // content_ll and rl take the image's final width, so the text area and outer container are
        // exactly as wide as the image.
        content_llLayoutParams.width = layoutParams.width;
        content_ll.setLayoutParams(content_llLayoutParams);

        View rl = helper.getView(R.id.rl);
        ViewGroup.LayoutParams rlLayoutParams = rl.getLayoutParams();
        rlLayoutParams.width = layoutParams.width;
        rl.setLayoutParams(rlLayoutParams);
        /**===================  图片内容  ====================*/

        /**===================  文字描述  ====================*/
        helper.setText(R.id.image_description_tv, message.getContent());
        /**===================  文字描述  ====================*/

        /**===================  发送状态：成功，失败，发送中 ====================*/
        int messageStatus = message.getMessageStatus();
        // Status 1 shows the progress bar, 2 hides both indicators, 3 shows the resend icon; other
        // values change neither.
        if (messageStatus == 1) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == 2) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == 3) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }
        /**===================  发送状态：成功，失败，发送中 ====================*/

        /**===================  图文答案 ====================*/
        LoadDisplayListener imageAndTextMessageClickListener = message.getLoadDisplayListener();
        // The image is requested only through the message's own LoadDisplayListener, not the
        // config passed in; with no listener set, no load is requested in this bind.
        if (imageAndTextMessageClickListener != null)
            imageAndTextMessageClickListener.loadDisplayFile(imageView, message.getPath());
        /**===================  图文答案 ====================*/

        /**===================  评价 ====================*/
        boolean evaluation = message.isEvaluation();
        EvaluationView evaluationView = helper.getView(R.id.evaluation_view);
        if (evaluation) {
            evaluationView.setVisibility(View.VISIBLE);
        } else {
            evaluationView.setVisibility(View.GONE);
        }
        // The listener is only replaced when the message carries one, so a null leaves whatever
        // listener the view already had.
        if (message.getEvaluationListener() != null) {
            evaluationView.setEvaluationListener(message.getEvaluationListener());
        }
        /**===================  评价 ====================*/

        /**===================  相关问题 ====================*/
        ArrayList<String> relatedIssuesData = message.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = message.getRelatedIssuesListener();
        // The panel appears only when both the question list and its listener exist; its width is
        // msgWidth less 20dp, for example 648 - 60 = 588px at 3x density.
        if (relatedIssuesData != null && relatedIssuesListener != null) {
            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener, msgWidth - DisplayUtils.dpToPx(20));
        } else {
            relatedIssuesView.setVisibility(View.GONE);
        }
        /**===================  相关问题 ====================*/

        /**===================  点击图片 ====================*/
        helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens, so a listener set on the message after binding is
                // still used.
                ImageMessageClickListener imageAndTextMessageClickListener = message.getImageMessageClickListener();
                if (imageAndTextMessageClickListener != null)
                    imageAndTextMessageClickListener.onImageMessageClick(message.getPath());
            }
        });
        /**===================  点击图片 ====================*/

        /**===================  处理时间的展示 ====================*/
        int position = helper.getAdapterPosition();
        MessageTimeView timeView = helper.getView(R.id.time_view);
        // The first row always shows its time, and TimeFormatter turns the creation time into the
        // displayed text.
        if (position == 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.formatTime(message.getCreateTime()));
        } else {
            // A gap of at most 60000 ms hides the time unless forced; a row 30000 ms after the
            // previous one hides it, one 90000 ms after shows it.
            if((message.getCreateTime() - list.get(position - 1).getCreateTime() <= ONE_MINUTE) && !message.isForceDisplayTimestamp()){
                timeView.setVisibility(View.GONE);
            }else{
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.formatTime(message.getCreateTime()));
            }
        }
        /**===================  处理时间的展示 ====================*/
    }
}
