/*
 * Binds the question screen's title bar, text field, counter, line image, image grid and submit
 * button from the source, and sends submit clicks to the activity's onClick. The unbinder returned
 * by bind keeps the submit view. A single unbind call nulls the fields, detaches the listener and
 * drops the activity.
 */
package com.prisario.sik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;
import com.prisario.sik.view.TitleBarIconView;

public class BBSCreateActivity$$ViewBinder<T extends BBSCreateActivity> implements ViewBinder<T> {
  /**
   * Each required lookup throws with the field name in its message if the id is missing, so every
   * one of these ids must be in the layout.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {

    CreateViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.titleBar = finder.castView((View)finder.findRequiredView(
        source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.editContent = finder.castView((View)finder.findRequiredView(
        source, R.id.edit_content, "field 'editContent'"), R.id.edit_content, "field 'editContent'");
    target.txtNum = finder.castView((View)finder.findRequiredView(
        source, R.id.txt_num, "field 'txtNum'"), R.id.txt_num, "field 'txtNum'");
    target.imgLine = finder.castView((View)finder.findRequiredView(
        source, R.id.img_line, "field 'imgLine'"), R.id.img_line, "field 'imgLine'");
    target.recyclerview = finder.castView((View)finder.findRequiredView(
        source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    // One lookup serves the field, the unbinder's clickedView and the listener registration.
    view = (View)finder.findRequiredView(source, R.id.btn_subimt, "field 'btnSubimt' and method 'onClick'");
    target.btnSubimt = finder.castView(view, R.id.btn_subimt, "field 'btnSubimt'");
    unbinder.clickedView = view;
    // Debouncing keeps a rapid second tap from reaching onClick before the listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {

        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected CreateViewUnbinder<T> createUnbinder(T target) {
    return new CreateViewUnbinder<T>(target);
  }

  protected static class CreateViewUnbinder<T extends BBSCreateActivity> implements Unbinder {
    private T target;

    View clickedView;

    protected CreateViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind, because target is set to null after the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.titleBar = null;
      target.editContent = null;
      target.txtNum = null;
      target.imgLine = null;
      target.recyclerview = null;
      // Clearing the listener releases the activity that the anonymous listener holds.
      clickedView.setOnClickListener(null);
      target.btnSubimt = null;
    }
  }
}
