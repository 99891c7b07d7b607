/*
 * Binds BBSDetailActivity's view fields to the views in its layout and hooks the comment view's
 * clicks to the activity, in the manner of ButterKnife's generated binders. bind casts the target
 * and hands off to bindViews. bindViews looks up each required id in source, casts it to the
 * field's type, stores it, and then returns an ActivityUnbinder. That unbinder holds the target
 * and the one view that has a listener. The first unbind call nulls every bound field and detaches
 * the listener, and a second call throws.
 */
package com.prisario.sik.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class BBSDetailActivity$$ViewBinder<T extends BBSDetailActivity> implements ViewBinder {

    /**
     * The unbinder is created first so that the click view can be recorded on it while it is
     * bound. Each lookup fails, citing the quoted field description, if the id is absent from
     * source, so every id here must exist in the inflated layout.
     */
    public Unbinder bindViews(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
        // This view is both a field and the click source, so it is looked up once and reused for
        // the cast, the unbinder and the listener.
        View view = finder.findRequiredView(source, R.id.edit_comment, "field 'editComment' and method 'onClick'");
        target.editComment = finder.castView(view, R.id.edit_comment, "field 'editComment'");
        unbinder.rootView = view;
        // The debouncing listener filters repeated clicks before passing the view on to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.img_actinfo_bg = finder.castView(finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg'"), R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
        target.parentView = finder.castView(finder.findRequiredView(source, R.id.parentView, "field 'parentView'"), R.id.parentView, "field 'parentView'");
        target.mBg = finder.castView(finder.findRequiredView(source, R.id.bg, "field 'mBg'"), R.id.bg, "field 'mBg'");
        target.mParent = finder.castView(finder.findRequiredView(source, R.id.parent, "field 'mParent'"), R.id.parent, "field 'mParent'");
        target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.txtNum = finder.castView(finder.findRequiredView(source, R.id.txt_num, "field 'txtNum'"), R.id.txt_num, "field 'txtNum'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is unchecked. A target that is not a BBSDetailActivity fails here with
        // ClassCastException.
        return bindViews(finder, (T) target, source);
    }

    /**
     * Keeps the target only until unbind. A null target doubles as the flag that bindings were
     * already cleared.
     */
    protected static class ActivityUnbinder<T extends BBSDetailActivity> implements Unbinder {
        private T target;

        /**
         * Holds the edit_comment view, the only view given a listener, so releaseViews can remove
         * that listener.
         */
        View rootView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Must null every field that bindViews set, and clear the click listener so the view no
         * longer calls into the released activity.
         */
        protected void releaseViews(T target) {
            target.titleBar = null;
            target.recyclerview = null;
            target.refreshLayout = null;
            target.editComment = null;
            target.img_actinfo_bg = null;
            target.parentView = null;
            target.mBg = null;
            target.mParent = null;
            target.viewpager = null;
            target.txtNum = null;

            rootView.setOnClickListener(null);
        }
    }

}
