/*
 * Fills the image, close button and container fields of an ItemViewHolder from the views found by
 * id in the given source, casting each to its declared type. bind casts the untyped target and
 * delegates to bindViews. bindViews returns an unbinder that holds the holder and, on its single
 * allowed unbind call, sets all three fields back to null.
 */
package com.prisario.sik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class BBSCreateAdapter$ItemViewHolder$$ViewBinder<T extends BBSCreateAdapter.ItemViewHolder> implements ViewBinder {
  public Unbinder bindViews(Finder finder, T target, Object source) {
    ItemViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView is given the field name so a missing id can be reported against imgView;
    // castView then checks the view type.
    target.imgView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img_view,
        "field 'imgView'"), R.id.img_view, "field 'imgView'");
    target.txtClose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.txt_close,
        "field 'txtClose'"), R.id.txt_close, "field 'txtClose'");
    target.viewItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_item,
        "field 'viewItem'"), R.id.view_item, "field 'viewItem'");
    return unbinder;
  }

  protected ItemViewHolderUnbinder<T> createUnbinder(T target) {
    return new ItemViewHolderUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) (BBSCreateAdapter.ItemViewHolder) target, source);
  }

  protected static class ItemViewHolderUnbinder<T extends BBSCreateAdapter.ItemViewHolder> implements Unbinder {
    private T target;

    protected ItemViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T holder) {
      holder.imgView = null;
      holder.txtClose = null;
      holder.viewItem = null;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }
  }
}
