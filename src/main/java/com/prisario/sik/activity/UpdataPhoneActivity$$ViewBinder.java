/*
 * Binds UpdataPhoneActivity's views in ButterKnife style. bind finds each required view by id and
 * casts it into the activity field. It routes clicks on the get-code and submit views to the
 * activity's onClick through debouncing listeners. It returns a holder that keeps those two views
 * so unbind can detach the listeners. The holder allows only one unbind; a second call throws.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class UpdataPhoneActivity$$ViewBinder<T extends UpdataPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    UpdataPhoneViewHolder<T> viewHolder = createHolder(target);
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    // This view is stored as a field and is also a click target, so the holder keeps its reference
    // as well.
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_getCode, "field 'tvGetCode'");
    viewHolder.getCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to
    // target.onClick. onClick then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subimt_login, "field 'tvSubimtLogin' and method 'onClick'");
    target.tvSubimtLogin = finder.castView(view, R.id.tv_subimt_login, "field 'tvSubimtLogin'");
    viewHolder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewHolder;
  }

  /**
   * Factory for the holder, kept separate so a subclass can return its own holder type.
   */
  protected UpdataPhoneViewHolder<T> createHolder(T target) {
    return new UpdataPhoneViewHolder<>(target);
  }

  /** Simple implementation of {@link Unbinder} that just implements the {@code unbind} method. */
  protected static class UpdataPhoneViewHolder<T extends UpdataPhoneActivity> implements Unbinder {
    /**
     * Set to null after unbind, which marks the bindings as cleared.
     */
    private T target;

    View getCodeView;

    View submitView;

    protected UpdataPhoneViewHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a double unbind. Without it, clearViews would run on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.titleBar = null;
      target.editPhone = null;
      target.editCode = null;
      // Listeners are removed through the holder's own view references, because the matching
      // target fields are nulled next.
      getCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      submitView.setOnClickListener(null);
      target.tvSubimtLogin = null;
    }
  }
}
