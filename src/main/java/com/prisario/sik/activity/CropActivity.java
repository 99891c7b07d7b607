/*
 * Crop screen. onCreate decodes the input URI into a downsampled bitmap and lays a CropFrameView
 * over it. The view keeps the crop rectangle in bitmap pixels while drags move it. onClick hands
 * that rectangle to save, which checks the minimum size, cuts, scales down, compresses and writes
 * to the output URI. All options arrive as ImageCropper extras on the starting intent and are read
 * again when saving, and every failure goes through fail, which logs, answers the error and
 * closes.
 */
package com.prisario.sik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.sik.R;
import com.prisario.sik.log.Logger;
import com.prisario.sik.util.ImageCropper;
import com.prisario.sik.util.ViewFinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen that ImageCropper opens: shows the image with a crop frame of the requested
 * aspect ratio, which the user drags into place. "确定" writes the framed part (scaled down to the
 * maximum size) to the output URI and answers RESULT_OK; a failure answers
 * ImageCropper.RESULT_ERROR with the error; "取消" or back answers RESULT_CANCELED.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /** The larger side an image is decoded at. */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Decoded once in onCreate; the crop rectangle is measured in this bitmap's pixels, and save
     * cuts from it.
     */
    private Bitmap bitmap;
    private CropFrameView frameView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Intent intent = getIntent();
        try {
            // A missing input URI or an unreadable image ends the screen here, before any view is
            // built, so frameView stays null.
            bitmap = decode((Uri) intent.getParcelableExtra(ImageCropper.EXTRA_INPUT_URI));
        } catch (IOException e) {
            fail(e);
            return;
        }
        // When given, the array needs at least three colors: bar background, dimming outside the
        // frame, and the frame line.
        int[] colors = intent.getIntArrayExtra(ImageCropper.EXTRA_COLORS);
        // Aspect extras of 0 leave the ratio free, so the frame covers the whole image; the stroke
        // width defaults to 2.
        frameView = new CropFrameView(this, bitmap, intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_X, 0),
                intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_Y, 0), intent.getFloatExtra(ImageCropper.EXTRA_STROKE_WIDTH, 2));
        if (colors != null) {
            findViewById(R.id.crop_bar).setBackgroundColor(colors[0]);
            frameView.dimPaint.setColor(colors[1]);
            frameView.framePaint.setColor(colors[2]);
        }
        ((FrameLayout) ViewFinder.find(this, R.id.crop_area)).addView(frameView);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            try {
                // Any exception while saving, including an unknown format name passed to valueOf,
                // is answered as an error instead of crashing.
                Uri output = save(frameView.crop);
                setResult(RESULT_OK, new Intent().putExtra(ImageCropper.EXTRA_OUTPUT_URI, output));
                finish();
            } catch (Exception e) {
                fail(e);
            }
        } else {
            // The cancel button: finishing without setResult leaves RESULT_CANCELED.
            finish();
        }
    }

    private void fail(Exception e) {
        Logger.logError("crop", e);
        // The exception travels in the result intent as a Serializable extra.
        setResult(ImageCropper.RESULT_ERROR, new Intent().putExtra(ImageCropper.EXTRA_ERROR, e));
        finish();
    }

    /**
     * Decodes the image, sampled down so that its larger side is at most MAX_DECODE_SIZE.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the larger side fits; e.g. a 5000x3000 image gives 5000,
        // then 2500, then 1250 at inSampleSize 4. A size the first pass could not read ends the
        // loop at once, and the second decode's null becomes the IOException below.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(uri, options);
        if (decoded == null) {
            throw new IOException("无法读取图片");
        }
        return decoded;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream, since the earlier pass has consumed the previous one.
        InputStream in = uri == null ? null : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the framed part of the image to the output URI in the requested format and quality.
     */
    private Uri save(Rect crop) throws IOException {
        Intent intent = getIntent();
        // Minimums are in decoded-bitmap pixels; an absent extra means 0, so there is no minimum.
        if (crop.width() < intent.getIntExtra(ImageCropper.EXTRA_MIN_WIDTH, 0)
                || crop.height() < intent.getIntExtra(ImageCropper.EXTRA_MIN_HEIGHT, 0)) {
            throw new IOException("图片太小");
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        int maxWidth = intent.getIntExtra(ImageCropper.EXTRA_MAX_WIDTH, 0);
        int maxHeight = intent.getIntExtra(ImageCropper.EXTRA_MAX_HEIGHT, 0);
        // Scaling needs both maximums; the smaller ratio keeps the aspect and both sides within
        // bounds, e.g. a 1200x1200 cut with 800x600 gives scale 0.5 and 600x600. A cut already
        // inside the bounds is never enlarged.
        if (maxWidth > 0 && maxHeight > 0) {
            float scale = Math.min((float) maxWidth / cropped.getWidth(), (float) maxHeight / cropped.getHeight());
            if (scale < 1) {
                // Sides are rounded but kept at 1 pixel or more, since a zero size would be
                // rejected.
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
        }
        String format = intent.getStringExtra(ImageCropper.EXTRA_FORMAT);
        Uri output = intent.getParcelableExtra(ImageCropper.EXTRA_OUTPUT_URI);
        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new IOException("无法保存图片");
        }
        try {
            // The format extra must be the name of a Bitmap.CompressFormat constant such as JPEG;
            // absent means JPEG, and quality defaults to 90.
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    intent.getIntExtra(ImageCropper.EXTRA_QUALITY, 90), out);
        } finally {
            out.close();
        }
        return output;
    }

    /**
     * Shows the image fitted into the view, dims what lies outside the crop frame and lets a drag
     * move the frame over the image. The frame is the largest one of the aspect ratio (the whole
     * image without one), in image pixels.
     */
    static class CropFrameView extends View {
        /**
         * The crop rectangle in bitmap pixels, read by CropActivity when saving; the constructor
         * and the drag clamp keep it inside the bitmap.
         */
        final Rect crop = new Rect();
        final Paint dimPaint = new Paint();
        final Paint framePaint = new Paint();
        private final Bitmap bitmap;
        /**
         * Where the bitmap was last drawn, in view pixels.
         */
        private final RectF shown = new RectF();
        /**
         * Last touch position in view pixels, the base of the next move's delta.
         */
        private float lastX;
        private float lastY;

        CropFrameView(Context context, Bitmap bitmap, float aspectX, float aspectY, float strokeWidth) {
            super(context);
            this.bitmap = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                // Fits the largest frame of ratio aspectX:aspectY inside the image, e.g. 1000x1000
                // at 16:9 gives width 1000 and height round(1000*9/16)=563. The frame is then
                // centred, here offset 218 down.
                width = Math.min(width, Math.round(height * aspectX / aspectY));
                height = Math.min(height, Math.round(width * aspectY / aspectX));
            }
            crop.set(0, 0, width, height);
            crop.offset((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2);
            dimPaint.setColor(0x99000000);
            framePaint.setColor(0xffffffff);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
        }

        /**
         * View pixels per bitmap pixel, fitting the whole image in the view; 0 before the view has
         * a size.
         */
        private float scale() {
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            // Centres the fitted image, e.g. a 2000x1000 bitmap in a 1000x800 view gets scale 0.5
            // and is drawn from 0,150 to 1000,650.
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, null);
            RectF frame = new RectF(left + crop.left * scale, top + crop.top * scale,
                    left + crop.right * scale, top + crop.bottom * scale);
            // The top and bottom bands span the full width, while the side bands cover only the
            // frame's height, so no area is dimmed twice.
            canvas.drawRect(shown.left, shown.top, shown.right, frame.top, dimPaint);
            canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, dimPaint);
            canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only moves drag the frame; the scale check avoids dividing by 0 before layout.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale() > 0) {
                int dx = Math.round((event.getX() - lastX) / scale());
                int dy = Math.round((event.getY() - lastY) / scale());
                // Clamps the step so the frame stays inside the bitmap, e.g. with crop.left at 30
                // a step of -50 becomes -30.
                dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                crop.offset(dx, dy);
                invalidate();
            }
            // Updated on every event, so ACTION_DOWN sets the start of a drag and the first move
            // measures from it.
            lastX = event.getX();
            lastY = event.getY();
            // Consuming every event, ACTION_DOWN included, keeps the following moves coming to
            // this view.
            return true;
        }
    }
}
