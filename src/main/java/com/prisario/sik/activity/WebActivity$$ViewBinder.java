/*
 * Binds WebActivity's title bar and web container by id. The returned holder nulls those two
 * fields on unbind and throws if unbind is called again. No click listeners are set, so the holder
 * keeps no view references.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    WebViewHolder<T> viewHolder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.view_parent, "field 'viewParent'");
    target.viewParent = finder.castView(view, R.id.view_parent, "field 'viewParent'");
    return viewHolder;
  }

  protected WebViewHolder<T> createHolder(T target) {
    return new WebViewHolder<>(target);
  }

  /** Simple implementation of {@link Unbinder} that just implements the {@code unbind} method. */
  protected static class WebViewHolder<T extends WebActivity> implements Unbinder {
    private T target;

    protected WebViewHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of clearing fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.titleBar = null;
      target.viewParent = null;
    }
  }
}
