/*
 * Binds the two annotated views of a LearnActivity: it looks up img_actinfo_bg and parentView in
 * the source through the Finder, stores them on the target, and sends clicks on the image to the
 * target's onClick through a debouncing listener. The returned Binding keeps the clicked view so
 * that unbind can detach that listener and null both fields; unbind works once, and a second call
 * throws.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class LearnActivity$$ViewBinder<T extends LearnActivity> implements ViewBinder {
  public Unbinder bindViews(Finder finder, final T target, Object source) {
    Binding<T> binding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg' and method 'onClick'");
    target.img_actinfo_bg = finder.castView(view, R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
    // Kept so unbindViews can remove the click listener it set on this view.
    binding.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parentView, "field 'parentView'");
    return binding;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<>(target);
  }

  @SuppressWarnings("unchecked")
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // After erasure the cast checks against the bound LearnActivity, so a target of another type
    // fails here with a ClassCastException.
    return bindViews(finder, (T) target, source);
  }

  protected static class Binding<T extends LearnActivity> implements Unbinder {
    private T target;

    View rootView;

    protected Binding(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      rootView.setOnClickListener(null);
      target.img_actinfo_bg = null;
      target.parentView = null;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
