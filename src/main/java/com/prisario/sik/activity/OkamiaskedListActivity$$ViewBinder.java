/*
 * Binds OkamiaskedListActivity's view fields to the views with matching ids and routes clicks on
 * the comment box to the activity's no-argument onClick. It returns an Unbinder that undoes the
 * binding. bindViews fills each field in turn and stores the clickable view in that unbinder, so
 * unbind can later detach its listener and null every field.
 */
package com.prisario.sik.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class OkamiaskedListActivity$$ViewBinder<T extends OkamiaskedListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final T target, Object source) {
    // Created before any lookup so the clickable view can be stored on it as soon as it is found.
    OkamiaskedListViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'editComment' and method 'onClick'");
    target.editComment = finder.castView(view, R.id.edit_comment, "field 'editComment'");
    unbinder.editCommentView = view;
    // The debouncing listener ignores a repeat click while the current one is being handled, then
    // calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_addcomment, "field 'viewAddcomment'");
    target.viewAddcomment = finder.castView(view, R.id.view_addcomment, "field 'viewAddcomment'");
    return unbinder;
  }

  protected  OkamiaskedListViewUnbinder<T> createUnbinder(T target) {
    return new OkamiaskedListViewUnbinder<T>(target);
  }

  protected static class OkamiaskedListViewUnbinder<T extends OkamiaskedListActivity> implements Unbinder {
    private T target;

    View editCommentView;

    protected OkamiaskedListViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as cleared, so a second unbind throws rather than
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.titleBar = null;
      target.recyclerview = null;
      target.refreshLayout = null;
      target.imgIcon = null;
      // The listener is removed before the field is nulled, since the anonymous listener holds the
      // activity.
      editCommentView.setOnClickListener(null);
      target.editComment = null;
      target.viewAddcomment = null;
    }
  }
}
