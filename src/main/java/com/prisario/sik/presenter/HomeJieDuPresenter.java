/*
 * Drives a reading-course detail screen: it fetches the course's info and enrols the user in it.
 * Each method sends its request through api on a background thread via
 * SdkInitializer.runInBackground. It then posts the outcome to the main thread with
 * runOnMainThread, looks the screen up again there with getActivity(), and does nothing if that
 * returns null. A successful join hands control to jumpToJiedu(), while a failed join may start
 * login instead of showing a toast.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.HomeWebForJieDuActivity;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.navigation.LoginLauncher;

public class HomeJieDuPresenter extends BaseController<HomeWebForJieDuActivity> {

    public HomeJieDuPresenter(HomeWebForJieDuActivity activity) {
        super(activity);
    }

    public void loadJieDuList(final String readId){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread, so getUserId() is read when the task runs, not
                // when loadJieDuList was called.
                final ApiResponse response = api.getUnscrambleInfo(getUserId(), readId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWebForJieDuActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // getData parses the payload as a single HomeJieduList object for
                                // showJieduInfo().
                                HomeJieduList jieduList = response.getData(HomeJieduList.class);
                                activity.showJieduInfo(jieduList);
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
     * On success the screen moves on through jumpToJiedu(). On failure, code 1 opens login with
     * the activity, and every other code shows the server message as a toast.
     */
    public void joinJieDu(final String readId){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.saveJoinCourse(getUserId(), readId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWebForJieDuActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.jumpToJiedu();
                            } else {
                                // code 1: the user has to log in first
                                if (response.getCode() == 1) {
                                    LoginLauncher.startLogin(activity);
                                } else {
                                    activity.showToast(response.getMessage());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

}
