/*
 * Backs a course-detail screen with three background requests: loading the course info, fetching
 * share details, and deleting the course from the user's collection. Each request runs through
 * SdkInitializer.runInBackground. Results go to the MeCourseInfoActivity on the main thread only
 * when getActivity() returns non-null there.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.MeCourseInfoActivity;
import com.prisario.sik.api.data.MeCourseAll;
import com.prisario.sik.api2.ApiResponse;

public class MeCourseInfoPresenter extends BaseController<MeCourseInfoActivity> {

    public MeCourseInfoPresenter(MeCourseInfoActivity activity) {
        super(activity);
    }


    /**
     * courseId is sent with getUserId() to getAllCourse.
     */
    public void loadCourseInfo(final String courseId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final MeCourseAll courseInfo = api.getAllCourse(getUserId(), courseId);
                // Only a non-null MeCourseAll is posted; a null result leaves the screen with
                // neither info nor an error message.
                if(courseInfo != null) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MeCourseInfoActivity activity = getActivity();
                            if(activity != null) {
                                activity.showCourseInfo(courseInfo);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * type is forwarded to freeShareCourse after courseId. On success, title, url, shareDic and
     * imgUrl are read from the "list" object in the data payload and passed to showShareDialog()
     * in that order; on failure the server message is shown as a toast.
     */
    public void loadCourseShare(final String courseId, final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.freeShareCourse(getUserId(), courseId, type);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MeCourseInfoActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                activity.showShareDialog(
                                        response.getDataObject().getJSONObject("list").getString("title"),
                                                response.getDataObject().getJSONObject("list").getString("url"),
                                                response.getDataObject().getJSONObject("list").getString("shareDic"),
                                                response.getDataObject().getJSONObject("list").getString("imgUrl"));
                            }else{
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Success sends a result back and closes the screen. Failure shows the server message as a
     * toast and leaves the screen open.
     */
    public void deleteCollection(final String courseId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The response is handled on the main thread. If getActivity() returns null by
                // then, neither sendResultAndFinish() nor the toast happens, though the deletion
                // request has already been sent.
                final ApiResponse response = api.delUserCollection(getUserId(), courseId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MeCourseInfoActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                activity.sendResultAndFinish();
                            }else{
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }


}
