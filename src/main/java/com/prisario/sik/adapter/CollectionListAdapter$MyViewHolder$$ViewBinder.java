/*
 * Finds the three required views of a collection row by resource id, casts them and stores them on
 * the holder. The returned unbinder sets those fields back to null when unbind is called once.
 * bind casts its untyped target and hands it to bindViews.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class CollectionListAdapter$MyViewHolder$$ViewBinder<T extends CollectionListAdapter.MyViewHolder> implements ViewBinder {
  /**
   * The unbinder is created first so it already refers to this holder. The field names passed to
   * the finder label any view that is missing or of the wrong type.
   */
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    CollectionViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_num, "field 'txtNum'");
    target.txtNum = finder.castView(view, R.id.txt_num, "field 'txtNum'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
    return unbinder;
  }

  protected CollectionViewUnbinder<T> createUnbinder(T target) {
    return new CollectionViewUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast is unchecked, so the target must be a CollectionListAdapter holder.
    return bindViews(finder, (T) target, source);
  }

  protected static class CollectionViewUnbinder<T extends CollectionListAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected CollectionViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was set to null by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Clears exactly the three fields that bindViews sets.
     */
    protected void clearFields(T target) {
      target.txtTitle = null;
      target.txtNum = null;
      target.viewBg = null;
    }
  }
}
