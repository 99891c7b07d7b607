/*
 * Binds HomeWebForJieDuActivity's layout views to its fields by id and undoes that binding on
 * request. bindViews finds and casts twelve required views and keeps view_addstudy on the
 * unbinder. It gives view_addstudy a debouncing listener that forwards to target.onClick; no other
 * view here gets a listener. BindingUnbinder.releaseViews clears that one listener and nulls all
 * twelve fields, and unbind refuses a second call.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class HomeWebForJieDuActivity$$ViewBinder<T extends HomeWebForJieDuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Delegates to bindViews; the returned Unbinder is what later clears these fields.
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final T target, Object source) {
    // Created first so view_addstudy can be stored on it right after lookup.
    BindingUnbinder<T> binder = createUnbinder(target);
    View view;
    // Every lookup is required, so the layout must contain all twelve ids or binding fails with a
    // message naming the field.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.view_addstudy, "field 'viewAddstudy' and method 'onClick'");
    target.viewAddstudy = finder.castView(view, R.id.view_addstudy, "field 'viewAddstudy'");
    // Stored because releaseViews must remove the listener from this exact view after the field is
    // nulled.
    binder.addStudyView = view;
    // Only view_addstudy is clickable through the binder, matching the single id in the activity's
    // @OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_parent, "field 'viewParent'");
    target.viewParent = finder.castView(view, R.id.view_parent, "field 'viewParent'");
    view = finder.findRequiredView(source, R.id.img_bg_vice, "field 'imgBgVice'");
    target.imgBgVice = finder.castView(view, R.id.img_bg_vice, "field 'imgBgVice'");
    view = finder.findRequiredView(source, R.id.img_bg_book, "field 'imgBgBook'");
    target.imgBgBook = finder.castView(view, R.id.img_bg_book, "field 'imgBgBook'");
    view = finder.findRequiredView(source, R.id.tv_read_title, "field 'tvReadTitle'");
    target.tvReadTitle = finder.castView(view, R.id.tv_read_title, "field 'tvReadTitle'");
    view = finder.findRequiredView(source, R.id.tv_okami_name, "field 'tvOkamiName'");
    target.tvOkamiName = finder.castView(view, R.id.tv_okami_name, "field 'tvOkamiName'");
    view = finder.findRequiredView(source, R.id.tv_read_price, "field 'tvReadPrice'");
    target.tvReadPrice = finder.castView(view, R.id.tv_read_price, "field 'tvReadPrice'");
    view = finder.findRequiredView(source, R.id.label_read_title, "field 'labelReadTitle'");
    target.labelReadTitle = finder.castView(view, R.id.label_read_title, "field 'labelReadTitle'");
    view = finder.findRequiredView(source, R.id.label_okami_name, "field 'labelOkamiName'");
    target.labelOkamiName = finder.castView(view, R.id.label_okami_name, "field 'labelOkamiName'");
    // The layout's own WebView is bound here; the activity configures it in showJieduInfo and
    // destroys it in onDestroy.
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
    return binder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends HomeWebForJieDuActivity> implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as released.
     */
    private T target;

    /**
     * The single view whose listener must be cleared on release.
     */
    View addStudyView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.titleBar = null;
      // The listener is removed from the stored view, since nulling the field alone would leave it
      // attached.
      addStudyView.setOnClickListener(null);
      target.viewAddstudy = null;
      target.viewParent = null;
      target.imgBgVice = null;
      target.imgBgBook = null;
      target.tvReadTitle = null;
      target.tvOkamiName = null;
      target.tvReadPrice = null;
      target.labelReadTitle = null;
      target.labelOkamiName = null;
      target.webview = null;
      target.tvBottom = null;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
