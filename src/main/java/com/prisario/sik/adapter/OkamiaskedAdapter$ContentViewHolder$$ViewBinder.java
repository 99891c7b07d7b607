/*
 * Connects the four view fields of OkamiaskedAdapter.ContentViewHolder to views in a row and later
 * releases them. bind looks up each id in source through the Finder, casts the view to the field's
 * type and assigns it. It returns an Unbinder that remembers the holder, and calling unbind once
 * sets those fields back to null.
 */
package com.prisario.sik.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class OkamiaskedAdapter$ContentViewHolder$$ViewBinder<T extends OkamiaskedAdapter.ContentViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ContentViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // Both findRequiredView and castView get the field description, so a missing id or a wrong
    // view class can be reported by field name.
    target.imgUserAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source,
        R.id.img_user_avatar, "field 'imgUserAvatar'"), R.id.img_user_avatar, "field 'imgUserAvatar'");
    target.txtUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_name,
        "field 'txtUserName'"), R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_content,
        "field 'txtUserContent'"), R.id.txt_user_content, "field 'txtUserContent'");
    target.txtTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_time,
        "field 'txtTime'"), R.id.txt_time, "field 'txtTime'");
    return unbinder;
  }

  /** Creates a unbinder that can unbind the {@code target}. */
  protected ContentViewHolderUnbinder<T> createUnbinder(T target) {
    return new ContentViewHolderUnbinder<>(target);
  }

  protected static class ContentViewHolderUnbinder<T extends OkamiaskedAdapter.ContentViewHolder> implements Unbinder {
    private T target;

    protected ContentViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.imgUserAvatar = null;
      target.txtUserName = null;
      target.txtUserContent = null;
      target.txtTime = null;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so each Unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
