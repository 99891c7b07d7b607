/*
 * Helpers for bitmaps on disk and for drawee views. decodeBitmap and saveBitmap work with plain
 * files through BitmapFactory and JPEG compression. loadImage and load hand URIs to Fresco, which
 * fetches and decodes them itself.
 */
package com.prisario.sik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prisario.sik.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Local images: thumbnails made from picked photos, and their display at a small size; remote
 * images shown in a drawee view.
 */
public class ImageLoader {

    /**
     * Decodes the file scaled down by a power of two, to about the given size at least.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers the target. For 4000x3000 with a
        // target of 1000x750 it goes 1, 2, 4 and stops, decoding at 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG file named name in dir.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        // Creates any missing parent folders; the name is used as given, with no extension added.
        new File(dir).mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            // Quality 90 of 100. A failure is logged and swallowed, so callers cannot tell that it
            // happened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.errorWithStack("ImageLoader", "保存图片失败 ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void loadImage(SimpleDraweeView view, Uri uri, int width, int height) {
        // Passing the old controller lets Fresco reuse it, and ResizeOptions asks for a decode
        // near width x height instead of full size.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .build());
    }

    /**
     * Shows a remote image in a drawee view, with a placeholder until it loads (or instead of an
     * empty url).
     */
    public static void load(String url, int placeholderRes, SimpleDraweeView view) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        // An empty url passes null, so only the placeholder shows.
        view.setImageURI(StringUtils.isEmpty(url) ? null : url);
    }
}
