/*
 * Binds DownloadActivity's title text and download layout by id and sends the back and
 * download-all buttons to the activity's onClick. The buttons have no fields, so Bindings keeps
 * them only to remove their listeners on unbind. unbind runs once and throws on a repeat call.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.DownloadLayout;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  protected Unbinder bindViews(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The recycler_view id is cast to DownloadLayout, so that id in the layout must be a
    // DownloadLayout or binding fails.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'downloadLayout'");
    target.downloadLayout = finder.castView(view, R.id.recycler_view, "field 'downloadLayout'");
    // Lookup only, with no field: the description names just the method.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    bindings.backClickTarget = view;
    // Debouncing keeps a rapid double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download_all, "method 'onClick'");
    bindings.downloadAllClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return bindings;
  }

  protected Bindings<T> createBinding(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends DownloadActivity> implements Unbinder {
    private T target;

    View backClickTarget;

    View downloadAllClickTarget;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Nulls the two fields and detaches the listeners through the saved button views.
     */
    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.downloadLayout = null;
      backClickTarget.setOnClickListener(null);
      downloadAllClickTarget.setOnClickListener(null);
    }
  }
}
