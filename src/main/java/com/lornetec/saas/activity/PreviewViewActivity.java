/*
 * Full-screen image preview. The activity reads an image address from the launching intent's
 * "path" extra, loads it with Glide as a Bitmap into a zoomable PhotoView, and lets the user save
 * that bitmap to the system album. The download button stays hidden until the bitmap arrives, and
 * the loaded bitmap is kept in a field so the click handler can hand it to BitmapSaver. Tapping
 * the photo or the area around it, the back arrow, or the system back key closes the screen. A
 * save result is reported with a top snackbar that replaces any one already showing.
 */
package com.lornetec.saas.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.glide.RequestOptionsBuilder;
import com.lornetec.saas.R;
import com.lornetec.saas.util.BitmapSaver;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

//预览图片界面
public class PreviewViewActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.cl)
    ConstraintLayout cl;


    /**
     * Set only by the Glide callback, so it stays null until loading finishes; this is why the
     * save handler checks it.
     */
    private Bitmap bitmap;
    /**
     * Holds the most recently shown snackbar so the next save result can dismiss it first.
     */
    private TSnackbar snackbar;
    private ImageView downloadIv;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_preview_photo);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted so it runs after the layout is attached and its params exist; it sets the top
            // placeholder view's height to the status bar height and then hides it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(PreviewViewActivity.this);
                    view.setLayoutParams(layoutParams);
                    view.setVisibility(View.GONE);
                }
            });


        }

        // A tap on the image, or outside it below, closes the preview.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                finish();
            }
        });
        // 传递过来的图片的地址
        String path = getIntent().getStringExtra("path");

        // With a missing or empty path the method stops here, so no image is loaded and the
        // download button gets no click listener; the tap listeners above still close the screen.
        if (TextUtils.isEmpty(path)) return;
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path is empty.");
        }


        // Looked up directly rather than through ButterKnife; it must be assigned before the Glide
        // callback and the click listener below use it.
        downloadIv = (ImageView) findViewById(R.id.download_iv);

        // Disk caching is off for this request, and the image is loaded as a Bitmap into a
        // SimpleTarget instead of straight into the view, so the same Bitmap can be kept for
        // saving.
        Glide.with(this)
                .applyDefaultRequestOptions(new RequestOptionsBuilder()
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //将bitmap赋值为全局bitmap,并显示下载按钮
                        bitmap = resource;
                        photoView.setImageBitmap(resource);
                        downloadIv.setVisibility(View.VISIBLE);
                    }
                });

        //把图片存到系统相册的点击事件
        downloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before the image has loaded finds bitmap null and does
                // nothing.
                if (bitmap != null) {//存在时再做存的处理
                    BitmapSaver.saveBitmap(PreviewViewActivity.this, bitmap, new BitmapSaver.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            //成功返回toast
                            showSaveSuccessSnackbar();
                        }

                        @Override
                        public void onFailure() {
                            //失败返回toast
                            showSaveFailedSnackbar();
                        }
                    });
                }

            }
        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Dismisses any snackbar still on screen, then builds a new one on the window root with the
     * failure text, a 32dp icon and a fixed background colour, and shows it.
     */
    public void showSaveFailedSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView()
                , this.getResources().getString(R.string.image_saved_to_system_media_failed), 0, 0);
        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        snackbar.getView().setVisibility(View.VISIBLE);
        snackbar.show();
    }

    /**
     * Same steps as the failure variant, but with the success text, icon and background colour.
     */
    public void showSaveSuccessSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView()
                , this.getResources().getString(R.string.picture_saved_to_system_album), 0, 0);
        snackbar.addIcon(R.drawable.liv_toast_success, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#51A6FF"));
        snackbar.getView().setVisibility(View.VISIBLE);
        snackbar.show();
    }
}
