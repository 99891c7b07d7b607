/*
 * Binds the five views of a LearnTextView to their fields by resource id and returns an unbinder
 * that sets them back to null. Each lookup is required and cast to the field's type. No listeners
 * are attached, so unbinding only clears fields, and a second unbind throws IllegalStateException.
 */
package com.prisario.sik.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class LearnTextView$$ViewBinder<T extends LearnTextView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before the lookups; createUnbinder can be overridden to supply a subclass.
        Unbinder unbinder = createUnbinder(target);
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.relativeLayout = finder.castView(finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'"), R.id.relativeLayout, "field 'relativeLayout'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.learnSysLayout = finder.castView(finder.findRequiredView(source, R.id.sys_layout, "field 'learnSysLayout'"), R.id.sys_layout, "field 'learnSysLayout'");
        target.shareButton = finder.castView(finder.findRequiredView(source, R.id.share_rr, "field 'shareButton'"), R.id.share_rr, "field 'shareButton'");
        return unbinder;
    }

    protected TextViewUnbinder<T> createUnbinder(T target) {
        return new TextViewUnbinder<>(target);
    }

    protected static class TextViewUnbinder<T extends LearnTextView> implements Unbinder {
        private T target;

        protected TextViewUnbinder(T target) {
            this.target = target;
        }

        protected void clearViews(T target) {
            target.viewPager = null;
            target.relativeLayout = null;
            target.tvTitle = null;
            target.learnSysLayout = null;
            target.shareButton = null;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, which makes this check reject any repeat.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }
    }
}
