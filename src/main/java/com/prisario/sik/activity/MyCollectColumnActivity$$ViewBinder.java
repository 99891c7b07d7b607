/*
 * Butter Knife binding for MyCollectColumnActivity. bind hands off to bindViews, which looks up
 * four required views in the source by id, casts each to its field's type and stores it in the
 * activity's package-visible fields. It then returns an unbinder made by createUnbinder. Calling
 * unbind on that unbinder nulls the same four fields and clears its own target, so it works once
 * and a second call throws.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class MyCollectColumnActivity$$ViewBinder<T extends com.prisario.sik.activity.MyCollectColumnActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    public Unbinder bindViews(Finder finder, final T target, Object source) {
        CollectColumnUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted description is only used in the error Butter Knife raises when the id is
        // missing or the view has another type, so a layout without title_bar fails at bind time
        // rather than later.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.<TitleBarIconView>castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
        target.txtName = finder.<TextView>castView(view, R.id.txt_name, "field 'txtName'");
        view = finder.findRequiredView(source, R.id.recyclerview_column, "field 'recyclerviewColumn'");
        target.recyclerviewColumn = finder.<RecyclerView>castView(view, R.id.recyclerview_column, "field 'recyclerviewColumn'");
        view = finder.findRequiredView(source, R.id.refreshLayout_column, "field 'refreshLayoutColumn'");
        target.refreshLayoutColumn = finder.<BGARefreshLayout>castView(view, R.id.refreshLayout_column, "field 'refreshLayoutColumn'");
        return unbinder;
    }

    protected CollectColumnUnbinder<T> createUnbinder(T target) {
        return new CollectColumnUnbinder<>(target);
    }

    protected static class CollectColumnUnbinder<T extends MyCollectColumnActivity> implements Unbinder {
        private T target;

        protected CollectColumnUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled at the end of unbind, so a repeated unbind lands here and fails
            // loudly instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.titleBar = null;
            target.txtName = null;
            target.recyclerviewColumn = null;
            target.refreshLayoutColumn = null;
        }
    }
}
