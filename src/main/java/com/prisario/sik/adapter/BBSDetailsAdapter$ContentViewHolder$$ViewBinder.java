/*
 * Fills the five view fields of a comment row holder from its row view and later clears them.
 * bindViews looks up each required view by resource id in the source. It casts the view into the
 * matching holder field and returns an unbinder that keeps the holder. Calling unbind on that
 * unbinder nulls the same five fields, and it can be done once only.
 */
package com.prisario.sik.adapter;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;

public class BBSDetailsAdapter$ContentViewHolder$$ViewBinder<T extends BBSDetailsAdapter.ContentViewHolder> implements ViewBinder {
  /**
   * Every lookup is required, so a row layout lacking any of the five ids makes binding fail
   * instead of leaving a field null.
   */
  public Unbinder bindViews(Finder finder, T target, Object source) {
    ContentViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar'");
    target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txt_user_content, "field 'txtUserContent'");
    target.txtUserContent = finder.castView(view, R.id.txt_user_content, "field 'txtUserContent'");
    view = finder.findRequiredView(source, R.id.view_comment, "field 'viewComment'");
    target.viewComment = finder.castView(view, R.id.view_comment, "field 'viewComment'");
    view = finder.findRequiredView(source, R.id.view_imgList, "field 'viewImgList'");
    target.viewImgList = finder.castView(view, R.id.view_imgList, "field 'viewImgList'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can return an unbinder that clears further fields.
   */
  protected ContentViewHolderUnbinder<T> createUnbinder(T target) {
    return new ContentViewHolderUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // The unchecked cast expects the caller to pass a ContentViewHolder or a subtype as target.
    return bindViews(finder, (T) target, source);
  }

  protected static class ContentViewHolderUnbinder<T extends BBSDetailsAdapter.ContentViewHolder> implements Unbinder {
    private T target;

    protected ContentViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must null exactly the fields bindViews sets, so no view stays referenced after unbinding.
     */
    protected void unbindFields(T target) {
      target.imgUserAvatar = null;
      target.txtUserName = null;
      target.txtUserContent = null;
      target.viewComment = null;
      target.viewImgList = null;
    }

    @Override public final void unbind() {
      // The first unbind nulls target, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }
  }
}
