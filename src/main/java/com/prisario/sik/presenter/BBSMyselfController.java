/*
 * Serves the screen that lists the current user's own questions. It follows the general list
 * controller but uses getMyQuestion for the data. Each method does the network work on a
 * background thread and posts the outcome to the main thread, where the weakly held activity is
 * checked before use. On failure, the server message is shown through showError and the response
 * code is logged.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.BBSforMyselfActivity;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class BBSMyselfController extends BaseController<BBSforMyselfActivity> {
    public BBSMyselfController(BBSforMyselfActivity activity) {
        super(activity);
    }

    public void loadMyBbsList(final int page) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The user id comes from stored preferences. The page number is passed as given,
                // so the caller decides when to reset or advance it.
                final ApiResponse response = api.getMyQuestion(getUserId(), page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSforMyselfActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.addBbsList(response.getListItems(BBS.class));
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

    public void updateMyBbsState(final String qid, final boolean isPraised, final int position) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.praiseQuestion(getUserId(), qid);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSforMyselfActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // Praise goes through the same praiseQuestion call used by the
                                // other screens. The row at position is updated with isPraised
                                // only on success, so a failed request asks for no row change.
                                activity.updatePraiseState(isPraised, position);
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
