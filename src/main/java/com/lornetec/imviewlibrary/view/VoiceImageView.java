/*
 * An image view that plays a frame-by-frame voice animation. An ObjectAnimator drives the
 * currentFrameIndex property from 0 to the last frame and repeats, and each new index swaps in
 * that frame's drawable, tinted when tinting is on. onSizeChanged scales the frames to fill the
 * content height and, for FIT_RIGHT, moves them to the right edge, which requires
 * ScaleType.MATRIX. startVoiceAnimation and pauseVoiceAnimation run or cancel the animator and
 * keep isPlaying in step; pausing returns to frame 0.
 */
package com.lornetec.imviewlibrary.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lornetec.base.display.DrawableUtils;
import com.lornetec.imviewlibrary.R;

public class VoiceImageView extends AppCompatImageView {
    public static final int DEFAULT_TINT_COLOR = Color.WHITE;
    public static final boolean DEFAULT_TINT_ENABLE = true;
    /**
     * Milliseconds for one pass over all frames; with the 39 default frames that is about 28 ms
     * per frame.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 1090;
    /**
     * 39 frames, indices 0 to 38, which the animator walks in order.
     */
    public static final int[] DEFAULT_VOICE_FRAMES = new int[] {
            R.drawable.voice_playing_000,
            R.drawable.voice_playing_001,
            R.drawable.voice_playing_002,
            R.drawable.voice_playing_003,
            R.drawable.voice_playing_004,
            R.drawable.voice_playing_005,
            R.drawable.voice_playing_006,
            R.drawable.voice_playing_007,
            R.drawable.voice_playing_008,
            R.drawable.voice_playing_009,
            R.drawable.voice_playing_010,
            R.drawable.voice_playing_011,
            R.drawable.voice_playing_012,
            R.drawable.voice_playing_013,
            R.drawable.voice_playing_014,
            R.drawable.voice_playing_015,
            R.drawable.voice_playing_016,
            R.drawable.voice_playing_017,
            R.drawable.voice_playing_018,
            R.drawable.voice_playing_019,
            R.drawable.voice_playing_020,
            R.drawable.voice_playing_021,
            R.drawable.voice_playing_022,
            R.drawable.voice_playing_023,
            R.drawable.voice_playing_024,
            R.drawable.voice_playing_025,
            R.drawable.voice_playing_026,
            R.drawable.voice_playing_027,
            R.drawable.voice_playing_028,
            R.drawable.voice_playing_029,
            R.drawable.voice_playing_030,
            R.drawable.voice_playing_031,
            R.drawable.voice_playing_032,
            R.drawable.voice_playing_033,
            R.drawable.voice_playing_034,
            R.drawable.voice_playing_035,
            R.drawable.voice_playing_036,
            R.drawable.voice_playing_037,
            R.drawable.voice_playing_038
    };
    /**
     * Holds the array reference itself; setVoiceFrames replaces the reference but does not copy
     * the array.
     */
    private int[] voiceFrames = DEFAULT_VOICE_FRAMES;
    private ObjectAnimator voiceAnimator;   // 语音动画
    private int tintColor = DEFAULT_TINT_COLOR; // 着色颜色
    private boolean tintEnable = DEFAULT_TINT_ENABLE;   // 是否启用着色
    private boolean isPlaying = false;  // 播放标识
    /**
     * Starts at -1 so the first setCurrentFrameIndex(0) is never skipped by the equality check.
     */
    private int currentFrameIndex = -1;
    private ScaleFitType scaleFitType = ScaleFitType.FIT_LEFT;


    // 动画播放形式，向左对齐，向右对齐
    public enum ScaleFitType {
        FIT_LEFT,
        FIT_RIGHT
    }
    /**
     * A null argument keeps the previous value; the new value only takes effect at the next
     * onSizeChanged, where the matrix is built.
     */
    public void setScaleFitType(ScaleFitType scaleFitType) {
        if (scaleFitType == null) {
            return;
        }
        this.scaleFitType = scaleFitType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 要求ScaleType为Matrix
        if (getScaleType() != ScaleType.MATRIX) {
            throw new IllegalArgumentException("expect ScaleType.MATRIX");
        }

        // 计算图片与View的大小，得到缩放比例，重新设置Matrix
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no frame shown yet, the first frame is measured so the matrix is ready when the
            // animation starts.
            drawable = ContextCompat.getDrawable(getContext(), voiceFrames[0]);
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        int availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableH = getHeight() - getPaddingTop() - getPaddingBottom();

        // The scale comes from height alone, which keeps the aspect ratio; for example, an
        // available height of 60 and a drawable height of 40 give a scale of 1.5.
        float scale = (float) availableH / (float) dh;

        Matrix matrix = new Matrix();

        matrix.setScale(scale, scale);

        // 向右对齐
        if (scaleFitType == ScaleFitType.FIT_RIGHT) {
            // The shift is the leftover width: with an available width of 200 and a drawable 40
            // wide at scale 1.5 (60 wide), the translation is 140 and the image ends at the right
            // edge.
            matrix.postTranslate(availableW - dw * scale, 0);
        }

        setImageMatrix(matrix);
    }

    @Keep
    public void setCurrentFrameIndex(int currentFrameIndex) {
        // The animator calls this on every tick; skipping an unchanged index avoids reloading the
        // same drawable. An index outside voiceFrames throws.
        if (this.currentFrameIndex == currentFrameIndex) {
            return;
        }
        this.currentFrameIndex = currentFrameIndex;
        if (tintEnable) {
            // 着色
            setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), voiceFrames[currentFrameIndex], tintColor));
        } else {
            setImageResource(voiceFrames[currentFrameIndex]);
        }
    }

    public int frameCount() {
        return voiceFrames.length;
    }

    public void showFirstFrame() {
        setCurrentFrameIndex(0);
    }


    private void initAnimator() {
        // The int evaluator truncates, so the last index is reached only at the very end of each
        // pass.
        voiceAnimator = ObjectAnimator.ofInt(this, "currentFrameIndex", 0, voiceFrames.length - 1);
        // Animation.INFINITE is -1, the same value the animator uses for endless repeats.
        voiceAnimator.setRepeatCount(Animation.INFINITE);
        voiceAnimator.setInterpolator(new LinearInterpolator());
        voiceAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
    }


    public VoiceImageView(Context context) {
        super(context);
        initAnimator();
    }

    public VoiceImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public VoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }


    /**
     * The empty check keeps the range end from going below 0; the new frames and duration apply to
     * the animator's next pass or start.
     */
    public void setVoiceFrames(int[] voiceFrames, long duration) {
        if (voiceFrames == null || voiceFrames.length <= 0) {
            throw new IllegalArgumentException("voiceFrames is null or empty");
        }
        this.voiceFrames = voiceFrames;
        voiceAnimator.setIntValues(0, this.voiceFrames.length - 1);
        voiceAnimator.setDuration(duration);
    }

    /**
     * Only stored; the visible frame is not redrawn until the index next changes.
     */
    public void setTintColor(@ColorInt int tintColor) {
        this.tintColor = tintColor;
    }

    public void setTintEnable(boolean tintEnable) {
        this.tintEnable = tintEnable;
    }

    public boolean isTintEnable() {
        return tintEnable;
    }

    /**
     * 开启语音动画
     */
    public void startVoiceAnimation() {
        // The animator begins again at index 0 on each start.
        voiceAnimator.start();
        isPlaying = true;
    }

    /**
     * 停止语音动画
     */
    public void pauseVoiceAnimation() {
        // cancel leaves the last frame showing, so frame 0 is set explicitly; if the index is
        // already 0, nothing is reloaded.
        voiceAnimator.cancel();
        setCurrentFrameIndex(0);
        isPlaying = false;
    }

    /**
     * 判断语音动画状态
     */
    public boolean isPlaying() {
        // Reflects only calls to start and pause, not the animator's own running state.
        return isPlaying;
    }
}
