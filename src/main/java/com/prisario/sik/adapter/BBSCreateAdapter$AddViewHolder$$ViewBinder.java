/*
 * Looks up the add button and its container by id in the given source, casts them to their field
 * types and stores them into an AddViewHolder. bind only casts the untyped target and forwards to
 * bindViews, which creates the unbinder before filling the fields. The returned unbinder keeps the
 * holder until unbind runs once, then nulls both fields.
 */
package com.prisario.sik.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class BBSCreateAdapter$AddViewHolder$$ViewBinder<T extends BBSCreateAdapter.AddViewHolder> implements ViewBinder {
  public Unbinder bindViews(Finder finder, T target, Object source) {
    AddViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.imgAdd = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img_add,
        "field 'imgAdd'"), R.id.img_add, "field 'imgAdd'");
    target.viewAddItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_add_item,
        "field 'viewAddItem'"), R.id.view_add_item, "field 'viewAddItem'");
    return unbinder;
  }

  protected AddViewHolderUnbinder<T> createUnbinder(T target) {
    return new AddViewHolderUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) (BBSCreateAdapter.AddViewHolder) target, source);
  }

  protected static class AddViewHolderUnbinder<T extends BBSCreateAdapter.AddViewHolder> implements Unbinder {
    private T target;

    protected AddViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T holder) {
      holder.imgAdd = null;
      holder.viewAddItem = null;
    }

    @Override
    public final void unbind() {
      // unbind clears target after its first run, so a second call fails here instead of silently
      // doing nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }
  }
}
