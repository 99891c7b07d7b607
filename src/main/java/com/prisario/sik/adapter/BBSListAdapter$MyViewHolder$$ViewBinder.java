/*
 * Gives a BBS list row holder its views: each required view is looked up in the row by resource
 * id, cast to the field's type and stored on the holder. The returned unbinder later sets those
 * same fields back to null. bind takes an untyped target and hands it to bindViews, and
 * createUnbinder is the hook that decides which unbinder keeps the holder. The unbinder keeps its
 * own reference to the holder until unbind runs, and unbind may run only once.
 */
package com.prisario.sik.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class BBSListAdapter$MyViewHolder$$ViewBinder<T extends BBSListAdapter.MyViewHolder> implements ViewBinder {
  /**
   * Creates the unbinder before any lookup, so it already refers to this holder. Every lookup then
   * passes a description naming the field, so a view that is missing or of the wrong type can be
   * reported against that field.
   */
  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    BBSViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookups run in the same order that clearFields clears the fields, so a new field has to
    // be added in both places.
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar'");
    target.imgUserAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'");
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txt_user_content, "field 'txtUserContent'");
    target.txtUserContent = finder.castView(view, R.id.txt_user_content, "field 'txtUserContent'");
    view = finder.findRequiredView(source, R.id.view_imgList, "field 'viewImgList'");
    target.viewImgList = finder.castView(view, R.id.view_imgList, "field 'viewImgList'");
    view = finder.findRequiredView(source, R.id.img_app_avatar, "field 'imgAppAvatar'");
    target.imgAppAvatar = finder.castView(view, R.id.img_app_avatar, "field 'imgAppAvatar'");
    view = finder.findRequiredView(source, R.id.imgbtn_player, "field 'imgbtnPlayer'");
    target.imgbtnPlayer = finder.castView(view, R.id.imgbtn_player, "field 'imgbtnPlayer'");
    view = finder.findRequiredView(source, R.id.icon_voice, "field 'iconVoice'");
    target.iconVoice = finder.castView(view, R.id.icon_voice, "field 'iconVoice'");
    view = finder.findRequiredView(source, R.id.view_review_voice, "field 'viewReviewVoice'");
    target.viewReviewVoice = finder.castView(view, R.id.view_review_voice, "field 'viewReviewVoice'");
    view = finder.findRequiredView(source, R.id.txt_review, "field 'txtReview'");
    target.txtReview = finder.castView(view, R.id.txt_review, "field 'txtReview'");
    view = finder.findRequiredView(source, R.id.view_review_text, "field 'viewReviewText'");
    target.viewReviewText = finder.castView(view, R.id.view_review_text, "field 'viewReviewText'");
    view = finder.findRequiredView(source, R.id.view_review, "field 'viewReview'");
    target.viewReview = finder.castView(view, R.id.view_review, "field 'viewReview'");
    view = finder.findRequiredView(source, R.id.txt_comment_num, "field 'txtCommentNum'");
    target.txtCommentNum = finder.castView(view, R.id.txt_comment_num, "field 'txtCommentNum'");
    view = finder.findRequiredView(source, R.id.txt_zan_num, "field 'txtZanNum'");
    target.txtZanNum = finder.castView(view, R.id.txt_zan_num, "field 'txtZanNum'");
    view = finder.findRequiredView(source, R.id.ly_view, "field 'lyView'");
    target.lyView = finder.castView(view, R.id.ly_view, "field 'lyView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields. bindViews always
   * returns whatever this method gives back.
   */
  protected BBSViewUnbinder<T> createUnbinder(T target) {
    return new BBSViewUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast to T is unchecked, so the caller must pass a holder of the type this binder was
    // made for.
    return bindViews(finder, (T) target, source);
  }

  /**
   * Owns the holder reference between binding and unbinding. A null reference marks bindings that
   * have already been cleared.
   */
  protected static class BBSViewUnbinder<T extends BBSListAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected BBSViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clears the fields first and only then drops the reference, so the state stays non-null
      // until the clearing has finished.
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list every field that bindViews assigns, or views would stay reachable from the holder
     * after unbind.
     */
    protected void clearFields(T target) {
      target.imgUserAvatar = null;
      target.txtUserName = null;
      target.txtUserContent = null;
      target.viewImgList = null;
      target.imgAppAvatar = null;
      target.imgbtnPlayer = null;
      target.iconVoice = null;
      target.viewReviewVoice = null;
      target.txtReview = null;
      target.viewReviewText = null;
      target.viewReview = null;
      target.txtCommentNum = null;
      target.txtZanNum = null;
      target.lyView = null;
    }
  }
}
