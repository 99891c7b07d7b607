/*
 * Feeds the daily update detail screen with three actions: loading the day's content, fetching
 * share data, and collecting the day for the user. Loading and sharing follow the common pattern
 * of a background API call and a main-thread callback guarded by a null check on the weakly held
 * activity. Collecting first checks for a stored user id and, if there is none, sends the view to
 * login instead of calling the server.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.DailyUpdateActivity;
import com.prisario.sik.api.data.Everyday;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class DailyUpdateController extends BaseController<DailyUpdateActivity> {
    public DailyUpdateController(DailyUpdateActivity activity) {
        super(activity);
    }

    /**
     * Loads the detail for dayId. No user id is sent with this request.
     */
    public void loadEveryday(final String dayId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getEverydayDetail(dayId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DailyUpdateActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // On success the payload is parsed into an Everyday object. On
                                // failure the server message goes to onLoadFailed and the code is
                                // logged.
                                activity.showEveryday(response.getListObject(Everyday.class));
                            } else {
                                activity.onLoadFailed(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    public void loadDailyShareInfo(final String chapterId, final String audioId, final String articleId, final String dayId, final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The five ids and type are forwarded unchanged, together with the user id, to
                // shareTutorDay.
                final ApiResponse res = api.shareTutorDay(getUserId(), chapterId, audioId, articleId, dayId, type);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DailyUpdateActivity activity = getActivity();
                        if (activity != null) {
                            if (res.isSuccess()) {
                                // Reads title, url, shareDic and imgUrl from the nested "list"
                                // object and passes them to showActInfo in that order. A failure
                                // only shows a toast and is not logged.
                                activity.showActInfo(res.getDataObject().getJSONObject("list").getString("title"),res.getDataObject().getJSONObject("list").getString("url"),res.getDataObject().getJSONObject("list").getString("shareDic"),
                                        res.getDataObject().getJSONObject("list").getString("imgUrl"));
                            } else {
                                activity.showToast(res.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    public void collectDay(final String dayId) {
        // This check runs on the caller's thread before any background work. So when the stored id
        // is "", the login redirect happens at once and no request is sent.
        if(getUserId().equals("")){
            getActivity().navigateToLogin();
        }else{
            SdkInitializer.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final ApiResponse res = api.collectDay(getUserId(), dayId);
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DailyUpdateActivity activity = getActivity();
                            if (activity != null) {
                                if (res.isSuccess()) {
                                    // Both outcomes show the server's message through
                                    // showErrorToast. Only the failure path also logs the response
                                    // code.
                                    activity.showErrorToast(res.getMessage());
                                } else {
                                    activity.showErrorToast(res.getMessage());
                                    Logger.writeInfo("getCode:"+res.getCode());
                                }
                            }
                        }
                    });
                }
            });
        }

    }
}
