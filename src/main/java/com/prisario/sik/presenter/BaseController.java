/*
 * Shared base for the presenters in this package. It holds one static API client used by all of
 * them, reads the user id from preferences, and hands callbacks a view that may be null once
 * release has run or the view has been collected.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.api.AppApi;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.log.Logger;

import java.lang.ref.WeakReference;

public class BaseController<O> {
    protected static final AppApi api = new AppApi();
    private static String TAG = "AbstractController";
    private String className;
    // Held weakly so that pending callbacks do not keep the view alive
    private WeakReference<O> activityRef;
    private boolean released = false;

    public BaseController(O baseActivity) {
        this.className = baseActivity.getClass().getName();
        this.activityRef = new WeakReference<O>(baseActivity);
    }

    public String getUserId() {
        // Returns "" when no id is stored, and callers pass that value on as the user id.
        return PrefsUtil.getString("userId", "");
    }

    public O getActivity() {
        return activityRef.get();
    }

    public void release() {
        Logger.warn(TAG, "释放 " + className);
        released = true;
        // After clear, getActivity returns null, so each pending main-thread callback in these
        // presenters skips its view work.
        activityRef.clear();
    }
}
