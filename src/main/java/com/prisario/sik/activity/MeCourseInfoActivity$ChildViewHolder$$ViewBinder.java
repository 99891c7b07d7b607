/*
 * Fills the five view fields of a MeCourseInfoActivity.ChildViewHolder from one column tile view
 * and returns an unbinder for them. bind casts the target and calls bindViews, which finds each id
 * in the source, casts the view to the field's type and assigns it. No listeners are attached
 * here, so teardown only has to clear fields. The unbinder nulls the same five fields and throws
 * IllegalStateException if unbind is called twice.
 */
package com.prisario.sik.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class MeCourseInfoActivity$ChildViewHolder$$ViewBinder<T extends MeCourseInfoActivity.ChildViewHolder> implements ViewBinder {
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    ChildViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so each of these five ids must be present in the inflated tile
    // layout, or binding stops at the first one that is missing.
    view = finder.findRequiredView(source, R.id.dv_bgimg, "field 'dvBgimg'");
    target.dvBgimg = (SimpleDraweeView) finder.castView(view, R.id.dv_bgimg, "field 'dvBgimg'");
    view = finder.findRequiredView(source, R.id.tv_column_name, "field 'tvColumnName'");
    target.tvColumnName = (TextView) finder.castView(view, R.id.tv_column_name, "field 'tvColumnName'");
    view = finder.findRequiredView(source, R.id.tv_column_num, "field 'tvColumnNum'");
    target.tvColumnNum = (TextView) finder.castView(view, R.id.tv_column_num, "field 'tvColumnNum'");
    view = finder.findRequiredView(source, R.id.img_bug, "field 'imgBug'");
    target.imgBug = (ImageView) finder.castView(view, R.id.img_bug, "field 'imgBug'");
    view = finder.findRequiredView(source, R.id.tv_column_money, "field 'tvColumnMoney'");
    target.tvColumnMoney = (TextView) finder.castView(view, R.id.tv_column_money, "field 'tvColumnMoney'");
    return unbinder;
  }

  /**
   * The method is protected so a subclass can hand back its own unbinder subtype, and bindViews
   * returns whatever this gives.
   */
  protected ChildViewHolderUnbinder<T> createUnbinder(T target) {
    return new ChildViewHolderUnbinder<T>(target);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // This is an unchecked cast: a target that is not a ChildViewHolder fails with
    // ClassCastException on entry to bindViews.
    return bindViews(finder, (T) target, source);
  }

  protected static class ChildViewHolderUnbinder<T extends MeCourseInfoActivity.ChildViewHolder> implements Unbinder {
    private T target;

    protected ChildViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * No listeners were set during binding, so nulling the five fields is the whole teardown.
     */
    protected void unbindViews(T target) {
      target.dvBgimg = null;
      target.tvColumnName = null;
      target.tvColumnNum = null;
      target.imgBug = null;
      target.tvColumnMoney = null;
    }

    /**
     * target is nulled after clearing, so a repeated call hits the check and throws instead of
     * clearing the fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
