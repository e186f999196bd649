/*
 * Ties one audio file to a voice message's animated icon and an optional play button. Appearance
 * settings are kept in fields and pushed to the animated view when it is bound, and when they
 * change while a view is bound. Both views are held weakly and tagged with this player; once a
 * reused list view is tagged by another player, this one treats it as unbound. play needs a bound
 * VoiceImageView, builds MediaPlay lazily and routes its callbacks to the VoiceListener.
 */
package com.lornetec.imviewlibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.lornetec.imviewlibrary.view.VoiceImageView;

import java.lang.ref.WeakReference;

public class VoicePlayer {
    private MediaPlay mMediaPlay;
    /**
     * Defaults to the no-op listener, and both setters replace null with it, so callbacks need no
     * null check.
     */
    private VoiceListener mVoiceListener = VoiceListener.EMPTY;

    private int mTintColor = Color.WHITE;
    private boolean mTintEnable = true;
    private int[] mVoiceFrames = VoiceImageView.DEFAULT_VOICE_FRAMES;
    /**
     * Sent with mVoiceFrames on every bind; only setVoiceFrames with a positive value replaces it.
     */
    private long mAnimationDurationTime = 1090;
    private VoiceImageView.ScaleFitType mScaleFitType = VoiceImageView.ScaleFitType.FIT_LEFT;
    private String mVideoFilePath;

    private WeakReference<ImageView> mPlayImageViewWeakReference = new WeakReference<>(null);
    private WeakReference<VoiceImageView> mAnimationImageViewWeakReference = new WeakReference<>(null);

    public VoicePlayer() {
    }

    public VoicePlayer(String filePath, VoiceListener voiceListener) {
        this.mVideoFilePath = filePath;
        mVoiceListener = voiceListener == null ? VoiceListener.EMPTY : voiceListener;
    }

    @Nullable
    private VoiceImageView fetchVoiceImageView() {
        if (mAnimationImageViewWeakReference == null || mAnimationImageViewWeakReference.get() == null) {
            return null;
        }
        // Returns null once the view's tag points elsewhere, for example a recycled row now bound
        // to another player, so this player never drives a view it no longer owns.
        if (this != mAnimationImageViewWeakReference.get().getTag()) {
            return null;
        }
        return mAnimationImageViewWeakReference.get();
    }

    @Nullable
    private ImageView fetchPlayImageView() {
        if (mPlayImageViewWeakReference == null || mPlayImageViewWeakReference.get() == null) {
            return null;
        }
        if (this != mPlayImageViewWeakReference.get().getTag()) {
            return null;
        }
        return mPlayImageViewWeakReference.get();
    }

    public void setFilePath(String filePath) {
        this.mVideoFilePath = filePath;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.mVoiceListener = voiceListener == null ? VoiceListener.EMPTY : voiceListener;
    }

    public void setTintColor(@ColorInt int tintColor) {
        this.mTintColor = tintColor;
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.setTintColor(tintColor);
    }

    public void setTintEnable(boolean tintEnable) {
        this.mTintEnable = tintEnable;
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.setTintEnable(tintEnable);
    }

    public void setVoiceFrames(int[] voiceFrames, long animationDurationTime) {
        // Null or empty frames, or a duration of zero or less, are ignored and the current frames
        // and duration are kept.
        if (voiceFrames == null || voiceFrames.length <= 0 || animationDurationTime <= 0) {
            return;
        }
        this.mVoiceFrames = voiceFrames;
        this.mAnimationDurationTime = animationDurationTime;
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.setVoiceFrames(voiceFrames, animationDurationTime);
    }

    public void setScaleFitType(VoiceImageView.ScaleFitType scaleFitType) {
        // Only stored; unlike the tint and frame setters, it reaches a view only at the next
        // bindVoiceImageView.
        mScaleFitType = scaleFitType;
    }

    public void showDefault() {
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.showFirstFrame();
    }

    public void bindVoiceImageView(VoiceImageView voiceImageView) {
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.setTintColor(mTintColor);
        voiceImageView.setTintEnable(mTintEnable);
        voiceImageView.setVoiceFrames(mVoiceFrames, mAnimationDurationTime);
        voiceImageView.setScaleFitType(mScaleFitType);
        // The tag must be set along with the weak reference, since fetchVoiceImageView returns the
        // view only while its tag still points here.
        voiceImageView.setTag(this);
        mAnimationImageViewWeakReference = new WeakReference<>(voiceImageView);
    }

    public void bindPlayImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(this);
        mPlayImageViewWeakReference = new WeakReference<>(imageView);
    }

    public boolean isPlaying() {
        if (mMediaPlay == null) {
            return false;
        }
        return mMediaPlay.isPlaying();
    }

    public void play() {
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }

        // A second play during playback does nothing, so the file is not restarted.
        if (isPlaying()) {
            return;
        }
        // The MediaPlay is built once, from the bound view's context, and reused by later calls.
        ready(voiceImageView.getContext());
        // startMp3 prepares synchronously, so the animation begins only after it returns.
        mMediaPlay.startMp3(mVideoFilePath);
        startAnimation();
    }

    public void stop() {
        // The icon returns to its first frame even when no player has been built yet.
        stopAnimation();
        showDefault();
        if (mMediaPlay != null) {
            mMediaPlay.stopMp3();
        }
    }

    private void ready(Context context) {
        if (mMediaPlay == null) {
            mMediaPlay = new MediaPlay(context, new MediaPlay.Mp3Listener() {
                @Override
                public void onMp3Start() {
                    // The play view is passed only while it is still tagged with this player,
                    // otherwise null.
                    mVoiceListener.onStart(fetchPlayImageView());
                }

                @Override
                public void onMp3Stop() {
                    // Playback that ends by completion or by focus loss stops the icon here, since
                    // those paths do not go through stop().
                    stopAnimation();
                    mVoiceListener.onStop(fetchPlayImageView());
                }
            });
        }
    }

    public void startAnimation() {
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.startVoiceAnimation();
    }

    public void stopAnimation() {
        VoiceImageView voiceImageView = fetchVoiceImageView();
        if (voiceImageView == null) {
            return;
        }
        voiceImageView.pauseVoiceAnimation();
    }

    public interface VoiceListener {
        void onStart(@Nullable ImageView imageView);

        void onStop(@Nullable ImageView imageView);

        /**
         * Shared no-op implementation used whenever no listener is given.
         */
        VoiceListener EMPTY = new VoiceListener() {
            @Override
            public void onStart(@Nullable ImageView imageView) {

            }

            @Override
            public void onStop(@Nullable ImageView imageView) {

            }
        };
    }

}
