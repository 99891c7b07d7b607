/*
 * Fills a row holder's three view fields from its item view and clears them on unbind. Each id is
 * looked up as optional rather than required, because the footer holder wraps a bare TextView with
 * none of these ids, so a missing id must not fail the bind. The returned unbinder nulls the
 * fields once; calling unbind() again throws IllegalStateException.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.WrapContentDraweeView;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class ExercisesActivity$ViewHolder$$ViewBinder<T extends ExercisesActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderUnbinder<T> unbinder = new ViewHolderUnbinder<>(target);
    View view;
    view = finder.findOptionalView(source, R.id.tv_questions, null);
    target.tvQuestions = finder.castView(view, R.id.tv_questions, "field 'tvQuestions'");
    view = finder.findOptionalView(source, R.id.wcd_image, null);
    target.wcdImage = finder.castView(view, R.id.wcd_image, "field 'wcdImage'");
    view = finder.findOptionalView(source, R.id.layout_option, null);
    target.layoutOption = finder.castView(view, R.id.layout_option, "field 'layoutOption'");
    return unbinder;
  }

  protected static final class ViewHolderUnbinder<T extends ExercisesActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final with no overridable step, since this binder class is final and has no subclasses.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvQuestions = null;
      target.wcdImage = null;
      target.layoutOption = null;

      target = null;
    }
  }
}
