/*
 * Binds the image browser's pager and save button into the activity's fields, and returns an
 * unbinder that sets them back to null. bind looks up each view by id in the source through the
 * Finder, casts it to the field's type and assigns it. The unbinder keeps the activity only until
 * its single unbind call.
 */
package com.prisario.sik.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class ImgBrowseActivity$$ViewBinder<T extends ImgBrowseActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Made through createUnbinder so a subclass can supply its own unbinder, which holds the
        // target until unbind.
        ImgBrowseUnbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error.
        target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.btnSave = finder.castView(finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'"), R.id.btn_save, "field 'btnSave'");
        return unbinder;
    }

    protected ImgBrowseUnbinder<T> createUnbinder(T target) {
        return new ImgBrowseUnbinder(target);
    }

    protected static class ImgBrowseUnbinder<T extends ImgBrowseActivity> implements Unbinder {
        private T target;

        protected ImgBrowseUnbinder(T target) {
            this.target = target;
        }

        protected void clearBindings(T target) {
            target.viewpager = null;
            target.btnSave = null;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each binding can be cleared
            // only once.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearBindings(this.target);
                this.target = null;
            }
        }
    }
}
