/*
 * Decodes an image file at a reduced resolution and re-encodes it as JPEG, lowering the quality
 * until the output fits the size limit or the quality reaches 10. It writes the result to a new
 * file in the app cache. The returned model carries the path that was used and the decoded width
 * and height.
 */
package com.ixrolix.minan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrolix.minan.model.ProcessedPicModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按 inSampleSize 缩小，再降低 JPEG 质量直到不超过 maxSizeMb，写入缓存目录
 */
public class CompressPicUtil {

    public static ProcessedPicModel compressPic(Context context, String path, int inSampleSize, int maxSizeMb) {
        ProcessedPicModel model = new ProcessedPicModel();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are raised to 1, which means the image is decoded at full resolution.
        options.inSampleSize = Math.max(1, inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, the original path comes back and the model's width and
        // height are never set.
        if (bitmap == null) {
            model.path = path;
            return model;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The quality steps 90, 80 and so on down to 10. For example, maxSizeMb 1 gives a limit of
        // 1,048,576 bytes. If the output is still larger at quality 10, that output is kept
        // anyway.
        while (out.size() > maxSizeMb * 1024 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            model.path = file.getAbsolutePath();
        } catch (IOException e) {
            model.path = path;
        }
        model.width = bitmap.getWidth();
        model.height = bitmap.getHeight();
        return model;
    }
}
