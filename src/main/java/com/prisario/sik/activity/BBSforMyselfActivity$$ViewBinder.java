/*
 * Fills the activity's view fields by looking up each required id in the given source and casting
 * it to the field's type. It also sends the add button's clicks to the activity's onClick through
 * a debouncing listener. bind returns an unbinder that keeps the add button so it can later drop
 * that listener. unbind clears every field set here and may be called only once.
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

// Generated code from Butter Knife. Do not modify!
public class BBSforMyselfActivity$$ViewBinder<T extends BBSforMyselfActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here; the text passed
   * with each lookup names the field or method that needed the view.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview_bbs, "field 'recyclerviewBbs'");
    target.recyclerviewBbs = finder.castView(view, R.id.recyclerview_bbs, "field 'recyclerviewBbs'");
    view = finder.findRequiredView(source, R.id.refreshLayout_bbs, "field 'refreshLayoutBbs'");
    target.refreshLayoutBbs = finder.castView(view, R.id.refreshLayout_bbs, "field 'refreshLayoutBbs'");
    view = finder.findRequiredView(source, R.id.view_add, "field 'viewAdd' and method 'onClick'");
    target.viewAdd = finder.castView(view, R.id.view_add, "field 'viewAdd'");
    // The unbinder keeps the add button because unbindViews needs this same view to remove its
    // click listener after the target's field is cleared.
    unbinder.addView = view;
    // The debouncing listener drops a second tap that arrives before the first one is handled, so
    // a quick double tap opens the create screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent'");
    target.mParent = finder.castView(view, R.id.parent, "field 'mParent'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.txt_num, "field 'txtNum'");
    target.txtNum = finder.castView(view, R.id.txt_num, "field 'txtNum'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder, which bind then fills and returns.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends BBSforMyselfActivity> implements Unbinder {
    private T target;

    View addView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the add view's listener as well as the fields, so the view no longer calls into the
     * activity after unbinding.
     */
    protected void unbindViews(T target) {
      View view;
      target.titleBar = null;
      target.recyclerviewBbs = null;
      target.refreshLayoutBbs = null;
      view = addView;
      view.setOnClickListener(null);
      target.viewAdd = null;
      target.mBg = null;
      target.mParent = null;
      target.viewpager = null;
      target.txtNum = null;
    }

    /**
     * target also serves as a used flag: nulling it after the first unbind makes a second call
     * throw instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
