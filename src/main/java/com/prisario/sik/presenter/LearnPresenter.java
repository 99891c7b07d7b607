/*
 * Serves a chapter-learning screen with three independent requests: the chapter list for a column,
 * adding a chapter to the user's collection, and fetching share details for a chapter item. Each
 * runs its api call on a background thread via SdkInitializer.runInBackground. It delivers the
 * result on the main thread through runOnMainThread, calling the LearnActivity only if
 * getActivity() is still non-null there. Collecting treats failure code 1 as a cue to start login
 * through LoginLauncher; share failures and other collect failures are shown as toasts.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.LearnActivity;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.navigation.LoginLauncher;
import com.prisario.sik.util.PrefsUtil;

public class LearnPresenter extends BaseController<LearnActivity> {

    public LearnPresenter(LearnActivity activity) {
        super(activity);
    }

    /**
     * columnId is sent as a decimal string, so 42 becomes "42".
     */
    public void loadChapterList(final int columnId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The user id is read from preferences directly rather than through getUserId().
                // The chapter list is passed on as returned, with no success check, so
                // onChaptersLoaded() also receives null if the call returns null.
                final ChapterList chapterList = api.getChapterList(PrefsUtil.getString("userId", ""), columnId + "");
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LearnActivity activity = getActivity();
                        if (activity != null) {
                            activity.onChaptersLoaded(chapterList);
                        }
                    }
                });
            }
        });
    }

    public void collectChapter(final String chapterId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.collectChapter(getUserId(), chapterId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LearnActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // On success the screen gets only the server's message, not any
                                // data from the payload.
                                activity.onCollectResult(response.getMessage());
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


    /**
     * The four strings are forwarded unchanged to shareTutor, in the same order, after the user
     * id.
     */
    public void loadShareInfo(final String chapterId, final String audioId,
                              final String articleId,final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.shareTutor(getUserId(), chapterId, audioId, articleId,type);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LearnActivity activity = getActivity();
                        if(activity != null) {
                            if (response.isSuccess()) {
                                // title, url, shareDic and imgUrl are read from the "list" object
                                // in the data payload, in the order showSharePopup takes them,
                                // each lookup starting again from getDataObject().
                                activity.showSharePopup(
                                        response.getDataObject().getJSONObject("list").getString("title"),
                                        response.getDataObject().getJSONObject("list").getString("url"),
                                        response.getDataObject().getJSONObject("list").getString("shareDic"),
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
