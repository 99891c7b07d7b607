/*
 * Binds the views of a FeedbackActivity by resource id into its fields and sends clicks on the
 * add-image view and the submit view to the activity's single onClick method. A ViewUnbinder is
 * returned that keeps those two clickable views. Its unbind call detaches their listeners and
 * nulls every bound field on the activity. Unbinding works only once; a second call throws.
 */
package com.prisario.sik.activity;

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

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Butter Knife's findRequiredView throws when the id is missing, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.edit_feedback, "field 'editFeedback'");
    target.editFeedback = finder.castView(view, R.id.edit_feedback, "field 'editFeedback'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onClick'");
    target.imgAdd = finder.castView(view, R.id.img_add, "field 'imgAdd'");
    // The view is kept here because clearViews nulls the target's field but still needs this
    // reference to remove the listener.
    unbinder.imgAddView = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so a
    // double tap does not open two sheets or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_subimt, "field 'btnSubimt' and method 'onClick'");
    target.btnSubimt = finder.castView(view, R.id.btn_subimt, "field 'btnSubimt'");
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return its own unbinder type.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends FeedbackActivity> implements Unbinder {
    private T target;

    View imgAddView;

    View btnSubmitView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.titleBar = null;
      target.editFeedback = null;
      imgAddView.setOnClickListener(null);
      target.imgAdd = null;
      btnSubmitView.setOnClickListener(null);
      target.btnSubimt = null;
      target.tvCount = null;
    }

    @Override public final void unbind() {
      // The target reference also serves as the bound flag: unbind nulls it after clearing, so a
      // repeated unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
