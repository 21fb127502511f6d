/*
 * Shrinks an image file for upload. A bounds-only decode picks a power-of-two sample size so the
 * long side is at most 1280. The image is then decoded at that size and written as an 80-quality
 * JPEG in the app cache under a timestamped name. Any failure to decode or open the output falls
 * back to returning the original file.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩到长边不超过 1280 像素，存为 JPEG 放在缓存目录
 */
public class ImageCompressor {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private ImageCompressor(Context context) {
        // Holding the application context rather than the caller means an activity passed to
        // with() is not retained.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    /**
     * @return 压缩后的文件；无法解码或写入时返回原文件
     */
    public File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Integer division, doubling each pass. A 4000-pixel long side gives 4000 > 1280, then
        // 2000 > 1280, then 1000, so the sample size is 4. A 1280-pixel side stays at 1. If bounds
        // decoding fails, the sizes are negative and the loop never runs.
        while (longSide / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            // An undecodable file is returned unchanged, and no output file is created.
            return file;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // The bitmap is recycled after compress has finished writing, and on the failure path
            // too.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
