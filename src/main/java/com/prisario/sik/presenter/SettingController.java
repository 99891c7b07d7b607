/*
 * Handles the settings screen's server work: the credit rules link, the avatar upload, and saving
 * reminder preferences. The two write operations run on a background thread and finish on the main
 * thread, guarded by a null check on the weakly held activity. Reminder values are copied into
 * local preferences only after the server accepts them.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.SettingActivity;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;

import java.io.File;

public class SettingController extends BaseController<SettingActivity> {
    public SettingController(SettingActivity activity) {
        super(activity);
    }

    public String getCreditRulesUrl() {
        // Delegates synchronously to the shared API client on the caller's thread.
        return api.getCreditRulesUrl();
    }

    public void uploadHeadImage(final File imageFile) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.changeUserAvatar(imageFile, getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SettingActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // On success the new image address is read from head_img in the
                                // data object. On failure, showMessage receives the server text.
                                activity.setAvatar(response.getDataObject().getString("head_img"));
                            } else {
                                activity.showMessage(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }


    public void saveReminderSettings(final String userName,final String learnTo,final String dateType,final String dateHour,final String dateMin,final int isRemind) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse res = api.saveUserSettings(getUserId(),userName,learnTo,dateType,dateHour,dateMin,isRemind);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SettingActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // These keys are written only on success and only inside the
                                // activity check. A screen closed before the reply therefore
                                // leaves local preferences unchanged, even though the server
                                // accepted the values.
                                PrefsUtil.put("userName",userName);
                                PrefsUtil.put("learnto",learnTo);
                                PrefsUtil.put("date_type",dateType);
                                PrefsUtil.put("date_hour",dateHour);
                                PrefsUtil.put("date_min",dateMin);
                                // isRemind is stored as its decimal string, so 1 becomes "1".
                                PrefsUtil.put("is_reminder",""+isRemind);
                            }
                        }
                    }
                });
            }
        });
    }

}
