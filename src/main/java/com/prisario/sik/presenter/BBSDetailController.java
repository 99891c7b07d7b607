/*
 * Backs the question detail screen with three independent requests: a page of comments, a praise
 * toggle, and the share data for the question. Each runs its API call on a background thread.
 * Then, on the main thread, it fetches the view from the weak reference and drops the result if
 * the view has gone. Errors from the comment and praise requests go to showError and the info log,
 * while a share failure only shows a toast.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.BBSDetailActivity;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class BBSDetailController extends BaseController<BBSDetailActivity> {
    public BBSDetailController(BBSDetailActivity activity) {
        super(activity);
    }

    public void loadComments(final int page, final String qid) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getQuestion(getUserId(), qid, page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSDetailActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // The reply is parsed into a BBS object, and only its comment_list
                                // field reaches the view. page and qid are passed straight to
                                // getQuestion.
                                activity.onCommentsLoaded(response.getListObject(BBS.class).comment_list);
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

    public void updatePraiseState(final String qid, final boolean isPraised) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.praiseQuestion(getUserId(), qid);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSDetailActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // This uses the same praiseQuestion endpoint as the list screen.
                                // isPraised is echoed to the view only after the server accepts
                                // the request.
                                activity.togglePraise(isPraised);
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

    public void loadShareInfo(final String qid) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The third argument is the same fixed literal "3" for every question share.
                final ApiResponse response = api.freeShareQuestion(getUserId(), qid, "3");
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BBSDetailActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // The four share fields are read from the nested "list" object of
                                // the data payload. They are passed in the order title, url,
                                // shareDic, imgUrl, which must match the parameter order of
                                // showSharePopup.
                                activity.showSharePopup(response.getDataObject().getJSONObject("list").getString("title"),response.getDataObject().getJSONObject("list").getString("url"),response.getDataObject().getJSONObject("list").getString("shareDic"),
                                        response.getDataObject().getJSONObject("list").getString("imgUrl"));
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
