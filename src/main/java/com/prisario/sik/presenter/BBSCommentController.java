/*
 * Posts a comment on a question from the add-comment screen. A loading dialog is shown on the
 * caller's thread, the upload runs through SdkInitializer.runInBackground, and the result comes
 * back through runOnMainThread. The view is reached only through the weak reference held by
 * BaseController, so a screen that has closed simply misses the result.
 */
package com.prisario.sik.presenter;

import android.app.Dialog;
import android.content.Context;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.BBSAddCommentActivity;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.LoadingDialog;

import java.io.File;
import java.util.List;

public class BBSCommentController extends BaseController<BBSAddCommentActivity> {
    public BBSCommentController(BBSAddCommentActivity activity) {
        super(activity);
    }

    /**
     * Shows a loading dialog, posts the comment with its optional images and their thumbnails,
     * then closes the dialog on the main thread.
     */
    public void publishComment(Context context, final String questionId, final String comment, final String type, final String commentId, final List<File> bigImages, final List<File> smallImages) {
        // The dialog is created and shown before the background task is queued, so it is already
        // up before the upload can finish.
        final Dialog dialog = LoadingDialog.showLoading(context, false, null);
        dialog.show();
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.saveComment(getUserId(), questionId, comment, type, commentId, bigImages, smallImages);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSAddCommentActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                activity.onCommentSubmitted(response.getMessage(), response.getListObject(BBS.comment_list.class));
                            } else {
                                activity.showToast(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                        // This runs outside the null check, so the dialog closes even when the
                        // activity has been collected or released. On success, the reply is parsed
                        // as a list of BBS.comment_list and passed to onCommentSubmitted.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
