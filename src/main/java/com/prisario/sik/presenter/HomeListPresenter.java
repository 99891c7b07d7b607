/*
 * Loads the user's course list on a background thread and hands it to the reading fragment's
 * showCourses() on the main thread, skipping that step if getActivity() returns null.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.fragment.ReadingFragment;

import java.util.List;

public class HomeListPresenter extends BaseController<ReadingFragment> {

    public HomeListPresenter(ReadingFragment fragment) {
        super(fragment);
    }

    public void loadCourseList() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // getUnscrambleList returns the list itself, so there is no success check or error
                // path; whatever it returns, null included, goes to showCourses().
                final List courses = api.getUnscrambleList(getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ReadingFragment fragment = getActivity();
                        if (fragment != null) {
                            fragment.showCourses(courses);
                        }
                    }
                });
            }
        });
    }
}
