/*
 * Drives the question list screen. One method fetches a page of questions and the other toggles
 * praise on one of them. Both take the same two steps: a blocking API call on a background thread,
 * then a main-thread callback that first checks that the weakly held activity is still alive.
 * Failures reach the view through showError with the server message, and the numeric code goes to
 * the info log.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.BBSActivity;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class BBSController extends BaseController<BBSActivity> {
    public BBSController(BBSActivity activity) {
        super(activity);
    }

    public void loadBbsList(final int page) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getQuestionList(getUserId(), page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // Items are parsed as BBS objects and appended through addItems.
                                // The page number is forwarded unchanged, so the caller keeps the
                                // paging state.
                                activity.addItems(response.getListItems(BBS.class));
                            } else {
                                activity.showError(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    public void updateBbsState(final String questionId, final boolean isPraise, final int position) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.praiseQuestion(getUserId(), questionId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // praiseQuestion receives no direction, so the server call is the
                                // same whichever way the praise goes. isPraise and position only
                                // tell the view which row to flip and how.
                                activity.togglePraise(isPraise, position);
                            } else {
                                activity.showError(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }
}
