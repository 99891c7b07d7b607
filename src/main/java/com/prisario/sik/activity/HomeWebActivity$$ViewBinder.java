/*
 * Wires the views of HomeWebActivity's layout into the activity's fields and pairs every bind with
 * a matching release. bindViews looks up each required view by id in the source and casts it into
 * the target field. For the three clickable views (view_addstudy, txt_sdid and img_actinfo_bg), it
 * keeps the view on the unbinder and attaches a debouncing listener that forwards to
 * target.onClick. The returned BindingUnbinder later detaches those listeners and nulls the same
 * fields, and it may unbind only once.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class HomeWebActivity$$ViewBinder<T extends HomeWebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Delegates to bindViews; the Unbinder it returns is the only handle that can release these
    // views again.
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be stored on it as soon as
    // it is found.
    BindingUnbinder<T> binder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, so every id bound here must
    // exist in the layout; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.view_addstudy, "field 'viewAddstudy' and method 'onClick'");
    target.viewAddstudy = finder.castView(view, R.id.view_addstudy, "field 'viewAddstudy'");
    // Kept so releaseViews can remove this view's listener; the target field alone is nulled
    // there, and the listener would otherwise stay on the view.
    binder.addStudyView = view;
    // The listener passes the tapped view to onClick, which tells the three clickable views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_parent, "field 'viewParent'");
    target.viewParent = finder.castView(view, R.id.view_parent, "field 'viewParent'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txt_price, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.txt_sdid, "field 'txtSdid' and method 'onClick'");
    target.txtSdid = finder.castView(view, R.id.txt_sdid, "field 'txtSdid'");
    binder.sdIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg' and method 'onClick'");
    target.img_actinfo_bg = finder.castView(view, R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
    binder.bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parentView, "field 'parentView'");
    // The caller must hold this unbinder to undo the binding later.
    return binder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and the three clickable views whose listeners must be cleared at
   * that point.
   */
  protected static class BindingUnbinder<T extends HomeWebActivity> implements Unbinder {
    private T target;

    View addStudyView;

    View sdIdView;

    View bgView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Mirrors the bind order: each stored view has its listener set to null before or around its
     * field being nulled, so no tap reaches onClick after release.
     */
    protected void releaseViews(T target) {
      target.titleBar = null;
      addStudyView.setOnClickListener(null);
      target.viewAddstudy = null;
      target.viewParent = null;
      target.txtPrice = null;
      sdIdView.setOnClickListener(null);
      target.txtSdid = null;
      bgView.setOnClickListener(null);
      target.img_actinfo_bg = null;
      target.parentView = null;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call on the same unbinder throws here
      // instead of releasing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
