/*
 * Turns a decoded BitmapFactory.Options resource into an ImageResource built only from its
 * outWidth and outHeight; all other fields are ignored, and the result is wrapped in a
 * SimpleResource.
 */
package com.lornetec.base.glide;

import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class SizeTranscoder implements ResourceTranscoder<BitmapFactory.Options, ImageResource> {
    @Override
    public Resource<ImageResource> transcode(Resource<BitmapFactory.Options> toTranscode, Options options) {
        BitmapFactory.Options opts=toTranscode.get();
        ImageResource imageResource=new ImageResource(opts.outWidth,opts.outHeight);
        return new SimpleResource<>(imageResource);
    }
}
