/*
 * Changes the user's phone number in two steps: sending a verification code to the new number,
 * then submitting that code together with the number. Both steps call the API on a background
 * thread and report on the main thread to the weakly held activity. On failure, the server message
 * is shown as a toast.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.UpdataPhoneActivity;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;

public class UpdatePhoneController extends BaseController<UpdataPhoneActivity> {
    public UpdatePhoneController(UpdataPhoneActivity activity) {
        super(activity);
    }

    public void sendVerifyCode(final String phone) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The code request carries no user id, and its second argument is a fixed 1.
                final ApiResponse res = api.sendChangeCode(phone, 1);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdataPhoneActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                activity.startCountdown();
                            } else {
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    public void updatePhone(final String verifyCode, final String mobile) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse res = api.changeUserMobile(getUserId(), verifyCode, mobile);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdataPhoneActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // The new number is saved to local preferences under "phone" only
                                // after the server accepts the change, and then the countdown is
                                // reset. If the screen has closed, both steps are skipped.
                                PrefsUtil.put("phone",mobile);
                                activity.resetCountdown();
                            } else {
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
}
