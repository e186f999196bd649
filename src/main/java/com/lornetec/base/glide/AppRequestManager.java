/*
 * Customizes Glide's RequestManager so that every request builder it hands out is an
 * ImageRequestBuilder and every stored RequestOptions is a RequestOptionsBuilder. Each inherited
 * public entry point (as, asBitmap, asGif, load, download and the default-option setters) is
 * overridden only to forward to a same-purpose method with a narrower return type, such as
 * loadString or gifBuilder. Those named methods call the superclass implementation and cast its
 * result. The superclass is expected to create its builders through as(...), which here routes to
 * asType, so the casts succeed only while that routing holds. Callers that want the narrower types
 * can call the named methods directly.
 */
package com.lornetec.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {
    @Override
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The forwarding is one-way: the override calls applyDefaults, and applyDefaults calls
        // super, never this override, so there is no loop.
        return applyDefaults(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Any builder the superclass creates through as(...) ends up here, which is what makes the
        // casts in the named methods hold.
        return asType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return bitmapBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return drawableBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> asFile() {
        return fileBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        return gifBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> download(@Nullable Object model) {
        // Same pattern as every other override here: the real work and the cast live in the named
        // method.
        return downloadBuilder(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> downloadOnly() {
        return downloadOnlyBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return loadInteger(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    @Override
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return setDefaults(requestOptions);
    }

    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        // This is the only place builders are constructed, using the inherited glide and context
        // fields plus this manager as owner.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Construction is left entirely to RequestManager, and the arguments pass through unchanged.
     */
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public AppRequestManager applyDefaults(@NonNull RequestOptions requestOptions) {
        // The cast assumes super returns this same manager; if it returned another instance of a
        // plain RequestManager, this would throw ClassCastException.
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    public AppRequestManager setDefaults(@NonNull RequestOptions requestOptions) {
        // Same assumption as applyDefaults: the result of super must be this AppRequestManager.
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> bitmapBuilder() {
        // Each named method must call super.X and not X itself, because X is overridden to call
        // back here and would recurse without end.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<GifDrawable> gifBuilder() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> drawableBuilder() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        // All load variants return Drawable builders; the cast relies on super.load building
        // through asDrawable, which is overridden above to yield an ImageRequestBuilder.
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadInteger(@Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public ImageRequestBuilder<Drawable> loadUrl(@Nullable URL url) {
        // Kept deprecated to match the URL load overload it backs.
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadBytes(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        // Catch-all for models that match none of the typed load overloads.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> downloadOnlyBuilder() {
        // File builders come from asFile or downloadOnly, both routed through as(File.class).
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> downloadBuilder(@Nullable Object model) {
        // The model is passed through unchanged; null is allowed by the annotation and handled by
        // the superclass.
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> fileBuilder() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options stored through this path always end up as a RequestOptionsBuilder: one already
        // of that type is stored as is.
        if (toSet instanceof RequestOptionsBuilder) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions is applied onto a fresh RequestOptionsBuilder, and that
            // builder is stored instead of the original object.
            super.setRequestOptions(new RequestOptionsBuilder().applyOptions(toSet));
        }
    }
}
