/*
 * Handles sign-in and profile work for the login screen. It sends a verification code to a mobile
 * number, logs in with that number and code, performs a third-party login, fetches the profile and
 * logs out. Each call runs its api request on a background thread and reports back on the main
 * thread to the LoginActivity from getActivity(), skipping that if it returns null. A successful
 * login or third-party login stores the returned userid under "userId" in PrefsUtil, where other
 * presenters read it directly. The profile fetch copies profile fields into preferences.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.LoginActivity;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.log.Logger;

public class LoginPresenter extends BaseController<LoginActivity> {

    public LoginPresenter(LoginActivity activity) {
        super(activity);
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getUserInfo(getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                // Every field is written to preferences before onUserInfoLoaded()
                                // is called, so reads made in that callback already see the new
                                // values. JSON keys and preference keys differ; for example,
                                // head_img is stored as "headimg" and mobile as "phone".
                                Logger.writeInfo("getJsonObject---:"+response.getDataObject().toString());
                                PrefsUtil.put("userName", response.getDataObject().getString("user_name"));
                                Logger.writeInfo("user_name---:"+response.getDataObject().getString("user_name"));
                                PrefsUtil.put("headimg", response.getDataObject().getString("head_img"));
                                PrefsUtil.put("learnto", response.getDataObject().getString("learn_to"));
                                PrefsUtil.put("phone", response.getDataObject().getString("mobile"));
                                PrefsUtil.put("date_type", response.getDataObject().getString("date_type"));
                                PrefsUtil.put("date_hour", response.getDataObject().getString("date_hour"));
                                PrefsUtil.put("date_min", response.getDataObject().getString("date_min"));
                                PrefsUtil.put("is_reminder", response.getDataObject().getString("is_reminder"));
                                activity.onUserInfoLoaded();
                            }else{
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * This only asks for a code to be sent to mobile through sendCode. Success calls
     * onVerifySuccess(), and no user id is stored.
     */
    public void verifyLogin(final String mobile) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.sendCode(mobile);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.onVerifySuccess();
                            } else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    public void login(final String mobile, final String code) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.login(mobile, code);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // The id is stored before onLoginSuccess() is called, so the
                                // screen's callback runs after preferences already hold it.
                                PrefsUtil.put("userId", response.getDataObject().getString("userid"));
                                Logger.writeInfo("userid:"+getUserId());
                                activity.onLoginSuccess();
                            } else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the third-party openId, name and avatar together with the current getUserId() value,
     * which is read before any new id is stored. Success replaces "userId" with the returned
     * userid the same way login does.
     */
    public void register(final String openId, final String userName, final String headImg) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.thirdLogin(openId, userName, headImg, getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                PrefsUtil.put("userId", response.getDataObject().getString("userid"));
                                Logger.writeInfo("userid:"+getUserId());
                                activity.onLoginSuccess();
                            } else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The response is discarded and no callback reaches the screen, so nothing here reports
     * success or failure, and stored preferences are left as they are.
     */
    public void logout() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                api.logout(getUserId());
            }
        });
    }

}
