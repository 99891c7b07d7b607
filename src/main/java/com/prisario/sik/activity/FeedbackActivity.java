/*
 * Collects feedback text and an optional cropped image, then hands them to FeedbackController.
 * Tapping the image opens a sheet that starts the camera (request 2, writing temp.jpeg in external
 * storage) or the gallery (request 1). onActivityResult passes the chosen Uri to startCrop, which
 * points the crop output at a new cache file and starts the cropper. The crop result comes back as
 * REQUEST_CROP and handleCropResult shows the image and sets croppedFile. Submit sends text plus
 * image when croppedFile is set, text alone otherwise. The typed text survives recreation through
 * the "strFeedback" key, and tvCount shows 85 minus its length.
 */
package com.prisario.sik.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisario.sik.R;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.FeedbackController;
import com.prisario.sik.util.ImageCropper;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.view.ActionSheet;
import com.prisario.sik.view.TitleBarIconView;

import java.io.File;
import java.util.Calendar;

public class FeedbackActivity extends CropImageActivity implements TitleBarIconView.OnRightItemClickListener {

    /**
     * These fields are package-private so the generated binder can assign them. They are nulled
     * again on unbind.
     */
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.btn_subimt)
    TextView btnSubimt;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private FeedbackController presenter;
    /**
     * Stays null until a crop succeeds, and the submit branch checks it to choose between the
     * image call and the text-only call.
     */
    private File croppedFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come before restoring the text and before initViews, because both read
        // editFeedback.
        ButterKnife.bind(this);
        presenter = new FeedbackController(this);
        if (savedInstanceState != null) {
            // The text is restored before initViews so that the first counter value already
            // reflects it.
            editFeedback.setText(savedInstanceState.getString("strFeedback"));
        }
        initViews();
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = ImageCropper.getCroppedUri(result);
        if (resultUri != null) {
            // The crop Uri is stored as this activity's intent data before resolveImageFile is
            // called. Each successful crop replaces the shown image and croppedFile, so the last
            // crop is what gets submitted.
            getIntent().setData(resultUri);
            imgAdd.setImageURI(resultUri);
            croppedFile = resolveImageFile();
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(@NonNull Uri uri) {
        final long timestamp = Calendar.getInstance().getTimeInMillis();
        // The millisecond prefix gives each crop its own cache file; for example, timestamp 12345
        // yields "12345_SikCropImage.png".
        final String fileName = String.format("%d_%s", Long.valueOf(timestamp), "SikCropImage.png");
        File file = new File(this.getCacheDir(), fileName);
        // The inherited imageUri field receives the crop destination before the cropper is built
        // from the source and this destination.
        imageUri = Uri.fromFile(file);
        ImageCropper cropper = cropImage(ImageCropper.of(uri, imageUri));
        cropper.setMaxSize(1000, 1000);
        cropper.start(this);
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable error = ImageCropper.getError(result);
        // If the error intent carries no throwable, a generic toast is shown instead of a message.
        if (error != null) {
            Logger.logError("handleCropError: ", error);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        titleBar.setOnItemClickListener(this);
        titleBar.setTitleText("意见与反馈");
        // The counter is 85 minus the current text length; for example, 10 restored characters
        // show 75.
        tvCount.setText("" + (85 - editFeedback.getText().length()));
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit from the field's full text, so pasting or deleting
                // several characters at once stays correct.
                tvCount.setText("" + (85 - editFeedback.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem rightItem, ImageButton button) {

    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    public void closeScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here: code 1 from the gallery, code 2 from the camera and
        // ImageCropper.REQUEST_CROP from cropping.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery result without a data Uri produces only a toast, and no crop starts.
            if (requestCode == 1) {
                if (data.getData() != null) {
                    startCrop(data.getData());
                } else {
                    Toast.makeText(this, "无法检索所选图片", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                // The camera returns nothing in data, so the image is read from the same temp.jpeg
                // path that was passed as EXTRA_OUTPUT when the camera was started.
                File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpeg");
                if (Uri.fromFile(temp) != null) {
                    startCrop(Uri.fromFile(temp));
                } else {
                    Toast.makeText(this, "无法检索所选图片", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                // result of the crop screen
                handleCropResult(data);
            }
        }
        // the crop screen reports failures with result code ImageCropper.RESULT_ERROR
        if (resultCode == ImageCropper.RESULT_ERROR) {
            // Checked apart from the RESULT_OK branch, so a crop failure is reported whatever its
            // request code.
            handleCropError(data);
        }
    }

    @OnClick({R.id.img_add, R.id.btn_subimt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                // The sheet can be dismissed by cancel or by an outside touch, and then no
                // activity is started.
                new ActionSheet(this).createSheet()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addItem("相机", ActionSheet.SheetColor.Blue, new ActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition) {
                                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // This path must match the one read back for request code 2 in
                                // onActivityResult.
                                it.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpeg")));
                                // Request code 2 routes the result to the camera branch of
                                // onActivityResult.
                                startActivityForResult(it, 2);
                            }
                        })
                        .addItem("相册", ActionSheet.SheetColor.Blue, new ActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 1 routes the result to the gallery branch, which
                                // expects the picked image's Uri in the returned data.
                                startActivityForResult(intent, 1);
                            }
                        })
                        .show();
                break;
            case R.id.btn_subimt:
                String content = editFeedback.getText().toString();
                // Empty text blocks submission even when an image has been cropped.
                if (content.length() > 0) {
                    if (croppedFile != null) {
                        presenter.submitFeedbackImage(content, croppedFile);
                    } else {
                        presenter.submitFeedback(content);
                    }
                } else {
                    ToastUtils.show(this, "请填写反馈内容");
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen loses the foreground, including when the
        // camera or gallery opens.
        ViewFinder.hideSoftInput(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putString("strFeedback", editFeedback.getText().toString());
    }
}
