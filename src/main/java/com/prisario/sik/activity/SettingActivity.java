/*
 * Runs the settings screen for the user's profile, reminder time and logout. onResume fills the
 * name, editResolve text, phone, avatar, reminder time and reminder switch from PrefsUtil. The
 * title bar's back action sends the edited values and the switch state to SettingController, then
 * finishes. An avatar change goes from camera or gallery to a square crop through ImageCropper and
 * then to presenter.uploadHeadImage, with onActivityResult routing each stage by request code. The
 * picked reminder time travels from onDateSet to onBackClick through three tags on tvTime.
 */
package com.prisario.sik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.prisario.sik.R;
import com.prisario.sik.util.DateUtils;
import com.prisario.sik.util.ImageCropper;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.SettingController;
import com.prisario.sik.view.ActionSheet;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.SwitchView;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

/**
 * Also serves as the positive-button listener of the logout dialog and as the time picker's
 * callback, so onClick(DialogInterface, int) and onDateSet are called by those components rather
 * than by views.
 */
public class SettingActivity extends CropImageActivity implements DialogInterface.OnClickListener, OnDateSetListener {
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView imgUserAvatar;
    @BindView(R.id.img_photo)
    ImageView img_photo;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_resolve)
    EditText editResolve;
    @BindView(R.id.edit_phone)
    TextView editPhone;
    @BindView(R.id.tv_setting_rules)
    TextView tvSettingRules;
    @BindView(R.id.tv_setting_share)
    TextView tvSettingShare;
    @BindView(R.id.tv_setting_feedback)
    TextView tvSettingFeedback;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_switch)
    SwitchView viewSwitch;
    @BindView(R.id.btn_outLogin)
    TextView btnOutLogin;
    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    /**
     * Used as the parent the share popup is shown over, at the bottom.
     */
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    /**
     * Created in onCreate. Every upload and save call goes through it.
     */
    private SettingController presenter;
    private TitleBarIconView titleBar;
    /**
     * Built once in onCreate and reused each time tv_time is tapped.
     */
    private TimePickerDialog timePicker;
    /**
     * Replaced on every share tap; the mask click dismisses whichever popup was created last.
     */
    private SharePopupWindow sharePopup;


    /**
     * Points the inherited imageUri at a new PNG in the cache directory, named by the current time
     * in milliseconds (for example 12345_SikCropImage.png), so each crop writes a fresh file. The
     * crop is limited to a 1:1 square of at most 600 by 600 pixels. Its result comes back to
     * onActivityResult with ImageCropper.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri resultUri) {
        imageUri = Uri.fromFile(new File(getCacheDir(),
                String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), "SikCropImage.png")));

        ImageCropper cropWizard = cropImage(ImageCropper.of(resultUri, imageUri));
        cropWizard.setAspectRatio(1.0f, 1.0f);
        cropWizard.setMaxSize(600, 600);
        cropWizard.start(this);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so a button must be pressed. Only
     * the positive button has a listener, which is this activity's onClick(DialogInterface, int).
     */
    private void showConfirmDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", this);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * On success, the cropped Uri becomes the data of the activity's intent before
     * resolveImageFile runs, and the resulting file is handed to the presenter for upload. A
     * missing Uri ends with a short toast and no upload.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = ImageCropper.getCroppedUri(result);
        if (resultUri != null) {
            getIntent().setData(resultUri);
            File file = resolveImageFile();
            presenter.uploadHeadImage(file);
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the library's error and shows its message when one is attached to the result; otherwise
     * shows a generic toast.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = ImageCropper.getError(result);
        if (cropError != null) {
            Logger.logError("handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the URL under "headimg" and reads it back from the same key, so the avatar shown
     * matches what onResume loads. The default head icon serves as the placeholder.
     */
    public void setAvatar(String headImgUrl) {
        PrefsUtil.put("headimg", headImgUrl);

        String storedUrl = PrefsUtil.getString("headimg", "");
        ImageLoader.load(storedUrl, R.drawable.setting_head_icon, imgUserAvatar);
    }

    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * Request codes 1 and 2 match the gallery and camera intents started from the avatar action
     * sheet, and REQUEST_CROP matches startCrop. Crop errors are checked separately because they
     * arrive with RESULT_ERROR instead of RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) { // picked from the gallery
                if (result.getData() != null) {
                    startCrop(result.getData());
                } else {
                    Toast.makeText(SettingActivity.this, "无法检索所选图片", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) { // taken with the camera
                // This is the same path the camera intent was told to write to through
                // EXTRA_OUTPUT. The photo is read from there rather than from the result intent.
                File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpeg");
                if (Uri.fromFile(temp) != null) {
                    startCrop(Uri.fromFile(temp));
                } else {
                    Toast.makeText(SettingActivity.this, "无法检索所选图片", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) { // cropping finished
                handleCropResult(result);
            }
        }

        // cropping failed
        if (resultCode == ImageCropper.RESULT_ERROR) {
            handleCropError(result);
        }
    }

    /**
     * Runs on the logout dialog's confirm button, without checking which. The stored userId is
     * emptied first. The QQ session is removed only if ShareSDK reports it valid. The broadcast is
     * sent before this activity finishes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清除登录数据
        PrefsUtil.put("userId", "");
        // 注销QQ账号登录
        Platform qqToken = ShareSDK.getPlatform(this, QQ.NAME);
        if (qqToken.isValid()) {
            qqToken.removeAccount();
        }
        // 退出登录
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_outlogin");
        // This is a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process get "action_outlogin".
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Receives all nine clickable views through the listeners set in SettingActivity$$ViewBinder
     * and dispatches on the view id.
     */
    @OnClick({R.id.img_actinfo_bg, R.id.tv_time, R.id.edit_phone, R.id.img_user_avatar, R.id.tv_setting_rules, R.id.img_photo, R.id.tv_setting_share, R.id.tv_setting_feedback, R.id.btn_outLogin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_rules: // 规则
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "学分规则").putExtra("url", presenter.getCreditRulesUrl()));
                break;
            case R.id.tv_setting_share: // 分享给好友
                // A new popup is built on each tap, and img_actinfo_bg is shown behind it as a
                // mask. Tapping the mask (last case) dismisses the popup and hides the mask again.
                sharePopup = new SharePopupWindow(this, "app", img_actinfo_bg);
                img_actinfo_bg.setVisibility(View.VISIBLE);
                sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_setting_feedback: // 意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.btn_outLogin: // 退出当前的登录
                showConfirmDialog("您确定要退出当前的登录吗？", "");
                break;
            case R.id.img_photo:
            case R.id.img_user_avatar: // 选择图片
                // Both avatar images open the same sheet. The camera item starts request 2 writing
                // to temp.jpeg on external storage; the gallery item starts request 1 for any
                // image type. onActivityResult passes either result on to cropping.
                new ActionSheet(this)
                        .createSheet()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addItem("相机", ActionSheet.SheetColor.Blue, new ActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpeg")));
                                startActivityForResult(intent, 2);
                            }
                        })
                        .addItem("相册", ActionSheet.SheetColor.Blue, new ActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, 1);
                            }
                        }).show();

                break;
            case R.id.edit_phone://跳转到修改手机号
                {
                    startActivity(new Intent(SettingActivity.this, UpdataPhoneActivity.class));
                }
                break;
            case R.id.tv_time://选择上课时间
                // Opens the picker built in onCreate; the chosen time comes back through
                // onDateSet.
                timePicker.show(getSupportFragmentManager(), "hour_minute");

                break;
            case R.id.img_actinfo_bg://蒙婚层
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                img_actinfo_bg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so that the annotated fields exist before onResume
        // and the click handlers use them.
        ButterKnife.bind(this);
        presenter = new SettingController(this);
        titleBar = ViewFinder.find(this, R.id.title_bar);
        titleBar.setTitleText("设置");
        titleBar.setOnItemClickListener(new TitleBarIconView.OnRightItemClickListener() {
            @Override
            public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {
            }

            // The edited values are saved only here, when the title bar's back item is pressed.
            @Override
            public void onBackClick() {
                //返回上级,数据的更新
                String userName = editName.getText().toString().trim();
                String userResolve = editResolve.getText().toString().trim();
                String date_type = "";
                String date_hour = "";
                String date_min = "";
                // All three tags must be present, otherwise the time is sent as three empty
                // strings. They are set either by onResume from saved prefs or by onDateSet after
                // a pick.
                if (tvTime.getTag(R.id.tag_first) != null && tvTime.getTag(R.id.tag_second) != null && tvTime.getTag(R.id.tag_three) != null) {
                    date_type = tvTime.getTag(R.id.tag_first).toString();
                    date_hour = tvTime.getTag(R.id.tag_second).toString();
                    date_min = tvTime.getTag(R.id.tag_three).toString();
                }
                // The switch is sent as 1 when on and 2 when off.
                presenter.saveReminderSettings(userName, userResolve, date_type, date_hour, date_min, viewSwitch.isOpened() ? 1 : 2);
                finish();
            }
        });
        timePicker = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(this)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Reloads every field from PrefsUtil each time the screen resumes, so it shows the stored
        // values after returning from another activity.
        super.onResume();
        String user_name = PrefsUtil.getString("userName", "");
        editName.setText(user_name);
        String user_resolve = PrefsUtil.getString("learnto", "");
        editResolve.setText(user_resolve);
        String phone = PrefsUtil.getString("phone", "");
        editPhone.setText(phone);
        String headImg = PrefsUtil.getString("headimg", "");
        ImageLoader.load(headImg, R.drawable.setting_head_icon, imgUserAvatar);
        //显示时间
        String date_type = PrefsUtil.getString("date_type", "");

        String date_hour = PrefsUtil.getString("date_hour", "");
        String date_min = PrefsUtil.getString("date_min", "");
        // The time is shown only when all three values are stored. Type "1" reads as morning (上午)
        // and any other value as afternoon (下午). For example, type "2", hour "14" and minute "05"
        // show 下午 14:05, and the tags are set back to those strings.
        if (!date_type.equals("") && !date_hour.equals("") && !date_min.equals("")) {
            String date_text;
            if (date_type.equals("1")) {
                date_text = "上午";
            } else {
                date_text = "下午";
            }
            tvTime.setText(date_text + " " + date_hour + ":" + date_min);
            tvTime.setTag(R.id.tag_first, date_type);
            tvTime.setTag(R.id.tag_second, date_hour);
            tvTime.setTag(R.id.tag_three, date_min);
        }
        // The switch is on only when "is_reminder" is exactly "1"; an empty or any other value
        // leaves it off.
        boolean is_reminder = PrefsUtil.getString("is_reminder", "").equals("1");
        viewSwitch.setOpened(is_reminder);
        Logger.writeInfo("onResume");
        ViewFinder.hideSoftInput(this);
        MobclickAgent.onResume(this);
    }


    /**
     * The text shows the "hh"-formatted hour, while the tags keep the "HH" form. For example, an
     * "HH" value of "09" parses to 9 and gives type "1", while "15" parses to 15 and gives "2".
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String hours = DateUtils.format("" + millseconds, "hh");
        String hour24 = DateUtils.format("" + millseconds, "HH");
        String min = DateUtils.format("" + millseconds, "mm");
        Logger.writeInfo("H:" + hour24);
        int hour = Integer.parseInt(hour24);
        // Hours 0 through 11 get type "1", and 12 through 23 get type "2".
        if (hour < 12) {
            tvTime.setText("上午 " + hours + ":" + min);
            tvTime.setTag(R.id.tag_first, "1");
        } else {
            tvTime.setText("下午 " + hours + ":" + min);
            tvTime.setTag(R.id.tag_first, "2");

        }
        // Stored as the "HH" string, so onBackClick sends that hour alongside the type and
        // minutes.
        tvTime.setTag(R.id.tag_second, hour24);
        tvTime.setTag(R.id.tag_three, min);
    }
}
