/*
 * Finds the five required views of a collection-chapter row by resource id, casts them and stores
 * them on the holder. The returned unbinder nulls the same fields again. bind casts its untyped
 * target and hands it to bindViews, and createUnbinder chooses the unbinder that keeps the holder.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class CollectionColumnListAdapter$MyViewHolder$$ViewBinder<T extends CollectionColumnListAdapter.MyViewHolder> implements ViewBinder {
  /**
   * The unbinder is made before the lookups and keeps this holder. Each lookup names its field, so
   * a missing or mistyped view is reported against that field.
   */
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    CollectionColumnViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_topLine, "field 'imgTopLine'");
    target.imgTopLine = finder.castView(view, R.id.img_topLine, "field 'imgTopLine'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
    view = finder.findRequiredView(source, R.id.txt_size, "field 'txtSize'");
    target.txtSize = finder.castView(view, R.id.txt_size, "field 'txtSize'");
    return unbinder;
  }

  protected CollectionColumnViewUnbinder<T> createUnbinder(T target) {
    return new CollectionColumnViewUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast is unchecked, so callers must pass a CollectionColumnListAdapter holder.
    return bindViews(finder, (T) target, source);
  }

  protected static class CollectionColumnViewUnbinder<T extends CollectionColumnListAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected CollectionColumnViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must match the fields assigned in bindViews, so that none stay set after unbind.
     */
    protected void clearFields(T target) {
      target.imgTopLine = null;
      target.txtTitle = null;
      target.imgIcon = null;
      target.viewBg = null;
      target.txtSize = null;
    }
  }
}
