/*
 * Backs the course web screen with three requests for a course id: its detail fields, its share
 * data, and collecting it. Each request blocks on a background thread, then returns to the main
 * thread and acts only if the weakly held activity still exists. No failure here is logged.
 * Failures surface as a toast, except that code 1 from collectCourse launches the login flow
 * through LoginLauncher.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.HomeWebActivity;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.navigation.LoginLauncher;

public class HomeWebController extends BaseController<HomeWebActivity> {
    public HomeWebController(HomeWebActivity activity) {
        super(activity);
    }

    /**
     * Loads course details for courseId and passes six fields to the view in a fixed order.
     */
    public void loadHomeWebDetail(final String courseId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse res = api.getCourseItem(getUserId(), courseId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWebActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // The fields come from the data object: introduce_url, price,
                                // is_buy, sdid, is_derate and is_less. is_buy is read as an
                                // Integer and unboxed to int, while the other five are passed as
                                // strings.
                                activity.showWebContent(res.getDataObject().getString("introduce_url"),res.getDataObject().getString("price"),res.getDataObject().getInteger("is_buy").intValue(),res.getDataObject().getString("sdid"),res.getDataObject().getString("is_derate"),res.getDataObject().getString("is_less"));
                            } else {
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Share info for courseId and type. The reply's "list" object supplies title, url, shareDic
     * and imgUrl, in that order.
     */
    public void loadWebShareInfo(final String courseId,final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // type is passed through unchanged, so the caller chooses which kind of share is
                // requested.
                final ApiResponse res = api.freeShareCourse(getUserId(),courseId,type);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWebActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // The nested "list" object is looked up again for each field, and
                                // all four values come from that same object.
                                activity.showActivityPopup(res.getDataObject().getJSONObject("list").getString("title"),res.getDataObject().getJSONObject("list").getString("url"),res.getDataObject().getJSONObject("list").getString("shareDic")
                                ,res.getDataObject().getJSONObject("list").getString("imgUrl"));
                            } else {
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls collectCourse for courseId. Success opens the course info, code 1 opens login, and any other
     * failure shows the server message.
     */
    public void collectCourse(final String courseId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // No local check for a stored user id is made here, unlike collectDay on the daily
                // screen. The request is always sent, and the reply alone decides the outcome.
                final ApiResponse res = api.collectCourse(getUserId(),courseId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWebActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // On success the screen moves on to the course info instead of
                                // showing a message.
                                activity.jumpToCourseInfo();
                            } else if (res.getCode()==1) {
                               LoginLauncher.startLogin(activity);
                            }else{
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
}
