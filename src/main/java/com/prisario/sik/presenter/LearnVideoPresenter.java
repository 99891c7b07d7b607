/*
 * Stores a selected index, and for that index fetches course content and an introduce URL on a
 * background thread. It then binds both into the video view on the main thread. Content must be
 * non-null for anything to be bound; the URL is passed as returned.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.LearnVideoView;

public class LearnVideoPresenter extends BaseController<LearnVideoView> {
    private int index;

    public LearnVideoPresenter(LearnVideoView view) {
        super(view);
    }

    public int getIndex() {
        return index;
    }

    /**
     * getIndex() returns the new value at once, before the request below has finished.
     */
    public void setIndex(final int index) {
        this.index = index;
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final CourseContent content = api.getCourseContent(PrefsUtil.getString("userId", ""), index);
                final String url = api.getIntroduce("", String.valueOf(index), "");
                if(content != null) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LearnVideoView view = getActivity();
                            if(view != null) {
                                view.bindContent(content, url);
                            }
                        }
                    });
                }
            }
        });
    }
}
