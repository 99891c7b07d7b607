/*
 * Fills the six view fields of a MeCourseInfoActivity.ViewHolder, which is one classification row,
 * from the row's item view and returns an unbinder for them. bind casts the target and calls
 * bindViews, which looks up each required id and assigns the view. Four fields go through a type
 * cast. The two layout fields are typed as plain View and are assigned directly. No click
 * listeners are set here, and the unbinder nulls the six fields once, throwing
 * IllegalStateException on a second call.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.MeCourseLayout;

public class MeCourseInfoActivity$ViewHolder$$ViewBinder<T extends MeCourseInfoActivity.ViewHolder> implements ViewBinder {
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup stops binding if the id is missing, so item_course must contain every id
    // used below.
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
    target.tvCourseName = (TextView) finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.tv_course_time, "field 'tvCourseTime'");
    target.tvCourseTime = (TextView) finder.castView(view, R.id.tv_course_time, "field 'tvCourseTime'");
    view = finder.findRequiredView(source, R.id.tv_slogan, "field 'tvSlogan'");
    target.tvSlogan = (TextView) finder.castView(view, R.id.tv_slogan, "field 'tvSlogan'");
    view = finder.findRequiredView(source, R.id.course_layout, "field 'courseLayout'");
    target.courseLayout = (MeCourseLayout) finder.castView(view, R.id.course_layout, "field 'courseLayout'");
    // layoutCourse and layoutColumn are declared as plain View, so the found view is stored
    // without a castView type check.
    view = finder.findRequiredView(source, R.id.layout_course, "field 'layoutCourse'");
    target.layoutCourse = view;
    view = finder.findRequiredView(source, R.id.layout_column, "field 'layoutColumn'");
    target.layoutColumn = view;
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  /**
   * This is an unchecked cast: a target that is not a ViewHolder fails with ClassCastException
   * when bindViews is entered.
   */
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  protected static class ViewHolderUnbinder<T extends MeCourseInfoActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only the six fields are touched, because this binder attached no listeners that would need
     * removing.
     */
    protected void unbindViews(T target) {
      target.tvCourseName = null;
      target.tvCourseTime = null;
      target.tvSlogan = null;
      target.courseLayout = null;
      target.layoutCourse = null;
      target.layoutColumn = null;
    }

    /**
     * target is cleared after unbindViews runs, so a second call throws IllegalStateException
     * rather than running the clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
