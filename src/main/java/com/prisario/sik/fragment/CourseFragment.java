/*
 * Placeholder page 我的课程: every onCreateView hands back a fresh, empty FrameLayout, so the page
 * shows nothing.
 */
package com.prisario.sik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 我的课程: a page of the "me" pager. Nothing in the app gives it content yet, so it stays empty.
 */
public class CourseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made in code; the inflater, container and saved state go unused.
        return new FrameLayout(getContext());
    }
}
