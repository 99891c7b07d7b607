/*
 * Binds the reading screen's title bar, header image, play icon, texts, info button, seek bar,
 * item container and delete button into the activity's fields. It also wires the delete button's
 * click to the activity's onClick(View). Each view is found through the Finder by id and cast to
 * the field's type. The returned unbinder sets those fields back to null and detaches the click
 * listener, using the view it stored in clickableView during bind.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class JieDuActivity$$ViewBinder<T extends JieDuActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        JieDuUnbinder unbinder = createUnbinder(target);
        target.titleBarIconView = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBarIconView'"), R.id.title_bar, "field 'titleBarIconView'");
        target.sdv_head = finder.castView(finder.findRequiredView(source, R.id.sdv_head, "field 'sdv_head'"), R.id.sdv_head, "field 'sdv_head'");
        target.iv_head_play = finder.castView(finder.findRequiredView(source, R.id.iv_head_play, "field 'iv_head_play'"), R.id.iv_head_play, "field 'iv_head_play'");
        target.tv_head_title = finder.castView(finder.findRequiredView(source, R.id.tv_head_title, "field 'tv_head_title'"), R.id.tv_head_title, "field 'tv_head_title'");
        target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.btn_info = finder.castView(finder.findRequiredView(source, R.id.btn_info, "field 'btn_info'"), R.id.btn_info, "field 'btn_info'");
        target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'"), R.id.seek_bar, "field 'seekBar'");
        target.layoutItems = finder.castView(finder.findRequiredView(source, R.id.layout_items, "field 'layoutItems'"), R.id.layout_items, "field 'layoutItems'");
        // The delete view is looked up once and serves both the field and the listener, so the
        // error text names both needs.
        View view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
        // Stored so that clearBindings can remove the listener later without reading the target's
        // field.
        unbinder.clickableView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks and passes the rest to doClick,
        // which calls the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    protected JieDuUnbinder<T> createUnbinder(T target) {
        return new JieDuUnbinder(target);
    }

    protected static class JieDuUnbinder<T extends JieDuActivity> implements Unbinder {
        private T target;
        /**
         * Set only during bind, so clearBindings relies on bind having run first.
         */
        View clickableView;

        protected JieDuUnbinder(T target) {
            this.target = target;
        }

        protected void clearBindings(T target) {
            target.titleBarIconView = null;
            target.sdv_head = null;
            target.iv_head_play = null;
            target.tv_head_title = null;
            target.tv_time = null;
            target.btn_info = null;
            target.seekBar = null;
            target.layoutItems = null;
            // Removing the listener drops the button's reference to the target, so the activity
            // can no longer be reached through the button after unbind.
            clickableView.setOnClickListener(null);
            target.btnDelete = null;
        }

        @Override
        public final void unbind() {
            // A second unbind throws because target is already null.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearBindings(this.target);
                this.target = null;
            }
        }
    }
}
