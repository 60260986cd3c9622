/*
 * Launches the media picker and camera screens through a Matisse-style builder. Each method starts
 * from Matisse.from(activity), chains options and ends with forResult(requestCode), so every
 * option must be chained before that call. The pickers share one look: the same theme,
 * portrait-only orientation, toolbar hiding on tap, an 85 dp grid at half thumbnail scale and a
 * Glide4Engine loader. They differ in the MIME set they offer, the size filters they add and
 * whether a camera entry is added when showCamera is true.
 */
package com.ixrolix.minan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;

import com.ixrolix.minan.R;
import com.ixrolix.minan.matisse.Matisse;
import com.ixrolix.minan.matisse.SelectionCreator;
import com.ixrolix.minan.matisse.engine.impl.Glide4Engine;
import com.ixrolix.minan.matisse.entity.CaptureStrategy;
import com.ixrolix.minan.matisse.filter.impl.ImageSizeFilter;
import com.ixrolix.minan.matisse.filter.impl.VideoSizeFilter;
import com.zhihu.matisse.MimeType;

import java.util.Set;

public class MatisseUtil {
    //相机拍照
    public static void capture(Activity activity,int requestCode){
        // Opens capture directly in "onlyPicture" mode rather than a gallery; no MIME set, filter
        // or image engine is chained, unlike the pickers below.
        Matisse.from(activity)
                .capture()
                .setCaptureMode("onlyPicture")
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .captureStrategy(
                        new CaptureStrategy(true,"com.dejun.passionet"))
                .forResult(requestCode);
    }



    // 选择单张图片
    public static void pickPicture(Activity activity,boolean gif,int requestCode){
        // Starts from the image MIME set; when gif is false GIF is removed, so only the still
        // formats are listed.
        Set<MimeType> mediaTypes = MimeType.ofImage();
        if (!gif) {
            mediaTypes.remove(MimeType.GIF);
        }
        // The grid size is 85 dp turned into pixels with the activity's display metrics and
        // truncated by the int cast, e.g. 85 × 2.75 = 233.75 becomes 233 px. countable and
        // maxSelectable are not chained, so the selection limit stays at the builder's default.
        Matisse.from(activity)
                .choose(mediaTypes)
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .addFilter(new ImageSizeFilter())
                .gridExpectedSize(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()))
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .showSingleMediaType(true)
                .forResult(requestCode);
    }

    //选择多张图片
    public static void pickMultiPicture(Activity activity, int maxSize, boolean gif, boolean showCamera, int requestCode){
        Set<MimeType> mediaTypes = MimeType.ofImage();
        if (!gif) {
            mediaTypes.remove(MimeType.GIF);
        }
        // The builder is kept in creator so camera options can be added conditionally before
        // forResult; countable(true) with maxSelectable(maxSize) numbers the picks and caps them
        // at maxSize.
        SelectionCreator creator =  Matisse.from(activity)
                .choose(mediaTypes)
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .addFilter(new ImageSizeFilter())
                .gridExpectedSize(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()))
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(maxSize);
        // With showCamera, selection mode "both" and capture mode "onlyPicture" are passed so the
        // grid also offers taking a photo.
        if (showCamera) {
            creator.setSelectionMode("both")
                    .setCaptureMode("onlyPicture")
                    .captureStrategy(
                            new CaptureStrategy(true,"com.ixrolix.minan"));
        }

        creator.forResult(requestCode);
    }

    //选择单个视频
    public static void pickVideo(Activity activity, int requestCode) {
        // Offers only the five listed video types, screened by VideoSizeFilter; the selection
        // limit is left unset as in pickPicture.
        Matisse.from(activity)
                .choose(MimeType.of(
                        MimeType.MP4,
                        MimeType.THREEGPP,
                        MimeType.MKV,
                        MimeType.WEBM,
                        MimeType.TS))
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .addFilter(new VideoSizeFilter())
                .gridExpectedSize(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()))
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .showSingleMediaType(true)
                .forResult(requestCode);
    }

    //选择多个视频
    public static void pickMultiVideo(Activity activity,int maxSize, boolean showCamera, int duration, int requestCode){
        // Mirrors pickMultiPicture for video: the five video types, VideoSizeFilter and numbered
        // picks up to maxSize.
        SelectionCreator creator = Matisse.from(activity)
                .choose(MimeType.of(
                        MimeType.MP4,
                        MimeType.THREEGPP,
                        MimeType.MKV,
                        MimeType.WEBM,
                        MimeType.TS))
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .addFilter(new VideoSizeFilter())
                .gridExpectedSize(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()))
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .maxSelectable(maxSize)
                .showSingleMediaType(true);
        if (showCamera) {
            creator.setSelectionMode("both")
                    .setCaptureMode("onlyVideo")
                    .captureStrategy(
                            new CaptureStrategy(true, "com.dejun.passionet"));
        }

        creator.forResult(requestCode);
    }

    public static void captureVideo(Activity activity, int duration, int requestCode) {


    }

    //相册选择
    public static void pickAlbum(Activity activity, int maxSize, boolean gif, boolean showCamera, int duration, int requestCode) {
        // Builds a mixed set by hand, five image and five video types, so one grid can hold both
        // kinds; GIF is the only type dropped when gif is false.
        Set<MimeType> mediaTypes = MimeType.of(
                MimeType.JPEG,
                MimeType.PNG,
                MimeType.GIF,
                MimeType.BMP,
                MimeType.WEBP,
                MimeType.MP4,
                MimeType.THREEGPP,
                MimeType.MKV,
                MimeType.WEBM,
                MimeType.TS);
        if (!gif) {
            mediaTypes.remove(MimeType.GIF);
        }
        // Both size filters are added so each kind of file is screened, and showSingleMediaType is
        // not chained, unlike the other pickers.
        SelectionCreator creator = Matisse.from(activity)
                .choose(mediaTypes,false)
                .theme(R.style.Matisse_Zhihu)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 仅设置竖屏
                .autoHideToolbarOnSingleTap(true)
                .addFilter(new VideoSizeFilter())
                .addFilter(new ImageSizeFilter())
                .gridExpectedSize(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()))
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .maxSelectable(maxSize);
        // The capture mode here is "both", and duration reaches the builder through
        // setCaptureVideoDuration only in this branch; with showCamera false, duration has no
        // effect.
        if (showCamera) {
            creator.setSelectionMode("both")
                    .setCaptureMode("both")
                    .setCaptureVideoDuration(duration)
                    .captureStrategy(
                            new CaptureStrategy(true,"com.dejun.passionet"));
        }
        creator.forResult(requestCode);
    }


}
