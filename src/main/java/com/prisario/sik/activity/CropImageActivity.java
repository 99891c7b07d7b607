/*
 * Base activity for picking and cropping images. cropImage fills a CropOptionsBuilder and passes
 * it to the given ImageCropper. resolveImageFile reads the URI from the launching intent and, when
 * it is a file URI, copies that file into the public Downloads directory under outputFileName.
 * When the storage permission request is granted, onRequestPermissionsResult runs resolveImageFile
 * again. The request codes and the file name are protected so that subclasses use the same values.
 */
package com.prisario.sik.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.prisario.sik.util.ImageCropper;
import com.prisario.sik.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 图片裁剪基类
 */
public class CropImageActivity extends BaseActivity {

    protected Uri imageUri;
    protected final int requestPick = 1;
    protected final int requestCrop = 2;

    /**
     * Request codes for runtime permissions. Only requestStoragePermission is matched in
     * onRequestPermissionsResult; other codes go to the superclass.
     */
    protected final int requestCameraPermission = 101;
    protected final int requestStoragePermission = 102;
    /**
     * A fixed name, so each successful copy overwrites the previous one in Downloads.
     */
    protected final String outputFileName = "SikCropImage.png";

    /**
     * Configures JPEG output at quality 80 with zero minimum width and height. Crop results come
     * back under ImageCropper.REQUEST_CROP, where FeedbackActivity and SettingActivity handle them.
     */
    protected ImageCropper cropImage(@NonNull ImageCropper cropper) {
        ImageCropper.CropOptionsBuilder crop = new ImageCropper.CropOptionsBuilder();
        crop.setFormat(Bitmap.CompressFormat.JPEG);
        crop.setQuality(80);
        crop.setColors(1, 2, 3);
        crop.setStrokeWidth(5.0F);
        crop.setRequestCode(ImageCropper.REQUEST_CROP);
        crop.setMinWidth(0);
        crop.setMinHeight(0);
        return cropper.crop(crop);
    }

    /**
     * Returns the copied file. Returns null when the intent has no data, when the URI scheme is
     * not "file", or when the copy throws.
     */
    protected File resolveImageFile() {
        File resultFile = null;
        Uri uri = getIntent().getData();
        // Any URI scheme other than "file", such as "content", ends in the generic toast and no
        // copy.
        if (uri != null && uri.getScheme().equals("file")) {
            try {
                resultFile = copyToDownloads(getIntent().getData());
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                Logger.logError(uri.toString(), ex);
            }
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }

        return resultFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // requestStoragePermission can be a case label because it is a final int with a constant
        // initializer, which Java treats as a compile-time constant.
        switch (requestCode) {
            case requestStoragePermission:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    resolveImageFile();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the file at uri.getPath() byte for byte into Downloads/outputFileName. If opening or
     * transferring fails, the IOException reaches the caller.
     */
    private File copyToDownloads(Uri uri) throws IOException {
        File destFile;

        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        destFile = new File(filePath, outputFileName);
        FileInputStream inStream = new FileInputStream(new File(uri.getPath()));
        // FileOutputStream creates the destination file, or truncates it if it already exists.
        FileOutputStream outStream = new FileOutputStream(destFile);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Requests the whole source length, from position 0 to size(), in a single channel
        // transfer.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        // Closing each stream also closes the FileChannel taken from it.
        inStream.close();
        outStream.close();

        return destFile;
    }
}
