/*
 * Submits user feedback either as text alone or as text with one attached file, each through its
 * own API method. Both run the request on a background thread and return to the main thread.
 * There, if the weakly held activity is still present, it is closed on success or shown the server
 * message on failure. Neither path logs the response code.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.FeedbackActivity;
import com.prisario.sik.api2.ApiResponse;

import java.io.File;

public class FeedbackController extends BaseController<FeedbackActivity> {
    public FeedbackController(FeedbackActivity activity) {
        super(activity);
    }

    public void submitFeedback(final String content) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This is the text-only path: submitFeedbackText takes no file, so nothing is
                // uploaded.
                final ApiResponse response = api.submitFeedbackText(getUserId(), content);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.closeScreen();
                            } else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    public void submitFeedbackImage(final String content, final File file) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The file is handed to submitFeedback as given. The success and failure handling
                // below is identical to the text-only method.
                final ApiResponse response = api.submitFeedback(getUserId(), content, file);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.closeScreen();
                            } else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
}
