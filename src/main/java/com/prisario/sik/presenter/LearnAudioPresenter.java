package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.LearnAudioView;

/**
 * Presenter for LearnAudioView. It keeps the index of the item last requested.
 */
public class LearnAudioPresenter extends BaseController<LearnAudioView> {
    private int index;

    public LearnAudioPresenter(LearnAudioView view) {
        super(view);
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index is stored before the request, so getIndex() shows the new value before the content
     * arrives.
     */
    public void setIndex(final int index) {
        this.index = index;
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final CourseContent content = api.getCourseContent(PrefsUtil.getString("userId", ""), index);
                // The same index also serves as the second getIntroduce argument. The other two
                // arguments are null.
                final String url = api.getIntroduce(null, String.valueOf(index), null);
                // The view is looked up on the worker thread, and again on the main thread, where
                // a released presenter binds nothing.
                final LearnAudioView view = getActivity();
                if(view != null) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                view.bindCourseContent(content, url);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void release() {
        // The view's release() runs before the base release().
        getActivity().release();
        super.release();
    }
}
