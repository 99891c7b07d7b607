package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

/**
 * Binds WelcomeActivity's pager, go button and indicator by id. It wires the go button to the
 * activity's no-argument onClick through a debouncing listener. The returned holder keeps the
 * button so unbind can remove its listener before nulling the fields. A second unbind throws.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    WelcomeViewHolder<T> viewHolder = createHolder(target);
    View view;
    // Any of these ids missing from the layout makes findRequiredView fail during bind.
    view = finder.findRequiredView(source, R.id.wel_viewpager, "field 'welViewpager'");
    target.welViewpager = finder.castView(view, R.id.wel_viewpager, "field 'welViewpager'");
    view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onClick'");
    target.btnGo = finder.castView(view, R.id.btn_go, "field 'btnGo'");
    // Kept because target.btnGo is nulled in clearViews and can no longer reach the view.
    viewHolder.goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onClick takes no view, since only one view routes here.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wel_indicator, "field 'welIndicator'");
    target.welIndicator = finder.castView(view, R.id.wel_indicator, "field 'welIndicator'");
    return viewHolder;
  }

  protected WelcomeViewHolder<T> createHolder(T target) {
    return new WelcomeViewHolder<>(target);
  }

  /** Simple implementation of {@link Unbinder} that just implements the {@code unbind} method. */
  protected static class WelcomeViewHolder<T extends WelcomeActivity> implements Unbinder {
    private T target;

    View goButtonView;

    protected WelcomeViewHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.welViewpager = null;
      goButtonView.setOnClickListener(null);
      target.btnGo = null;
      target.welIndicator = null;
    }
  }
}
