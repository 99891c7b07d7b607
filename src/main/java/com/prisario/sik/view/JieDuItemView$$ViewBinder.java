/*
 * Binds and clears the two view fields of a JieDuItemView for ButterKnife. bindViews looks up
 * tv_index and layout_audios in source, casts them into target and returns an unbinder that holds
 * target; a missing view fails with the field name in its message. unbind nulls both fields once,
 * and a second call throws IllegalStateException.
 */
package com.prisario.sik.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class JieDuItemView$$ViewBinder<T extends com.prisario.sik.view.JieDuItemView> implements ViewBinder {
  public Unbinder bindViews(Finder finder, T target, Object source) {
    JieDuUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.layout_audios, "field 'layoutAudios'");
    target.layoutAudios = finder.castView(view, R.id.layout_audios, "field 'layoutAudios'");
    return unbinder;
  }

  protected JieDuUnbinder<T> createUnbinder(T target) {
    return new JieDuUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // Object target is cast unchecked to T, so a target that is not a JieDuItemView fails at
    // runtime.
    return bindViews(finder, (T) target, source);
  }

  protected static class JieDuUnbinder<T extends com.prisario.sik.view.JieDuItemView> implements Unbinder {
    private T target;

    protected JieDuUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.tvIndex = null;
      target.layoutAudios = null;
    }

    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
