/*
 * Declares the calls for drawing still and animated images into an ImageView, either as square
 * thumbnails with a placeholder or as images bounded by a width and height.
 */
package com.ixrolix.minan.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 *  加载图片和GIF图片的接口
 *
 */
public interface ImageEngine {

	void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

	void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

	void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

	void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

	/**
	 * Reports whether loadGifImage can play animation.
	 */
	boolean supportAnimatedGif();

}
