/*
 * Builds the Intent that opens the crop screen and reads its answer. of puts the two URIs in a
 * Bundle, and the setters and crop add more keys to it. start copies the whole Bundle into the
 * Intent's extras and starts CropActivity for a result under requestCode. The static getters read
 * the same keys back from the returned Intent.
 */
package com.prisario.sik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.prisario.sik.activity.CropActivity;

/**
 * A crop request: the image to crop, the file the crop is written to, and its options. start()
 * opens the crop screen (CropActivity), which answers the starting activity's onActivityResult
 * under the request code with RESULT_OK and the output URI (getCroppedUri), or with RESULT_ERROR
 * and the error (getError).
 */
public class ImageCropper {
    /**
     * The code the crop result comes back under when no CropOptionsBuilder sets another.
     */
    public static final int REQUEST_CROP = 69;
    /**
     * Result code of a failed crop, to compare with the resultCode that onActivityResult receives.
     */
    public static final int RESULT_ERROR = 96;

    /**
     * These keys are shared with CropActivity; EXTRA_OUTPUT_URI carries the destination out and is
     * read back by getCroppedUri.
     */
    public static final String EXTRA_INPUT_URI = "com.prisario.sik.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.prisario.sik.crop.OutputUri";
    public static final String EXTRA_ERROR = "com.prisario.sik.crop.Error";
    public static final String EXTRA_ASPECT_X = "com.prisario.sik.crop.AspectRatioX";
    public static final String EXTRA_ASPECT_Y = "com.prisario.sik.crop.AspectRatioY";
    public static final String EXTRA_MAX_WIDTH = "com.prisario.sik.crop.MaxSizeX";
    public static final String EXTRA_MAX_HEIGHT = "com.prisario.sik.crop.MaxSizeY";
    public static final String EXTRA_FORMAT = "com.prisario.sik.crop.CompressionFormatName";
    public static final String EXTRA_QUALITY = "com.prisario.sik.crop.CompressionQuality";
    public static final String EXTRA_COLORS = "com.prisario.sik.crop.Colors";
    public static final String EXTRA_STROKE_WIDTH = "com.prisario.sik.crop.StrokeWidth";
    public static final String EXTRA_MIN_WIDTH = "com.prisario.sik.crop.MinWidth";
    public static final String EXTRA_MIN_HEIGHT = "com.prisario.sik.crop.MinHeight";

    /**
     * Holds every option that will be sent; a later put under the same key replaces the earlier
     * value.
     */
    private final Bundle extras = new Bundle();
    private int requestCode = REQUEST_CROP;

    private ImageCropper(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * A request to crop the image at source into the file at destination.
     */
    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    /**
     * Adds the options; the request code set there replaces REQUEST_CROP.
     */
    public ImageCropper crop(CropOptionsBuilder options) {
        extras.putAll(options.options);
        // The builder's code always replaces the current one, so a builder whose setRequestCode
        // was never called brings back REQUEST_CROP.
        requestCode = options.requestCode;
        return this;
    }

    public ImageCropper setAspectRatio(float x, float y) {
        // Both parts are stored separately, so 16 and 9 ask for a 16:9 frame.
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    /**
     * A larger crop is scaled down to fit within width x height.
     */
    public ImageCropper setMaxSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void start(Activity activity) {
        // Started with startActivityForResult, so the answer arrives in this activity's
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, CropActivity.class).putExtras(extras), requestCode);
    }

    public static Uri getCroppedUri(Intent result) {
        // Null when the result Intent carries no such extra.
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        // The error travels as a Serializable extra and is cast back to Throwable; if it is absent
        // the result is null.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Output format and quality, the crop frame's look, the smallest crop accepted, and the request
     * code the result comes back under.
     */
    public static class CropOptionsBuilder {
        /**
         * Kept apart from the request's Bundle until crop merges it in. The setters return void,
         * so a builder is filled by separate calls rather than a chain.
         */
        private final Bundle options = new Bundle();
        private int requestCode = REQUEST_CROP;

        public void setFormat(Bitmap.CompressFormat format) {
            // Stored by the enum's name, such as "JPEG", not as the enum itself.
            options.putString(EXTRA_FORMAT, format.name());
        }

        /**
         * Passed on as given; nothing here checks its range.
         */
        public void setQuality(int quality) {
            options.putInt(EXTRA_QUALITY, quality);
        }

        /**
         * The bar's background, the dimmed area outside the frame, and the frame.
         */
        public void setColors(int barColor, int dimColor, int frameColor) {
            // Packed in this order: index 0 is the bar, 1 the dimmed area and 2 the frame.
            options.putIntArray(EXTRA_COLORS, new int[]{barColor, dimColor, frameColor});
        }

        public void setStrokeWidth(float width) {
            options.putFloat(EXTRA_STROKE_WIDTH, width);
        }

        /**
         * Read only by crop; it is not part of the options Bundle.
         */
        public void setRequestCode(int code) {
            requestCode = code;
        }

        public void setMinWidth(int width) {
            options.putInt(EXTRA_MIN_WIDTH, width);
        }

        public void setMinHeight(int height) {
            options.putInt(EXTRA_MIN_HEIGHT, height);
        }
    }
}
