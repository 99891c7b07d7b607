/*
 * Backs a reading-course screen. loadReadBooks fetches the course's book directory and shows it,
 * and deleteCourse removes the course from the user's list and closes the screen on success. Both
 * send their request on a background thread and switch to the main thread before touching the
 * activity, which they fetch again there with getActivity().
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.JieDuActivity;
import com.prisario.sik.api.data.ReadBooks;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;

public class JieDuPresenter extends BaseController<JieDuActivity> {

    public JieDuPresenter(JieDuActivity activity) {
        super(activity);
    }

    public void loadReadBooks(final String readId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The user id is read straight from preferences under "userId" here, while
                // deleteCourse uses getUserId().
                final ReadBooks books = api.getReadingBooks(PrefsUtil.getString("userId", ""), readId);
                // A null result, a null directory_list or an empty one posts nothing, so the
                // screen gets neither the books nor an error message.
                if (books != null && books.directory_list != null && !books.directory_list.isEmpty()) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            JieDuActivity activity = getActivity();
                            if (activity != null) {
                                activity.showBook(books);
                            }
                        }
                    });
                }

            }
        });

    }

    public void deleteCourse(final String readId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.delUserCourse(getUserId(), readId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JieDuActivity activity = getActivity();
                        if(activity != null) {
                            // Success closes the screen through finishWithUpdate(); failure keeps
                            // it open and shows a toast.
                            if(response.isSuccess()) {
                                activity.finishWithUpdate();
                            }
                            else {
                                activity.showToast(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
}
