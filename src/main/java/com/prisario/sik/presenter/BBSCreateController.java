/*
 * Uploads a new post with its full-size images and thumbnails from the create screen, keeping a
 * loading dialog up during the request. The call runs on a background thread, and its result is
 * delivered on the main thread to the weakly held activity.
 */
package com.prisario.sik.presenter;

import android.app.Dialog;
import android.content.Context;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.BBSCreateActivity;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.LoadingDialog;

import java.io.File;
import java.util.List;

public class BBSCreateController extends BaseController<BBSCreateActivity> {
    public BBSCreateController(BBSCreateActivity activity) {
        super(activity);
    }

    /**
     * Shows a loading dialog while the new post is uploaded with its images and thumbnails.
     */
    public void createBbs(Context context, final String content, final List<File> bigImages, final List<File> smallImages) {
        final Dialog dialog = LoadingDialog.showLoading(context, false, null);
        dialog.show();
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call. The user id is read from preferences at call
                // time, on the background thread, and both image lists are passed through as
                // given.
                final ApiResponse response = api.addTucao(getUserId(), content, bigImages, smallImages);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSCreateActivity activity = getActivity();
                        // Both branches dismiss the dialog before calling the view, so the dialog
                        // is already closed when onCreateSuccess or showToast runs.
                        if (activity != null) {
                            if (response.isSuccess()) {
                                dialog.dismiss();
                                activity.onCreateSuccess(response.getMessage());
                            } else {
                                dialog.dismiss();
                                activity.showToast(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }
}
