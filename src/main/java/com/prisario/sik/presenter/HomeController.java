/*
 * Runs two start-up tasks for the home screen on background threads: reporting the user's login
 * and checking the app version.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.HomeActivity;
import com.prisario.sik.api2.ApiResponse;

public class HomeController extends BaseController<HomeActivity> {
    public HomeController(HomeActivity activity) {
        super(activity);
    }

    public void syncUserData() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Fire-and-forget: the response is discarded and nothing is posted back to the
                // main thread.
                api.saveUserLoginInfo(getUserId());
            }
        });
    }

    public void checkAppVersion() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getAppVersion();
                // The main thread is involved only on success. A failed version check produces no
                // callback and no message.
                if (response.isSuccess()) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity activity = getActivity();
                            if (activity != null) {
                                // The version, info text and download link are read from the
                                // response's top-level JSON through getJsonObject, not from the
                                // data object that the other calls use.
                                activity.checkVersion(response.getJsonObject().getString("app_version"), response.getJsonObject().getString("app_info"), response.getJsonObject().getString("app_link"));
                            }
                        }
                    });
                }
            }
        });
    }
}
