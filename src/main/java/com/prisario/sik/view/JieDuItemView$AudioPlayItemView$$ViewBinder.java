/*
 * Binds and clears the four view fields of a JieDuItemView.AudioPlayItemView for ButterKnife.
 * bindViews finds view_in, tv_label, btn_media_control and tv_time in source and requires each of
 * them to exist. It stores view_in as a plain View and casts the others to their field types. The
 * returned unbinder keeps target until unbind nulls all four fields and clears target, so a second
 * unbind throws IllegalStateException.
 */
package com.prisario.sik.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class JieDuItemView$AudioPlayItemView$$ViewBinder<T extends com.prisario.sik.view.JieDuItemView.AudioPlayItemView> implements ViewBinder {
  public Unbinder bindViews(Finder finder, T target, Object source) {
    AudioPlayItemViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_in, "field 'viewIn'");
    // No cast is needed here, because the field is declared as View.
    target.viewIn = view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.btn_media_control, "field 'btnMediaControl'");
    target.btnMediaControl = finder.castView(view, R.id.btn_media_control, "field 'btnMediaControl'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    return unbinder;
  }

  protected AudioPlayItemViewUnbinder<T> createUnbinder(T target) {
    return new AudioPlayItemViewUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  protected static class AudioPlayItemViewUnbinder<T extends com.prisario.sik.view.JieDuItemView.AudioPlayItemView> implements Unbinder {
    private T target;

    protected AudioPlayItemViewUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.viewIn = null;
      target.tvLabel = null;
      target.btnMediaControl = null;
      target.tvTime = null;
    }

    /**
     * target is nulled after the fields are cleared, which is how a repeated unbind is detected.
     */
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
