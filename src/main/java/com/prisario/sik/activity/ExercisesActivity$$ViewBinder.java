/*
 * Connects ExercisesActivity's four view fields to views in its layout and later clears them. bind
 * looks up each id as a required view, casts it to the field's type, stores it on the target, then
 * returns the unbinder made by createUnbinder. That unbinder holds the target until unbind() nulls
 * the four fields and drops its reference, so a second unbind() throws IllegalStateException.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class ExercisesActivity$$ViewBinder<T extends ExercisesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarIconView'");
    target.titleBarIconView = finder.castView(view, R.id.title_bar, "field 'titleBarIconView'");
    view = finder.findRequiredView(source, R.id.tv_chapter_name, "field 'tvChapterName'");
    target.tvChapterName = finder.castView(view, R.id.tv_chapter_name, "field 'tvChapterName'");
    view = finder.findRequiredView(source, R.id.tv_test_name, "field 'tvTestName'");
    target.tvTestName = finder.castView(view, R.id.tv_test_name, "field 'tvTestName'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass binder can override it to return an unbinder of its own.
   */
  protected ExercisesActivityUnbinder<T> createUnbinder(T target) {
    return new ExercisesActivityUnbinder<>(target);
  }

  protected static class ExercisesActivityUnbinder<T extends ExercisesActivity> implements Unbinder {
    private T target;

    protected ExercisesActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Overridable step that only clears the fields; the final unbind() wraps it with the once-only
     * check and the release of target.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.titleBarIconView = null;
      target.tvChapterName = null;
      target.tvTestName = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);

      target = null;
    }
  }
}
