/*
 * Wraps Glide 4 loads in one-call static helpers that take a context, a source and a target
 * ImageView. The richer overloads build their RequestOptions through the shared options helper,
 * which sets memory and disk caching and an optional circle or rounded-corner transform.
 * Placeholder and error images are then layered on top before into() starts the request.
 */
package com.ixrolix.minan.http;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 4 图片加载
 */
public class GlideClient {

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder, int error) {
        // Placeholder and error are resource ids here and are always applied, unlike loadGif,
        // which skips a -1 id.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    /**
     * @param radius 圆角半径，小于 1 不做圆角
     * @param circle 是否裁成圆形
     */
    public static void loadImg(Context context, String url, ImageView imageView, Drawable placeholder, Drawable error,
                               boolean skipMemoryCache, boolean skipDiskCache, int radius, boolean circle) {
        RequestOptions options = options(skipMemoryCache, skipDiskCache, radius, circle).placeholder(placeholder).error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImgFile(Context context, File file, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(file).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    /**
     * placeholder / error 为 -1 时不设置
     */
    public static void loadGif(Context context, String url, ImageView imageView, int placeholder, int error,
                               boolean skipMemoryCache, boolean skipDiskCache, int radius, boolean circle,
                               ImageView.ScaleType scaleType) {
        RequestOptions options = options(skipMemoryCache, skipDiskCache, radius, circle);
        // A -1 id means no image is set: for example, placeholder -1 with a real error id sets
        // only the error image.
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        // The scale type is set on the view before into() is called, so the view already has it
        // when Glide starts this load.
        imageView.setScaleType(scaleType);
        Glide.with(context).asGif().load(url).apply(options).into(imageView);
    }

    private static RequestOptions options(boolean skipMemoryCache, boolean skipDiskCache, int radius, boolean circle) {
        // skipDiskCache true maps to DiskCacheStrategy.NONE and false maps to ALL, which caches
        // both the fetched source and the decoded result.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL);
        // circle takes priority over radius: circle=true with radius 8 gives circleCrop only,
        // while circle=false with radius 8 gives RoundedCorners(8).
        if (circle) {
            options = options.circleCrop();
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        return options;
    }
}
