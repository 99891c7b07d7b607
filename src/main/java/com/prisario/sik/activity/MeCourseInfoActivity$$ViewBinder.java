/*
 * Wires the course screen's views and click handlers into a MeCourseInfoActivity and returns an
 * object that undoes that wiring. bind casts the target and hands it to bindViews. bindViews looks
 * up each required view in the source by resource id, casts it to the field's type and stores it
 * in the activity. For the three clickable views it also keeps the view in the unbinder and routes
 * clicks to the activity's single onClick. The unbinder later reverses all of this: it clears the
 * listeners it kept, nulls every bound field and refuses a second call.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class MeCourseInfoActivity$$ViewBinder<T extends MeCourseInfoActivity> implements ViewBinder {
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the click method that depend on this id, and it
    // is only used to report a view that cannot be found in the source.
    view = finder.findRequiredView(source, R.id.right_image_one, "field 'rightImageOne' and method 'onClick'");
    target.rightImageOne = (ImageButton) finder.castView(view, R.id.right_image_one, "field 'rightImageOne'");
    // The raw view is kept in the unbinder so that unbind can clear its click listener even though
    // the activity field pointing at it gets nulled.
    unbinder.rightImageOneView = view;
    // DebouncingOnClickListener forwards clicks to doClick, and all three clickable views call the
    // same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_image_one_ed, "field 'rightImageOneEd' and method 'onClick'");
    target.rightImageOneEd = (ImageButton) finder.castView(view, R.id.right_image_one_ed, "field 'rightImageOneEd'");
    unbinder.rightImageOneEdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the views have no click handler, so they are only assigned and the unbinder
    // keeps no reference to them.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarIconView'");
    target.titleBarIconView = (TitleBarIconView) finder.castView(view, R.id.title_bar, "field 'titleBarIconView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_course_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_course_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_actinfo_bg, "field 'img_actinfo_bg' and method 'onClick'");
    target.img_actinfo_bg = (ImageView) finder.castView(view, R.id.img_actinfo_bg, "field 'img_actinfo_bg'");
    unbinder.imgActinfoBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = (RelativeLayout) finder.castView(view, R.id.parentView, "field 'parentView'");
    return unbinder;
  }

  /**
   * The method is protected so a subclass can return a different ActivityUnbinder subtype, and
   * bindViews fills in whatever object it returns.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * This is an unchecked cast to T: a target that is not a MeCourseInfoActivity fails with
   * ClassCastException when bindViews is entered.
   */
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  /**
   * Holds the bound activity plus the three clickable views, so that the bindings can be torn down
   * exactly once.
   */
  protected static class ActivityUnbinder<T extends MeCourseInfoActivity> implements Unbinder {
    private T target;

    View rightImageOneView;

    View rightImageOneEdView;

    View imgActinfoBgView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each listener is removed before its field is nulled, so that the view can no longer call
     * onClick on an activity whose view fields are gone.
     */
    protected void unbindViews(T target) {
      rightImageOneView.setOnClickListener(null);
      target.rightImageOne = null;

      rightImageOneEdView.setOnClickListener(null);
      target.rightImageOneEd = null;

      target.container = null;
      target.titleBarIconView = null;
      target.recyclerView = null;
      target.tvTitle = null;
      target.tvTime = null;

      imgActinfoBgView.setOnClickListener(null);
      target.img_actinfo_bg = null;

      target.parentView = null;
    }

    /**
     * The method is final, so subclasses cannot bypass the once-only check. Because target is set
     * to null after the first call, a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
