/*
 * Abstract base for chat view configuration. A subclass supplies the map from message type code to
 * layout and holder, and also the screen width. The base class carries optional callbacks, each
 * set through its setter and read back by holders when they bind a row or handle a click. Every
 * callback field starts null and stays null until its setter runs.
 */
package com.lornetec.imviewlibrary.config;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lornetec.imviewlibrary.holder.Iholder;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;

import java.util.HashMap;

public abstract class IConfig {
    @NonNull
    public abstract HashMap<Integer, Resources> createConfig();
    public abstract int getScreenWidth();

    private loadDisplayListener loadDisplayLisitener;

    public loadDisplayListener getLoadDisplayLisitener() {
        return loadDisplayLisitener;
    }

    public void setLoadDisplayLisitener(loadDisplayListener loadDisplayLisitener) {
        this.loadDisplayLisitener = loadDisplayLisitener;
    }

    /**
     * Implemented by the app to draw the file at path into the given ImageView. Holders pass it
     * the row's image view and the message's path.
     */
    public interface loadDisplayListener{
        /***
         * @param view 显示的view
         * @param path 文件的path;
         */
        void LoadDisplayFile(ImageView view,String path);
    }
    private ImageMessageClickListeren imageMessageClickListeren;

    public ImageMessageClickListeren getImageMessageClickListeren() {
        return imageMessageClickListeren;
    }

    public void setImageMessageClickListeren(ImageMessageClickListeren imageMessageClickListeren) {
        this.imageMessageClickListeren = imageMessageClickListeren;
    }

    /**
     * Receives the path of the tapped image message.
     */
    public interface ImageMessageClickListeren{
        void onImageMessageClick(String origPath);
    }

    private ReMessageListeren reMessageListeren;

    public void setReMessageListeren(ReMessageListeren reMessageListeren) {
        this.reMessageListeren = reMessageListeren;
    }

    public ReMessageListeren getReMessageListeren() {
        return reMessageListeren;
    }

    public interface ReMessageListeren{
        void reSendTextMessage(int type);
        void reSendImageMessage(int type);
    }

    private DownFieListener downFieListener;
    private FileClickListeren fileClickListeren;

    public DownFieListener getDownFieListener() {
        return downFieListener;
    }

    public void setDownFieListener(DownFieListener downFieListener) {
        this.downFieListener = downFieListener;
    }

    public FileClickListeren getFileClickListeren() {
        return fileClickListeren;
    }

    public void setFileClickListeren(FileClickListeren fileClickListeren) {
        this.fileClickListeren = fileClickListeren;
    }

    /**
     * Receives the whole file message rather than only a path.
     */
    public interface DownFieListener{
        void downFile(DefaultFileMessage displyFileMessage);
    }

    public interface FileClickListeren{
        void onFileMessageClick(String path);
    }

    private VoiceClickListeren voiceClickListeren;

    public VoiceClickListeren getVoiceClickListeren() {
        return voiceClickListeren;
    }

    public void setVoiceClickListeren(VoiceClickListeren voiceClickListeren) {
        this.voiceClickListeren = voiceClickListeren;
    }

    /**
     * Receives the voice message's numeric id.
     */
    public interface VoiceClickListeren{
        void onVoiceMessageClick(long id);
    }

    /**
     * A non-static inner class, so each instance holds its enclosing config and can only be built
     * from an IConfig instance, as DefaultConfig does. It pairs a layout resource id with the
     * holder that binds views inflated from that layout.
     */
    public class Resources {
        private int layoutResId;
        private Iholder iholder;

        public Resources(int layoutResId, Iholder iholder) {
            this.layoutResId = layoutResId;
            this.iholder = iholder;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public void setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public Iholder getIholder() {
            return iholder;
        }

        public void setIholder(Iholder iholder) {
            this.iholder = iholder;
        }
    }
}
