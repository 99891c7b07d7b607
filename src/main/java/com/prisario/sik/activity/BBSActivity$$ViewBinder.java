/*
 * Binds the eight annotated view fields of BBSActivity by finding each required view in the source
 * and casting it to the field's type. It also hooks a debounced click on the add view to the
 * activity's onClick. bind hands off to bindViews, which first gets its unbinder from the
 * overridable createUnbinder. The returned unbinder nulls those fields and removes the add view's
 * click listener, and it can run only once.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class BBSActivity$$ViewBinder<T extends com.prisario.sik.activity.BBSActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  public Unbinder bindViews(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview_bbs, "field 'recyclerviewBbs'");
    target.recyclerviewBbs = finder.castView(view, R.id.recyclerview_bbs, "field 'recyclerviewBbs'");
    view = finder.findRequiredView(source, R.id.refreshLayout_bbs, "field 'refreshLayoutBbs'");
    target.refreshLayoutBbs = finder.castView(view, R.id.refreshLayout_bbs, "field 'refreshLayoutBbs'");
    // This description also names the click method, since the same view gets the listener below;
    // it is the text used if the view cannot be found.
    view = finder.findRequiredView(source, R.id.view_add, "field 'viewAdd' and method 'onClick'");
    target.viewAdd = finder.castView(view, R.id.view_add, "field 'viewAdd'");
    // rootView holds the add view, not the layout root, so that unbindViews can remove the click
    // listener set on it next.
    unbinder.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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

  protected static class ActivityUnbinder<T extends com.prisario.sik.activity.BBSActivity> implements Unbinder {
    View rootView;

    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.titleBar = null;
      target.recyclerviewBbs = null;
      target.refreshLayoutBbs = null;
      // This removes the listener from the add view stored as rootView in bindViews, so unbind
      // must not run before bindViews has set it.
      rootView.setOnClickListener(null);
      target.viewAdd = null;
      target.mBg = null;
      target.mParent = null;
      target.viewpager = null;
      target.txtNum = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
