/*
 * Shows one local image, zoomable, in a PhotoView below a simple action bar. onCreate reads the
 * "imageUrl" extra and treats any value not starting with "http" as a file path. loadImage checks
 * the file and detects GIFs. loadImageInto then attaches an ImageLayoutListener and starts two
 * Glide requests: one decodes a bitmap into a BitmapLoadTarget, the other draws the still or
 * animated image into the view. fitImageToScreen sets the zoom levels by comparing the image size
 * with the screen size.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornetec.live800lib.live800sdk.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800sdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import uk.co.senab.photoview.PhotoView;

import java.io.File;

public class ImageViewActivity extends BaseActivity {

    private LinearLayout container = null;

    private ActionbarView1 actionbar = null;

    private PhotoView photoView;

    private String imageUrl = null;

    Bitmap cachedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_common_image_view);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");

        container = (LinearLayout) findViewById(R.id.liv_ll);

        actionbar = new ActionbarView1(this);
        actionbar.titleView.setText(getString(R.string.picture_details));
        actionbar.userButton.setVisibility(View.GONE);
        container.addView(actionbar, 0);

        photoView = (PhotoView) findViewById(R.id.liv_image);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // There are three outcomes: a missing or empty extra shows the error drawable, a local
        // path is loaded, and any value beginning with "http" (this includes "https") throws a
        // RuntimeException inside onCreate.
        if (TextUtils.isEmpty(imageUrl)) {
            photoView.setImageResource(R.drawable.liv_error);
        } else {
            if (!imageUrl.startsWith("http")) {
                loadImage(photoView,imageUrl);
            } else {
                throw new RuntimeException("cannot support image path with http protocol.");
            }
        }
    }

    private int getErrorImageRes() {
        return R.drawable.liv_error;
    }

    private void loadErrorImage(PhotoView view) {
        Glide.with(ImageViewActivity.this)
                .load(getErrorImageRes()).dontAnimate().into(view);
    }

    /**
     * Enlarges images that are small next to the screen. The thresholds are a fifth of the display
     * width and a tenth of its height. Only an image under both thresholds gets the larger ratio
     * as its base scale, with the middle and maximum zoom at 1.75x and 3x of that base. On a
     * 1080x1920 display the thresholds are 216 and 192. A 100x100 image gives fx 2.16 and fy 1.92,
     * so the levels are 2.16, 3.78 and 6.48 and it opens at 2.16. A 300x100 image gives fx 0.72,
     * so it keeps the levels 1, 1.75 and 3.
     */
    void fitImageToScreen(PhotoView v, int width, int height) {
        // A null view, or a width or height of zero or less, leaves the view's scale as it is.
        if (v == null || width <= 0 || height <= 0) {
            return;
        }

        Display dis = ImageViewActivity.this.getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        dis.getSize(pt);

        int viewWidth = pt.x;
        int viewHeight = pt.y;
        int minWidth = viewWidth / 5;
        int minHeight = viewHeight / 10;

        float fx = (float) minWidth / (float) width;
        float fy = (float) minHeight / (float) height;
        if (fx > 1.0F && fy > 1.0F) {
            float scaleFullThis;
            if (fx > fy) {
                if (fx > 1.0F) {
                    scaleFullThis = fx;
                } else {
                    scaleFullThis = 1.0F;
                }
            } else {
                if (fy > 1.0F) {
                    scaleFullThis = fy;
                } else {
                    scaleFullThis = 1.0F;
                }
            }

            float prevScaleThis = 1.75F * scaleFullThis;
            float maxScaleThis = 3.0F * scaleFullThis;
            v.setScaleLevels(scaleFullThis, prevScaleThis, maxScaleThis);

            v.setScale(scaleFullThis);

        } else {
            v.setScaleLevels(1.0F, 1.75F, 3.0F);
            v.setScale(1.0F);
        }

    }

    // 功能：load 本地图片
    private void loadImage(PhotoView view, String fullPath) {

        if (TextUtils.isEmpty(fullPath)) {
            loadErrorImage(view);
            return;
        }

        // A missing or zero-length file shows the error drawable and returns before any Glide
        // request starts.
        File file = new File(fullPath);

        if (!file.exists() || file.length() <= 0) {
            loadErrorImage(view);
            return;
        }

        boolean isGif;
        int type = ImageUtils.getImageType(fullPath);

        // 3 表示 gif 图片
        isGif = (3 == type);

        loadImageInto(view, fullPath, isGif);
    }

    private void loadImageInto(PhotoView view, String fullPath, boolean isGif) {

        if (TextUtils.isEmpty(fullPath)) {
            loadErrorImage(view);
            return;
        }

        // The ImageLayoutListener is attached before either load starts, and it hears every global
        // layout pass of the view's tree.
        applyScaleOnLayout(view);
        RequestManager requestBuilder = Glide.with(ImageViewActivity.this);

        // This request is bitmap-only, decoded as 32-bit ARGB_8888, and goes to the
        // BitmapLoadTarget rather than the view; the displayed image comes from the request below.
        requestBuilder.asBitmap().load(fullPath)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new BitmapLoadTarget(ImageViewActivity.this));

        // asGif loads a GIF as an animated drawable and keeps the source data in the disk cache;
        // other files use Glide's default decoding. Both branches fall back to the error drawable
        // and skip the transition.
        if (isGif) {
            requestBuilder.asGif().load(fullPath)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(this.getErrorImageRes())
                    .dontAnimate()
                    .into(view);
        } else {
            requestBuilder.load(fullPath).error(this.getErrorImageRes())
                    .dontAnimate()
                    .into(view);
        }
    }

    private void applyScaleOnLayout(PhotoView view) {
        if (view == null) {
            return;
        }

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ImageLayoutListener(ImageViewActivity.this, view));
    }

}
