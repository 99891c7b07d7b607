/*
 * Butter Knife binding for OkamiaskListActivity. bindViews looks up six required views by id and
 * casts each into the activity's matching field. It also gives edit_comment a debouncing click
 * listener that calls the activity's no-argument onClick. The unbinder made by createUnbinder
 * keeps that clicked view, so unbind can remove the listener as well as null the six fields.
 * unbind works once and then throws.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class OkamiaskListActivity$$ViewBinder<T extends com.prisario.sik.activity.OkamiaskListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    public Unbinder bindViews(Finder finder, final T target, Object source) {
        OkamiaskListUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.<TitleBarIconView>castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.<RecyclerView>castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.<BGARefreshLayout>castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imgIcon = finder.<ImageView>castView(view, R.id.img_icon, "field 'imgIcon'");
        // The description names both the field and the method, so a missing edit_comment is
        // reported against both bindings.
        view = finder.findRequiredView(source, R.id.edit_comment, "field 'editComment' and method 'onClick'");
        target.editComment = finder.<EditText>castView(view, R.id.edit_comment, "field 'editComment'");
        // Kept on the unbinder because the activity's editComment field is nulled during unbind,
        // while the view itself still holds the listener that must be cleared.
        unbinder.clickedView = view;
        // DebouncingOnClickListener drops a click that arrives right after one it has just
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.view_addcomment, "field 'viewAddcomment'");
        target.viewAddcomment = finder.<FrameLayout>castView(view, R.id.view_addcomment, "field 'viewAddcomment'");
        return unbinder;
    }

    protected OkamiaskListUnbinder<T> createUnbinder(T target) {
        return new OkamiaskListUnbinder<>(target);
    }

    protected static class OkamiaskListUnbinder<T extends OkamiaskListActivity> implements Unbinder {
        private T target;

        View clickedView;

        protected OkamiaskListUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled at the end of unbind, so a second call lands here and fails instead
            // of touching the activity again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.titleBar = null;
            target.recyclerview = null;
            target.refreshLayout = null;
            target.imgIcon = null;
            clickedView.setOnClickListener(null);
            target.editComment = null;
            target.viewAddcomment = null;
        }
    }
}
